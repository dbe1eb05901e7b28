package com.draraLia.API;

public final class R {
	private R() {}

	public static final class xml {
		public static final int vigame_file_path = 2131034115;

		private xml() {}
	}

	public static final class style {
		public static final int Dialog_Translucent_NoTitle = 2131230930;

		private style() {}
	}

	public static final class drawable {
		public static final int close = 2130837610;
		public static final int vigame_video_back = 2130837742;
		public static final int vigame_video_close = 2130837743;
		public static final int vigame_volume_off = 2130837744;
		public static final int vigame_volume_on = 2130837745;

		private drawable() {}
	}

	public static final class color {
		public static final int translucent = 2131296394;
		public static final int transparent = 2131296395;

		private color() {}
	}
}
