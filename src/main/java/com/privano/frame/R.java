package com.privano.frame;

public final class R {
	private R(){}
	public static final class id {
		private id(){}
		public static final int content = 0x7f0801e1;
		public static final int layout_frame_back = 0x7f0803f0;
	}
	public static final class layout {
		private layout(){}
		public static final int act_fragment_frame = 0x7f0b001b;
	}
	public static final class anim {
		private anim(){}
		public static final int push_left_in = 0x7f01003c;
		public static final int push_left_out = 0x7f01003d;
		public static final int push_right_in = 0x7f01003e;
		public static final int push_right_out = 0x7f01003f;
	}
}
