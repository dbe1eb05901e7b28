package com.selnoVio.vigameloader;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int shap_permission = 0x7f02009f;
        public static final int shap_permission2 = 0x7f0200a0;
        public static final int wb_permission_bottom = 0x7f0200f8;
        public static final int wb_permission_close = 0x7f0200f9;
        public static final int wb_permission_goopen = 0x7f0200fa;
        public static final int wb_permission_item = 0x7f0200fb;
        public static final int wb_permission_open = 0x7f0200fc;
        public static final int wb_permission_phone = 0x7f0200fd;
        public static final int wb_permission_radio1 = 0x7f0200fe;
        public static final int wb_permission_radio2 = 0x7f0200ff;
        public static final int wb_permission_sdcard = 0x7f020100;
        
        private drawable() {
        }
    }


    public static final class layout {
        public static final int activity_permission = 0x7f03001d;
        public static final int activity_permission2 = 0x7f03001e;
      
        private layout() {
        }
    }


    public static final class style {
        public static final int WbPermissionDialog = 0x7f080124;
        
        private style() {
        }
    }

    public static final class id {
        public static final int btn_close = 0x7f0b0083;
        public static final int btn_confirm = 0x7f0b0082;
        public static final int tv_path = 0x7f0b0084;
         
        private id() {
        }
		
		public static final int textView = 0x7f0b007f;
        public static final int tv_permission_phone = 0x7f0b0080;
        public static final int tv_permission_storage = 0x7f0b0081;
    }
}
