package com.example.api;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 0x7f07004f;
        public static final int activity_vertical_margin = 0x7f070050;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f110154;
    }
}
