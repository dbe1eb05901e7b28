package com.lanreLio.Qihoo;

public final class R {
	private R() {}

	public static final class xml {
		public static final int qihoo_game_sdk_authenticator = 2131034113;
		public static final int qihoo_game_sdk_sync_adapter = 2131034114;

		private xml() {}
	}

	public static final class layout {
		public static final int push_sdk_big_img_headup_view = 2130903096;
		public static final int push_sdk_big_img_view = 2130903097;
		public static final int push_sdk_icon_text_headup_view = 2130903098;
		public static final int push_sdk_icon_text_view = 2130903099;

		private layout() {}
	}

	public static final class id {
		public static final int FrameLayout1 = 2131427543;
		public static final int headup2 = 2131427542;
		public static final int headup_line = 2131427541;
		public static final int puchBigImg = 2131427540;
		public static final int puchIconImg = 2131427545;
		public static final int pushContentTV = 2131427550;
		public static final int pushTitleTV = 2131427548;
		public static final int pushTsTv = 2131427549;
		public static final int titleLayout = 2131427547;
		public static final int welfare_itemLayout = 2131427539;
		public static final int welfare_linearLayout = 2131427546;
		public static final int welfareframelayout_root = 2131427544;

		private id() {}
	}

	public static final class drawable {
		public static final int qihoo360_a_bg = 2130837656;
		public static final int qihoo360_a_orange_icon = 2130837657;
		public static final int qihoo360_a_upglide = 2130837658;

		private drawable() {}
	}
}
