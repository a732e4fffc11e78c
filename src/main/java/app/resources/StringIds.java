/*
 * Gives fixed integer values to a set of named identifiers, so other code can refer to each one by
 * name instead of by a bare number. Every member is a public static final int set from a literal,
 * so the class is a table of compile-time constants with no state, no methods and no call order.
 * Values rise strictly in declaration order, which makes every value distinct. Runs of consecutive
 * values sit under shared name prefixes, with gaps between the runs.
 */
package app.resources;

/**
 * Each field is a constant variable, so Java copies its value into the class files of any code
 * that uses it. A changed value therefore reaches a caller only after that caller is recompiled.
 */
public final class StringIds {

    /**
     * Opens a run of twenty consecutive values, from 2131820549 here to 2131820568 at
     * abc_font_family_title_material. Keeping values distinct matters wherever several of them
     * appear as case labels of one switch, because Java rejects duplicate labels. Inserting a name
     * inside such a run would also need the values around it renumbered.
     */
    public static final int abc_action_bar_home_description = 2131820549;
    public static final int abc_action_bar_up_description = 2131820550;
    public static final int abc_action_menu_overflow_description = 2131820551;
    public static final int abc_action_mode_done = 2131820552;
    public static final int abc_activity_chooser_view_see_all = 2131820553;
    public static final int abc_activitychooserview_choose_application = 2131820554;
    public static final int abc_capital_off = 2131820555;
    public static final int abc_capital_on = 2131820556;
    /**
     * The twelve abc_font_family names take 2131820557 through 2131820568, one apart, in the same
     * order as their suffixes sort alphabetically.
     */
    public static final int abc_font_family_body_1_material = 2131820557;
    public static final int abc_font_family_body_2_material = 2131820558;
    public static final int abc_font_family_button_material = 2131820559;
    public static final int abc_font_family_caption_material = 2131820560;
    public static final int abc_font_family_display_1_material = 2131820561;
    public static final int abc_font_family_display_2_material = 2131820562;
    public static final int abc_font_family_display_3_material = 2131820563;
    public static final int abc_font_family_display_4_material = 2131820564;
    public static final int abc_font_family_headline_material = 2131820565;
    public static final int abc_font_family_menu_material = 2131820566;
    public static final int abc_font_family_subhead_material = 2131820567;
    public static final int abc_font_family_title_material = 2131820568;
    /**
     * Values jump from 2131820568 to 2131820579 here. Adding an offset to an earlier constant to
     * reach this one would land on 2131820569, a value no name in this class holds, so each
     * constant should be referenced by its own name.
     */
    public static final int abc_search_hint = 2131820579;
    public static final int abc_searchview_description_clear = 2131820580;
    public static final int abc_searchview_description_query = 2131820581;
    public static final int abc_searchview_description_search = 2131820582;
    public static final int abc_searchview_description_submit = 2131820583;
    public static final int abc_searchview_description_voice = 2131820584;
    public static final int abc_shareactionprovider_share_with = 2131820585;
    public static final int abc_shareactionprovider_share_with_application = 2131820586;
    public static final int abc_toolbar_collapse_description = 2131820587;
    /**
     * This value and the next two (2131820638, 2131820671 and 2131820700) each stand alone after a
     * gap, so no neighbouring name can be derived from them.
     */
    public static final int appbar_scrolling_view_behavior = 2131820638;
    public static final int bottom_sheet_behavior = 2131820671;
    public static final int character_counter_pattern = 2131820700;
    /**
     * Starts the largest consecutive run: the hs__ names take 2131821113 through 2131821235, which
     * is 123 values one apart. Within the run, a name's value equals 2131821113 plus its position
     * counted from zero. For example, hs__cam_action_accept is at position 3, giving 2131821116.
     */
    public static final int hs__app_review_button = 2131821113;
    public static final int hs__attach_screenshot_btn = 2131821114;
    public static final int hs__ca_msg = 2131821115;
    public static final int hs__cam_action_accept = 2131821116;
    public static final int hs__cam_action_book_now = 2131821117;
    public static final int hs__cam_action_buy_now = 2131821118;
    public static final int hs__cam_action_chat_now = 2131821119;
    public static final int hs__cam_action_decline = 2131821120;
    public static final int hs__cam_action_dislike = 2131821121;
    public static final int hs__cam_action_download = 2131821122;
    public static final int hs__cam_action_later = 2131821123;
    public static final int hs__cam_action_launch = 2131821124;
    public static final int hs__cam_action_like = 2131821125;
    public static final int hs__cam_action_no = 2131821126;
    public static final int hs__cam_action_open_help = 2131821127;
    public static final int hs__cam_action_rate = 2131821128;
    public static final int hs__cam_action_read_faq = 2131821129;
    public static final int hs__cam_action_read_faqs = 2131821130;
    public static final int hs__cam_action_reply = 2131821131;
    public static final int hs__cam_action_send_feedback = 2131821132;
    public static final int hs__cam_action_share = 2131821133;
    public static final int hs__cam_action_shop_now = 2131821134;
    public static final int hs__cam_action_yes = 2131821135;
    /**
     * The hs__cam names continue without a break after the action names, reaching 2131821144 at
     * hs__cam_undo before hs__change_btn takes 2131821145.
     */
    public static final int hs__cam_delete = 2131821136;
    public static final int hs__cam_expired_campaign_message = 2131821137;
    public static final int hs__cam_inbox = 2131821138;
    public static final int hs__cam_mark_as_read = 2131821139;
    public static final int hs__cam_message = 2131821140;
    public static final int hs__cam_message_deleted = 2131821141;
    public static final int hs__cam_no_campaigns_found = 2131821142;
    public static final int hs__cam_select_a_message_message = 2131821143;
    public static final int hs__cam_undo = 2131821144;
    public static final int hs__change_btn = 2131821145;
    public static final int hs__chat_hint = 2131821146;
    public static final int hs__confirmation_footer_msg = 2131821147;
    public static final int hs__confirmation_msg = 2131821148;
    public static final int hs__contact_us_btn = 2131821149;
    public static final int hs__conversation_detail_error = 2131821150;
    public static final int hs__conversation_end_msg = 2131821151;
    public static final int hs__conversation_header = 2131821152;
    public static final int hs__conversation_info_header = 2131821153;
    public static final int hs__conversation_info_id_format = 2131821154;
    public static final int hs__conversation_info_issue_id = 2131821155;
    public static final int hs__conversation_info_menu_item_title = 2131821156;
    public static final int hs__conversation_started_message = 2131821157;
    public static final int hs__copied_to_clipboard = 2131821158;
    public static final int hs__copy = 2131821159;
    public static final int hs__copy_to_clipboard_tooltip = 2131821160;
    public static final int hs__could_not_open_attachment_msg = 2131821161;
    public static final int hs__could_not_reach_support_msg = 2131821162;
    public static final int hs__cr_msg = 2131821163;
    public static final int hs__csat_additonal_feedback_message = 2131821164;
    public static final int hs__csat_dislike_message = 2131821165;
    public static final int hs__csat_like_message = 2131821166;
    public static final int hs__csat_message = 2131821167;
    public static final int hs__csat_option_message = 2131821168;
    public static final int hs__csat_ratingbar = 2131821169;
    public static final int hs__csat_submit_toast = 2131821170;
    public static final int hs__data_not_found_msg = 2131821171;
    public static final int hs__default_notification_channel_desc = 2131821172;
    public static final int hs__default_notification_channel_name = 2131821173;
    public static final int hs__default_notification_content_title = 2131821174;
    /**
     * A second check of the run rule: this name is at position 62, and 2131821113 + 62 =
     * 2131821175, which matches its literal.
     */
    public static final int hs__description_invalid_length_error = 2131821175;
    public static final int hs__done_btn = 2131821176;
    public static final int hs__email_hint = 2131821177;
    public static final int hs__email_required_hint = 2131821178;
    public static final int hs__faq_fetching_fail_message = 2131821179;
    public static final int hs__faqs_search_footer = 2131821180;
    public static final int hs__feedback_button = 2131821181;
    public static final int hs__fetching_faqs_message = 2131821182;
    public static final int hs__file_not_found_msg = 2131821183;
    public static final int hs__help_header = 2131821184;
    public static final int hs__invalid_description_error = 2131821185;
    public static final int hs__invalid_email_error = 2131821186;
    public static final int hs__invalid_faq_publish_id_error = 2131821187;
    public static final int hs__invalid_section_publish_id_error = 2131821188;
    public static final int hs__issue_archival_message = 2131821189;
    public static final int hs__mark_no = 2131821190;
    public static final int hs__mark_yes = 2131821191;
    public static final int hs__mark_yes_no_question = 2131821192;
    /**
     * At position 80, the rule gives 2131821113 + 80 = 2131821193. Reordering lines inside the run
     * without changing the literals would break this correspondence, though the values would stay
     * distinct.
     */
    public static final int hs__message_not_sent = 2131821193;
    public static final int hs__network_error_msg = 2131821194;
    public static final int hs__network_unavailable_msg = 2131821195;
    public static final int hs__new_conversation_btn = 2131821196;
    public static final int hs__new_conversation_header = 2131821197;
    public static final int hs__new_conversation_hint = 2131821198;
    public static final int hs__no_search_results_message = 2131821199;
    public static final int hs__permission_denied_message = 2131821200;
    public static final int hs__permission_denied_snackbar_action = 2131821201;
    public static final int hs__permission_not_granted = 2131821202;
    public static final int hs__permission_rationale_snackbar_action_label = 2131821203;
    public static final int hs__question_header = 2131821204;
    public static final int hs__question_helpful_message = 2131821205;
    public static final int hs__question_unhelpful_message = 2131821206;
    public static final int hs__rate_button = 2131821207;
    public static final int hs__remove_screenshot_btn = 2131821208;
    public static final int hs__retry_faq_fetching_button = 2131821209;
    public static final int hs__review_accepted_message = 2131821210;
    public static final int hs__review_close_button = 2131821211;
    public static final int hs__review_message = 2131821212;
    public static final int hs__review_request_message = 2131821213;
    public static final int hs__review_title = 2131821214;
    public static final int hs__screenshot_add = 2131821215;
    public static final int hs__screenshot_cloud_attach_error = 2131821216;
    public static final int hs__screenshot_limit_error = 2131821217;
    public static final int hs__screenshot_remove = 2131821218;
    public static final int hs__screenshot_upload_error_msg = 2131821219;
    public static final int hs__search_footer = 2131821220;
    public static final int hs__search_hint = 2131821221;
    public static final int hs__search_result_message = 2131821222;
    public static final int hs__search_result_title = 2131821223;
    public static final int hs__search_title = 2131821224;
    public static final int hs__select_a_question_message = 2131821225;
    public static final int hs__send_anyway = 2131821226;
    public static final int hs__send_msg_btn = 2131821227;
    public static final int hs__sending_fail_msg = 2131821228;
    public static final int hs__sending_msg = 2131821229;
    public static final int hs__ssl_handshake_error = 2131821230;
    public static final int hs__ssl_peer_unverified_error = 2131821231;
    public static final int hs__starting_download = 2131821232;
    public static final int hs__submit_conversation_btn = 2131821233;
    public static final int hs__username_blank_error = 2131821234;
    /**
     * Ends the hs__ run at 2131821235. The next declared value, 2131821361, is not adjacent, so
     * the run rule stops applying here.
     */
    public static final int hs__username_hint = 2131821235;
    /**
     * Five consecutive values, 2131821361 to 2131821365, cover this name and the four
     * path_password names below it.
     */
    public static final int password_toggle_content_description = 2131821361;
    public static final int path_password_eye = 2131821362;
    public static final int path_password_eye_mask_strike_through = 2131821363;
    public static final int path_password_eye_mask_visible = 2131821364;
    public static final int path_password_strike_through = 2131821365;
    /**
     * Stands alone at 2131821515, after a gap of 150 from 2131821365. Like every value here, it is
     * positive and well below Integer.MAX_VALUE (2147483647), so it fits an int without overflow.
     */
    public static final int search_menu_title = 2131821515;
    /**
     * As the largest value, 2131821640 bounds the range: every constant in this class lies between
     * 2131820549 and this one, a span of 1091.
     */
    public static final int status_bar_notification_info_overflow = 2131821640;
}
