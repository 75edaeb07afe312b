package com.elrolia.bwmb;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040007;
        public static final int blue=0x7f040006;
        public static final int brown=0x7f040003;
        public static final int content_txt=0x7f04000c;
        public static final int green=0x7f040000;
        public static final int grey=0x7f040001;
        public static final int grey_bg=0x7f040002;
        public static final int item_padding_bg=0x7f040008;
        public static final int item_padding_bg_2=0x7f040009;
        public static final int orange=0x7f040004;
        public static final int red=0x7f040005;
        public static final int static_txt=0x7f04000b;
        public static final int status0=0x7f04000d;
        public static final int status1=0x7f04000e;
        public static final int warning_bg=0x7f04000a;
    }
    public static final class drawable {
        public static final int back_icon=0x7f020000;
        public static final int change_btn=0x7f020001;
        public static final int cover=0x7f020002;
        public static final int ic_notification_overlay=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int icon_x=0x7f020005;
        public static final int navi=0x7f020006;
        public static final int team_select=0x7f020007;
        public static final int time_bg=0x7f020008;
        public static final int xlistview_arrow=0x7f020009;
    }
    public static final class id {
        public static final int add_layout=0x7f07002d;
        public static final int body_layout=0x7f070002;
        public static final int bottom_layout=0x7f07002c;
        public static final int c_txt=0x7f070022;
        public static final int change_btn=0x7f07000f;
        public static final int comm1st=0x7f070017;
        public static final int comm2st=0x7f07001a;
        public static final int complain_layout=0x7f070000;
        public static final int complain_time=0x7f070001;
        public static final int content=0x7f070003;
        public static final int deal=0x7f07001d;
        public static final int deal_btn=0x7f07002f;
        public static final int deal_layout=0x7f070008;
        public static final int icon_x=0x7f07001f;
        public static final int img=0x7f07002b;
        public static final int layer=0x7f070024;
        public static final int layout1st=0x7f070016;
        public static final int layout2nd=0x7f070019;
        public static final int layout_deal=0x7f07001c;
        public static final int line=0x7f070018;
        public static final int list=0x7f070014;
        public static final int list_layout=0x7f070013;
        public static final int list_layout_bg=0x7f070011;
        public static final int ll_time=0x7f070039;
        public static final int loading=0x7f070025;
        public static final int main=0x7f070032;
        public static final int main_view=0x7f070023;
        public static final int mark=0x7f070030;
        public static final int name=0x7f070027;
        public static final int navi=0x7f07001b;
        public static final int p_txt=0x7f070021;
        public static final int phone=0x7f070005;
        public static final int pop_layout=0x7f07001e;
        public static final int probar1=0x7f070029;
        public static final int return_btn=0x7f07000e;
        public static final int room_id=0x7f070004;
        public static final int satisfaction=0x7f07000b;
        public static final int scroll=0x7f070012;
        public static final int select_layout=0x7f070020;
        public static final int show_txt=0x7f070028;
        public static final int solve_time=0x7f070009;
        public static final int state=0x7f070007;
        public static final int status=0x7f07002e;
        public static final int submit_btn=0x7f070015;
        public static final int team=0x7f070006;
        public static final int time=0x7f070026;
        public static final int title=0x7f07000d;
        public static final int top_layout=0x7f07000c;
        public static final int transfer_btn=0x7f070031;
        public static final int txt=0x7f07002a;
        public static final int user_layout=0x7f07000a;
        public static final int warning_list=0x7f070010;
        public static final int xlistview_footer_content=0x7f070033;
        public static final int xlistview_footer_hint_textview=0x7f070035;
        public static final int xlistview_footer_progressbar=0x7f070034;
        public static final int xlistview_header_arrow=0x7f07003b;
        public static final int xlistview_header_content=0x7f070036;
        public static final int xlistview_header_hint_textview=0x7f070038;
        public static final int xlistview_header_progressbar=0x7f07003c;
        public static final int xlistview_header_text=0x7f070037;
        public static final int xlistview_header_time=0x7f07003a;
    }
    public static final class layout {
        public static final int complain_item=0x7f030000;
        public static final int complain_warning=0x7f030001;
        public static final int cover_page=0x7f030002;
        public static final int deal=0x7f030003;
        public static final int detial_item_1=0x7f030004;
        public static final int detial_item_2=0x7f030005;
        public static final int main=0x7f030006;
        public static final int memo_item=0x7f030007;
        public static final int myprogressdialog=0x7f030008;
        public static final int transfer=0x7f030009;
        public static final int txt_item=0x7f03000a;
        public static final int txt_item_2=0x7f03000b;
        public static final int warning_detial=0x7f03000c;
        public static final int web_reply=0x7f03000d;
        public static final int xlistview_footer=0x7f03000e;
        public static final int xlistview_header=0x7f03000f;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int xlistview_footer_hint_normal=0x7f050005;
        public static final int xlistview_footer_hint_ready=0x7f050006;
        public static final int xlistview_header_hint_loading=0x7f050003;
        public static final int xlistview_header_hint_normal=0x7f050001;
        public static final int xlistview_header_hint_ready=0x7f050002;
        public static final int xlistview_header_last_time=0x7f050004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060001;
        public static final int Dialog_Fullscreen=0x7f060002;
        public static final int Dialog_NoTitleNBg=0x7f060003;
        public static final int dialog=0x7f060000;
    }
}
