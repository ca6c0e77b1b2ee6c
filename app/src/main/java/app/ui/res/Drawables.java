/*
 * Holds named int constants for a second ascending range, again with no methods or instance state.
 * Forty-six fields are declared blank and assigned in the static block at the end, and the rest
 * carry their value in the declaration. Within each run the values rise by one in declaration
 * order, with the static assignments filling the gaps that the initialized fields leave.
 */
package app.ui.res;

/**
 * Final and made only of static fields, so it carries no per-instance data and callers refer to
 * Drawables.name directly.
 */
public final class Drawables {

	 /**
	  * The first value of the run, 2131230736, is set in the static block, and the next field's
	  * 2131230737 follows directly. Because this field is blank, reads of it happen at run time
	  * and trigger class initialization.
	  */
	 public static final int abc_ab_share_pack_mtrl_alpha;
	 /**
	  * Initialized fields like this are constant expressions, so their values are copied into
	  * reading classes when those classes compile, and a changed number here reaches them only
	  * after they are recompiled.
	  */
	 public static final int abc_action_bar_item_background_material = 2131230737;
	 /**
	  * Three blank fields take 2131230738, 2131230739 and 2131230740, bridging to 2131230741 on
	  * the next initialized field.
	  */
	 public static final int abc_btn_borderless_material;
	 public static final int abc_btn_check_material;
	 public static final int abc_btn_check_material_anim;
	 public static final int abc_btn_check_to_on_mtrl_000 = 2131230741;
	 public static final int abc_btn_check_to_on_mtrl_015 = 2131230742;
	 /**
	  * Four blank fields fill 2131230743 through 2131230746, between 2131230742 above and
	  * 2131230747 below.
	  */
	 public static final int abc_btn_colored_material;
	 public static final int abc_btn_default_mtrl_shape;
	 public static final int abc_btn_radio_material;
	 public static final int abc_btn_radio_material_anim;
	 public static final int abc_btn_radio_to_on_mtrl_000 = 2131230747;
	 public static final int abc_btn_radio_to_on_mtrl_015 = 2131230748;
	 public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230749;
	 public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230750;
	 public static final int abc_cab_background_internal_bg;
	 public static final int abc_cab_background_top_material;
	 public static final int abc_cab_background_top_mtrl_alpha;
	 public static final int abc_control_background_material = 2131230754;
	 /**
	  * Blank trio set to 2131230755, 2131230756 and 2131230757, after 2131230754 and before
	  * 2131230758.
	  */
	 public static final int abc_dialog_material_background;
	 public static final int abc_edit_text_material;
	 public static final int abc_ic_ab_back_material;
	 public static final int abc_ic_arrow_drop_right_black_24dp = 2131230758;
	 public static final int abc_ic_clear_material = 2131230759;
	 public static final int abc_ic_commit_search_api_mtrl_alpha;
	 public static final int abc_ic_go_search_api_material = 2131230761;
	 /**
	  * These two take 2131230762 and 2131230763 in the static block, while the next field at
	  * 2131230764 is initialized directly, so blank and initialized fields alternate closely here.
	  */
	 public static final int abc_ic_menu_copy_mtrl_am_alpha;
	 public static final int abc_ic_menu_cut_mtrl_alpha;
	 public static final int abc_ic_menu_overflow_material = 2131230764;
	 public static final int abc_ic_menu_paste_mtrl_am_alpha;
	 public static final int abc_ic_menu_selectall_mtrl_alpha;
	 public static final int abc_ic_menu_share_mtrl_alpha;
	 public static final int abc_ic_search_api_material = 2131230768;
	 public static final int abc_ic_star_black_16dp = 2131230769;
	 public static final int abc_ic_star_black_36dp = 2131230770;
	 public static final int abc_ic_star_black_48dp = 2131230771;
	 public static final int abc_ic_star_half_black_16dp = 2131230772;
	 public static final int abc_ic_star_half_black_36dp = 2131230773;
	 public static final int abc_ic_star_half_black_48dp = 2131230774;
	 public static final int abc_ic_voice_search_api_material = 2131230775;
	 public static final int abc_item_background_holo_dark = 2131230776;
	 public static final int abc_item_background_holo_light = 2131230777;
	 public static final int abc_list_divider_material = 2131230778;
	 /**
	  * A single blank field at 2131230779, between 2131230778 and 2131230780.
	  */
	 public static final int abc_list_divider_mtrl_alpha;
	 public static final int abc_list_focused_holo = 2131230780;
	 public static final int abc_list_longpressed_holo = 2131230781;
	 public static final int abc_list_pressed_holo_dark = 2131230782;
	 public static final int abc_list_pressed_holo_light = 2131230783;
	 public static final int abc_list_selector_background_transition_holo_dark = 2131230784;
	 public static final int abc_list_selector_background_transition_holo_light = 2131230785;
	 public static final int abc_list_selector_disabled_holo_dark = 2131230786;
	 public static final int abc_list_selector_disabled_holo_light = 2131230787;
	 public static final int abc_list_selector_holo_dark = 2131230788;
	 public static final int abc_list_selector_holo_light = 2131230789;
	 /**
	  * Five blank fields cover 2131230790 to 2131230794, and the initialized run that follows
	  * starts at 2131230795.
	  */
	 public static final int abc_menu_hardkey_panel_mtrl_mult;
	 public static final int abc_popup_background_mtrl_mult;
	 public static final int abc_ratingbar_indicator_material;
	 public static final int abc_ratingbar_material;
	 public static final int abc_ratingbar_small_material;
	 public static final int abc_scrubber_control_off_mtrl_alpha = 2131230795;
	 public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230796;
	 public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230797;
	 public static final int abc_scrubber_primary_mtrl_alpha = 2131230798;
	 public static final int abc_scrubber_track_mtrl_alpha = 2131230799;
	 /**
	  * A block of eight blank fields, 2131230800 to 2131230807, ends just before 2131230808 on the
	  * next initialized field. None of them is a constant expression, so none can serve as a
	  * switch case label or annotation value.
	  */
	 public static final int abc_seekbar_thumb_material;
	 public static final int abc_seekbar_tick_mark_material;
	 public static final int abc_seekbar_track_material;
	 public static final int abc_spinner_mtrl_am_alpha;
	 public static final int abc_spinner_textfield_background_material;
	 public static final int abc_switch_thumb_material;
	 public static final int abc_switch_track_mtrl_alpha;
	 public static final int abc_tab_indicator_material;
	 public static final int abc_tab_indicator_mtrl_alpha = 2131230808;
	 /**
	  * Twelve blank fields run from 2131230809 to 2131230820, the largest group set in the static
	  * initializer.
	  */
	 public static final int abc_text_cursor_material;
	 public static final int abc_text_select_handle_left_mtrl_dark;
	 public static final int abc_text_select_handle_left_mtrl_light;
	 public static final int abc_text_select_handle_middle_mtrl_dark;
	 public static final int abc_text_select_handle_middle_mtrl_light;
	 public static final int abc_text_select_handle_right_mtrl_dark;
	 public static final int abc_text_select_handle_right_mtrl_light;
	 public static final int abc_textfield_activated_mtrl_alpha;
	 public static final int abc_textfield_default_mtrl_alpha;
	 public static final int abc_textfield_search_activated_mtrl_alpha;
	 public static final int abc_textfield_search_default_mtrl_alpha;
	 public static final int abc_textfield_search_material;
	 public static final int abc_vector_test = 2131230821;
	 /**
	  * The numbering jumps from 2131230821 on the previous field to 2131230889 here, leaving 67
	  * values unused; the 8 fields through 2131230896 then rise by one.
	  */
	 public static final int btn_checkbox_checked_mtrl = 2131230889;
	 public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230890;
	 public static final int btn_checkbox_unchecked_mtrl = 2131230891;
	 public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230892;
	 public static final int btn_radio_off_mtrl = 2131230893;
	 public static final int btn_radio_off_to_on_mtrl_animation = 2131230894;
	 public static final int btn_radio_on_mtrl = 2131230895;
	 public static final int btn_radio_on_to_off_mtrl_animation = 2131230896;
	 /**
	  * A further run of 12 fields, 2131231001 through 2131231012, all initialized in their
	  * declarations.
	  */
	 public static final int notification_action_background = 2131231001;
	 public static final int notification_bg = 2131231002;
	 public static final int notification_bg_low = 2131231003;
	 public static final int notification_bg_low_normal = 2131231004;
	 public static final int notification_bg_low_pressed = 2131231005;
	 public static final int notification_bg_normal = 2131231006;
	 public static final int notification_bg_normal_pressed = 2131231007;
	 public static final int notification_icon_background = 2131231008;
	 public static final int notification_template_icon_bg = 2131231009;
	 public static final int notification_template_icon_low_bg = 2131231010;
	 public static final int notification_tile_bg = 2131231011;
	 public static final int notify_panel_notification_icon_bg = 2131231012;
	 /**
	  * The last two fields are 2131231053 and 2131231054. Every value in the class stays below
	  * Integer.MAX_VALUE (2147483647), so int holds them without overflow.
	  */
	 public static final int tooltip_frame_dark = 2131231053;
	 public static final int tooltip_frame_light = 2131231054;

	static {
		// Runs once during class initialization. Each of the 46 blank fields must be assigned
		// exactly once here or the class will not compile, and the order of these lines changes no
		// value.
		abc_ab_share_pack_mtrl_alpha = 2131230736;
		abc_btn_borderless_material = 2131230738;
		abc_btn_check_material = 2131230739;
		abc_btn_check_material_anim = 2131230740;
		abc_btn_colored_material = 2131230743;
		abc_btn_default_mtrl_shape = 2131230744;
		abc_btn_radio_material = 2131230745;
		abc_btn_radio_material_anim = 2131230746;
		abc_cab_background_internal_bg = 2131230751;
		abc_cab_background_top_material = 2131230752;
		abc_cab_background_top_mtrl_alpha = 2131230753;
		abc_dialog_material_background = 2131230755;
		abc_edit_text_material = 2131230756;
		abc_ic_ab_back_material = 2131230757;
		abc_ic_commit_search_api_mtrl_alpha = 2131230760;
		abc_ic_menu_copy_mtrl_am_alpha = 2131230762;
		abc_ic_menu_cut_mtrl_alpha = 2131230763;
		abc_ic_menu_paste_mtrl_am_alpha = 2131230765;
		abc_ic_menu_selectall_mtrl_alpha = 2131230766;
		abc_ic_menu_share_mtrl_alpha = 2131230767;
		abc_list_divider_mtrl_alpha = 2131230779;
		abc_menu_hardkey_panel_mtrl_mult = 2131230790;
		abc_popup_background_mtrl_mult = 2131230791;
		abc_ratingbar_indicator_material = 2131230792;
		abc_ratingbar_material = 2131230793;
		abc_ratingbar_small_material = 2131230794;
		abc_seekbar_thumb_material = 2131230800;
		abc_seekbar_tick_mark_material = 2131230801;
		abc_seekbar_track_material = 2131230802;
		abc_spinner_mtrl_am_alpha = 2131230803;
		abc_spinner_textfield_background_material = 2131230804;
		abc_switch_thumb_material = 2131230805;
		abc_switch_track_mtrl_alpha = 2131230806;
		abc_tab_indicator_material = 2131230807;
		abc_text_cursor_material = 2131230809;
		abc_text_select_handle_left_mtrl_dark = 2131230810;
		abc_text_select_handle_left_mtrl_light = 2131230811;
		abc_text_select_handle_middle_mtrl_dark = 2131230812;
		abc_text_select_handle_middle_mtrl_light = 2131230813;
		abc_text_select_handle_right_mtrl_dark = 2131230814;
		abc_text_select_handle_right_mtrl_light = 2131230815;
		abc_textfield_activated_mtrl_alpha = 2131230816;
		abc_textfield_default_mtrl_alpha = 2131230817;
		abc_textfield_search_activated_mtrl_alpha = 2131230818;
		abc_textfield_search_default_mtrl_alpha = 2131230819;
		abc_textfield_search_material = 2131230820;
	}
}
