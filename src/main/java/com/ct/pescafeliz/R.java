package com.ct.pescafeliz;

public final class R {
    public static final class attr {
        /**  Auxiliary View Position - Position for any auxiliary UI element (The Facebook logo in 
    this case.)
            <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><td><code>inline</code></td><td>0</td><td></td></tr>
<tr><td><code>bottom</code></td><td>1</td><td></td></tr>
</table>
         */
        public static final int com_facebook_auxiliary_view_position=0x7f01000a;
        /**  Set Logout Confirm Option - A boolean indicating whether a confirmation dialog should be displayed when a user clicks to Log Out. 
         */
        public static final int com_facebook_confirm_logout=0x7f010000;
        /**  Set Foreground Color - In some styles, the Like button text is not used. In those cases, the drop shadow can still be colored. 
         */
        public static final int com_facebook_foreground_color=0x7f010006;
        /**  Set Horizontal Alignment*/
        public static final int com_facebook_horizontal_alignment=0x7f01000b;
        /**  Set Login Button Text - Specify text to display in Login button 
         */
        public static final int com_facebook_login_text=0x7f010001;
        /**  Set Logout Button Text - Specify text to display in Logout button 
         */
        public static final int com_facebook_logout_text=0x7f010002;
        /**  The Object ID */
        public static final int com_facebook_object_id=0x7f010007;
        /**  The Object Type */
        public static final int com_facebook_object_type=0x7f010008;
        /**  Set Preset Size - Sets the size of the profile picture
        
            <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><td><code>small</code></td><td>0</td><td></td></tr>
<tr><td><code>normal</code></td><td>1</td><td></td></tr>
<tr><td><code>large</code></td><td>2</td><td></td></tr>
<tr><td><code>unknown</code></td><td>3</td><td></td></tr>
</table>
         */
        public static final int com_facebook_preset_size=0x7f010004;
        /**  Is Square - Sets whether the profile picture should be a square or a circle.  */
        public static final int com_facebook_is_cropped=0x7f010005;
        /** @hide Style Options - Additional style options to prevent the user from supplying a set of 
     styles that don't make sense, like Box with Inline Button.
        
            <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><td><code>standard</code></td><td>0</td><td></td></tr>
<tr><td><code>button</code></td><td>1</td><td></td></tr>
<tr><td><code>box_count</code></td><td>2</td><td></td></tr>
</table>
         */
        public static final int com_facebook_style=0x7f010009;
        /**  Set Tooltip Mode*/
        public static final int com_facebook_tooltip_mode=0x7f010003;
    }
    public static final class array {
        public static final int sdkdebuglog=0x7f090000;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f070000;
        public static final int com_facebook_button_background_color=0x7f070005;
        public static final int com_facebook_button_background_color_disabled=0x7f070006;
        public static final int com_facebook_button_background_color_pressed=0x7f070007;
        public static final int com_facebook_button_like_background_color_selected=0x7f070008;
        public static final int com_facebook_button_login_silver_background_color=0x7f070009;
        public static final int com_facebook_button_login_silver_background_color_pressed=0x7f07000a;
        public static final int com_facebook_button_send_background_color=0x7f07000b;
        public static final int com_facebook_button_send_background_color_pressed=0x7f07000c;
        public static final int com_facebook_likeboxcountview_border_color=0x7f070002;
        public static final int com_facebook_likeboxcountview_text_color=0x7f070003;
        public static final int com_facebook_likeview_text_color=0x7f070001;
        public static final int com_facebook_share_button_text_color=0x7f070004;
        public static final int half_transparent_color=0x7f07000d;
    }
    public static final class dimen {
        /** Default screen margins.
    */
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f050007;
        public static final int com_facebook_likeboxcountview_border_width=0x7f050008;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f050006;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f050005;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f05000a;
        public static final int com_facebook_likeboxcountview_text_size=0x7f050009;
        public static final int com_facebook_likeview_edge_padding=0x7f050003;
        public static final int com_facebook_likeview_internal_padding=0x7f050004;
        public static final int com_facebook_likeview_text_size=0x7f050002;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f05000d;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f05000c;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f05000b;
        public static final int com_facebook_share_button_compound_drawable_padding=0x7f05000e;
        public static final int com_facebook_share_button_padding_bottom=0x7f05000f;
        public static final int com_facebook_share_button_padding_left=0x7f050010;
        public static final int com_facebook_share_button_padding_right=0x7f050011;
        public static final int com_facebook_share_button_padding_top=0x7f050012;
        public static final int com_facebook_share_button_text_size=0x7f050013;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f050014;
    }
    public static final class drawable {
        public static final int back_btn=0x7f020000;
        public static final int bg_header=0x7f020001;
        public static final int btn_back_normal=0x7f020002;
        public static final int btn_back_pressed=0x7f020003;
        public static final int btn_close_normal=0x7f020004;
        public static final int btn_del=0x7f020005;
        public static final int btn_f5_normal=0x7f020006;
        public static final int btn_f5_pressed=0x7f020007;
        public static final int btn_often_gre_normal=0x7f020008;
        public static final int btn_refesh=0x7f020009;
        public static final int btn_return=0x7f02000a;
        public static final int chat_back=0x7f02000b;
        public static final int chat_bg=0x7f02000c;
        public static final int com_facebook_button_background=0x7f02000d;
        public static final int com_facebook_button_icon=0x7f02000e;
        public static final int com_facebook_button_like_background=0x7f02000f;
        public static final int com_facebook_button_like_icon_selected=0x7f020010;
        public static final int com_facebook_button_login_silver_background=0x7f020011;
        public static final int com_facebook_button_send_background=0x7f020012;
        public static final int com_facebook_button_send_icon=0x7f020013;
        public static final int com_facebook_close=0x7f020014;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020015;
        public static final int com_facebook_profile_picture_blank_square=0x7f020016;
        public static final int com_facebook_tooltip_black_background=0x7f020017;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020018;
        public static final int com_facebook_tooltip_black_topnub=0x7f020019;
        public static final int com_facebook_tooltip_black_xout=0x7f02001a;
        public static final int com_facebook_tooltip_blue_background=0x7f02001b;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f02001c;
        public static final int com_facebook_tooltip_blue_topnub=0x7f02001d;
        public static final int com_facebook_tooltip_blue_xout=0x7f02001e;
        public static final int data=0x7f02001f;
        public static final int dialog_style_color=0x7f020020;
        public static final int edittext_back=0x7f020021;
        public static final int ic_launcher=0x7f020022;
        public static final int icon=0x7f020023;
        public static final int loading_1=0x7f020024;
        public static final int loading_a=0x7f020025;
        public static final int messenger_bubble_large_blue=0x7f020026;
        public static final int messenger_bubble_large_white=0x7f020027;
        public static final int messenger_bubble_small_blue=0x7f020028;
        public static final int messenger_bubble_small_white=0x7f020029;
        public static final int messenger_button_blue_bg_round=0x7f02002a;
        public static final int messenger_button_blue_bg_selector=0x7f02002b;
        public static final int messenger_button_send_round_shadow=0x7f02002c;
        public static final int messenger_button_white_bg_round=0x7f02002d;
        public static final int messenger_button_white_bg_selector=0x7f02002e;
        public static final int parallel_world_icon=0x7f02002f;
        public static final int push=0x7f020030;
        public static final int radio_normal=0x7f020031;
        public static final int radio_seleted=0x7f020032;
        public static final int sdk_activity_bg=0x7f020033;
        public static final int sdk_blue_button=0x7f020034;
        public static final int sdk_blue_button_bg_normal=0x7f020035;
        public static final int sdk_bottom_bar_bg=0x7f020036;
        public static final int sdk_cancel_exit_btn_focus=0x7f020037;
        public static final int sdk_cancel_exit_btn_normal=0x7f020038;
        public static final int sdk_cancel_exit_button=0x7f020039;
        public static final int sdk_close_bg=0x7f02003a;
        public static final int sdk_default_quit_bg=0x7f02003b;
        public static final int sdk_edit_focus=0x7f02003c;
        public static final int sdk_exit_bg=0x7f02003d;
        public static final int sdk_exit_btn_focus=0x7f02003e;
        public static final int sdk_exit_btn_normal=0x7f02003f;
        public static final int sdk_exit_button=0x7f020040;
        public static final int sdk_google_payment_icon=0x7f020041;
        public static final int sdk_google_play_icon=0x7f020042;
        public static final int sdk_green_button=0x7f020043;
        public static final int sdk_green_button_normal=0x7f020044;
        public static final int sdk_hand=0x7f020045;
        public static final int sdk_identifying_code_button_bg=0x7f020046;
        public static final int sdk_input_bg=0x7f020047;
        public static final int sdk_input_bg1=0x7f020048;
        public static final int sdk_input_bg2=0x7f020049;
        public static final int sdk_item_bg=0x7f02004a;
        public static final int sdk_item_focus_bg=0x7f02004b;
        public static final int sdk_item_normal_bg=0x7f02004c;
        public static final int sdk_list_line=0x7f02004d;
        public static final int sdk_login_button=0x7f02004e;
        public static final int sdk_login_button_focus=0x7f02004f;
        public static final int sdk_login_button_normal=0x7f020050;
        public static final int sdk_login_button_normal2=0x7f020051;
        public static final int sdk_login_input=0x7f020052;
        public static final int sdk_login_input_begin=0x7f020053;
        public static final int sdk_login_input_end=0x7f020054;
        public static final int sdk_login_input_mid=0x7f020055;
        public static final int sdk_orange_button=0x7f020056;
        public static final int sdk_orange_button_bg=0x7f020057;
        public static final int sdk_orange_button_bg1=0x7f020058;
        public static final int sdk_paypal_icon=0x7f020059;
        public static final int sdk_right_icon=0x7f02005a;
        public static final int sdk_sms_icon=0x7f02005b;
        public static final int sdk_splash_screen_activity_bg=0x7f02005c;
        public static final int sdk_switch_off=0x7f02005d;
        public static final int sdk_switch_on=0x7f02005e;
        public static final int sdk_switch_yuan=0x7f02005f;
        public static final int sdk_tel_1=0x7f020060;
        public static final int sdk_tel_1242=0x7f020061;
        public static final int sdk_tel_1246=0x7f020062;
        public static final int sdk_tel_1264=0x7f020063;
        public static final int sdk_tel_1268=0x7f020064;
        public static final int sdk_tel_1345=0x7f020065;
        public static final int sdk_tel_1441=0x7f020066;
        public static final int sdk_tel_1473=0x7f020067;
        public static final int sdk_tel_1758=0x7f020068;
        public static final int sdk_tel_1767=0x7f020069;
        public static final int sdk_tel_1784=0x7f02006a;
        public static final int sdk_tel_1809=0x7f02006b;
        public static final int sdk_tel_1868=0x7f02006c;
        public static final int sdk_tel_1869=0x7f02006d;
        public static final int sdk_tel_1876=0x7f02006e;
        public static final int sdk_tel_1890=0x7f02006f;
        public static final int sdk_tel_1a=0x7f020134;
        public static final int sdk_tel_20=0x7f020070;
        public static final int sdk_tel_210=0x7f020071;
        public static final int sdk_tel_211=0x7f020072;
        public static final int sdk_tel_212=0x7f020073;
        public static final int sdk_tel_213=0x7f020074;
        public static final int sdk_tel_216=0x7f020075;
        public static final int sdk_tel_218=0x7f020076;
        public static final int sdk_tel_220=0x7f020077;
        public static final int sdk_tel_221=0x7f020078;
        public static final int sdk_tel_222=0x7f020079;
        public static final int sdk_tel_223=0x7f02007a;
        public static final int sdk_tel_224=0x7f02007b;
        public static final int sdk_tel_225=0x7f02007c;
        public static final int sdk_tel_226=0x7f02007d;
        public static final int sdk_tel_227=0x7f02007e;
        public static final int sdk_tel_228=0x7f02007f;
        public static final int sdk_tel_229=0x7f020080;
        public static final int sdk_tel_230=0x7f020081;
        public static final int sdk_tel_231=0x7f020082;
        public static final int sdk_tel_232=0x7f020083;
        public static final int sdk_tel_233=0x7f020084;
        public static final int sdk_tel_234=0x7f020085;
        public static final int sdk_tel_235=0x7f020086;
        public static final int sdk_tel_236=0x7f020087;
        public static final int sdk_tel_237=0x7f020088;
        public static final int sdk_tel_238=0x7f020089;
        public static final int sdk_tel_239=0x7f02008a;
        public static final int sdk_tel_240=0x7f02008b;
        public static final int sdk_tel_241=0x7f02008c;
        public static final int sdk_tel_242=0x7f02008d;
        public static final int sdk_tel_243=0x7f02008e;
        public static final int sdk_tel_244=0x7f02008f;
        public static final int sdk_tel_245=0x7f020090;
        public static final int sdk_tel_248=0x7f020091;
        public static final int sdk_tel_249=0x7f020092;
        public static final int sdk_tel_250=0x7f020093;
        public static final int sdk_tel_251=0x7f020094;
        public static final int sdk_tel_252=0x7f020095;
        public static final int sdk_tel_253=0x7f020096;
        public static final int sdk_tel_254=0x7f020097;
        public static final int sdk_tel_255=0x7f020098;
        public static final int sdk_tel_256=0x7f020099;
        public static final int sdk_tel_257=0x7f02009a;
        public static final int sdk_tel_258=0x7f02009b;
        public static final int sdk_tel_260=0x7f02009c;
        public static final int sdk_tel_261=0x7f02009d;
        public static final int sdk_tel_263=0x7f02009e;
        public static final int sdk_tel_264=0x7f02009f;
        public static final int sdk_tel_265=0x7f0200a0;
        public static final int sdk_tel_266=0x7f0200a1;
        public static final int sdk_tel_267=0x7f0200a2;
        public static final int sdk_tel_268=0x7f0200a3;
        public static final int sdk_tel_269=0x7f0200a4;
        public static final int sdk_tel_27=0x7f0200a5;
        public static final int sdk_tel_291=0x7f0200a6;
        public static final int sdk_tel_292=0x7f0200a7;
        public static final int sdk_tel_299=0x7f0200a8;
        public static final int sdk_tel_30=0x7f0200a9;
        public static final int sdk_tel_31=0x7f0200aa;
        public static final int sdk_tel_32=0x7f0200ab;
        public static final int sdk_tel_327=0x7f0200ac;
        public static final int sdk_tel_33=0x7f0200ad;
        public static final int sdk_tel_331=0x7f0200ae;
        public static final int sdk_tel_34=0x7f0200af;
        public static final int sdk_tel_351=0x7f0200b0;
        public static final int sdk_tel_352=0x7f0200b1;
        public static final int sdk_tel_353=0x7f0200b2;
        public static final int sdk_tel_354=0x7f0200b3;
        public static final int sdk_tel_355=0x7f0200b4;
        public static final int sdk_tel_356=0x7f0200b5;
        public static final int sdk_tel_357=0x7f0200b6;
        public static final int sdk_tel_358=0x7f0200b7;
        public static final int sdk_tel_359=0x7f0200b8;
        public static final int sdk_tel_36=0x7f0200b9;
        public static final int sdk_tel_370=0x7f0200ba;
        public static final int sdk_tel_371=0x7f0200bb;
        public static final int sdk_tel_372=0x7f0200bc;
        public static final int sdk_tel_373=0x7f0200bd;
        public static final int sdk_tel_374=0x7f0200be;
        public static final int sdk_tel_375=0x7f0200bf;
        public static final int sdk_tel_376=0x7f0200c0;
        public static final int sdk_tel_377=0x7f0200c1;
        public static final int sdk_tel_378=0x7f0200c2;
        public static final int sdk_tel_379=0x7f0200c3;
        public static final int sdk_tel_380=0x7f0200c4;
        public static final int sdk_tel_381=0x7f0200c5;
        public static final int sdk_tel_382=0x7f0200c6;
        public static final int sdk_tel_384=0x7f0200c7;
        public static final int sdk_tel_385=0x7f0200c8;
        public static final int sdk_tel_386=0x7f0200c9;
        public static final int sdk_tel_387=0x7f0200ca;
        public static final int sdk_tel_389=0x7f0200cb;
        public static final int sdk_tel_39=0x7f0200cc;
        public static final int sdk_tel_40=0x7f0200cd;
        public static final int sdk_tel_41=0x7f0200ce;
        public static final int sdk_tel_420=0x7f0200cf;
        public static final int sdk_tel_421=0x7f0200d0;
        public static final int sdk_tel_423=0x7f0200d1;
        public static final int sdk_tel_43=0x7f0200d2;
        public static final int sdk_tel_44=0x7f0200d3;
        public static final int sdk_tel_45=0x7f0200d4;
        public static final int sdk_tel_46=0x7f0200d5;
        public static final int sdk_tel_47=0x7f0200d6;
        public static final int sdk_tel_48=0x7f0200d7;
        public static final int sdk_tel_49=0x7f0200d8;
        public static final int sdk_tel_501=0x7f0200d9;
        public static final int sdk_tel_502=0x7f0200da;
        public static final int sdk_tel_503=0x7f0200db;
        public static final int sdk_tel_504=0x7f0200dc;
        public static final int sdk_tel_505=0x7f0200dd;
        public static final int sdk_tel_506=0x7f0200de;
        public static final int sdk_tel_507=0x7f0200df;
        public static final int sdk_tel_509=0x7f0200e0;
        public static final int sdk_tel_51=0x7f0200e1;
        public static final int sdk_tel_52=0x7f0200e2;
        public static final int sdk_tel_53=0x7f0200e3;
        public static final int sdk_tel_54=0x7f0200e4;
        public static final int sdk_tel_55=0x7f0200e5;
        public static final int sdk_tel_56=0x7f0200e6;
        public static final int sdk_tel_57=0x7f0200e7;
        public static final int sdk_tel_58=0x7f0200e8;
        public static final int sdk_tel_591=0x7f0200e9;
        public static final int sdk_tel_592=0x7f0200ea;
        public static final int sdk_tel_593=0x7f0200eb;
        public static final int sdk_tel_594=0x7f0200ec;
        public static final int sdk_tel_595=0x7f0200ed;
        public static final int sdk_tel_597=0x7f0200ee;
        public static final int sdk_tel_598=0x7f0200ef;
        public static final int sdk_tel_60=0x7f0200f0;
        public static final int sdk_tel_61=0x7f0200f1;
        public static final int sdk_tel_62=0x7f0200f2;
        public static final int sdk_tel_63=0x7f0200f3;
        public static final int sdk_tel_64=0x7f0200f4;
        public static final int sdk_tel_65=0x7f0200f5;
        public static final int sdk_tel_66=0x7f0200f6;
        public static final int sdk_tel_670=0x7f0200f7;
        public static final int sdk_tel_673=0x7f0200f8;
        public static final int sdk_tel_674=0x7f0200f9;
        public static final int sdk_tel_675=0x7f0200fa;
        public static final int sdk_tel_676=0x7f0200fb;
        public static final int sdk_tel_677=0x7f0200fc;
        public static final int sdk_tel_678=0x7f0200fd;
        public static final int sdk_tel_679=0x7f0200fe;
        public static final int sdk_tel_680=0x7f0200ff;
        public static final int sdk_tel_682=0x7f020100;
        public static final int sdk_tel_683=0x7f020101;
        public static final int sdk_tel_684=0x7f020102;
        public static final int sdk_tel_686=0x7f020103;
        public static final int sdk_tel_688=0x7f020104;
        public static final int sdk_tel_691=0x7f020105;
        public static final int sdk_tel_692=0x7f020106;
        public static final int sdk_tel_7=0x7f020107;
        public static final int sdk_tel_81=0x7f020108;
        public static final int sdk_tel_82=0x7f020109;
        public static final int sdk_tel_84=0x7f02010a;
        public static final int sdk_tel_850=0x7f02010b;
        public static final int sdk_tel_855=0x7f02010c;
        public static final int sdk_tel_856=0x7f02010d;
        public static final int sdk_tel_86=0x7f02010e;
        public static final int sdk_tel_880=0x7f02010f;
        public static final int sdk_tel_90=0x7f020110;
        public static final int sdk_tel_91=0x7f020111;
        public static final int sdk_tel_92=0x7f020112;
        public static final int sdk_tel_93=0x7f020113;
        public static final int sdk_tel_94=0x7f020114;
        public static final int sdk_tel_95=0x7f020115;
        public static final int sdk_tel_960=0x7f020116;
        public static final int sdk_tel_961=0x7f020117;
        public static final int sdk_tel_962=0x7f020118;
        public static final int sdk_tel_963=0x7f020119;
        public static final int sdk_tel_964=0x7f02011a;
        public static final int sdk_tel_965=0x7f02011b;
        public static final int sdk_tel_966=0x7f02011c;
        public static final int sdk_tel_967=0x7f02011d;
        public static final int sdk_tel_968=0x7f02011e;
        public static final int sdk_tel_970=0x7f02011f;
        public static final int sdk_tel_971=0x7f020120;
        public static final int sdk_tel_972=0x7f020121;
        public static final int sdk_tel_973=0x7f020122;
        public static final int sdk_tel_974=0x7f020123;
        public static final int sdk_tel_975=0x7f020124;
        public static final int sdk_tel_976=0x7f020125;
        public static final int sdk_tel_977=0x7f020126;
        public static final int sdk_tel_98=0x7f020127;
        public static final int sdk_tel_992=0x7f020128;
        public static final int sdk_tel_993=0x7f020129;
        public static final int sdk_tel_994=0x7f02012a;
        public static final int sdk_tel_995=0x7f02012b;
        public static final int sdk_tel_998=0x7f02012c;
        public static final int sdk_tel_ca1=0x7f02012d;
        public static final int sdk_title_line=0x7f02012e;
        public static final int sdk_top_bg=0x7f02012f;
        public static final int sdk_transparent=0x7f020130;
        public static final int sms_icon_71201=0x7f020131;
        public static final int sms_icon_71204=0x7f020132;
        public static final int splash_screen_image1=0x7f020133;
    }
    public static final class id {
        public static final int ScrollLayout1=0x7f04009c;
        public static final int ScrollView1=0x7f04009b;
        public static final int _imgVLoading1=0x7f040023;
        public static final int _imgVLoading2=0x7f04002a;
        public static final int _imgVLoading3=0x7f040029;
        public static final int _imgVLoading4=0x7f040028;
        public static final int _imgVLoading5=0x7f040027;
        public static final int _imgVLoading6=0x7f040026;
        public static final int _imgVLoading7=0x7f040025;
        public static final int _imgVLoading8=0x7f040024;
        public static final int _textVMsg=0x7f040022;
        public static final int app_listView=0x7f0400cb;
        public static final int app_logo=0x7f040051;
        public static final int app_logo_province=0x7f040052;
        public static final int app_name=0x7f040053;
        public static final int app_name_title=0x7f040050;
        public static final int app_need_size=0x7f040056;
        public static final int app_progress=0x7f040057;
        public static final int app_size=0x7f040055;
        public static final int app_version=0x7f040054;
        public static final int automatic=0x7f040000;
        public static final int bottom=0x7f04000c;
        public static final int box_count=0x7f04000b;
        public static final int bt_refresh=0x7f0400f4;
        public static final int bt_return=0x7f0400f2;
        public static final int btn_close=0x7f04001b;
        public static final int btn_del=0x7f040020;
        public static final int btn_return=0x7f04001d;
        public static final int btn_send=0x7f04001e;
        public static final int button=0x7f04000a;
        public static final int cancelButton=0x7f0400b2;
        public static final int center=0x7f04000f;
        public static final int changePaymentTypeTextView=0x7f0400b9;
        public static final int changeToPaymentTypeButton=0x7f0400b8;
        public static final int click_down=0x7f040063;
        public static final int click_down_img=0x7f040064;
        public static final int click_upload=0x7f040058;
        public static final int close=0x7f04007f;
        public static final int closebutton=0x7f0400f8;
        public static final int com_facebook_body_frame=0x7f040015;
        public static final int com_facebook_button_xout=0x7f040017;
        public static final int com_facebook_fragment_container=0x7f040013;
        public static final int com_facebook_login_activity_progress_bar=0x7f040014;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f040019;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f040018;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f040016;
        public static final int contentView=0x7f0400bf;
        public static final int countryIconTextView=0x7f0400c7;
        public static final int crashBtn=0x7f0400ea;
        public static final int currentRantTextView=0x7f0400c5;
        public static final int currentUserTextView=0x7f0400c4;
        public static final int display_always=0x7f040001;
        public static final int down_click_linearLayout=0x7f04005e;
        public static final int downlaod_progress_horizontal=0x7f040094;
        public static final int download_app_name=0x7f040092;
        public static final int download_app_version=0x7f040093;
        public static final int download_layout=0x7f04008e;
        public static final int edit=0x7f04001f;
        public static final int enterGameBtn=0x7f0400eb;
        public static final int exitButton=0x7f0400b1;
        public static final int facebook_login_button=0x7f0400b5;
        public static final int gameRankBtn=0x7f0400ed;
        public static final int getui_big_bigtext_defaultView=0x7f04004e;
        public static final int getui_big_bigview_defaultView=0x7f04004d;
        public static final int getui_big_defaultView=0x7f040045;
        public static final int getui_big_default_Content=0x7f040044;
        public static final int getui_big_imageView_headsup=0x7f040042;
        public static final int getui_big_imageView_headsup2=0x7f04003d;
        public static final int getui_big_notification=0x7f040049;
        public static final int getui_big_notification_content=0x7f04004c;
        public static final int getui_big_notification_date=0x7f040047;
        public static final int getui_big_notification_icon=0x7f040046;
        public static final int getui_big_notification_icon2=0x7f040048;
        public static final int getui_big_notification_title=0x7f04004a;
        public static final int getui_big_notification_title_center=0x7f04004b;
        public static final int getui_big_text_headsup=0x7f040043;
        public static final int getui_bigview_banner=0x7f04003a;
        public static final int getui_bigview_expanded=0x7f040039;
        public static final int getui_headsup_banner=0x7f04003c;
        public static final int getui_icon_headsup=0x7f04003e;
        public static final int getui_message_headsup=0x7f040041;
        public static final int getui_notification__style2_title=0x7f040033;
        public static final int getui_notification_bg=0x7f04002b;
        public static final int getui_notification_date=0x7f04002d;
        public static final int getui_notification_download_content=0x7f040037;
        public static final int getui_notification_download_progressbar=0x7f040038;
        public static final int getui_notification_headsup=0x7f04003b;
        public static final int getui_notification_icon=0x7f04002c;
        public static final int getui_notification_icon2=0x7f04002e;
        public static final int getui_notification_style1=0x7f04002f;
        public static final int getui_notification_style1_content=0x7f040031;
        public static final int getui_notification_style1_title=0x7f040030;
        public static final int getui_notification_style2=0x7f040032;
        public static final int getui_notification_style3=0x7f040034;
        public static final int getui_notification_style3_content=0x7f040035;
        public static final int getui_notification_style4=0x7f040036;
        public static final int getui_time_headsup=0x7f040040;
        public static final int getui_title_headsup=0x7f04003f;
        public static final int googlePaymentImageView=0x7f0400aa;
        public static final int greeting=0x7f0400b4;
        public static final int inline=0x7f04000d;
        public static final int item_country_icon=0x7f0400ad;
        public static final int item_country_name=0x7f0400ae;
        public static final int item_rank=0x7f0400c0;
        public static final int item_score=0x7f0400c3;
        public static final int item_stage=0x7f0400c2;
        public static final int item_user=0x7f0400c1;
        public static final int large=0x7f040005;
        public static final int left=0x7f040010;
        public static final int like_view=0x7f0400b6;
        public static final int listLinearLayout=0x7f0400af;
        public static final int listView=0x7f0400cc;
        public static final int loginbtn=0x7f0400e8;
        public static final int m_background=0x7f04004f;
        public static final int manage_app=0x7f040060;
        public static final int maybe=0x7f040065;
        public static final int maybe_list=0x7f040066;
        public static final int messenger_send_button=0x7f040080;
        public static final int midImageView=0x7f0400b0;
        public static final int mobileEditText=0x7f04009e;
        public static final int msgTextView=0x7f0400a2;
        public static final int nav_left_view=0x7f0400ba;
        public static final int nav_right_view=0x7f0400bc;
        public static final int nav_title=0x7f0400bb;
        public static final int never_display=0x7f040002;
        public static final int next_time=0x7f040062;
        public static final int normal=0x7f040004;
        public static final int notification_background=0x7f040081;
        public static final int notification_diffsize=0x7f04008b;
        public static final int notification_fullsize=0x7f04008a;
        public static final int notification_icon=0x7f040083;
        public static final int notification_layout=0x7f040082;
        public static final int notification_name=0x7f040087;
        public static final int notification_right=0x7f040084;
        public static final int notification_right_left=0x7f040085;
        public static final int notification_right_top_left=0x7f040086;
        public static final int notification_right_under_left=0x7f040089;
        public static final int notification_update_icon=0x7f04008c;
        public static final int notification_update_text=0x7f04008d;
        public static final int notification_version=0x7f040088;
        public static final int open_graph=0x7f040007;
        public static final int otherPaymentButton=0x7f0400d0;
        public static final int other_operation=0x7f04005f;
        public static final int page=0x7f040008;
        public static final int paymentBtn=0x7f0400ec;
        public static final int paypalImageView=0x7f0400a8;
        public static final int rankTitleTextView=0x7f0400c6;
        public static final int ranklingListBtn=0x7f0400ee;
        public static final int rec_install1=0x7f040069;
        public static final int rec_install2=0x7f04006f;
        public static final int rec_install3=0x7f040075;
        public static final int rec_install4=0x7f04007b;
        public static final int recommend1=0x7f04006c;
        public static final int recommend2=0x7f040072;
        public static final int recommend3=0x7f040078;
        public static final int recommend4=0x7f04007e;
        public static final int recommend_lin1=0x7f040067;
        public static final int recommend_lin2=0x7f04006d;
        public static final int recommend_lin3=0x7f040073;
        public static final int recommend_lin4=0x7f040079;
        public static final int recommend_logo1=0x7f040068;
        public static final int recommend_logo2=0x7f04006e;
        public static final int recommend_logo3=0x7f040074;
        public static final int recommend_logo4=0x7f04007a;
        public static final int recommend_pro1=0x7f04006a;
        public static final int recommend_pro2=0x7f040070;
        public static final int recommend_pro3=0x7f040076;
        public static final int recommend_pro4=0x7f04007c;
        public static final int relativeLayout1=0x7f04001c;
        public static final int relativeLayout10=0x7f040021;
        public static final int right=0x7f040011;
        public static final int root_layer=0x7f04001a;
        public static final int scoreTextView=0x7f0400ca;
        public static final int sdkAmountEditText=0x7f0400a6;
        public static final int sdkAmountTextViewText=0x7f0400a5;
        public static final int sdkBindPhoneButton=0x7f0400a1;
        public static final int sdkBindPhoneNumberBtn=0x7f0400ef;
        public static final int sdkChangeCountryButton=0x7f0400d9;
        public static final int sdkChangeNickNameButton=0x7f0400d5;
        public static final int sdkCientVersionRelativeLayout=0x7f0400e4;
        public static final int sdkCientVersionTextView=0x7f0400e5;
        public static final int sdkCommitButton=0x7f0400cf;
        public static final int sdkCountryCodeOfTelEditText=0x7f04009d;
        public static final int sdkCountryImageView=0x7f0400d8;
        public static final int sdkCountryTextView=0x7f0400d7;
        public static final int sdkDebugLevelLayout=0x7f0400e0;
        public static final int sdkDebugLevelText=0x7f0400e2;
        public static final int sdkDebugLevelValue=0x7f0400e1;
        public static final int sdkGooglePayButton=0x7f0400b7;
        public static final int sdkGooglePaymentButton=0x7f0400a9;
        public static final int sdkHiddenDataLayout=0x7f0400dc;
        public static final int sdkIdentifyingCodeButton=0x7f04009f;
        public static final int sdkIdentifyingCodeEditText=0x7f0400a0;
        public static final int sdkInputNewNickNameTextView=0x7f0400cd;
        public static final int sdkIsOpenSMSPaymentLimitButton=0x7f0400da;
        public static final int sdkLikeBtn=0x7f0400f0;
        public static final int sdkLoginButton=0x7f0400be;
        public static final int sdkNickNameEditText=0x7f0400ce;
        public static final int sdkNickNameTextView=0x7f0400d4;
        public static final int sdkNickNameValueTextView=0x7f0400d6;
        public static final int sdkNoticeTextView=0x7f0400d1;
        public static final int sdkOrderInfoTextView=0x7f0400a3;
        public static final int sdkOrderInfoValueTextView=0x7f0400a4;
        public static final int sdkPaypalButton=0x7f0400a7;
        public static final int sdkQuitAdRelativeLayout=0x7f0400b3;
        public static final int sdkSMSPaymentButton=0x7f0400ab;
        public static final int sdkSmsPaymentyLimitTextView=0x7f0400db;
        public static final int sdkUploadButton=0x7f0400df;
        public static final int sdkUploadDataLayout=0x7f0400dd;
        public static final int sdkUploadDataTextView=0x7f0400de;
        public static final int sdkUsrNameTextView=0x7f0400d2;
        public static final int sdkUsrNameValueTextView=0x7f0400d3;
        public static final int sdk_image_url_key=0x7f040012;
        public static final int sdk_settings_btn_rmuser=0x7f0400e3;
        public static final int settingBtn=0x7f0400f1;
        public static final int setup_app_name=0x7f040096;
        public static final int setup_app_version=0x7f040097;
        public static final int setup_icon=0x7f040099;
        public static final int setup_layout=0x7f040095;
        public static final int setup_message=0x7f040098;
        public static final int setup_text=0x7f04009a;
        public static final int shareBtn=0x7f0400e9;
        public static final int small=0x7f040003;
        public static final int smsPaymentTextImageView=0x7f0400ac;
        public static final int splashCreenRelativeLayout=0x7f0400e6;
        public static final int splashScreenImageView=0x7f0400e7;
        public static final int stageTextView=0x7f0400c9;
        public static final int standard=0x7f040009;
        public static final int status=0x7f04008f;
        public static final int status1=0x7f04006b;
        public static final int status2=0x7f040071;
        public static final int status3=0x7f040077;
        public static final int status4=0x7f04007d;
        public static final int status_img=0x7f040090;
        public static final int status_txt=0x7f040091;
        public static final int test_title=0x7f0400f3;
        public static final int title_text=0x7f0400f7;
        public static final int titleframe=0x7f0400f6;
        public static final int top=0x7f04000e;
        public static final int unknown=0x7f040006;
        public static final int update=0x7f04005a;
        public static final int update_msg=0x7f04005b;
        public static final int update_msg1=0x7f04005c;
        public static final int update_msg2=0x7f04005d;
        public static final int upload_status=0x7f040059;
        public static final int userEditText=0x7f0400bd;
        public static final int userTextView=0x7f0400c8;
        public static final int webView1=0x7f0400f5;
        public static final int wifi_download=0x7f040061;
    }
    public static final class layout {
        public static final int com_facebook_activity_layout=0x7f030000;
        public static final int com_facebook_login_fragment=0x7f030001;
        public static final int com_facebook_tooltip_bubble=0x7f030002;
        public static final int edit_dailog=0x7f030003;
        public static final int edit_dailog_pay=0x7f030004;
        public static final int follow_dialog=0x7f030005;
        public static final int getui_notification=0x7f030006;
        public static final int increment_popup_dialog=0x7f030007;
        public static final int messenger_button_send_blue_large=0x7f030008;
        public static final int messenger_button_send_blue_round=0x7f030009;
        public static final int messenger_button_send_blue_small=0x7f03000a;
        public static final int messenger_button_send_white_large=0x7f03000b;
        public static final int messenger_button_send_white_round=0x7f03000c;
        public static final int messenger_button_send_white_small=0x7f03000d;
        public static final int notification_inc=0x7f03000e;
        public static final int sdk_bind_phone_number_activity=0x7f03000f;
        public static final int sdk_choose_payment_type_activity=0x7f030010;
        public static final int sdk_country_info_list_item=0x7f030011;
        public static final int sdk_exit_dialog_layout=0x7f030012;
        public static final int sdk_facebook_like_button_activity=0x7f030013;
        public static final int sdk_google_payment_activity=0x7f030014;
        public static final int sdk_google_payment_title_bar=0x7f030015;
        public static final int sdk_login_activity=0x7f030016;
        public static final int sdk_payment_base_view=0x7f030017;
        public static final int sdk_paypal_payment_activity=0x7f030018;
        public static final int sdk_paypal_payment_title_bar=0x7f030019;
        public static final int sdk_popup_titlebar=0x7f030029;
        public static final int sdk_rank_list_item=0x7f03001a;
        public static final int sdk_ranking_list_activity=0x7f03001b;
        public static final int sdk_ranklist_title_bar=0x7f03001c;
        public static final int sdk_set_country_activity=0x7f03001d;
        public static final int sdk_set_nickname_activity=0x7f03001e;
        public static final int sdk_share_activity=0x7f03001f;
        public static final int sdk_sms_payment_activity=0x7f030020;
        public static final int sdk_sms_payment_setting_activity=0x7f030021;
        public static final int sdk_sms_payment_title_bar=0x7f030022;
        public static final int sdk_title_bar=0x7f030023;
        public static final int sdk_user_setting_activity=0x7f030024;
        public static final int splash_screen_activity=0x7f030025;
        public static final int test_main=0x7f030026;
        public static final int test_sdk_activity=0x7f030027;
        public static final int web=0x7f030028;
    }
    public static final class string {
        public static final int app_id=0x7f060078;
        public static final int app_name=0x7f060076;
        public static final int com_facebook_image_download_unknown_error=0x7f06000d;
        public static final int com_facebook_internet_permission_error_message=0x7f06000b;
        public static final int com_facebook_internet_permission_error_title=0x7f06000a;
        public static final int com_facebook_like_button_liked=0x7f060001;
        public static final int com_facebook_like_button_not_liked=0x7f060000;
        public static final int com_facebook_loading=0x7f060009;
        public static final int com_facebook_loginview_cancel_action=0x7f060008;
        public static final int com_facebook_loginview_log_in_button=0x7f060003;
        public static final int com_facebook_loginview_log_in_button_long=0x7f060004;
        public static final int com_facebook_loginview_log_out_action=0x7f060007;
        public static final int com_facebook_loginview_log_out_button=0x7f060002;
        public static final int com_facebook_loginview_logged_in_as=0x7f060005;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060006;
        public static final int com_facebook_send_button_text=0x7f06000f;
        public static final int com_facebook_share_button_text=0x7f06000e;
        public static final int com_facebook_tooltip_default=0x7f06000c;
        public static final int countryLableText=0x7f060049;
        public static final int currentUserText=0x7f060047;
        public static final int facebook_app_name=0x7f060077;
        public static final int facebook_login_notify=0x7f06003e;
        public static final int get_identify_code_fault=0x7f06001d;
        public static final int get_identify_code_succes=0x7f06001e;
        public static final int messenger_send_button_text=0x7f060010;
        public static final int orderIdTextViewText=0x7f060028;
        public static final int passwordIsNullNotify=0x7f06001a;
        public static final int powerLableText=0x7f06004e;
        public static final int rankLableText=0x7f060048;
        public static final int rankingOutsideText=0x7f06004d;
        public static final int scoreLableText=0x7f06004c;
        public static final int sdkAmountTextViewTextText=0x7f06002a;
        public static final int sdkBindPhoneNumberFail=0x7f060050;
        public static final int sdkBindPhoneNumberSuccess=0x7f060056;
        public static final int sdkBindPhoneNumberTitleText=0x7f06004f;
        public static final int sdkBtnTxtRemove=0x7f060073;
        public static final int sdkCanNotFindSimNotify=0x7f060035;
        public static final int sdkCanNotUseSmsPaymentNotify=0x7f060033;
        public static final int sdkCancelButtonText=0x7f06003f;
        public static final int sdkChangePaymentTypeText=0x7f06003a;
        public static final int sdkChangeToPaypalPaymentText=0x7f060074;
        public static final int sdkChangeToSmsPaymentText=0x7f06002d;
        public static final int sdkCientVersionTextViewText=0x7f06006f;
        public static final int sdkCloseSMSPaymentLimitButtonText=0x7f060067;
        public static final int sdkCloseSMSPaymentLimitNoticeText=0x7f060066;
        public static final int sdkCloseSMSPaymentLimitText=0x7f060065;
        public static final int sdkCloseSmsPaymentLimitText=0x7f06005d;
        public static final int sdkCommitButtonText=0x7f060018;
        public static final int sdkCountryTextViewText=0x7f06005a;
        public static final int sdkCurrentRantText=0x7f060046;
        public static final int sdkEscapeClauseText=0x7f06006d;
        public static final int sdkExceedSmsTransactionLimit=0x7f060071;
        public static final int sdkFacebookLikeTitleText=0x7f060057;
        public static final int sdkFacebookNotify=0x7f06003b;
        public static final int sdkFacebookPermissionNotGranted=0x7f06003c;
        public static final int sdkGetOrderFault=0x7f06002e;
        public static final int sdkGetRankingListFailNotify=0x7f060045;
        public static final int sdkGooglePayButtonButtonText=0x7f060038;
        public static final int sdkGooglePaymentActivityTitleText=0x7f060037;
        public static final int sdkIdentifyCodeIsNullNotify=0x7f060052;
        public static final int sdkIdentifyingCodeButtonText=0x7f060016;
        public static final int sdkIdentifyingCodeHint=0x7f060015;
        public static final int sdkIdentifyingCodeTextViewText=0x7f060014;
        public static final int sdkInputNewNickNameText=0x7f06005f;
        public static final int sdkIsRoamingNotify=0x7f06002f;
        public static final int sdkLogLevelText=0x7f060070;
        public static final int sdkLoginButtonText=0x7f060017;
        public static final int sdkLoginTitleText=0x7f060011;
        public static final int sdkLoginingNotify=0x7f06001b;
        public static final int sdkNickNameHaveUsed=0x7f06006e;
        public static final int sdkNickNameTextViewText=0x7f060059;
        public static final int sdkNotSupportUseGooglePayment=0x7f06006c;
        public static final int sdkOpenAuthorityNotify=0x7f060032;
        public static final int sdkOrderInfoTextViewText=0x7f060029;
        public static final int sdkPayByPhoneBalanceText=0x7f06002b;
        public static final int sdkPayFailNotify=0x7f060030;
        public static final int sdkPaymentSuccessNotify=0x7f060036;
        public static final int sdkPaypalButtonText=0x7f060072;
        public static final int sdkPaypalPaymentActivityTitleText=0x7f060075;
        public static final int sdkPhoneNumberIsNullNotify=0x7f060051;
        public static final int sdkQuitButtonText=0x7f060042;
        public static final int sdkRankingListTitleText=0x7f060044;
        public static final int sdkReturnButtonText=0x7f060043;
        public static final int sdkSMSPayFailNotify=0x7f060031;
        public static final int sdkSMSPaymentActivityTitleText=0x7f060027;
        public static final int sdkSMSPaymentButtonText=0x7f06002c;
        public static final int sdkSelectCountryText=0x7f060064;
        public static final int sdkSelectPaymentTypeText=0x7f060039;
        public static final int sdkSetCountryFailNotify=0x7f060062;
        public static final int sdkSetCountrySuccessNotify=0x7f060063;
        public static final int sdkSetNickNameFailNotify=0x7f060060;
        public static final int sdkSetNickNameSuccessNotify=0x7f060061;
        public static final int sdkSetSmsPaymentLimitText=0x7f06005c;
        public static final int sdkSettingTitleText=0x7f060058;
        public static final int sdkShareFaultNotify=0x7f060041;
        public static final int sdkShareSuccessNotify=0x7f060040;
        public static final int sdkShareTitleText=0x7f06003d;
        public static final int sdkSmsPaymentLimitNotify=0x7f060034;
        public static final int sdkSmsPaymentyLimitTextViewText=0x7f06005b;
        public static final int sdkSupportInfoText=0x7f06005e;
        public static final int sdkUploadButtonText=0x7f060069;
        public static final int sdkUploadDataTextViewText=0x7f060068;
        public static final int sdkUploadFailNotify=0x7f06006a;
        public static final int sdkUploadSuccessNotify=0x7f06006b;
        public static final int sdkUserNameTextViewText=0x7f060012;
        public static final int sdkWaitingNotify=0x7f06001c;
        public static final int sdk_account_has_been_bind_mobile=0x7f060055;
        public static final int sdk_account_not_exist=0x7f060023;
        public static final int sdk_bind_mobile_exists=0x7f060053;
        public static final int sdk_can_not_bind_mobile=0x7f060054;
        public static final int sdk_login_fault=0x7f060022;
        public static final int sdk_network_error=0x7f060020;
        public static final int sdk_no_network=0x7f06001f;
        public static final int sdk_open_authority_to_send_code_notify=0x7f060026;
        public static final int sdk_password_error=0x7f060021;
        public static final int sdk_popup_window_title=0x7f060079;
        public static final int sdk_verification_code_expired=0x7f060024;
        public static final int sdk_without_sim_can_not_send_code=0x7f060025;
        public static final int stageLableText=0x7f06004b;
        public static final int userHint=0x7f060013;
        public static final int userLableText=0x7f06004a;
        public static final int userNameIsNullNotify=0x7f060019;
    }
    public static final class style {
        public static final int HalfFransparent=0x7f080015;
        public static final int MessengerButton=0x7f080007;
        public static final int MessengerButtonText=0x7f08000e;
        public static final int MessengerButtonText_Blue=0x7f08000f;
        public static final int MessengerButtonText_Blue_Large=0x7f080010;
        public static final int MessengerButtonText_Blue_Small=0x7f080011;
        public static final int MessengerButtonText_White=0x7f080012;
        public static final int MessengerButtonText_White_Large=0x7f080013;
        public static final int MessengerButtonText_White_Small=0x7f080014;
        public static final int MessengerButton_Blue=0x7f080008;
        public static final int MessengerButton_Blue_Large=0x7f080009;
        public static final int MessengerButton_Blue_Small=0x7f08000a;
        public static final int MessengerButton_White=0x7f08000b;
        public static final int MessengerButton_White_Large=0x7f08000c;
        public static final int MessengerButton_White_Small=0x7f08000d;
        public static final int com_facebook_button=0x7f080001;
        public static final int com_facebook_button_like=0x7f080002;
        public static final int com_facebook_button_send=0x7f080005;
        public static final int com_facebook_button_share=0x7f080006;
        public static final int com_facebook_loginview_default_style=0x7f080003;
        public static final int com_facebook_loginview_silver_style=0x7f080004;
        public static final int tooltip_bubble_text=0x7f080000;
    }
    public static final class styleable {
        /** Attributes that can be used with a LikeView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_auxiliary_view_position com_facebook_auxiliary_view_position}</code></td><td> Auxiliary View Position - Position for any auxiliary UI element (The Facebook logo in 
        this case.) </td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_foreground_color com_facebook_foreground_color}</code></td><td> Set Foreground Color - In some styles, the Like button text is not used. In those cases, the drop shadow can still be colored. </td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_horizontal_alignment com_facebook_horizontal_alignment}</code></td><td> Set Horizontal Alignment</td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_object_id com_facebook_object_id}</code></td><td> The Object ID </td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_object_type com_facebook_object_type}</code></td><td> The Object Type </td></tr>
           <tr><td><code>{@link #com_facebook_like_view_com_facebook_style com_facebook_style}</code></td><td> @hide Style Options - Additional style options to prevent the user from supplying a set of 
        styles that don't make sense, like Box with Inline Button.
          </td></tr>
           </table>
           @see #com_facebook_like_view_com_facebook_auxiliary_view_position
           @see #com_facebook_like_view_com_facebook_foreground_color
           @see #com_facebook_like_view_com_facebook_horizontal_alignment
           @see #com_facebook_like_view_com_facebook_object_id
           @see #com_facebook_like_view_com_facebook_object_type
           @see #com_facebook_like_view_com_facebook_style
         */
        public static final int[] com_facebook_like_view={
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b
        };
        /**  Auxiliary View Position - Position for any auxiliary UI element (The Facebook logo in 
    this case.)

        @attr name com.ct.pescafeliz:com_facebook_auxiliary_view_position

            <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><td><code>inline</code></td><td>0</td><td></td></tr>
<tr><td><code>bottom</code></td><td>1</td><td></td></tr>
</table>
         */
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        /**  Set Foreground Color - In some styles, the Like button text is not used. In those cases, the drop shadow can still be colored. 

        @attr name com.ct.pescafeliz:com_facebook_foreground_color
        */
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        /**  Set Horizontal Alignment

        @attr name com.ct.pescafeliz:com_facebook_horizontal_alignment
        */
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        /**  The Object ID

        @attr name com.ct.pescafeliz:com_facebook_object_id
        */
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        /**  The Object Type

        @attr name com.ct.pescafeliz:com_facebook_object_type
        */
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        /**  @hide Style Options - Additional style options to prevent the user from supplying a set of 
    styles that don't make sense, like Box with Inline Button.

        @attr name com.ct.pescafeliz:com_facebook_style
        */
        public static final int com_facebook_like_view_com_facebook_style = 3;
        /** Attributes that can be used with a LoginView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_login_view_com_facebook_confirm_logout com_facebook_confirm_logout}</code></td><td> Set Logout Confirm Option - A boolean indicating whether a confirmation dialog should be displayed when a user clicks to Log Out. </td></tr>
           <tr><td><code>{@link #com_facebook_login_view_com_facebook_login_text com_facebook_login_text}</code></td><td> Set Login Button Text - Specify text to display in Login button </td></tr>
           <tr><td><code>{@link #com_facebook_login_view_com_facebook_logout_text com_facebook_logout_text}</code></td><td> Set Logout Button Text - Specify text to display in Logout button </td></tr>
           <tr><td><code>{@link #com_facebook_login_view_com_facebook_tooltip_mode com_facebook_tooltip_mode}</code></td><td> Set Tooltip Mode</td></tr>
           </table>
           @see #com_facebook_login_view_com_facebook_confirm_logout
           @see #com_facebook_login_view_com_facebook_login_text
           @see #com_facebook_login_view_com_facebook_logout_text
           @see #com_facebook_login_view_com_facebook_tooltip_mode
         */
        public static final int[] com_facebook_login_view={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**  Set Logout Confirm Option - A boolean indicating whether a confirmation dialog should be displayed when a user clicks to Log Out. 

        @attr name com.ct.pescafeliz:com_facebook_confirm_logout
        */
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        /**  Set Login Button Text - Specify text to display in Login button 

        @attr name com.ct.pescafeliz:com_facebook_login_text
        */
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        /**  Set Logout Button Text - Specify text to display in Logout button 

        @attr name com.ct.pescafeliz:com_facebook_logout_text
        */
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        /**  Set Tooltip Mode

        @attr name com.ct.pescafeliz:com_facebook_tooltip_mode
        */
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        /** Attributes that can be used with a ProfilePictureView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_com_facebook_is_cropped com_facebook_is_cropped}</code></td><td> Is Square - Sets whether the profile picture should be a square or a circle. </td></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_com_facebook_preset_size com_facebook_preset_size}</code></td><td> Set Preset Size - Sets the size of the profile picture</td></tr>
           </table>
           @see #com_facebook_profile_picture_view_com_facebook_is_cropped
           @see #com_facebook_profile_picture_view_com_facebook_preset_size
         */
        public static final int[] com_facebook_profile_picture_view={
            0x7f010004, 0x7f010005
        };
        /**  Is Square - Sets whether the profile picture should be a square or a circle. 

        @attr name com.ct.pescafeliz:com_facebook_is_cropped
        */
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        /**  Set Preset Size - Sets the size of the profile picture

        @attr name com.ct.pescafeliz:com_facebook_preset_size

            <p>Must be one of the following constant values.</p>
<table>
<colgroup align="left" />
<colgroup align="left" />
<tr><td><code>small</code></td><td>0</td><td></td></tr>
<tr><td><code>normal</code></td><td>1</td><td></td></tr>
<tr><td><code>large</code></td><td>2</td><td></td></tr>
<tr><td><code>unknown</code></td><td>3</td><td></td></tr>
</table>
         */
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    };
}
