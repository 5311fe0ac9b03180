/*
 * Groups integer resource identifiers into nested holder classes by kind: drawables, strings,
 * styles and styleable attribute sets. Code elsewhere reads these constants when it needs a
 * resource handle, and the styleable arrays pair with index constants that pick out single
 * attributes. Because each scalar field is a static final int with a constant initializer, Java
 * inlines its value into every class that reads it, so changing a value here takes effect only
 * after those readers are recompiled.
 */
package unnamed;

/**
 * Resources used by the application.
 *
 */
public final class AppResources
{
    /**
     * Each group here has one plain entry followed by its disabled, focused, normal and pressed
     * variants, for icon and text in dark and light forms.
     */
    public static final class DrawableIds
    {
        public static final int common_google_signin_btn_icon_dark = 2130837597;

        public static final int common_google_signin_btn_icon_dark_disabled = 2130837598;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837599;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837600;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837601;

        public static final int common_google_signin_btn_icon_light = 2130837602;

        public static final int common_google_signin_btn_icon_light_disabled = 2130837603;
        public static final int common_google_signin_btn_icon_light_focused = 2130837604;
        public static final int common_google_signin_btn_icon_light_normal = 2130837605;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837606;

        public static final int common_google_signin_btn_text_dark = 2130837607;

        public static final int common_google_signin_btn_text_dark_disabled = 2130837608;
        public static final int common_google_signin_btn_text_dark_focused = 2130837609;
        public static final int common_google_signin_btn_text_dark_normal = 2130837610;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837611;

        public static final int common_google_signin_btn_text_light = 2130837612;

        public static final int common_google_signin_btn_text_light_disabled = 2130837613;
        public static final int common_google_signin_btn_text_light_focused = 2130837614;
        public static final int common_google_signin_btn_text_light_normal = 2130837615;
        public static final int common_google_signin_btn_text_light_pressed = 2130837616;

        /**
         * Listed last although its value is the lowest in this class; order carries no meaning
         * here, since each constant is read by name.
         */
        public static final int common_full_open_on_phone = 2130837596;
    }

    /**
     * Entries run in alphabetical order by name; callers look them up by field name, so the gap in
     * values before store_picture_message does not matter to them.
     */
    public static final class StringIds
    {
        public static final int accept = 2131165203;
        public static final int common_google_play_services_enable_button = 2131165204;
        public static final int common_google_play_services_enable_text = 2131165205;
        public static final int common_google_play_services_enable_title = 2131165206;
        public static final int common_google_play_services_install_button = 2131165207;
        public static final int common_google_play_services_install_text = 2131165208;
        public static final int common_google_play_services_install_title = 2131165209;
        public static final int common_google_play_services_notification_ticker = 2131165210;
        public static final int common_google_play_services_unknown_issue = 2131165211;
        public static final int common_google_play_services_unsupported_text = 2131165212;
        public static final int common_google_play_services_update_button = 2131165213;
        public static final int common_google_play_services_update_text = 2131165214;
        public static final int common_google_play_services_update_title = 2131165215;
        public static final int common_google_play_services_updating_text = 2131165216;
        public static final int common_google_play_services_wear_update_text = 2131165217;
        public static final int common_open_on_phone = 2131165218;
        public static final int common_signin_button_text = 2131165219;
        public static final int common_signin_button_text_long = 2131165220;
        public static final int create_calendar_message = 2131165221;
        public static final int create_calendar_title = 2131165222;
        public static final int debug_menu_ad_information = 2131165223;
        public static final int debug_menu_creative_preview = 2131165224;
        public static final int debug_menu_title = 2131165225;
        public static final int debug_menu_troubleshooting = 2131165226;
        public static final int decline = 2131165227;
        public static final int store_picture_message = 2131165230;
        public static final int store_picture_title = 2131165231;
    }

    /**
     * The plain text_dark and text_light entries have values apart from their default, disabled,
     * focused and pressed variants, which run in sequence.
     */
    public static final class StyleIds
    {
        public static final int common_google_signin_btn_text_dark = 2131624055;
        public static final int common_google_signin_btn_text_dark_default = 2131623968;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623969;
        public static final int common_google_signin_btn_text_dark_focused = 2131623970;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623971;
        public static final int common_google_signin_btn_text_light = 2131624056;
        public static final int common_google_signin_btn_text_light_default = 2131623972;
        public static final int common_google_signin_btn_text_light_disabled = 2131623973;
        public static final int common_google_signin_btn_text_light_focused = 2131623974;
        public static final int common_google_signin_btn_text_light_pressed = 2131623975;
    }

    /**
     * Each int[] lists the attribute ids of one styleable set, and the matching Name_attr
     * constants are zero-based positions into that array.
     */
    public static final class StyleableIds
    {
        /**
         * For example AdsAttrs_adUnitId is 2, so it selects the third id in this array.
         */
        public static final int[] AdsAttrs = { 2130772009, 2130772010, 2130772011 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        /**
         * Unlike the scalar ids, these arrays are not constant expressions, so readers share a
         * reference to the same array instead of an inlined copy.
         */
        public static final int[] LoadingImageView = { 2130772204, 2130772205, 2130772206 };
        /**
         * Here the indices run opposite to the declaration order: imageAspectRatioAdjust is 0 and
         * picks the first array element, while circleCrop is 2 and picks the last.
         */
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /**
         * SignInButton indices follow declaration order: buttonSize 0, colorScheme 1, scopeUris 2.
         */
        public static final int[] SignInButton = { 2130772240, 2130772241, 2130772242 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
