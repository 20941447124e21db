package com.ok.unitysdk;

public final class R {

    private R() {
    }

    public static final class layout{

        private layout(){}

        public static final int dialog_privacy = 0x7f0b0057;

    }

    public static final class style{

        private style(){}

        public static final int PrivacyThemeDialog = 0x7f100116;

    }

    public static final class id{

        private id(){}

        public static final int tv_privacy_tips = 0x7f080337;
        public static final int layout_to_do = 0x7f080167;
        public static final int btn_exit = 0x7f08007d;
        public static final int tv_privacy_scroll = 0x7f080336;
        public static final int line = 0x7f08016a;
        public static final int btn_enter = 0x7f08007c;

        public static final int tv_note = 0x7f080326;

    }

    public static final class color{

        private color(){}

        public static final int colorPrimary = 0x7f05003a;
        public static final int colorPrimaryDark = 0x7f05003b;
        public static final int colorAccent = 0x7f050035;

        public static final int colorBlack = 0x7f050036;
        public static final int colorBlue = 0x7f050037;
        public static final int colorOrange = 0x7f050039;
        public static final int colorWhite = 0x7f05003c;
        public static final int colorGray = 0x7f050038;

    }

    public static final class string{

        private string(){}

        public static final int privacy_agree = 0x7f0f0092;
        public static final int privacy_tips = 0x7f0f0094;
        public static final int privacy_tips_key1 = 0x7f0f0095;
        public static final int privacy_tips_key2 = 0x7f0f0096;
        public static final int privacy_exit = 0x7f0f0093;
        public static final int users_note = 0x7f0f01f2;


    }

    public static final class drawable{

        private drawable(){}

        public static final int dialog_privacy_bg = 0x7f07006e;
    }
}
