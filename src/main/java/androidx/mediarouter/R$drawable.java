/*
 * Holds one fixed integer per drawable resource name for the androidx.mediarouter package, which
 * code passes to Android resource lookups instead of the names. There is no behaviour and no
 * mutable state, only these values. Every field is a static final int set from a literal, so it is
 * a compile-time constant: the Java compiler copies the number into each class that reads it, and
 * callers compiled against older values keep those values until they are recompiled. Fields are
 * declared in name order with strictly rising values. Several animation frame series take
 * consecutive runs, so a frame's value equals the run's first value plus a fixed step times its
 * index.
 */
package androidx.mediarouter;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated and is read only through static field access. Because the fields are compile-time
 * constants, they can also serve as case labels in a switch over a drawable identifier.
 */
public final class R$drawable {
   /**
    * The first value is 2131230738 and the last, tooltip_frame_light, is 2131231445. Each field is
    * larger than the one above it, but the steps are not always one, so neighbouring names need
    * not have neighbouring values.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131230738;
   public static final int abc_action_bar_item_background_material = 2131230739;
   public static final int abc_btn_borderless_material = 2131230740;
   public static final int abc_btn_check_material = 2131230741;
   public static final int abc_btn_check_material_anim = 2131230742;
   /**
    * Frame suffixes are not value offsets: _000 is 2131230743 and _015 is 2131230744, only one
    * apart. Adding 15 to the _000 value gives 2131230758, which is abc_edit_text_material, not
    * this frame.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230743;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230744;
   public static final int abc_btn_colored_material = 2131230745;
   public static final int abc_btn_default_mtrl_shape = 2131230746;
   public static final int abc_btn_radio_material = 2131230747;
   public static final int abc_btn_radio_material_anim = 2131230748;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;
   /**
    * As with the check frames, the suffixes _00001 and _00012 sit on the adjacent values
    * 2131230751 and 2131230752, so the suffix cannot be used as an offset.
    */
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230751;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230752;
   public static final int abc_cab_background_internal_bg = 2131230753;
   public static final int abc_cab_background_top_material = 2131230754;
   public static final int abc_cab_background_top_mtrl_alpha = 2131230755;
   public static final int abc_control_background_material = 2131230756;
   public static final int abc_dialog_material_background = 2131230757;
   public static final int abc_edit_text_material = 2131230758;
   public static final int abc_ic_ab_back_material = 2131230759;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230760;
   public static final int abc_ic_clear_material = 2131230761;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230762;
   public static final int abc_ic_go_search_api_material = 2131230763;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131230765;
   public static final int abc_ic_menu_overflow_material = 2131230766;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230768;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131230769;
   public static final int abc_ic_search_api_material = 2131230770;
   public static final int abc_ic_voice_search_api_material = 2131230771;
   public static final int abc_item_background_holo_dark = 2131230772;
   public static final int abc_item_background_holo_light = 2131230773;
   public static final int abc_list_divider_material = 2131230774;
   public static final int abc_list_divider_mtrl_alpha = 2131230775;
   public static final int abc_list_focused_holo = 2131230776;
   public static final int abc_list_longpressed_holo = 2131230777;
   public static final int abc_list_pressed_holo_dark = 2131230778;
   public static final int abc_list_pressed_holo_light = 2131230779;
   public static final int abc_list_selector_background_transition_holo_dark = 2131230780;
   public static final int abc_list_selector_background_transition_holo_light = 2131230781;
   public static final int abc_list_selector_disabled_holo_dark = 2131230782;
   public static final int abc_list_selector_disabled_holo_light = 2131230783;
   public static final int abc_list_selector_holo_dark = 2131230784;
   public static final int abc_list_selector_holo_light = 2131230785;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230786;
   public static final int abc_popup_background_mtrl_mult = 2131230787;
   public static final int abc_ratingbar_indicator_material = 2131230788;
   public static final int abc_ratingbar_material = 2131230789;
   public static final int abc_ratingbar_small_material = 2131230790;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230791;
   /**
    * The _000 and _005 scrubber frames are 2131230792 and 2131230793, again one apart despite
    * their suffixes.
    */
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230792;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230793;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230794;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230795;
   public static final int abc_seekbar_thumb_material = 2131230796;
   public static final int abc_seekbar_tick_mark_material = 2131230797;
   public static final int abc_seekbar_track_material = 2131230798;
   public static final int abc_spinner_mtrl_am_alpha = 2131230799;
   public static final int abc_spinner_textfield_background_material = 2131230800;
   /**
    * The value jumps here, from 2131230800 on abc_spinner_textfield_background_material to
    * 2131230803. Any code that walks this range by adding one would reach numbers that no field in
    * this class names.
    */
   public static final int abc_switch_thumb_material = 2131230803;
   public static final int abc_switch_track_mtrl_alpha = 2131230804;
   public static final int abc_tab_indicator_material = 2131230805;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230806;
   public static final int abc_text_cursor_material = 2131230807;
   /**
    * Another jump, from 2131230807 on abc_text_cursor_material to 2131230811, so the abc_text*
    * fields do not form one unbroken run.
    */
   public static final int abc_textfield_activated_mtrl_alpha = 2131230811;
   public static final int abc_textfield_default_mtrl_alpha = 2131230812;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131230813;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131230814;
   public static final int abc_textfield_search_material = 2131230815;
   public static final int abc_vector_test = 2131230816;
   /**
    * The largest jump in the abc_ to btn_ change runs from 2131230816 to 2131230989. The eight
    * btn_ fields after it are consecutive, 2131230989 through 2131230996, in name order.
    */
   public static final int btn_checkbox_checked_mtrl = 2131230989;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230990;
   public static final int btn_checkbox_unchecked_mtrl = 2131230991;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230992;
   public static final int btn_radio_off_mtrl = 2131230993;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131230994;
   public static final int btn_radio_on_mtrl = 2131230995;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131230996;
   /**
    * The ic_audiotrack dark and light pair are adjacent at 2131231086 and 2131231087. The dark
    * name sorts first, so here light equals dark plus one.
    */
   public static final int ic_audiotrack_dark = 2131231086;
   public static final int ic_audiotrack_light = 2131231087;
   /**
    * ic_checked_checkbox is 2131231088 and the next field is 2131231090, a step of two.
    */
   public static final int ic_checked_checkbox = 2131231088;
   public static final int ic_dialog_close_dark = 2131231090;
   public static final int ic_dialog_close_light = 2131231091;
   /**
    * A run of 16 frames, _00 to _15, where each frame's value is 2131231092 plus its index. For
    * example, _07 is 2131231092 + 7 = 2131231099, and _15 is 2131231107.
    */
   public static final int ic_group_collapse_00 = 2131231092;
   public static final int ic_group_collapse_01 = 2131231093;
   public static final int ic_group_collapse_02 = 2131231094;
   public static final int ic_group_collapse_03 = 2131231095;
   public static final int ic_group_collapse_04 = 2131231096;
   public static final int ic_group_collapse_05 = 2131231097;
   public static final int ic_group_collapse_06 = 2131231098;
   public static final int ic_group_collapse_07 = 2131231099;
   public static final int ic_group_collapse_08 = 2131231100;
   public static final int ic_group_collapse_09 = 2131231101;
   public static final int ic_group_collapse_10 = 2131231102;
   public static final int ic_group_collapse_11 = 2131231103;
   public static final int ic_group_collapse_12 = 2131231104;
   public static final int ic_group_collapse_13 = 2131231105;
   public static final int ic_group_collapse_14 = 2131231106;
   public static final int ic_group_collapse_15 = 2131231107;
   /**
    * The expand run starts right after collapse_15: frame value = 2131231108 + index, so _15 is
    * 2131231123. Because the two runs touch, index 16 counted from ic_group_collapse_00 gives
    * 2131231108, which is expand_00. An off-by-one error would therefore return a frame from the
    * other series and not fail.
    */
   public static final int ic_group_expand_00 = 2131231108;
   public static final int ic_group_expand_01 = 2131231109;
   public static final int ic_group_expand_02 = 2131231110;
   public static final int ic_group_expand_03 = 2131231111;
   public static final int ic_group_expand_04 = 2131231112;
   public static final int ic_group_expand_05 = 2131231113;
   public static final int ic_group_expand_06 = 2131231114;
   public static final int ic_group_expand_07 = 2131231115;
   public static final int ic_group_expand_08 = 2131231116;
   public static final int ic_group_expand_09 = 2131231117;
   public static final int ic_group_expand_10 = 2131231118;
   public static final int ic_group_expand_11 = 2131231119;
   public static final int ic_group_expand_12 = 2131231120;
   public static final int ic_group_expand_13 = 2131231121;
   public static final int ic_group_expand_14 = 2131231122;
   public static final int ic_group_expand_15 = 2131231123;
   /**
    * Pause, play and stop each come as a dark and light pair, six consecutive values from
    * 2131231130 to 2131231135. For each of these three, light equals dark plus one.
    */
   public static final int ic_media_pause_dark = 2131231130;
   public static final int ic_media_pause_light = 2131231131;
   public static final int ic_media_play_dark = 2131231132;
   public static final int ic_media_play_light = 2131231133;
   public static final int ic_media_stop_dark = 2131231134;
   public static final int ic_media_stop_light = 2131231135;
   /**
    * Thirty-one frames, 00 to 30, each with dark then light. The dark value is 2131231136 + 2 ×
    * frame and light is dark + 1. For frame 15, dark is 2131231136 + 30 = 2131231166 and light is
    * 2131231167. The run covers 62 values and ends at 2131231197.
    */
   public static final int ic_mr_button_connected_00_dark = 2131231136;
   public static final int ic_mr_button_connected_00_light = 2131231137;
   public static final int ic_mr_button_connected_01_dark = 2131231138;
   public static final int ic_mr_button_connected_01_light = 2131231139;
   public static final int ic_mr_button_connected_02_dark = 2131231140;
   public static final int ic_mr_button_connected_02_light = 2131231141;
   public static final int ic_mr_button_connected_03_dark = 2131231142;
   public static final int ic_mr_button_connected_03_light = 2131231143;
   public static final int ic_mr_button_connected_04_dark = 2131231144;
   public static final int ic_mr_button_connected_04_light = 2131231145;
   public static final int ic_mr_button_connected_05_dark = 2131231146;
   public static final int ic_mr_button_connected_05_light = 2131231147;
   public static final int ic_mr_button_connected_06_dark = 2131231148;
   public static final int ic_mr_button_connected_06_light = 2131231149;
   public static final int ic_mr_button_connected_07_dark = 2131231150;
   public static final int ic_mr_button_connected_07_light = 2131231151;
   public static final int ic_mr_button_connected_08_dark = 2131231152;
   public static final int ic_mr_button_connected_08_light = 2131231153;
   public static final int ic_mr_button_connected_09_dark = 2131231154;
   public static final int ic_mr_button_connected_09_light = 2131231155;
   public static final int ic_mr_button_connected_10_dark = 2131231156;
   public static final int ic_mr_button_connected_10_light = 2131231157;
   public static final int ic_mr_button_connected_11_dark = 2131231158;
   public static final int ic_mr_button_connected_11_light = 2131231159;
   public static final int ic_mr_button_connected_12_dark = 2131231160;
   public static final int ic_mr_button_connected_12_light = 2131231161;
   public static final int ic_mr_button_connected_13_dark = 2131231162;
   public static final int ic_mr_button_connected_13_light = 2131231163;
   public static final int ic_mr_button_connected_14_dark = 2131231164;
   public static final int ic_mr_button_connected_14_light = 2131231165;
   public static final int ic_mr_button_connected_15_dark = 2131231166;
   public static final int ic_mr_button_connected_15_light = 2131231167;
   public static final int ic_mr_button_connected_16_dark = 2131231168;
   public static final int ic_mr_button_connected_16_light = 2131231169;
   public static final int ic_mr_button_connected_17_dark = 2131231170;
   public static final int ic_mr_button_connected_17_light = 2131231171;
   public static final int ic_mr_button_connected_18_dark = 2131231172;
   public static final int ic_mr_button_connected_18_light = 2131231173;
   public static final int ic_mr_button_connected_19_dark = 2131231174;
   public static final int ic_mr_button_connected_19_light = 2131231175;
   public static final int ic_mr_button_connected_20_dark = 2131231176;
   public static final int ic_mr_button_connected_20_light = 2131231177;
   public static final int ic_mr_button_connected_21_dark = 2131231178;
   public static final int ic_mr_button_connected_21_light = 2131231179;
   public static final int ic_mr_button_connected_22_dark = 2131231180;
   public static final int ic_mr_button_connected_22_light = 2131231181;
   public static final int ic_mr_button_connected_23_dark = 2131231182;
   public static final int ic_mr_button_connected_23_light = 2131231183;
   public static final int ic_mr_button_connected_24_dark = 2131231184;
   public static final int ic_mr_button_connected_24_light = 2131231185;
   public static final int ic_mr_button_connected_25_dark = 2131231186;
   public static final int ic_mr_button_connected_25_light = 2131231187;
   public static final int ic_mr_button_connected_26_dark = 2131231188;
   public static final int ic_mr_button_connected_26_light = 2131231189;
   public static final int ic_mr_button_connected_27_dark = 2131231190;
   public static final int ic_mr_button_connected_27_light = 2131231191;
   public static final int ic_mr_button_connected_28_dark = 2131231192;
   public static final int ic_mr_button_connected_28_light = 2131231193;
   public static final int ic_mr_button_connected_29_dark = 2131231194;
   public static final int ic_mr_button_connected_29_light = 2131231195;
   public static final int ic_mr_button_connected_30_dark = 2131231196;
   public static final int ic_mr_button_connected_30_light = 2131231197;
   /**
    * The connecting run begins straight after connected_30_light and has the same layout. The dark
    * value is 2131231198 + 2 × frame, so frame 30 dark is 2131231198 + 60 = 2131231258. Each
    * connecting frame is exactly 62 above the connected frame with the same number and shade, as
    * 2131231136 + 62 = 2131231198 shows.
    */
   public static final int ic_mr_button_connecting_00_dark = 2131231198;
   public static final int ic_mr_button_connecting_00_light = 2131231199;
   public static final int ic_mr_button_connecting_01_dark = 2131231200;
   public static final int ic_mr_button_connecting_01_light = 2131231201;
   public static final int ic_mr_button_connecting_02_dark = 2131231202;
   public static final int ic_mr_button_connecting_02_light = 2131231203;
   public static final int ic_mr_button_connecting_03_dark = 2131231204;
   public static final int ic_mr_button_connecting_03_light = 2131231205;
   public static final int ic_mr_button_connecting_04_dark = 2131231206;
   public static final int ic_mr_button_connecting_04_light = 2131231207;
   public static final int ic_mr_button_connecting_05_dark = 2131231208;
   public static final int ic_mr_button_connecting_05_light = 2131231209;
   public static final int ic_mr_button_connecting_06_dark = 2131231210;
   public static final int ic_mr_button_connecting_06_light = 2131231211;
   public static final int ic_mr_button_connecting_07_dark = 2131231212;
   public static final int ic_mr_button_connecting_07_light = 2131231213;
   public static final int ic_mr_button_connecting_08_dark = 2131231214;
   public static final int ic_mr_button_connecting_08_light = 2131231215;
   public static final int ic_mr_button_connecting_09_dark = 2131231216;
   public static final int ic_mr_button_connecting_09_light = 2131231217;
   public static final int ic_mr_button_connecting_10_dark = 2131231218;
   public static final int ic_mr_button_connecting_10_light = 2131231219;
   public static final int ic_mr_button_connecting_11_dark = 2131231220;
   public static final int ic_mr_button_connecting_11_light = 2131231221;
   public static final int ic_mr_button_connecting_12_dark = 2131231222;
   public static final int ic_mr_button_connecting_12_light = 2131231223;
   public static final int ic_mr_button_connecting_13_dark = 2131231224;
   public static final int ic_mr_button_connecting_13_light = 2131231225;
   public static final int ic_mr_button_connecting_14_dark = 2131231226;
   public static final int ic_mr_button_connecting_14_light = 2131231227;
   public static final int ic_mr_button_connecting_15_dark = 2131231228;
   public static final int ic_mr_button_connecting_15_light = 2131231229;
   public static final int ic_mr_button_connecting_16_dark = 2131231230;
   public static final int ic_mr_button_connecting_16_light = 2131231231;
   public static final int ic_mr_button_connecting_17_dark = 2131231232;
   public static final int ic_mr_button_connecting_17_light = 2131231233;
   public static final int ic_mr_button_connecting_18_dark = 2131231234;
   public static final int ic_mr_button_connecting_18_light = 2131231235;
   public static final int ic_mr_button_connecting_19_dark = 2131231236;
   public static final int ic_mr_button_connecting_19_light = 2131231237;
   public static final int ic_mr_button_connecting_20_dark = 2131231238;
   public static final int ic_mr_button_connecting_20_light = 2131231239;
   public static final int ic_mr_button_connecting_21_dark = 2131231240;
   public static final int ic_mr_button_connecting_21_light = 2131231241;
   public static final int ic_mr_button_connecting_22_dark = 2131231242;
   public static final int ic_mr_button_connecting_22_light = 2131231243;
   public static final int ic_mr_button_connecting_23_dark = 2131231244;
   public static final int ic_mr_button_connecting_23_light = 2131231245;
   public static final int ic_mr_button_connecting_24_dark = 2131231246;
   public static final int ic_mr_button_connecting_24_light = 2131231247;
   public static final int ic_mr_button_connecting_25_dark = 2131231248;
   public static final int ic_mr_button_connecting_25_light = 2131231249;
   public static final int ic_mr_button_connecting_26_dark = 2131231250;
   public static final int ic_mr_button_connecting_26_light = 2131231251;
   public static final int ic_mr_button_connecting_27_dark = 2131231252;
   public static final int ic_mr_button_connecting_27_light = 2131231253;
   public static final int ic_mr_button_connecting_28_dark = 2131231254;
   public static final int ic_mr_button_connecting_28_light = 2131231255;
   public static final int ic_mr_button_connecting_29_dark = 2131231256;
   public static final int ic_mr_button_connecting_29_light = 2131231257;
   public static final int ic_mr_button_connecting_30_dark = 2131231258;
   public static final int ic_mr_button_connecting_30_light = 2131231259;
   /**
    * The disabled and disconnected pairs follow the connecting run directly, on the four
    * consecutive values 2131231260 to 2131231263, again with dark before light.
    */
   public static final int ic_mr_button_disabled_dark = 2131231260;
   public static final int ic_mr_button_disabled_light = 2131231261;
   public static final int ic_mr_button_disconnected_dark = 2131231262;
   public static final int ic_mr_button_disconnected_light = 2131231263;
   /**
    * ic_mr_button_grey is a single field with no dark or light partner. After it, values skip from
    * 2131231264 to 2131231269 on ic_unchecked_checkbox.
    */
   public static final int ic_mr_button_grey = 2131231264;
   public static final int ic_unchecked_checkbox = 2131231269;
   public static final int ic_vol_mute = 2131231270;
   /**
    * Name order splits some pairs. speaker_dark is 2131231271 and speaker_light is 2131231274,
    * three apart, because the two speaker_group fields sort between them. Light equals dark plus
    * one holds only where no other name sorts in between, as for the tv pair below at 2131231275
    * and 2131231276.
    */
   public static final int ic_vol_type_speaker_dark = 2131231271;
   public static final int ic_vol_type_speaker_group_dark = 2131231272;
   public static final int ic_vol_type_speaker_group_light = 2131231273;
   public static final int ic_vol_type_speaker_light = 2131231274;
   public static final int ic_vol_type_tv_dark = 2131231275;
   public static final int ic_vol_type_tv_light = 2131231276;
   public static final int ic_vol_unmute = 2131231277;
   /**
    * The mr_ fields start at 2131231308 after a jump from ic_vol_unmute at 2131231277. The eight
    * mr_button fields run consecutively through 2131231315.
    */
   public static final int mr_button_connected_dark = 2131231308;
   public static final int mr_button_connected_light = 2131231309;
   public static final int mr_button_connecting_dark = 2131231310;
   public static final int mr_button_connecting_light = 2131231311;
   /**
    * Name order places each _static field one above its base name: mr_button_dark is 2131231312
    * and mr_button_dark_static is 2131231313. The light pair then follows at 2131231314 and
    * 2131231315.
    */
   public static final int mr_button_dark = 2131231312;
   public static final int mr_button_dark_static = 2131231313;
   public static final int mr_button_light = 2131231314;
   public static final int mr_button_light_static = 2131231315;
   /**
    * Six mr_cast fields take the consecutive values 2131231316 to 2131231321 in name order.
    */
   public static final int mr_cast_checkbox = 2131231316;
   public static final int mr_cast_group_seekbar_track = 2131231317;
   public static final int mr_cast_mute_button = 2131231318;
   public static final int mr_cast_route_seekbar_track = 2131231319;
   public static final int mr_cast_stop = 2131231320;
   public static final int mr_cast_thumb = 2131231321;
   /**
    * The dialog close and dialog background fields form two dark and light pairs on 2131231322 to
    * 2131231325, each with light one above dark.
    */
   public static final int mr_dialog_close_dark = 2131231322;
   public static final int mr_dialog_close_light = 2131231323;
   public static final int mr_dialog_material_background_dark = 2131231324;
   public static final int mr_dialog_material_background_light = 2131231325;
   /**
    * These are single fields at 2131231326 and 2131231327, separate from the 16-frame
    * ic_group_collapse and ic_group_expand runs, which hold other values.
    */
   public static final int mr_group_collapse = 2131231326;
   public static final int mr_group_expand = 2131231327;
   /**
    * The mr_media fields repeat the ic_media name order on a block 198 higher. For example,
    * ic_media_pause_dark 2131231130 + 198 = 2131231328, and ic_media_stop_light 2131231135 + 198 =
    * 2131231333.
    */
   public static final int mr_media_pause_dark = 2131231328;
   public static final int mr_media_pause_light = 2131231329;
   public static final int mr_media_play_dark = 2131231330;
   public static final int mr_media_play_light = 2131231331;
   public static final int mr_media_stop_dark = 2131231332;
   public static final int mr_media_stop_light = 2131231333;
   /**
    * The audiotrack volume pair sits at 2131231334 and 2131231335. These differ from the
    * ic_audiotrack pair at 2131231086 and 2131231087, so the two name families are not
    * interchangeable.
    */
   public static final int mr_vol_type_audiotrack_dark = 2131231334;
   public static final int mr_vol_type_audiotrack_light = 2131231335;
   /**
    * Twelve fields, the eleven notification_ names and then notify_panel_notification_icon_bg,
    * take the consecutive values 2131231348 to 2131231359. notify_ sorts after notification_
    * because the sixth letter y comes after i.
    */
   public static final int notification_action_background = 2131231348;
   public static final int notification_bg = 2131231349;
   public static final int notification_bg_low = 2131231350;
   public static final int notification_bg_low_normal = 2131231351;
   public static final int notification_bg_low_pressed = 2131231352;
   public static final int notification_bg_normal = 2131231353;
   public static final int notification_bg_normal_pressed = 2131231354;
   public static final int notification_icon_background = 2131231355;
   public static final int notification_template_icon_bg = 2131231356;
   public static final int notification_template_icon_low_bg = 2131231357;
   public static final int notification_tile_bg = 2131231358;
   public static final int notify_panel_notification_icon_bg = 2131231359;
   /**
    * The tooltip pair holds the two highest values, 2131231444 and 2131231445, after a jump from
    * 2131231359.
    */
   public static final int tooltip_frame_dark = 2131231444;
   public static final int tooltip_frame_light = 2131231445;

   /**
    * Private, so no instance can be made and the class is used only for its static fields. The
    * body is empty because there is no per-instance state to set up.
    */
   private R$drawable() {
   }
}
