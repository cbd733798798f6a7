package com.sytalin.android.tests;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f020023;
    }
    public static final class id {
        public static final int tableLayout1=0x7f0a01cd;
        public static final int tableRow1=0x7f0a01ce;
        public static final int tableRow2=0x7f0a01d1;
        public static final int tableRow3=0x7f0a01d4;
        public static final int tableRow4=0x7f0a01d7;
        public static final int textView=0x7f0a014a;
        public static final int textViewBirthdate=0x7f0a01d3;
        public static final int textViewCity=0x7f0a01d9;
        public static final int textViewLabelBirthdate=0x7f0a01d2;
        public static final int textViewLabelCity=0x7f0a01d8;
        public static final int textViewLabelName=0x7f0a01cf;
        public static final int textViewLabelStreet=0x7f0a01d5;
        public static final int textViewName=0x7f0a01d0;
        public static final int textViewStreet=0x7f0a01d6;
    }
    public static final class layout {
        public static final int item=0x7f030030;
        public static final int main=0x7f03004e;
        public static final int schueler_details=0x7f03005b;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
