package com.valrevio.wheel;

public final class R {
	public static final class drawable {
		public static final int ic_action_search=0x7f02005a;
		public static final int ic_launcher=0x7f02005d;
		public static final int wheel_bg=0x7f020097;
		public static final int wheel_val=0x7f020098;
	}
	public static final class string {
		public static final int app_name=0x7f06002c;
		public static final int hello_world=0x7f06002d;
	}
}
