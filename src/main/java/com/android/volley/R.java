package com.android.volley;

/** 资源id定义
 */
public final class R {
	public final static class string{
		public static final int confirm = 0x7f070006;
		public static final int err_fatal = 0x7f070007;
	}
	public final static class anim{
		public static final int push_left_in = 0x7f040003;
		public static final int push_left_out = 0x7f040004;
		public static final int push_right_in = 0x7f040005;
		public static final int push_right_out = 0x7f040006;
		public static final int stop = 0x7f04000b;
		public static final int zan_animation = 0x7f04000c;
	}
}
