package com.brimevia.gameservice;

public final class R {

    /**
     * Class to store the strings
     */
    public static final class string {

        public static final int error_600 = 2131362085;
        public static final int error_601 = 2131362086;
        public static final int error_602 = 2131362087;
        public static final int error_603 = 2131362088;
        public static final int error_700 = 2131362089;
        public static final int error_701 = 2131362090;
        public static final int error_710 = 2131362091;
        public static final int error_720 = 2131362092;
        public static final int error_721 = 2131362093;
        public static final int error_722 = 2131362094;
        public static final int error_723 = 2131362095;
        public static final int error_724 = 2131362096;
        public static final int error_725 = 2131362097;
        public static final int error_726 = 2131362098;
        public static final int error_730 = 2131362099;
        public static final int error_731 = 2131362100;
        public static final int error_732 = 2131362101;
        public static final int error_733 = 2131362102;
        public static final int error_734 = 2131362103;
        public static final int error_735 = 2131362104;
        public static final int error_761 = 2131362105;
        public static final int error_762 = 2131362106;
        public static final int error_800 = 2131362107;
        public static final int error_801 = 2131362108;
        public static final int error_802 = 2131362109;
        public static final int error_803 = 2131362110;
        public static final int error_804 = 2131362111;
        public static final int error_810 = 2131362112;
        public static final int error_999 = 2131362113;
        public static final int error__2 = 2131362114;
        public static final int error__3 = 2131362115;
        public static final int error__4 = 2131362116;
        public static final int error__5 = 2131362117;
        public static final int error__6 = 2131362118;
        public static final int app_name = 2131362030;
        public static final int notification_error_ssl_cert_invalid = 2131362264;
    }

}
