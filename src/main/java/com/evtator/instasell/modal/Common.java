package com.evtator.instasell.modal;

import java.io.Serializable;

/**
 * An ad as the ad lists and the notifications answer it; it travels in Intents.
 */
public class Common implements Serializable {

	private static final long serialVersionUID = 1L;

	private int islike;
	private String category;
	private String category_name_ar;
	private String category_name_en;
	private String category_name_sv;
	private String commentcount;
	private String condition;
	private String currency;
	private String date;
	private String days;
	private String distance;
	private String latitude;
	private String likes;
	private String longitude;
	private String model;
	private String name;
	private String notificationid;
	private String password;
	private String payment;
	private String pic;
	private String pk_id;
	private String price;
	private String status;
	private String text;
	private String uid;
	private String user_language;
	private String user_phone;
	private String user_pic;
	private String username;
	private String year;

	public int getIslike() {
		return islike;
	}

	public void setIslike(int islike) {
		this.islike = islike;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory_name_ar() {
		return category_name_ar;
	}

	public void setCategory_name_ar(String category_name_ar) {
		this.category_name_ar = category_name_ar;
	}

	public String getCategory_name_en() {
		return category_name_en;
	}

	public void setCategory_name_en(String category_name_en) {
		this.category_name_en = category_name_en;
	}

	public String getCategory_name_sv() {
		return category_name_sv;
	}

	public void setCategory_name_sv(String category_name_sv) {
		this.category_name_sv = category_name_sv;
	}

	public String getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(String commentcount) {
		this.commentcount = commentcount;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotificationid() {
		return notificationid;
	}

	public void setNotificationid(String notificationid) {
		this.notificationid = notificationid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser_language(String user_language) {
		this.user_language = user_language;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
