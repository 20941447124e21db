package com.ok.unitycore;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int colorAccent = 2131034165;
        public static final int colorBlack = 2131034166;
        public static final int colorBlue = 2131034167;
        public static final int colorGray = 2131034168;
        public static final int colorOrange = 2131034169;
        public static final int colorPrimary = 2131034170;
        public static final int colorPrimaryDark = 2131034171;
        public static final int colorWhite = 2131034172;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int dialog_privacy_bg = 2131165294;

    }

    public static final class id {
        private id() {
        }

        public static final int btn_enter = 2131230844;
        public static final int btn_exit = 2131230845;
        public static final int layout_to_do = 2131231079;
        public static final int line = 2131231082;
        public static final int tv_note = 2131231526;
        public static final int tv_privacy_scroll = 2131231542;
        public static final int tv_privacy_tips = 2131231543;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dialog_privacy = 2131427415;

    }

    public static final class style {
        private style() {
        }

        public static final int PrivacyThemeDialog = 2131755286;
    }

    public static final class string {
        private string() {
        }

        public static final int privacy_agree = 2131689618;
        public static final int privacy_exit = 2131689619;
        public static final int privacy_tips = 2131689620;
        public static final int privacy_tips_key1 = 2131689621;
        public static final int privacy_tips_key2 = 2131689622;
        public static final int users_note = 2131689970;
    }

}
