/*
 * Holds integer identifiers for string resources as named static constants, so other code can
 * refer to them through a nested holder class instead of writing raw numbers. A small group of
 * fields is assigned in a static initializer, and the rest take constant initializers. That split
 * decides whether the compiler copies a value into each caller or the caller reads the field when
 * the holder class is initialized. Nothing in this class reads, checks or combines the values.
 */
package com.meldalix.blocksservicesweb;

/**
 * Every member is static, so the class is used only as a namespace, as in
 * ServicesWebIds.StringIds.abc_search_hint.
 */
public final class ServicesWebIds
{
    /**
     * The nested holder is initialized the first time one of its non-constant fields is read, and
     * that runs the static block below.
     */
    public static final class StringIds
    {
        /**
         * These four blank finals have no initializer, so Java requires each one to be definitely
         * assigned exactly once in the static block. A missing or repeated assignment there is a
         * compile error.
         */
        public static final int bl_google_services_app_misconfigured;
        public static final int bl_google_services_license_failed;
        public static final int bl_google_services_sign_in_failed;
        public static final int bl_google_services_unknown_error;

        /**
         * Because these values come from a static block, the four fields are not compile-time
         * constants. Callers read them at run time rather than having the numbers baked into their
         * own class files. They also can't be used as switch case labels or annotation values.
         */
        static
        {
            // The assignment order differs from the declaration order, which has no effect because
            // each field is written once and none reads another. Nothing here checks the numbers,
            // so a wrong value compiles and only shows up when a caller uses it.
            bl_google_services_sign_in_failed = 2131100020;
            bl_google_services_unknown_error = 2131100021;
            bl_google_services_license_failed = 2131100019;
            bl_google_services_app_misconfigured = 2131100018;
        }

        /**
         * From here on every field has a constant initializer, so javac inlines the value into
         * each class that uses it. If one of these numbers changes, those callers must be
         * recompiled, or they keep the old value.
         */
        public static final int abc_action_bar_home_description = 2131099648;
        public static final int abc_action_bar_home_description_format = 2131099649;
        public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
        public static final int abc_action_bar_up_description = 2131099651;
        public static final int abc_action_menu_overflow_description = 2131099652;
        public static final int abc_action_mode_done = 2131099653;
        public static final int abc_activity_chooser_view_see_all = 2131099654;
        public static final int abc_activitychooserview_choose_application = 2131099655;
        public static final int abc_capital_off = 2131099656;
        public static final int abc_capital_on = 2131099657;
        public static final int abc_search_hint = 2131099658;
        public static final int abc_searchview_description_clear = 2131099659;
        public static final int abc_searchview_description_query = 2131099660;
        public static final int abc_searchview_description_search = 2131099661;
        public static final int abc_searchview_description_submit = 2131099662;
        public static final int abc_searchview_description_voice = 2131099663;
        public static final int abc_shareactionprovider_share_with = 2131099664;
        public static final int abc_shareactionprovider_share_with_application = 2131099665;
        public static final int abc_toolbar_collapse_description = 2131099666;
        public static final int accept = 2131099667;
        public static final int common_google_play_services_enable_button = 2131099668;
        public static final int common_google_play_services_enable_text = 2131099669;
        public static final int common_google_play_services_enable_title = 2131099670;
        public static final int common_google_play_services_install_button = 2131099671;
        public static final int common_google_play_services_install_text = 2131099672;
        public static final int common_google_play_services_install_title = 2131099673;
        public static final int common_google_play_services_notification_ticker = 2131099674;
        public static final int common_google_play_services_unknown_issue = 2131099675;
        public static final int common_google_play_services_unsupported_text = 2131099676;
        public static final int common_google_play_services_update_button = 2131099677;
        public static final int common_google_play_services_update_text = 2131099678;
        public static final int common_google_play_services_update_title = 2131099679;
        public static final int common_google_play_services_updating_text = 2131099680;
        public static final int common_google_play_services_wear_update_text = 2131099681;
        public static final int common_open_on_phone = 2131099682;
        public static final int common_signin_button_text = 2131099683;
        public static final int common_signin_button_text_long = 2131099684;
        public static final int create_calendar_message = 2131099685;
        public static final int create_calendar_title = 2131099686;
        public static final int debug_menu_ad_information = 2131099687;
        public static final int debug_menu_creative_preview = 2131099688;
        public static final int debug_menu_title = 2131099689;
        public static final int debug_menu_troubleshooting = 2131099690;
        public static final int decline = 2131099691;
        public static final int exo_controls_fastforward_description = 2131099692;
        public static final int exo_controls_next_description = 2131099693;
        public static final int exo_controls_pause_description = 2131099694;
        public static final int exo_controls_play_description = 2131099695;
        public static final int exo_controls_previous_description = 2131099696;
        public static final int exo_controls_rewind_description = 2131099697;
        public static final int exo_controls_stop_description = 2131099698;
        public static final int search_menu_title = 2131099699;
        public static final int status_bar_notification_info_overflow = 2131099700;
        public static final int store_picture_message = 2131099701;
        public static final int store_picture_title = 2131099702;
        public static final int com_facebook_ads_learn_more = 2131099703;
        public static final int com_facebook_skip_ad = 2131099704;
        public static final int com_facebook_skip_ad_in = 2131099705;
        /**
         * The values jump to a higher range here. Each field is used only by name, so nothing in
         * this class depends on the numbers being contiguous or ordered.
         */
        public static final int abc_font_family_body_1_material = 2131099895;
        public static final int abc_font_family_body_2_material = 2131099896;
        public static final int abc_font_family_button_material = 2131099897;
        public static final int abc_font_family_caption_material = 2131099898;
        public static final int abc_font_family_display_1_material = 2131099899;
        public static final int abc_font_family_display_2_material = 2131099900;
        public static final int abc_font_family_display_3_material = 2131099901;
        public static final int abc_font_family_display_4_material = 2131099902;
        public static final int abc_font_family_headline_material = 2131099903;
        public static final int abc_font_family_menu_material = 2131099904;
        public static final int abc_font_family_subhead_material = 2131099905;
        public static final int abc_font_family_title_material = 2131099906;
    }
}
