/*
 * Holds resource names as string constants for name-based lookups such as ResourceUtil's. The
 * values mix string, layout, view id, color and style names, grouped loosely by the section notes,
 * and each must equal its resource's name exactly, case included, or getIdentifier yields 0.
 */
package com.bridetra.starcraft.util;

/**
 * 应用程序中用到的字符资源名
 *
 *
 */
public class StringKeys {
	//修改密码的几个操作
	public static final String PRE_PWD_ERROR = "dk_pre_pwd_error";/**原密码错误 */
	/**
	 * The value is the resource's name, not its text; the message lives in the string resources,
	 * so renaming either side alone breaks the lookup.
	 */
	public static final String NEW_PWD_RULE_ERROR = "dk_new_pwd_rule_error";/**新密码只能为数字或字母或数字字母组合，8~16位字符*/
	public static final String PRE_NEW_PWD_SAME = "dk_pre_new_pwd_same";/**新密码不能与原密码相同*/
	public static final String NEW_PWD_CHECK_ERROR = "dk_new_pwd_check_error";/**您两次输入的新密码不一致，请重新输入*/
	/**
	 * Shares its note with PLEASE_INPUT_CORRECT_PHONE_NUM but names a separate resource, so the
	 * two texts can diverge.
	 */
	public static final String PHONE_EDIT_WRONG = "dk_phone_edit_wrong";//请输入正确的11位手机号
	public static final String GET_VERIFY_CODE_AGAIN = "dk_get_verify_code_again";//"秒后重新获取"
	/**
	 * Its note matches GET_VERFIFY_CODE_TEXT and the related keys further down, yet each of them
	 * has its own value.
	 */
	public static final String BTN_STRING_GET_VERIFY_CODE = "dk_btn_string_get_verify_code";//"获取短信验证码"
	public static final String MODIFY_PWD_SUCCESS_HINT = "dk_modify_pwd_success_hint";//修改密码成功
	public static final String USER_REQUESTERROR_NET_DEAD  = "dk_user_requesterror_net_dead";//网络连接异常
	/**
	 * PHONE_YET_BIND, PHONENUM_HAD_BIND and BIND_PHONE_YET are three distinct resource names
	 * despite similar meaning; editing one text leaves the others unchanged.
	 */
	public static final String PHONE_YET_BIND = "dk_phone_yet_bind";//该手机号已绑定
	public static final String GET_VERIFY_CODE_FAILED = "dk_get_verify_code_failed";//获取短信验证码失败
	public static final String PLEASE_INPUT_CORRECT_PHONE_NUM = "dk_please_input_correct_phone_num";//请输入正确的11位手机号
	public static final String VERIFYCODE_ERROR = "dk_verifycode_error";//验证码错误
	public static final String PHONE_VERIFY_NOT_MATCH = "dk_phone_verify_not_match";//绑定手机和验证手机不一致
	/**
	 * Constant and value keep the spelling "verfifycode", which the resource name must match;
	 * PHONE_VERIFYCODE_TIMEOUT is a separate resource.
	 */
	public static final String VERFIFYCODE_TIMEOUT = "dk_verfifycode_timeout";//验证码失效
	public static final String PHONENUM_HAD_BIND = "dk_phonenum_had_bind";//该手机号已经绑定
	public static final String BIND_PHONE_FAILED = "dk_bind_phone_failed";//绑定手机号失败
	public static final String PLEASE_INPUT_VERIFY_CODE = "dk_please_input_verify_code";//请输入验证码
	public static final String PLEASE_INPUT_PHONE_NUM_1 = "dk_please_input_phone_num_1";//请输入手机号
	public static final String MODIFY_BIND_SUCCESS = "dk_modify_bind_success";//修改绑定成功
	public static final String DIALOG_AWARD_CONTENT_TXT = "dk_dialog_award_content_txt";
	/**
	 * Its note resembles PLEASE_INPUT_PHONE_NUM_1's text, but the two are separate resources.
	 */
	public static final String DIALOG_WRITE_PHONE_TIP = "dk_dialog_write_phone_tip";// "请填写手机号"
	public static final String UPLOAD_AWARD_MOBILE_SUCCESS = "dk_upload_award_mobile_success";//上传领奖手机号成功
	public static final String UPLOAD_AWARD_MOBILE_FAILURE = "dk_upload_award_mobile_failure";//上传领奖手机号失败
	public static final String UPLOADING_AWARD_MOBILE = "dk_uploading_award_mobile";//手机号正在上传
	public static final String DIALOG_COMPLETE_NICKNAME_TIP = "dk_dialog_complete_nickname_tip";//complete info 
	public static final String LAYOUT_ACCOUNT_MANAGER = "dk_layout_account_manager";//账号管理
	public static final String SMS_SEND_FAILED = "dk_sms_send_failed";//短信发送失败
	public static final String PHONE_VERIFYCODE_TIMEOUT = "dk_phone_verifycode_timeout";//验证码已过期
	/**
	 * The value keeps the spelling "dk_welecome"; a resource named any other way would not be
	 * found.
	 */
	public static final String WELECOME = "dk_welecome";//欢迎
	public static final String PAYMENT_YEEPAY_NET_ERROR = "dk_payment_yeepay_net_error";//网络连接异常，请重试
	public static final String LOGIN_BRIDETRA = "dk_login_bridetra";//登录
	public static final String COMPLETE_HAVE_BIND_HINT = "dk_complete_have_bind_hint";// "你当前的账号还没有领取昵称，下次登陆时需要完善，请重新设置，上限为4~16个字符，字母数字汉字均可。"
	public static final String COMPLETE_INFO_PWD_RULE_ERROR = "dk_complete_info_pwd_rule_error";//昵称限制4~16个字符，字母，数字，汉字均可，不能包含非法字符
	public static final String USERNAME_ERROR = "dk_username_error";
	public static final String USERNAME_NULL = "dk_username_null";//用户名不能为空
	public static final String LOGIN_PWD_NULL = "dk_login_pwd_null";// 密码不能为空
	/**
	 * The numeric suffix is part of the resource name, not a value read at run time.
	 */
	public static final String PAYMENT_ERROR_2003 = "dk_payment_error_2003";//该手机号使用次数过多
	public static final String ACCOUNT_OR_PWD_ERROR = "dk_account_or_pwd_error";//账号密码错误
	public static final String LOGIN_FAILED_GENERAL_ERROR_HINT = "dk_login_failed_general_error_hint";//登录失败，请重试
	/**
	 * From here to XUANKUANG_NORMAL the entries carry no notes, and names such as
	 * BIND_PHONE_BTN_SELECTOR do not state their type; each resolves only under the type its
	 * resource was declared with, because getIdentifier matches name and type together.
	 */
	public static final String CURRENT_BINDING = "dk_current_binding";
	public static final String SESSION_INVALID = "dk_session_invalid";
	public static final String LOAD_DATA_ERROR = "dk_load_data_error";
	public static final String BIND_NOW_DISABLED = "dk_bind_now_disabled";
	public static final String BIND_PHONE_BTN_SELECTOR = "dk_bind_phone_btn_selector";
	public static final String TEXT_MOFIFY_PWD_TITLE = "dk_text_mofify_pwd_title";
	public static final String TEXT_ACCOUNT_MANAGER = "dk_text_account_manager";
	public static final String TEXT_MODIFY_BIND_TITLE = "dk_text_modify_bind_title";
	public static final String TEXT_BIND_TITLE = "dk_text_bind_title";
	public static final String EDITTEXT_SELECTOR = "dk_edittext_selector";
	public static final String EDITVIEW_WRONG = "dk_editview_wrong";
	public static final String XUANKUANG_SELECTED = "dk_xuankuang_selected";
	public static final String XUANKUANG_NORMAL = "dk_xuankuang_normal";
	public static final String START_GAME = "dk_start_game";
	public static final String IGNORE_TXT = "dk_ignore_txt";
	/**
	 * CONFIRM ("dk_confirm"), CONFIRE ("dk_confire") and DK_CONFIRM ("dkConfirm") are three
	 * different names, so using one in place of another finds a different resource or none.
	 */
	public static final String CONFIRM = "dk_confirm";
	public static final String TXT_CANCEL = "dk_txt_cancel";
	public static final String CONFIRE = "dk_confire";
	public static final String PLAY_AGAIN = "dk_play_again";
	public static final String DIALOG_JUST_USE = "dk_dialog_just_use";
	public static final String DIALOG_TRY = "dk_dialog_try";
	public static final String DIALOG_CANCEL = "dk_dialog_cancel";
	public static final String TEXT_BIND_LIST = "dk_text_bind_list";
	public static final String TEXT_MODIFY_BIND_LIST = "dk_text_modify_bind_list";
	public static final String GET_VERIFY_BTN_SELECTOR = "dk_get_verify_btn_selector";
	public static final String GET_VERIFY_DISABLED = "dk_get_verify_disabled";
	public static final String LOGIN = "dk_login";
	public static final String BG_DIALOG = "dk_bg_dialog";
	public static final String GAME_COMPETITION_ICON = "dk_game_competition_icon";
	public static final String CONTENT_CONTAINER = "dk_content_container";
	public static final String MODIFY_NICK_NAME = "dk_modify_nick_name";
	public static final String NICK_NAME = "dk_nick_name";
	public static final String REL_COMPLETE_INFO = "dk_rel_complete_info";
	public static final String SWITCH_ACCOUNT = "dk_switch_account";
	/**
	 * NICK_NAME_NORMAL, MODIFY_NICK_NAME_NORMAL and SWITCH_ACCOUNT_NORMAL pair by name with
	 * NICK_NAME, MODIFY_NICK_NAME and SWITCH_ACCOUNT above, yet each member of a pair is its own
	 * resource.
	 */
	public static final String NICK_NAME_NORMAL = "dk_nick_name_normal";
	public static final String MODIFY_NICK_NAME_NORMAL = "dk_modify_nick_name_normal";
	/**
	 * Constant and value keep the spelling "moify".
	 */
	public static final String MOIFY_PWD_NORMAL = "dk_moify_pwd_normal";
	public static final String BIND_OR_MODIFY_BIND_NORMAL = "dk_bind_or_modify_bind_normal";
	public static final String SWITCH_ACCOUNT_NORMAL = "dk_switch_account_normal";
	/**
	 * The 4-16 range in this note repeats the limit in the notes of COMPLETE_HAVE_BIND_HINT and
	 * COMPLETE_INFO_PWD_RULE_ERROR; changing the rule means editing all three texts.
	 */
	public static final String NICK_NAME_EDIT_HINT = "dk_nick_name_edit_hint";//4-16个字符
	public static final String USER_NICKNAME_DEFAULT = "dk_user_nickname_default";//游戏玩家
	public static final String DIALOG_COMPLETE_NICKNAME_ERROR_NULL = "dk_dialog_complete_nickname_error_null";//昵称不能为空
	public static final String DIALOG_COMPLETE_NICKNAME_LOADING = "dk_dialog_complete_nickname_loading";///正在提交资料...
	/**
	 * The status numbers 10001, 10002, 10003, 10005 and 99999 are written into these names as
	 * literal text.
	 */
	public static final String STATUS_COMPLETE_NICKNAME_10001 = "dk_status_complete_nickname_10001";// status10001, 昵称不得超过16个字符
	public static final String STATUS_COMPLETE_NICKNAME_10002 = "dk_status_complete_nickname_10002";
	public static final String STATUS_COMPLETE_NICKNAME_10003 = "dk_status_complete_nickname_10003";
	public static final String STATUS_COMPLETE_NICKNAME_10005 = "dk_status_complete_nickname_10005";
	public static final String STATUS_COMPLETE_NICKNAME_99999 = "dk_status_complete_nickname_99999";//网络不稳定，请稍后再试
	/**
	 * SIM_NOT_READY and NO_SIM_HINT are separate resources; only NO_SIM_HINT carries a note of its
	 * text.
	 */
	public static final String SIM_NOT_READY = "dk_sim_not_ready";
	public static final String NO_SIM_HINT = "dk_no_sim_hint";// "您的手机暂未开通通信业务功能,请您至少开通此功能后再上传和查看分数。"
	public static final String SCORE_NON_BEST = "dk_score_non_best";//本次得分为
	public static final String SCORE_NEAR_RECORD = "dk_score_near_record";// 没能打破个人最高记录，请继续加油！
	/**
	 * FISRT_UPLOAD_SCORE keeps "fisrt" and BREAK_RECORED_TITLE below keeps "recored", in constant
	 * and value alike.
	 */
	public static final String FISRT_UPLOAD_SCORE = "dk_fisrt_upload_score";// 得分和排名会在登陆后显示
	public static final String BREAK_RECORED_TITLE = "dk_break_recored_title";// 你这次成功打破了自己的记录
	/**
	 * Per their notes, LEFT and RIGHT read as the start and end of one phrase, so edits to either
	 * text should keep the pair consistent.
	 */
	public static final String RANK_PROGRESS_HINT_LEFT = "dk_rank_progress_hint_left";//你以领先对手
	public static final String RANK_PROGRESS_HINT_RIGHT = "dk_rank_progress_hint_right";//的距离继续加油!
	public static final String PLEASE_INPUT_PWD = "dk_please_input_pwd";
	public static final String PLEASE_INPUT_PWD_OF_CORRECT_RULE = "dk_please_input_pwd_of_correct_rule";
	/**
	 * BRACKET_LEFT and BRACKET_RIGHT are a pair of separate resources.
	 */
	public static final String BRACKET_LEFT = "dk_bracket_left";
	public static final String BRACKET_RIGHT = "dk_bracket_right";
	/**
	 * PWD_PRE_ERROR ("dk_pwd_pre_error") and PRE_PWD_ERROR ("dk_pre_pwd_error") differ only in
	 * word order and name two resources.
	 */
	public static final String PWD_PRE_ERROR = "dk_pwd_pre_error";
	public static final String PWD_MODIFY_FAILED = "dk_pwd_modify_failed";
	public static final String PWD_SETTING_SUCCESS = "dk_pwd_setting_success";
	public static final String NET_BAD_HINT = "dk_net_bad_hint";//请检查当前网络状况
	public static final String PWD_SETTING_TIMEOUT = "dk_pwd_setting_timeout";
	public static final String ACCOUNT_MANAGER_FIRST_IN = "dk_account_manager_first_in";//首次进账号管理提示
	public static final String ACCOUNT_MANAGER_NORMAL = "dk_account_manager_normal";
	public static final String BIND_PHONE_YET = "dk_bind_phone_yet";

	public static final String IMG_BIND_OR_MODIFY_BIND_LIST_ID = "dk_img_bind_or_modify_bind_list_id";
	
	public static final String ACCOUNT_MANAGER_PRE_PWD = "dk_account_manager_pre_pwd";//原密码
	public static final String ACCOUNT_MANAGER_NEW_PWD = "dk_account_manager_new_pwd";//新密码（8~16为字符）
	public static final String ACCOUNT_MANAGER_CHECK_NEW_PWD = "dk_account_manager_check_new_pwd";//再次确认密码
	public static final String MODIFY_PWD_CONFIRM = "dk_modify_pwd_confirm";//确认修改
	/**
	 * PHONE_EDIT_ACCOUNT_MANAGER, VERIFY_BIND_PHONE_EDIT_ACCOUNT_MANAGER, BIND_PHONE_NOW and
	 * GET_VERFIFY_CODE_TEXT have counterparts ending in _MODIFY_BIND below, with distinct values.
	 */
	public static final String PHONE_EDIT_ACCOUNT_MANAGER = "dk_phone_edit_account_manager";//please input your phone num
	public static final String GET_VERFIFY_CODE_TEXT = "dk_get_verfify_code_text";//获取短信验证码
	public static final String VERIFY_BIND_PHONE_EDIT_ACCOUNT_MANAGER = "dk_verify_bind_phone_edit_account_manager";//verify bind phone
	public static final String BIND_PHONE_NOW = "dk_bind_phone_now";//立即绑定
	public static final String CHECK_PHONE_EDIT_ACCOUNT_MANAGER = "dk_check_phone_edit_account_manager";//check_phone
	public static final String GET_VERFIFY_CODE_TEXT_CHECK_PHONE = "dk_get_verfify_code_text_check_phone";//获取短信验证码 text
	public static final String VERIFY_CHECK_PHONE_EDIT_ACCOUNT_MANAGER = "dk_verify_check_phone_edit_account_manager";//验证旧手机
	public static final String MODIFY_PHONE_NEXT_STEP = "dk_modify_phone_next_step";//下一步
	/**
	 * Each value here is the matching name above plus "_modify_bind", e.g.
	 * "dk_phone_edit_account_manager" becomes "dk_phone_edit_account_manager_modify_bind".
	 */
	public static final String PHONE_EDIT_ACCOUNT_MANAGER_MODIFY_BIND = "dk_phone_edit_account_manager_modify_bind";//"please input your phone num"
	public static final String VERIFY_BIND_PHONE_EDIT_ACCOUNT_MANAGER_MODIFY_BIND = "dk_verify_bind_phone_edit_account_manager_modify_bind";//"verify bind phone"
	public static final String BIND_PHONE_NOW_MODIFY_BIND = "dk_bind_phone_now_modify_bind";//"确认修改"
	public static final String GET_VERFIFY_CODE_TEXT_MODIFY_BIND = "dk_get_verfify_code_text_modify_bind";//"获取短信验证码"
	public static final String TITLEBAR_TEXT_IMG = "dk_titlebar_text_img";//返回键,关闭键，文字提示叠加的图层
	public static final String BACK = "dk_back";//退回按钮
	public static final String CLOSE = "dk_close";
	public static final String PARENT_PANEL = "dk_parent_panel";
	public static final String DIALOG_TITLE = "dk_dialog_title";/**提示*/
	public static final String DIALOG_CONTENT = "dk_dialog_content";
	public static final String TWO_BUTTON = "dk_two_button";
	/**
	 * The DIALOG_BTN_ and DIALOG_FRAME_ values differ only in their last word, so a slip in that
	 * word silently points at a sibling resource.
	 */
	public static final String DIALOG_BTN_LEFT = "dk_dialog_btn_left";
	public static final String DIALOG_BTN_RIGHT = "dk_dialog_btn_right";
	public static final String DIALOG_FRAME_LEFT = "dk_dialog_frame_left";
	public static final String DIALOG_FRAME_RIGHT = "dk_dialog_frame_right";
	public static final String DIALOG_FRAME_ONE = "dk_dialog_frame_one";
	public static final String ONE_BUTTON = "dk_one_button";/**确定*/
	public static final String DIALOG_ONE_BTN = "dk_dialog_one_btn";
	public static final String DIALOG_CLOSE = "dk_dialog_close";
	/**
	 * Values such as "dk_topPanel" and "dk_scrollView" contain capitals; resource names are
	 * case-sensitive, so the case must match too.
	 */
	public static final String TOP_PANEL = "dk_topPanel";
	public static final String BUTTON_PANEL = "dk_buttonPanel";
	public static final String BTN_PROGRESS = "dk_btn_progress";
	public static final String BTN_DIALOG_LIGHT_ONE = "dk_btn_dialog_light_one";
	public static final String SCROLL_VIEW = "dk_scrollView";
	/**
	 * These values leave the "dk_" form: "dkTxtCompetitionSubTitle" uses camel case and
	 * "dk_Competition_ruleDesc" mixes both styles, so they must be copied as they stand.
	 */
	public static final String COMPETITION_SUB_TITLE = "dkTxtCompetitionSubTitle";
	public static final String COMPETITION_DESC = "dkTxtCompetitionDesc";
	public static final String COMPETITION_RULE_DESC = "dk_Competition_ruleDesc";
	public static final String BTN_IGNORE_TIP = "dkBtnIgnoreTip";
	public static final String BEST_RECORD = "dk_best_record";
	public static final String BEST_RANK = "dk_best_rank";
	/**
	 * CUR_SCORE has per-dialog siblings such as CUR_SCORE_FIRST_UPLOAD and
	 * CUR_SCORE_IN_BREAKING_DIALOG, each a different name.
	 */
	public static final String CUR_SCORE = "dk_cur_score";
	/**
	 * AWARD_NOTICE and AWARD_PHONE use values without any dk prefix.
	 */
	public static final String AWARD_NOTICE = "award_notice";
	public static final String AWARD_PHONE = "award_phone";
	public static final String DK_CONFIRM = "dkConfirm";
	public static final String DK_LOADING_LAYOUT = "dkLoadingLayout";/**加载中*/
	//dialog_complete_nickname
	public static final String NICK_NAME_IN_DIALOG_NO_NICKNAME_EDIT = "dk_nick_name_in_dialog_no_nickname_edit";
	public static final String NICK_NAME_HINT_MSG = "dk_nick_name_hint_msg";/**游戏页面传递的昵称*/
	public static final String DIALOG_IN_NO_NICK_NAME_CUR_SCORE = "dk_dialog_in_no_nick_name_cur_score";

	public static final String LOADING_IN_DIALOG_NO_NICKNAME = "dk_loading_in_dialog_no_nickname";/**正在提交资料*/
	//dialog_first_upload
	public static final String CUR_SCORE_FIRST_UPLOAD = "dk_cur_score_first_upload";
	public static final String NEW_RANK_FIRST_UPLOAD = "dk_new_rank_first_upload";/**等待接入中*/
	public static final String SCORE_THIS_TIME = "dk_score_this_time";/**本次得分*/

	//dialog_breaking_record
	public static final String CUR_SCORE_IN_BREAKING_DIALOG = "dk_cur_score_in_breaking_dialog";
	public static final String CUR_RANK_IN_BREAKING_DIALOG = "dk_cur_rank_in_breaking_dialog";
	/**
	 * RANK_PROGRESS_IN_BREAKING_DIALOG and RANK_PROGRESS_LINEARLAYOUT are distinct names within
	 * the breaking-record group.
	 */
	public static final String RANK_PROGRESS_IN_BREAKING_DIALOG = "dk_rank_progress_in_breaking_dialog";
	public static final String RANK_PROGRESS_LINEARLAYOUT = "dk_rank_progress_linearlayout";
	//loading
	public static final String LOADING_LAYOUT = "loadingLayout";
	public static final String LOADING_VIEW = "loadingView";
	public static final String TXT_LOADING_TIP = "txtLoadingTip";/**加载中...*/
	
	//dialog_complete_info | includes
	public static final String TXT_NICKNAME = "dk_txt_nickname";
	public static final String EDIT_NICKNAME = "dk_edit_nickname";
	public static final String DIALOG_LOADING = "dk_dialog_loading";
	public static final String LOADING_BAR = "dk_loading_bar";
	public static final String LOADING_MSG = "dk_loading_msg";
	/**
	 * EDIT_PWD ("dk_edit_pwd") and PWD_EDIT ("dk_pwd_edit") below differ only in word order and
	 * name different resources.
	 */
	public static final String EDIT_PWD = "dk_edit_pwd";
	//中心展示文字
	public static final String DIALOG_MSG_HINT = "dk_dialog_msg_hint";
	//用户名和密码
	public static final String USERNAME_EDIT = "dk_username_edit";
	public static final String PWD_EDIT = "dk_pwd_edit";
	
	//登录
	public static final String DIALOG_LOADING_LOGIN = "dk_dialog_loading_login";//自动登录---正在登录
	/**
	 * DIALOG_LOADING_LOGIN and DIALOG_MSG_HINT_LOGIN are names apart from DIALOG_LOADING and
	 * DIALOG_MSG_HINT, each with its own value.
	 */
	public static final String DIALOG_MSG_HINT_LOGIN = "dk_dialog_msg_hint_login";//自动登录---登录失败
	/**color*/
	public static final String COLOR_333333 = "dk_color_333333";/**一般区域背景*/
	/**
	 * Like COLOR_333333, these resolve only under the "color" type, as in ResourceUtil.getColorId,
	 * which yields an id that must still be turned into a color value.
	 */
	public static final String COLOR_D70306 = "dk_color_d70306";/**加载效果的前一半颜色 | 红色 */
	public static final String COLOR_000000 = "dk_color_000000";/**加载效果的后一半颜色*/
	public static final String COLOR_666666 = "dk_color_666666";
	
	/**style*/
	public static final String DIALOG_STYLE = "dk_dialog_style";
	/**
	 * Style names resolve under the "style" type, as in ResourceUtil.getStyleId; this value has no
	 * prefix and keeps the spelling "activty".
	 */
	public static final String DIALOG_ACTIVTY_TRANSPARENT = "dialog_activty_transparent";
	
	//=layout=
	/**账号管理*/
	public static final String LAYOUT_ACCOUNT_MANAGER_HEADER = "dk_layout_account_manager_header";
	/**
	 * Layout names resolve under the "layout" type, as in ResourceUtil.getLayoutId; the shared
	 * dk_account_manager_ prefix also appears on non-layout names such as ACCOUNT_MANAGER_PRE_PWD,
	 * so the lookup type, not the prefix, tells them apart.
	 */
	public static final String ACCOUNT_MANAGER_MODIFY_PWD = "dk_account_manager_modify_pwd";/**修改密码主界面*/
	public static final String ACCOUNT_MANAGER_BIND_PHONE = "dk_account_manager_bind_phone";
	public static final String ACCOUNT_MANAGER_CHECK_PRE_PHONE = "dk_account_manager_check_pre_phone";
	public static final String ACCOUNT_MANAGER_MODIFY_BIND = "dk_account_manager_modify_bind";
	/**dialog*/	
	public static final String LAYOUT_DIALOG_COMPETITON = "dk_layout_dialog_competiton";
	public static final String DIALOG_LAYOUT_COMPLETE_INFO = "dk_dialog_layout_complete_info";/**dialog | login out, 完善资料 */
	
	/**
	 * DIALOG_LAYOUT_ names share the "dk_dialog_layout_" prefix, while LAYOUT_DIALOG_COMPETITON
	 * (spelled "competiton"), LAYOUT_DIALOG_NO_TITLE and WORLD_AWARD_DIALOG follow other patterns.
	 */
	public static final String DIALOG_LAYOUT_HOME = "dk_dialog_layout_home";
	public static final String WORLD_AWARD_DIALOG = "dk_world_award_dialog";
	/**
	 * LOADING is a distinct name from LOADING_LAYOUT and DIALOG_LOADING.
	 */
	public static final String LOADING = "dk_loading";
	public static final String DIALOG_LAYOUT_COMPLETE_NICKNAME = "dk_dialog_layout_complete_nickname";/**领取昵称*/
	public static final String DIALOG_LAYOUT_NON_BEST = "dk_dialog_layout_non_best";
	public static final String DIALOG_LAYOUT_NO_NICKNAME = "dk_dialog_layout_no_nickname";
	public static final String DIALOG_LAYOUT_FIRST_UPLOAD = "dk_dialog_layout_first_upload";
	public static final String DIALOG_LAYOUT_UPLOAD_FAILED = "dk_dialog_layout_upload_failed";
	public static final String LAYOUT_DIALOG_NO_TITLE = "dk_layout_dialog_no_title";
	public static final String DIALOG_LAYOUT_BREAKING_RECORD = "dk_dialog_layout_breaking_record";
	public static final String DIALOG_LAYOUT_BAD_NET = "dk_dialog_layout_bad_net";
	public static final String DIALOG_LAYOUT_LOGIN = "dk_dialog_layout_login";//登录对话框
	public static final String DIALOG_LAYOUT_ANTI_INVALID = "dk_dialog_layout_anti_invalid";//防沉迷
	/**
	 * The three _NULL keys carry message notes and are separate from PRE_PWD_ERROR and
	 * PWD_PRE_ERROR.
	 */
	public static final String PRE_PWD_NULL = "dk_pre_pwd_null";	//原密码不能为空
	public static final String NEW_PWD_NULL = "dk_new_pwd_null";	//新密码不能为空
	public static final String CHECK_PWD_NULL = "dk_check_pwd_null";	//确认密码不能为空
}
