package com.oblano;

public final class R {
    public static final class attr {
        /**  Style. Sets default style for SimpleAlertDialog.
             May be a reference to another resource, in the form
             "@[package:]type:name" or to a theme attribute in the form
             "?[package:][type:]name".
          */
        public static final int simpleAlertDialogStyle = 0x7f0100d5;
        /**  The default style for SAD parts 
         */
        public static final int sadTitleTextStyle = 0x7f0100d6;
        public static final int sadMessageTextStyle = 0x7f0100d7;
        public static final int sadButtonTextStyle = 0x7f0100d8;
        public static final int sadListItemTextStyle = 0x7f0100d9;
        public static final int sadListSelectorBackground = 0x7f0100da;
        public static final int sadTitleSeparatorBackground = 0x7f0100db;
        public static final int sadTitleSeparatorHeight = 0x7f0100dc;
        public static final int sadListChoiceIndicatorSingle = 0x7f0100dd;
        public static final int sadButtonTopDividerBackground = 0x7f0100de;
        public static final int sadButtonVerticalDividerBackground = 0x7f0100df;
        public static final int sadBackgroundFull = 0x7f0100e0;
        public static final int sadBackgroundTop = 0x7f0100e1;
        public static final int sadBackgroundMiddle = 0x7f0100e2;
        public static final int sadBackgroundBottom = 0x7f0100e3;
    }
    public static final class color {
        public static final int sad__black = 0x7f0d0069;
        public static final int sad__holo_blue = 0x7f0d006a;
        public static final int sad__holo_dark_divider = 0x7f0d006b;
        public static final int sad__holo_light_divider = 0x7f0d006c;
        public static final int sad__white = 0x7f0d006d;
    }
    public static final class dimen {
        public static final int sad__dialog_title_height = 0x7f090054;
        public static final int sad__dialog_title_separator_height = 0x7f090055;
        public static final int sad__simple_list_item_padding_left = 0x7f090056;
        public static final int sad__simple_list_item_padding_right = 0x7f090057;
    }
    public static final class drawable {
        public static final int sad__btn_radio_holo_dark = 0x7f02012c;
        public static final int sad__btn_radio_holo_light = 0x7f02012d;
        public static final int sad__btn_radio_off_disabled_focused_holo_dark = 0x7f02012e;
        public static final int sad__btn_radio_off_disabled_focused_holo_light = 0x7f02012f;
        public static final int sad__btn_radio_off_disabled_holo_dark = 0x7f020130;
        public static final int sad__btn_radio_off_disabled_holo_light = 0x7f020131;
        public static final int sad__btn_radio_off_focused_holo_dark = 0x7f020132;
        public static final int sad__btn_radio_off_focused_holo_light = 0x7f020133;
        public static final int sad__btn_radio_off_holo_dark = 0x7f020134;
        public static final int sad__btn_radio_off_holo_light = 0x7f020135;
        public static final int sad__btn_radio_off_pressed_holo_dark = 0x7f020136;
        public static final int sad__btn_radio_off_pressed_holo_light = 0x7f020137;
        public static final int sad__btn_radio_on_disabled_focused_holo_dark = 0x7f020138;
        public static final int sad__btn_radio_on_disabled_focused_holo_light = 0x7f020139;
        public static final int sad__btn_radio_on_disabled_holo_dark = 0x7f02013a;
        public static final int sad__btn_radio_on_disabled_holo_light = 0x7f02013b;
        public static final int sad__btn_radio_on_focused_holo_dark = 0x7f02013c;
        public static final int sad__btn_radio_on_focused_holo_light = 0x7f02013d;
        public static final int sad__btn_radio_on_holo_dark = 0x7f02013e;
        public static final int sad__btn_radio_on_holo_light = 0x7f02013f;
        public static final int sad__btn_radio_on_pressed_holo_dark = 0x7f020140;
        public static final int sad__btn_radio_on_pressed_holo_light = 0x7f020141;
        public static final int sad__dialog_bottom_holo_dark = 0x7f020142;
        public static final int sad__dialog_bottom_holo_light = 0x7f020143;
        public static final int sad__dialog_full_holo_dark = 0x7f020144;
        public static final int sad__dialog_full_holo_light = 0x7f020145;
        public static final int sad__dialog_middle_holo_dark = 0x7f020146;
        public static final int sad__dialog_middle_holo_light = 0x7f020147;
        public static final int sad__dialog_top_holo_dark = 0x7f020148;
        public static final int sad__dialog_top_holo_light = 0x7f020149;
        public static final int sad__list_focused_holo = 0x7f02014a;
        public static final int sad__list_longpressed_holo = 0x7f02014b;
        public static final int sad__list_longpressed_holo_dark = 0x7f02014c;
        public static final int sad__list_longpressed_holo_light = 0x7f02014d;
        public static final int sad__list_pressed_holo_dark = 0x7f02014e;
        public static final int sad__list_pressed_holo_light = 0x7f02014f;
        public static final int sad__list_pressed_jb_holo = 0x7f020150;
        public static final int sad__list_selector_background_transition_holo_dark = 0x7f020151;
        public static final int sad__list_selector_background_transition_holo_light = 0x7f020152;
        public static final int sad__list_selector_background_transition_jb_holo_dark = 0x7f020153;
        public static final int sad__list_selector_background_transition_jb_holo_light = 0x7f020154;
        public static final int sad__list_selector_disabled_holo_dark = 0x7f020155;
        public static final int sad__list_selector_disabled_holo_light = 0x7f020156;
        public static final int sad__list_selector_focused_holo_dark = 0x7f020157;
        public static final int sad__list_selector_focused_holo_light = 0x7f020158;
        public static final int sad__list_selector_holo_dark = 0x7f020159;
        public static final int sad__list_selector_holo_light = 0x7f02015a;
        public static final int sad__list_selector_jb_holo_dark = 0x7f02015b;
        public static final int sad__list_selector_jb_holo_light = 0x7f02015c;
    }
    public static final class id {
        public static final int bar = 0x7f0e0176;
        public static final int bar_wrapper = 0x7f0e0175;
        public static final int body = 0x7f0e0177;
        public static final int button_divider = 0x7f0e017f;
        public static final int button_divider_neutral = 0x7f0e0182;
        public static final int button_divider_top = 0x7f0e017b;
        public static final int button_negative = 0x7f0e017d;
        public static final int button_negative_label = 0x7f0e017e;
        public static final int button_neutral = 0x7f0e0180;
        public static final int button_neutral_label = 0x7f0e0181;
        public static final int button_positive = 0x7f0e0183;
        public static final int button_positive_label = 0x7f0e0184;
        public static final int fill_parent = 0x7f0e0028;
        public static final int footer = 0x7f0e017c;
        public static final int header = 0x7f0e0174;
        public static final int icon = 0x7f0e0047;
        public static final int list = 0x7f0e017a;
        public static final int match_parent = 0x7f0e0029;
        public static final int message = 0x7f0e0178;
        public static final int title = 0x7f0e0048;
        public static final int view = 0x7f0e0179;
        public static final int wrap_content = 0x7f0e0014;
    }
    public static final class layout {
        /**   Simple dialog definition. It contains header with title and footer with buttons. 
         */
        public static final int sad__dialog_simple = 0x7f030077;
        /**   Simple footer definition. It contains middle separator and three slots for buttons 
         */
        public static final int sad__dialog_simple_footer = 0x7f030078;
        /**   View dialog definition. It contains header with title and footer with buttons. 
         */
        public static final int sad__dialog_view_editor = 0x7f030079;
    }
    public static final class string {
        /**  Resource alias required for dialog 
         */
        public static final int sad__icon_description = 0x7f0700cb;
    }
    public static final class style {
        /**  
        	        Sets default style definition for simple alert dialog window.
        	
        	        <note> This style is required as default for appropriately
        	               alert dialog type.
        	        </note>
        	    
         */
        public static final int Theme_SimpleAlertDialog = 0x7f0a0029;
        /**  
        	        Sets default style definition for light simple alert dialog window.
        	
        	        <note> This style is required as default for appropriately
        	               alert dialog type.
        	        </note>
        	    
         */
        public static final int Theme_SimpleAlertDialog_Light = 0x7f0a002a;
        /**   SimpleAlertDialog theme defines values for view items. 
         */
        public static final int Theme_SimpleAlertDialogBase = 0x7f0a010e;
        /**   SimpleAlertDialog theme defines values for light view items. 
         */
        public static final int Theme_SimpleAlertDialogBase_Light = 0x7f0a010f;
        /**  The defining styles that are used by SimpleAlertDialog 
         */
        public static final int TextAppearance = 0x7f0a00c0;
        public static final int TextAppearance_SimpleAlertDialog = 0x7f0a00ed;
        public static final int TextAppearance_SimpleAlertDialog_Light = 0x7f0a00ee;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget = 0x7f0a00ef;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget_Button = 0x7f0a00f0;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget_ListItem = 0x7f0a00f1;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget_Message = 0x7f0a00f2;
        public static final int TextAppearance_SimpleAlertDialog_Light_Widget_Title = 0x7f0a00f3;
        public static final int TextAppearance_SimpleAlertDialog_Widget = 0x7f0a00f4;
        public static final int TextAppearance_SimpleAlertDialog_Widget_Button = 0x7f0a00f5;
        public static final int TextAppearance_SimpleAlertDialog_Widget_ListItem = 0x7f0a00f6;
        public static final int TextAppearance_SimpleAlertDialog_Widget_Message = 0x7f0a00f7;
        public static final int TextAppearance_SimpleAlertDialog_Widget_Title = 0x7f0a00f8;
        public static final int Theme = 0x7f0a00fc;
    }
    public static final class styleable {
        /**  Attributes that are used by SimpleAlertDialog 
         */
        public static final int[] SimpleAlertDialog = { 0x7f0100d5 };
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#simpleAlertDialogStyle}
          attribute's value can be found in the {@link #SimpleAlertDialog} array.

          @attr description  Style. Sets default style for SimpleAlertDialog.
             May be a reference to another resource, in the form
             "@[package:]type:name" or to a theme attribute in the form
             "?[package:][type:]name".
          */
        public static final int SimpleAlertDialog_simpleAlertDialogStyle = 0;
        /**   Attributes that define SimpleAlertDialog style 
         */
        public static final int[] SimpleAlertDialogStyle = { 0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de, 0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2,0x7f0100e3 };
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadBackgroundBottom}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadBackgroundBottom = 13;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadBackgroundFull}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadBackgroundFull = 10;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadBackgroundMiddle}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadBackgroundMiddle = 12;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadBackgroundTop}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadBackgroundTop = 11;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadButtonTextStyle}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadButtonTextStyle = 2;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadButtonTopDividerBackground}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadButtonTopDividerBackground = 8;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadButtonVerticalDividerBackground}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadButtonVerticalDividerBackground = 9;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadListChoiceIndicatorSingle}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadListChoiceIndicatorSingle = 7;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadListItemTextStyle}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadListItemTextStyle = 3;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadListSelectorBackground}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadListSelectorBackground = 4;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadMessageTextStyle}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadMessageTextStyle = 1;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadTitleSeparatorBackground}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadTitleSeparatorBackground = 5;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadTitleSeparatorHeight}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadTitleSeparatorHeight = 6;
        /**
          <p>This symbol is the offset where the {@link com.oblano.R.attr#sadTitleTextStyle}
          attribute's value can be found in the {@link #SimpleAlertDialogStyle} array.
          */
        public static final int SimpleAlertDialogStyle_sadTitleTextStyle = 0;
    };
}
