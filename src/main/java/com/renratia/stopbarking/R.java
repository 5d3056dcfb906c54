package com.renratia.stopbarking;

public final class R {
    public static final class anim {
        public static final int bottomtotopanim=0x7f040000;
        public static final int lefttorightanim=0x7f040001;
        public static final int righttoleftanim=0x7f040002;
        public static final int toptobottomanim=0x7f040003;
        public static final int view_x_ll=0x7f040004;
        public static final int view_x_lr=0x7f040005;
        public static final int view_x_rl=0x7f040006;
        public static final int view_x_rr=0x7f040007;
        public static final int viewdown=0x7f040008;
        public static final int viewup=0x7f040009;
    }
    public static final class array {
        public static final int flipgap=0x7f060000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int backwhite=0x7f070000;
        public static final int black=0x7f070001;
        public static final int blurwhite=0x7f070003;
        public static final int btnbackg=0x7f070005;
        public static final int btnclickg=0x7f070006;
        public static final int btnfocusg=0x7f070007;
        public static final int btnstroke=0x7f070004;
        public static final int orange=0x7f070009;
        public static final int white=0x7f070002;
        public static final int yellow=0x7f070008;
    }
    public static final class drawable {
        public static final int custom_button=0x7f020000;
        public static final int dogani=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int round_box_bg_white=0x7f020003;
        public static final int round_box_bg_white1=0x7f020004;
        public static final int t01=0x7f020005;
        public static final int t02=0x7f020006;
        public static final int t03=0x7f020007;
        public static final int t04=0x7f020008;
        public static final int t05=0x7f020009;
        public static final int t06=0x7f02000a;
        public static final int t07=0x7f02000b;
        public static final int t08=0x7f02000c;
        public static final int textviewoutline1=0x7f02000d;
        public static final int textviewoutline2=0x7f02000e;
        public static final int top_arrow_left=0x7f02000f;
    }
    public static final class id {
        public static final int adView=0x7f0a000f;
        public static final int centerlayout=0x7f0a0013;
        public static final int introcontact=0x7f0a0003;
        public static final int introln1=0x7f0a0001;
        public static final int introrel=0x7f0a0000;
        public static final int introtitle=0x7f0a0002;
        public static final int logingrid=0x7f0a0007;
        public static final int rel=0x7f0a0004;
        public static final int scrollView=0x7f0a0006;
        public static final int seekvolume=0x7f0a000e;
        public static final int stop_textview_btn_dry=0x7f0a0009;
        public static final int stop_textview_btn_orgol=0x7f0a000b;
        public static final int stop_textview_btn_orgoll=0x7f0a000d;
        public static final int stop_textview_btn_shi=0x7f0a0008;
        public static final int stop_textview_btn_sine=0x7f0a000c;
        public static final int stop_textview_btn_stop=0x7f0a0010;
        public static final int stop_textview_btn_tv=0x7f0a000a;
        public static final int top=0x7f0a0005;
        public static final int topTitle=0x7f0a0014;
        public static final int top_back=0x7f0a0012;
        public static final int top_layout_back=0x7f0a0011;
    }
    public static final class layout {
        public static final int intro=0x7f030000;
        public static final int stop=0x7f030001;
        public static final int top=0x7f030002;
    }
    public static final class raw {
        public static final int d1=0x7f050000;
        public static final int d2=0x7f050001;
        public static final int d3=0x7f050002;
        public static final int d4=0x7f050003;
        public static final int d5=0x7f050004;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int lang_appname=0x7f080001;
        public static final int lang_contact=0x7f08000a;
        public static final int lang_intromsg=0x7f080002;
        public static final int lang_stop=0x7f080009;
        public static final int lang_whitenoise_acttitle=0x7f080003;
        public static final int lang_whitenoise_dry=0x7f080005;
        public static final int lang_whitenoise_orgol=0x7f080007;
        public static final int lang_whitenoise_shi=0x7f080004;
        public static final int lang_whitenoise_sine=0x7f080008;
        public static final int lang_whitenoise_tv=0x7f080006;
    }
    public static final class style {
        public static final int Dialog=0x7f090011;
        public static final int textstyle_0=0x7f090002;
        public static final int textstyle_1=0x7f090003;
        public static final int textstyle_10=0x7f09000d;
        public static final int textstyle_11=0x7f09000e;
        public static final int textstyle_12=0x7f09000f;
        public static final int textstyle_13=0x7f090010;
        public static final int textstyle_2=0x7f090004;
        public static final int textstyle_2_1=0x7f090006;
        public static final int textstyle_3=0x7f090005;
        public static final int textstyle_4=0x7f090007;
        public static final int textstyle_5=0x7f090008;
        public static final int textstyle_6=0x7f090009;
        public static final int textstyle_7=0x7f09000a;
        public static final int textstyle_8=0x7f09000b;
        public static final int textstyle_9=0x7f09000c;
        public static final int textstyle_b=0x7f090000;
        public static final int textstyle_s=0x7f090001;
    }
}
