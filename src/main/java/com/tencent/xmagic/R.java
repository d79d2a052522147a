package com.tencent.xmagic;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 2131820884;
        public static final int error_0 = 2131821104;
        public static final int error_1 = 2131821105;
        public static final int error_1002 = 2131821106;
        public static final int error_1003 = 2131821107;
        public static final int error_1045 = 2131821108;
        public static final int error_16 = 2131821109;
        public static final int error_2 = 2131821110;
        public static final int error_2002 = 2131821111;
        public static final int error_2003 = 2131821112;
        public static final int error_2004 = 2131821113;
        public static final int error_3003 = 2131821114;
        public static final int error_3004 = 2131821115;
        public static final int error_3005 = 2131821116;
        public static final int error_3006 = 2131821117;
        public static final int error_3007 = 2131821118;
        public static final int error_3008 = 2131821119;
        public static final int error_3013 = 2131821120;
        public static final int error_3014 = 2131821121;
        public static final int error_3015 = 2131821122;
        public static final int error_3016 = 2131821123;
        public static final int error_3017 = 2131821124;
        public static final int error_3018 = 2131821125;
        public static final int error_3019 = 2131821126;
        public static final int error_3022 = 2131821127;
        public static final int error_4001 = 2131821128;
        public static final int error_4003 = 2131821129;
        public static final int error_9999 = 2131821130;
        public static final int error_n1 = 2131821135;
        public static final int error_n10 = 2131821136;
        public static final int error_n1001 = 2131821137;
        public static final int error_n1005 = 2131821138;
        public static final int error_n1104 = 2131821139;
        public static final int error_n1301 = 2131821140;
        public static final int error_n1302 = 2131821141;
        public static final int error_n1401 = 2131821142;
        public static final int error_n1402 = 2131821143;
        public static final int error_n1405 = 2131821144;
        public static final int error_n1407 = 2131821145;
        public static final int error_unknow = 2131821148;
        public static final int xamgic_5000 = 2131822125;
        public static final int xamgic_5001 = 2131822126;
        public static final int xamgic_5002 = 2131822127;
        public static final int xamgic_5003 = 2131822128;
        public static final int xamgic_5004 = 2131822129;
        public static final int xamgic_9000 = 2131822130;
        public static final int xamgic_n1 = 2131822131;
        public static final int xamgic_n100 = 2131822132;
        public static final int xamgic_n200 = 2131822133;
        public static final int xamgic_n300 = 2131822134;
        public static final int xamgic_n400 = 2131822135;
        public static final int xamgic_n500 = 2131822136;
        public static final int xamgic_n600 = 2131822137;
        public static final int xamgic_n700 = 2131822138;
        public static final int xamgic_n800 = 2131822139;

        private string() {
        }
    }
}
