package com.pelrabex.eyescanner;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class anim {
        public static final int anim_slide_down=0x7f040000;
    }
    public static final class attr {
        public static final int cropImageStyle=0x7f010000;
        public static final int highlightColor=0x7f010001;
        public static final int showThirds=0x7f010002;
        public static final int showHandles=0x7f010003;
    }
    public static final class color {
        /** Background of the done/cancel bar.
         */
        public static final int crop__button_bar=0x7f070000;
        /** Color of the done/cancel bar button text.
         */
        public static final int crop__button_text=0x7f070001;
        /** Color of the done/cancel bar button pressed state.
         */
        public static final int crop__selector_pressed=0x7f070002;
        /** Color of the done/cancel bar button focused state.
         */
        public static final int crop__selector_focused=0x7f070003;
    }
    public static final class dimen {
        /**  Done-Cancel bar height 
          */
        public static final int crop__bar_height=0x7f080000;
        /**  Text size for clock at main screen
          */
        public static final int scanner_clock_textsize=0x7f080001;
        /**  Text size for button at scanner screen
          */
        public static final int scanner_button_textsize=0x7f080002;
        public static final int scanner_button_padding_top=0x7f080003;
        public static final int scanner_button_padding_bottom=0x7f080004;
        /**  Image height and width for settings screen
          */
        public static final int settings_image_size=0x7f080005;
        /**  Text size for user name at settings page
          */
        public static final int settings_name_textsize=0x7f080006;
        /**  Padding for Edit Texts
          */
        public static final int settings_edittext_padding_horizontal=0x7f080008;
        public static final int settings_edittext_textsize=0x7f080007;
        public static final int settings_textsize=0x7f080009;
        /**  Text size for scrollable settings texts
          */
        public static final int settings_scrollitems_textsize=0x7f08000a;
        /**  Text size for settings buttons
          */
        public static final int settings_button_textsize=0x7f08000b;
        public static final int settings_userdata_padding_vertical=0x7f08000d;
        public static final int settings_button_padding=0x7f08000c;
        public static final int settings_tablerow_padding_horizontal=0x7f08000e;
        public static final int settings_tablerow_padding_vertical=0x7f08000f;
        /**  Padding for checkboxes at settings screen
          */
        public static final int settings_checkboxrow_padding_vertical=0x7f080010;
        /**  Size of checkbox at settings screen
          */
        public static final int settings_checkbox_size=0x7f080011;
        /**  Size of small image at settings screen
          */
        public static final int settings_smallimage_size=0x7f080012;
        public static final int dialog_button_margin=0x7f080014;
        /**  Dialog box padding
          */
        public static final int dialog_padding=0x7f080015;
        /**  Margin of the dialog boxes from screen
          */
        public static final int dialog_box_margin=0x7f080016;
        /**  Dialog box width
          */
        public static final int dialog_box_width=0x7f080017;
        /**  Dialog box height
          */
        public static final int dialog_box_height=0x7f080018;
        /**  Text size in dialog boxes
          */
        public static final int dialog_textsize=0x7f080013;
    }
    public static final class drawable {
        public static final int arrow_down=0x7f020000;
        public static final int arrow_up=0x7f020001;
        public static final int button_background=0x7f020002;
        public static final int crop__divider=0x7f020003;
        public static final int crop__ic_cancel=0x7f020004;
        public static final int crop__ic_done=0x7f020005;
        public static final int crop__selectable_background=0x7f020006;
        public static final int crop__texture=0x7f020007;
        public static final int crop__tile=0x7f020008;
        public static final int dialog_background=0x7f020009;
        public static final int disabled_item_background=0x7f02000a;
        public static final int grey_color=0x7f02000b;
        public static final int help=0x7f02000c;
        /**  Launcher icon 
          */
        public static final int ic_launcher=0x7f02000d;
        public static final int myico=0x7f02000e;
        public static final int person_1=0x7f02000f;
        public static final int person_2=0x7f020010;
        public static final int person_3=0x7f020011;
        public static final int person_4=0x7f020012;
        public static final int person_5=0x7f020013;
        /**  Unrecognized face 
          */
        public static final int person_unrecognized=0x7f020014;
        public static final int red_line=0x7f020015;
        public static final int scanner_button_hover=0x7f020016;
        public static final int scanner_button_normal=0x7f020017;
        public static final int scanner_eye=0x7f020018;
        /**  Eye hollow 
          */
        public static final int scanner_eye_hollow=0x7f020019;
        public static final int scanner_eyeball=0x7f02001a;
        public static final int scanner_unlock=0x7f02001b;
        public static final int settings_edittext_background=0x7f02001c;
        public static final int settings_eye=0x7f02001d;
        public static final int settings_howitworks=0x7f02001e;
        public static final int settings_like=0x7f02001f;
        public static final int settings_logo=0x7f020020;
        public static final int settings_preview=0x7f020021;
        public static final int settings_rate=0x7f020022;
        public static final int settings_share=0x7f020023;
        public static final int stroked_rectangle=0x7f020024;
    }
    public static final class id {
        public static final int action_settings=0x7f060024;
        public static final int always=0x7f060001;
        public static final int btn_cancel=0x7f060016;
        public static final int btn_done=0x7f060017;
        public static final int changing=0x7f060000;
        public static final int crop_image=0x7f060015;
        public static final int digitalClock=0x7f06001c;
        public static final int done_cancel_bar=0x7f060014;
        public static final int never=0x7f060002;
        public static final int scannerCameraView=0x7f06001d;
        public static final int scannerEye=0x7f060020;
        public static final int scannerEyeNoFront=0x7f06001e;
        public static final int scannerName=0x7f060021;
        /**  Red line under eye 
          */
        public static final int scannerRedLine=0x7f06001f;
        public static final int scannerScan=0x7f060022;
        public static final int sequenceCancel=0x7f06001b;
        public static final int sequenceContainer=0x7f060019;
        public static final int sequenceOK=0x7f06001a;
        public static final int sequenceTitle=0x7f060018;
        public static final int settingsEnterName=0x7f060006;
        public static final int settingsHowItWorks=0x7f06000f;
        public static final int settingsImage=0x7f060005;
        public static final int settingsImageLayout=0x7f060004;
        public static final int settingsLike=0x7f060011;
        public static final int settingsLogo=0x7f060003;
        public static final int settingsMakeLocker=0x7f06000d;
        public static final int settingsMakeLockerCheck=0x7f06000e;
        public static final int settingsName=0x7f060007;
        public static final int settingsPreview=0x7f060010;
        public static final int settingsRate=0x7f060013;
        public static final int settingsSetSequence=0x7f060008;
        public static final int settingsShare=0x7f060012;
        public static final int settingsSound=0x7f060009;
        public static final int settingsSoundCheck=0x7f06000a;
        public static final int settingsVibration=0x7f06000b;
        public static final int settingsVibrationCheck=0x7f06000c;
        public static final int startAppBanner=0x7f060023;
    }
    public static final class layout {
        public static final int activity_settings=0x7f030000;
        public static final int crop__activity_crop=0x7f030001;
        public static final int crop__layout_done_cancel=0x7f030002;
        public static final int dialog_sequence=0x7f030003;
        public static final int how_it_works=0x7f030004;
        public static final int scanner=0x7f030005;
    }
    public static final class menu {
        public static final int lock_screen=0x7f0b0000;
        public static final int start_lock=0x7f0b0001;
    }
    public static final class raw {
        /**  scanner sound
          */
        public static final int scanning=0x7f050000;
        public static final int unlocked=0x7f050001;
        public static final int unrecognized=0x7f050002;
    }
    public static final class string {
        public static final int EnableSound=0x7f090010;
        public static final int EnableVibration=0x7f090011;
        public static final int EnterYourName=0x7f09000b;
        public static final int GetMyImage=0x7f09000a;
        public static final int HomeWorksLockScreen=0x7f09000f;
        public static final int HowItWorks=0x7f090012;
        public static final int Like=0x7f090014;
        public static final int MakeItMyLocker=0x7f09000e;
        public static final int Preview=0x7f090013;
        public static final int Rate=0x7f090016;
        public static final int Scan=0x7f090009;
        public static final int SetSequence=0x7f09000d;
        public static final int Settings=0x7f09000c;
        public static final int Share=0x7f090015;
        public static final int Unrecognized=0x7f090017;
        public static final int action_settings=0x7f090006;
        public static final int app_name=0x7f090005;
        public static final int cancel=0x7f09001f;
        public static final int crop__cancel=0x7f090004;
        public static final int crop__done=0x7f090003;
        public static final int crop__pick_error=0x7f090002;
        public static final int crop__saving=0x7f090000;
        public static final int crop__wait=0x7f090001;
        public static final int dialog_sequence_confirm_title=0x7f090019;
        public static final int dialog_sequence_title=0x7f090018;
        public static final int facebook_page_id=0x7f090023;
        public static final int facebook_page_url=0x7f090024;
        public static final int ok=0x7f09001e;
        public static final int share_on_google_play=0x7f090021;
        public static final int share_to_download=0x7f090020;
        public static final int share_via=0x7f090022;
        public static final int title_activity_howitworks=0x7f090008;
        public static final int title_activity_scanner=0x7f090007;
        public static final int toast_sequence_empty=0x7f09001a;
        public static final int toast_sequence_mismatch=0x7f09001d;
        public static final int toast_sequence_not_set=0x7f09001c;
        public static final int toast_sequence_set=0x7f09001b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0006;
        public static final int AppTheme=0x7f0a0007;
        public static final int Crop=0x7f0a0000;
        public static final int Crop_ActionButton=0x7f0a0002;
        public static final int Crop_ActionButtonText=0x7f0a0003;
        public static final int Crop_ActionButtonText_Cancel=0x7f0a0005;
        public static final int Crop_ActionButtonText_Done=0x7f0a0004;
        public static final int Crop_DoneCancelBar=0x7f0a0001;
        public static final int OverlayDialog=0x7f0a0008;
    }
    public static final class styleable {
        public static final int[] CropImageView={
            0x7f010001,
            0x7f010002,
            0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.pelrabex.eyescanner.R.attr#highlightColor}
          attribute's value can be found in the {@link #CropImageView} array.
          @attr name com.pelrabex.eyescanner:highlightColor
        */
        public static final int CropImageView_highlightColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.pelrabex.eyescanner.R.attr#showThirds}
          attribute's value can be found in the {@link #CropImageView} array.
          @attr name com.pelrabex.eyescanner:showThirds
        */
        public static final int CropImageView_showThirds = 1;
        /**
          <p>This symbol is the offset where the {@link com.pelrabex.eyescanner.R.attr#showHandles}
          attribute's value can be found in the {@link #CropImageView} array.
          @attr name com.pelrabex.eyescanner:showHandles
        */
        public static final int CropImageView_showHandles = 2;
    };
}
