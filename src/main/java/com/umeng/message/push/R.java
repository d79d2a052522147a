package com.umeng.message.push;

public final class R {

    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int upush_bar_image_notification = 2131493583;

        public static final int upush_notification_banner = 2131493584;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_union_close = 2131231802;

        public static final int umeng_union_mark = 2131231803;
    }

    public static final class style {
        private style() {
        }

        public static final int UPushNotifyActivity = 2131886664;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820884;
    }

    public static final class id_2 {
        private id_2() {
        }

        public static final int notification_bar_image = 2131297642;

        public static final int u_push_notification_banner_image = 2131298570;

        public static final int u_push_notification_content = 2131298571;

        public static final int u_push_notification_icon = 2131298572;

        public static final int u_push_notification_title = 2131298573;

        public static final int u_push_notification_top = 2131298574;
    }
}
