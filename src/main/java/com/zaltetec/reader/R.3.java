package com.zaltetec.reader;

public final class R {
    public static final class anim {
        public static final int aa = 2130968576;
        public static final int abc_fade_in = 2130968577;
        public static final int abc_fade_out = 2130968578;
        public static final int abc_grow_fade_in_from_bottom = 2130968579;
        public static final int abc_popup_enter = 2130968580;
        public static final int abc_popup_exit = 2130968581;
        public static final int abc_shrink_fade_out_from_bottom = 2130968582;
        public static final int abc_slide_in_bottom = 2130968583;
        public static final int abc_slide_in_top = 2130968584;
        public static final int abc_slide_out_bottom = 2130968585;
        public static final int abc_slide_out_top = 2130968586;
        public static final int activity_anim_bottom_top = 2130968587;
        public static final int activity_anim_left_in = 2130968588;
        public static final int activity_anim_left_out = 2130968589;
        public static final int activity_anim_retain = 2130968590;
        public static final int activity_anim_right_in = 2130968591;
        public static final int activity_anim_right_out = 2130968592;
        public static final int activity_anim_top_bottom = 2130968593;
        public static final int anim_stay = 2130968594;
        public static final int design_appbar_state_list_animator = 2130968595;
        public static final int design_bottom_sheet_slide_in = 2130968596;
        public static final int design_bottom_sheet_slide_out = 2130968597;
        public static final int design_fab_in = 2130968598;
        public static final int design_fab_out = 2130968599;
        public static final int design_snackbar_in = 2130968600;
        public static final int design_snackbar_out = 2130968601;
        public static final int fade_in = 2130968602;
        public static final int inktv_remote_control_anim_hide_out = 2130968603;
        public static final int page_fade_in = 2130968604;
        public static final int page_fade_out = 2130968605;
        public static final int push_bottom_in_1 = 2130968606;
        public static final int push_left_in = 2130968607;
        public static final int push_left_out = 2130968608;
        public static final int push_right_in = 2130968609;
        public static final int push_right_out = 2130968610;
        public static final int read_bottom_in = 2130968611;
        public static final int read_bottom_out = 2130968612;
        public static final int read_top_in = 2130968613;
        public static final int read_top_out = 2130968614;
        public static final int slide_in_bottom = 2130968615;
        public static final int slide_in_from_bottom = 2130968616;
        public static final int slide_in_from_top = 2130968617;
        public static final int slide_out_bottom = 2130968618;
        public static final int slide_out_to_bottom = 2130968619;
        public static final int slide_out_to_top = 2130968620;
    }
}
