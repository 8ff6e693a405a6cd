package com.evtator.instasell.modal;

/**
 * A comment on an ad, as GETALLCOMMENTS and ADDCOMMENTS answer it.
 */
public class AddComment {

	private String commentdescription;
	private String commentid;
	private String commentuserimage;
	private String commentusername;
	private String userid;

	public String getCommentdescription() {
		return commentdescription;
	}

	public void setCommentdescription(String commentdescription) {
		this.commentdescription = commentdescription;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getCommentuserimage() {
		return commentuserimage;
	}

	public void setCommentuserimage(String commentuserimage) {
		this.commentuserimage = commentuserimage;
	}

	public String getCommentusername() {
		return commentusername;
	}

	public void setCommentusername(String commentusername) {
		this.commentusername = commentusername;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
