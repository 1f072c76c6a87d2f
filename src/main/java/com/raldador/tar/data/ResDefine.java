/*
 * Defines relative resource paths as public string constants, each built by joining a folder
 * prefix, a file stem and an extension suffix. The prefixes and suffixes are declared first, and
 * the grouped constants below are assembled from them. Every initializer is a constant expression
 * made of literals and other static final Strings, so the Java compiler folds each into one
 * literal and copies it into any class that reads it. Editing a value here therefore takes effect
 * only after those classes are recompiled too. The class has no methods and no mutable state.
 */
package com.raldador.tar.data;

/**
 * Every field is built only from literals and fields declared above it. Naming a static field by
 * its simple name before its declaration is an illegal forward reference in Java, so new prefixes
 * or suffixes must be placed above the constants that use them.
 */
public class ResDefine {
	/**
	 * Most image stems end with this extension. The few background constants that end in a literal
	 * ".jpg" do not use it, so changing this value leaves those paths as they are.
	 */
	public static final String IMAGE_SUFFIX = ".png";
	/**
	 * SOUND_SUFFIX and MUSIC_SUFFIX hold equal text but are distinct constants, so editing one
	 * does not change the other.
	 */
	public static final String SOUND_SUFFIX = ".mp3";
	public static final String MUSIC_SUFFIX = ".mp3";
	/**
	 * Used by the five .am constants. Four of them sit in the anim/ subfolder of UI/, while
	 * REVIVE_NUM_AM resolves directly to "UI/fuhuo.am".
	 */
	public static final String AM_SUFFIX = ".am";
	
	/**
	 * This is the only prefix that names a subfolder below UI/. So MAIN_BG, for example, resolves
	 * to "UI/main/qie2.png".
	 */
	public static final String MAIN_PREFIX = "UI/main/";
	/**
	 * SELECT_PREFIX and the other prefixes set to "UI/" are equal strings but separate names.
	 * Changing one moves only the constants built from it.
	 */
	public static final String SELECT_PREFIX = "UI/";
	/**
	 * Ends with an underscore rather than a slash, so it supplies the start of the file name, not
	 * a folder. For example, JUESE_BUY_BTN0 becomes "UI/juese_buy_btn0.png".
	 */
	public static final String DRIVERPORT_PREFIX = "UI/juese_";
	/**
	 * Follows the same pattern as DRIVERPORT_PREFIX, so JIDI_STORE_BTN becomes
	 * "UI/jidi_store_btn.png".
	 */
	public static final String BASE_PREFIX = "UI/jidi_";
	public static final String DUOBAO_PREFIX = "UI/";
	public static final String CARPORT_PREFIX = "UI/";
	public static final String LOSE_PREFIX = "UI/";
	public static final String REVIVE_PREFIX = "UI/";
	public static final String PAUSE_PREFIX = "UI/";
	public static final String BEYOND_PREFIX = "UI/";
	public static final String LOTTERY_PREFIX = "UI/";
	public static final String SET_PREFIX = "UI/";
	public static final String NOTICE_PREFIX = "UI/";
	public static final String DAILY_PREFIX = "UI/";
	public static final String SUMM_PREFIX = "UI/";
	/**
	 * Stems are joined to every prefix with no separator. Adding or dropping a trailing slash or
	 * underscore on any prefix therefore changes every path built from it.
	 */
	public static final String COMM_PREFIX = "UI/";
	
	// 主界面
	public static final String MAIN_KEFU_BTN = MAIN_PREFIX + "kefu" + IMAGE_SUFFIX;
	/**
	 * Each MAIN_ value joins MAIN_PREFIX, a stem and IMAGE_SUFFIX. For example, MAIN_SHEZHI_BTN
	 * resolves to "UI/main/shezhi.png".
	 */
	public static final String MAIN_SHEZHI_BTN = MAIN_PREFIX + "shezhi" + IMAGE_SUFFIX;
	public static final String MAIN_QITA_BTN = MAIN_PREFIX + "qita" + IMAGE_SUFFIX;
	public static final String MAIN_OUT_BTN = MAIN_PREFIX + "out" + IMAGE_SUFFIX;
	public static final String MAIN_BG = MAIN_PREFIX + "qie2" + IMAGE_SUFFIX;
	public static final String MAIN_KAISHI_FONT = MAIN_PREFIX + "kaishi" + IMAGE_SUFFIX;
	
	// 比赛选择界面
	public static final String SELECT_BG = SELECT_PREFIX + "select_bg.jpg";
	/**
	 * Unlike SELECT_BG above, which ends in a literal ".jpg", the six SELECT_TYPE_ images use
	 * IMAGE_SUFFIX. For example, SELECT_TYPE_JINGSUSAI is "UI/select_type_jingsusai.png".
	 */
	public static final String SELECT_TYPE_ANQUANSAI = SELECT_PREFIX + "select_type_anquansai" + IMAGE_SUFFIX;
	public static final String SELECT_TYPE_CHAOCHESAI = SELECT_PREFIX + "select_type_chaochesai" + IMAGE_SUFFIX;
	public static final String SELECT_TYPE_DUIKANGSAI = SELECT_PREFIX + "select_type_duikangsai" + IMAGE_SUFFIX;
	public static final String SELECT_TYPE_JINGSUSAI = SELECT_PREFIX + "select_type_jingsusai" + IMAGE_SUFFIX;
	public static final String SELECT_TYPE_POHUAISAI = SELECT_PREFIX + "select_type_pohuaisai" + IMAGE_SUFFIX;
	public static final String SELECT_TYPE_SHOUJISAI = SELECT_PREFIX + "select_type_shoujisai" + IMAGE_SUFFIX;
	
	public static final String SELECT_CITYNAME_NIUYUE = SELECT_PREFIX + "select_cityname_niuyue" + IMAGE_SUFFIX;
	public static final String SELECT_CITYNAME_DEKESASI = SELECT_PREFIX + "select_cityname_dekesasi" + IMAGE_SUFFIX;
	public static final String SELECT_CITYTITLE_NIUYUE = SELECT_PREFIX + "select_citytitle_niuyue" + IMAGE_SUFFIX;
	
	public static final String SELECT_ICON_BG = SELECT_PREFIX + "select_iconcell_bg" + IMAGE_SUFFIX;
	public static final String SELECT_ICON_DOWN = SELECT_PREFIX + "select_iconmenu_down" + IMAGE_SUFFIX;
	
	/**
	 * These stems reuse the SELECT_TYPE_ endings but name different files.
	 * SELECT_ICON_SHOW_POHUAISAI is "UI/select_iconcell_show_pohuaisai.png", while
	 * SELECT_TYPE_POHUAISAI is "UI/select_type_pohuaisai.png".
	 */
	public static final String SELECT_ICON_SHOW_DUIKANGSAI = SELECT_PREFIX + "select_iconcell_show_duikangsai" + IMAGE_SUFFIX;
	public static final String SELECT_ICON_SHOW_POHUAISAI = SELECT_PREFIX + "select_iconcell_show_pohuaisai" + IMAGE_SUFFIX;
	
	public static final String SELECT_SCORE_BG = SELECT_PREFIX + "select_score_bg" + IMAGE_SUFFIX;
	public static final String SELECT_SCORE_LABLE = SELECT_PREFIX + "select_score_lable" + IMAGE_SUFFIX;
	public static final String SELECT_SCORE_TOTAL = SELECT_PREFIX + "select_score_total" + IMAGE_SUFFIX;
	
	/**
	 * Each _AN and _LIANG pair, for the stars here and the points below, differs only in the last
	 * word of the stem. The two files of a pair sit side by side under UI/.
	 */
	public static final String SELECT_STAR_AN = SELECT_PREFIX + "select_star_an" + IMAGE_SUFFIX;
	public static final String SELECT_STAR_LIANG = SELECT_PREFIX + "select_star_liang" + IMAGE_SUFFIX;
	
	/**
	 * Constant names and stems do not line up word for word. SELECT_MENU_BACKDOWN reads
	 * "select_menu_back_down" and SELECT_MENU_GODOWN reads "select_menu_go_down", so search by
	 * stem, not by constant name, when locating a file.
	 */
	public static final String SELECT_MENU_BACK = SELECT_PREFIX + "select_menu_back" + IMAGE_SUFFIX;
	public static final String SELECT_MENU_BACKDOWN = SELECT_PREFIX + "select_menu_back_down" + IMAGE_SUFFIX;
	public static final String SELECT_MENU_CHOOSE = SELECT_PREFIX + "select_menu_choose" + IMAGE_SUFFIX;
	public static final String SELECT_MENU_GODOWN = SELECT_PREFIX + "select_menu_go_down" + IMAGE_SUFFIX;
	public static final String SELECT_MENU_GO = SELECT_PREFIX + "select_menu_go" + IMAGE_SUFFIX;
	
	public static final String SELECT_POINT_AN = SELECT_PREFIX + "select_point_an" + IMAGE_SUFFIX;
	public static final String SELECT_POINT_LIANG = SELECT_PREFIX + "select_point_liang" + IMAGE_SUFFIX;
	
	/**
	 * These three live in the anim/ subfolder of UI/, and SELECT_TYPE_AM resolves to
	 * "UI/anim/select_liuguang.am". SELECT_TYPE_LIUGUANG points at a different stem,
	 * "UI/anim/select_liudong.png".
	 */
	public static final String SELECT_TYPE_AM = SELECT_PREFIX + "anim/select_liuguang" + AM_SUFFIX;
	public static final String SELECT_TYPE_GUANG = SELECT_PREFIX + "anim/select_guang1" + IMAGE_SUFFIX;
	public static final String SELECT_TYPE_LIUGUANG = SELECT_PREFIX + "anim/select_liudong" + IMAGE_SUFFIX;
	
	/**
	 * Both constants share the stem "anim/select_zuoyou" and differ only in suffix. They give
	 * "UI/anim/select_zuoyou.am" and "UI/anim/select_zuoyou.png".
	 */
	public static final String SELECT_LEFT_RIGHT_AM = SELECT_PREFIX + "anim/select_zuoyou" + AM_SUFFIX;
	public static final String SELECT_LEFT_RIGHT_IMG = SELECT_PREFIX + "anim/select_zuoyou" + IMAGE_SUFFIX;
	
	/**
	 * The SELECT_SECOND_ group uses the same SELECT_PREFIX as the other select images, so only the
	 * stem tells these files apart.
	 */
	public static final String SELECT_SECOND_BG = SELECT_PREFIX + "select_houkuang" + IMAGE_SUFFIX;
	public static final String SELECT_SECOND_TOTAL = SELECT_PREFIX + "select_total_font" + IMAGE_SUFFIX;
	public static final String SELECT_SECOND_DIYIMING = SELECT_PREFIX + "select_diyiming" + IMAGE_SUFFIX;
	public static final String SELECT_SECOND_STAR = SELECT_PREFIX + "select_star" + IMAGE_SUFFIX;
	public static final String SELECT_SECOND_JILU = SELECT_PREFIX + "select_font_jilu" + IMAGE_SUFFIX;
	
	/**
	 * The five SELECT_SECOND_P_ stems all start with "select_ka_", followed by a word that does
	 * not match the constant name. For example, SELECT_SECOND_P_SHOUJI is "UI/select_ka_lv.png".
	 */
	public static final String SELECT_SECOND_P_DUOBI = SELECT_PREFIX + "select_ka_huang" + IMAGE_SUFFIX;
	public static final String SELECT_SECOND_P_POHUAI = SELECT_PREFIX + "select_ka_hong" + IMAGE_SUFFIX;
	public static final String SELECT_SECOND_P_DUIKANG = SELECT_PREFIX + "select_ka_cheng" + IMAGE_SUFFIX;
	public static final String SELECT_SECOND_P_SHOUJI = SELECT_PREFIX + "select_ka_lv" + IMAGE_SUFFIX;
	public static final String SELECT_SECOND_P_JISHI = SELECT_PREFIX + "select_ka_lan" + IMAGE_SUFFIX;
	
	/**
	 * The stem is spelled "select_nums_yollow", so the path is "UI/select_nums_yollow.png".
	 */
	public static final String SELECT_SUMS_YOLLOW = SELECT_PREFIX + "select_nums_yollow" + IMAGE_SUFFIX;
	public static final String SELECT_SECOND_JINGSUSAI = SELECT_PREFIX + "select_2name_jingsusai" + IMAGE_SUFFIX;

	// 驾车入库界面
	public static final String CARPORT_BG = CARPORT_PREFIX + "carport_bg" + IMAGE_SUFFIX;
	/**
	 * CARPORT_ stems begin with "carport_" because CARPORT_PREFIX is only "UI/". The _N and _P
	 * pair differs by "up" versus "up2" in the stem.
	 */
	public static final String CARPORT_UP_N_BTN = CARPORT_PREFIX + "carport_up_btn" + IMAGE_SUFFIX;
	public static final String CARPORT_UP_P_BTN = CARPORT_PREFIX + "carport_up2_btn" + IMAGE_SUFFIX;
	public static final String CARPORT_FONT_GAIZHUANGDU = CARPORT_PREFIX + "carport_font_gaizhuangdu" + IMAGE_SUFFIX;
	public static final String CARPORT_NUMS_HUANG = CARPORT_PREFIX + "carport_sum_huang" + IMAGE_SUFFIX;
	public static final String CARPORT_NUMS_LAN = CARPORT_PREFIX + "carport_sum_lan" + IMAGE_SUFFIX;
	public static final String CARPORT_NAME_BG = CARPORT_PREFIX + "carport_name_bg" + IMAGE_SUFFIX;
	public static final String CARPORT_NAME_RS = CARPORT_PREFIX + "carport_name_rs" + IMAGE_SUFFIX;
	public static final String CARPORT_JIANTOU = CARPORT_PREFIX + "carport_jiantou" + IMAGE_SUFFIX;
	public static final String CARPORT_JINBI = CARPORT_PREFIX + "carport_jinbi" + IMAGE_SUFFIX;
	public static final String CARPORT_STAR_AN = CARPORT_PREFIX + "carport_star_an" + IMAGE_SUFFIX;
	public static final String CARPORT_TIAO_HUANG = CARPORT_PREFIX + "carport_tiao_huang" + IMAGE_SUFFIX;
	public static final String CARPORT_TIAO_LAN = CARPORT_PREFIX + "carport_tiao_lan" + IMAGE_SUFFIX;
	public static final String CARPORT_TIAO_LV = CARPORT_PREFIX + "carport_tiao_lv" + IMAGE_SUFFIX;
	/**
	 * This stem uses a hyphen instead of an underscore, so the path is "UI/carport-shuzi.png".
	 */
	public static final String CARPORT_NUMS_BAI = CARPORT_PREFIX + "carport-shuzi" + IMAGE_SUFFIX;
	/**
	 * Menu images come in sets of three stems ending in _an, _normal and _down, one set for huang
	 * and one for lv. For example, CARPORT_MENULV_DOWN is "UI/carport_menulv_down.png".
	 */
	public static final String CARPORT_MENUHUANG_AN = CARPORT_PREFIX + "carport_menuhuang_an" + IMAGE_SUFFIX;
	public static final String CARPORT_MENUHUANG_NORMAL = CARPORT_PREFIX + "carport_menuhuang_normal" + IMAGE_SUFFIX;
	public static final String CARPORT_MENUHUANG_DOWN = CARPORT_PREFIX + "carport_menuhuang_down" + IMAGE_SUFFIX;
	public static final String CARPORT_MENULV_AN = CARPORT_PREFIX + "carport_menulv_an" + IMAGE_SUFFIX;
	public static final String CARPORT_MENULV_NORMAL = CARPORT_PREFIX + "carport_menulv_normal" + IMAGE_SUFFIX;
	public static final String CARPORT_MENULV_DOWN = CARPORT_PREFIX + "carport_menulv_down" + IMAGE_SUFFIX;
	public static final String CARPORT_TIAO_HUI = CARPORT_PREFIX + "carport_tiao_hui" + IMAGE_SUFFIX;
	
	public static final String CARPORT_LINE_HUANG = CARPORT_PREFIX + "carport_line_huang" + IMAGE_SUFFIX;
	
	// 开始结算界面
	public static final String SUMM_BG = SUMM_PREFIX + "summ_bg.jpg";
	/**
	 * Each box has two files. The _NORMAL constants use the stems ending in 0 and the _OPENED
	 * constants use the stems ending in 1, so SUMM_BOX_BEST_OPENED is "UI/summ_box_jin1.png".
	 */
	public static final String SUMM_BOX_GOOD_NORMAL = SUMM_PREFIX + "summ_box_tong0" + IMAGE_SUFFIX;
	public static final String SUMM_BOX_BETTER_NORMAL = SUMM_PREFIX + "summ_box_yin0" + IMAGE_SUFFIX;
	public static final String SUMM_BOX_BEST_NORMAL = SUMM_PREFIX + "summ_box_jin0" + IMAGE_SUFFIX;
	public static final String SUMM_BOX_GOOD_OPENED = SUMM_PREFIX + "summ_box_tong1" + IMAGE_SUFFIX;
	public static final String SUMM_BOX_BETTER_OPENED = SUMM_PREFIX + "summ_box_yin1" + IMAGE_SUFFIX;
	public static final String SUMM_BOX_BEST_OPENED = SUMM_PREFIX + "summ_box_jin1" + IMAGE_SUFFIX;
	/**
	 * This pair is numbered differently from the boxes: SUMM_CONTINUE_NORMAL has no digit and
	 * SUMM_CONTINUE_PRESSED ends in 1.
	 */
	public static final String SUMM_CONTINUE_NORMAL = SUMM_PREFIX + "summ_continue" + IMAGE_SUFFIX;
	public static final String SUMM_CONTINUE_PRESSED = SUMM_PREFIX + "summ_continue1" + IMAGE_SUFFIX;
	public static final String SUMM_FONT_YELLOW = SUMM_PREFIX + "summ_font_yellow" + IMAGE_SUFFIX;
	public static final String SUMM_FONT_WHITE = SUMM_PREFIX + "summ_font_white" + IMAGE_SUFFIX;
	public static final String SUMM_FINAL_SCORE = SUMM_PREFIX + "summ_final_score" + IMAGE_SUFFIX;
	public static final String SUMM_FINAL_BEST = SUMM_PREFIX + "summ_final_best" + IMAGE_SUFFIX;
	public static final String SUMM_FINAL_COIN = SUMM_PREFIX + "summ_final_coin" + IMAGE_SUFFIX;
	public static final String SUMM_FINAL_TIME = SUMM_PREFIX + "summ_final_time" + IMAGE_SUFFIX;
	/**
	 * SUMM_TIME_BEST uses the short stem "summ_best", a different file from SUMM_FINAL_BEST's
	 * "summ_final_best".
	 */
	public static final String SUMM_TIME_BEST = SUMM_PREFIX + "summ_best" + IMAGE_SUFFIX;
	public static final String SUMM_STAR_GOLD = SUMM_PREFIX + "summ_star_gold" + IMAGE_SUFFIX;
	public static final String SUMM_STAR_BLUE = SUMM_PREFIX + "summ_star_blue" + IMAGE_SUFFIX;
	
	// 常用
	public static final String BACK_BTN = COMM_PREFIX + "back_btn" + IMAGE_SUFFIX;
	/**
	 * BACK_BTN and BACK_BTN1 hold the same strings as COMM_BACK_BTN_NORMAL and COMM_BACK_BTN_DOWN
	 * below: "UI/back_btn.png" and "UI/back_btn1.png". Either name reaches the same file, but each
	 * constant must be edited on its own if the file moves.
	 */
	public static final String BACK_BTN1 = COMM_PREFIX + "back_btn1" + IMAGE_SUFFIX;
	/**
	 * COMM_PREFIX plus a stem that already starts with "jidi_" gives "UI/jidi_award_btn.png". That
	 * is the same string as JIDI_AWARD_BTN, which is built from BASE_PREFIX, so changing
	 * BASE_PREFIX moves JIDI_AWARD_BTN but not this constant.
	 */
	public static final String COMM_JIANGLI_BTN_NORMAL = COMM_PREFIX + "jidi_award_btn" + IMAGE_SUFFIX;
	public static final String COMM_JIANGLI_BTN_DOWN = COMM_PREFIX + "jidi_award_btn1" + IMAGE_SUFFIX;
	/**
	 * The paihang pair puts its digit in the middle of the stem: "comm_paihang_btn" and
	 * "comm_paihang1_btn".
	 */
	public static final String COMM_PAIHANG_BTN_NORMAL = COMM_PREFIX + "comm_paihang_btn" + IMAGE_SUFFIX;
	public static final String COMM_PAIHANG_BTN_DOWN = COMM_PREFIX + "comm_paihang1_btn" + IMAGE_SUFFIX;
	public static final String COMM_BACK_BTN_NORMAL = COMM_PREFIX + "back_btn" + IMAGE_SUFFIX;
	public static final String COMM_BACK_BTN_DOWN = COMM_PREFIX + "back_btn1" + IMAGE_SUFFIX;
	
	// 结算失败界面
	public static final String LOSE_FONT_LOSE = LOSE_PREFIX + "gov_1" + IMAGE_SUFFIX;
	public static final String LOSE_FONT_GOAL = LOSE_PREFIX + "gov_2" + IMAGE_SUFFIX;
	public static final String LOSE_FONT_GOLD = LOSE_PREFIX + "gov_3" + IMAGE_SUFFIX;
	/**
	 * LOSE_ constants use numbered gov_ stems, and the buttons add _0 or _1 after the number. For
	 * example, LOSE_AGAIN_BTN_P is "UI/gov_5_1.png".
	 */
	public static final String LOSE_UPDATE_BTN_N = LOSE_PREFIX + "gov_4_0" + IMAGE_SUFFIX;
	public static final String LOSE_UPDATE_BTN_P = LOSE_PREFIX + "gov_4_1" + IMAGE_SUFFIX;
	public static final String LOSE_AGAIN_BTN_N = LOSE_PREFIX + "gov_5_0" + IMAGE_SUFFIX;
	public static final String LOSE_AGAIN_BTN_P = LOSE_PREFIX + "gov_5_1" + IMAGE_SUFFIX;
	
	// 主鉴地基
	public static final String JIDI_STORE_BTN = BASE_PREFIX + "store_btn" + IMAGE_SUFFIX;
	/**
	 * Each JIDI_ button has a stem with no digit and a *_BTN1 partner with a 1 before the suffix.
	 * BASE_PREFIX supplies the "jidi_" start of every name, so JIDI_GO_BTN1 becomes
	 * "UI/jidi_go_btn1.png".
	 */
	public static final String JIDI_STORE_BTN1 = BASE_PREFIX + "store_btn1" + IMAGE_SUFFIX;
	public static final String JIDI_ADDCRYSTAL_BTN = BASE_PREFIX + "addcrystal_btn" + IMAGE_SUFFIX;
	public static final String JIDI_ADDCRYSTAL_BTN1 = BASE_PREFIX + "addcrystal_btn1" + IMAGE_SUFFIX;
	public static final String JIDI_ADDGOLD_BTN = BASE_PREFIX + "addgold_btn" + IMAGE_SUFFIX;
	public static final String JIDI_ADDGOLD_BTN1 = BASE_PREFIX + "addgold_btn1" + IMAGE_SUFFIX;
	public static final String JIDI_GOLD_BG_STRING = BASE_PREFIX + "gold_bg" + IMAGE_SUFFIX;
	public static final String JIDI_CRYSTAL_BG_STRING = BASE_PREFIX + "gold_bg" + IMAGE_SUFFIX;
	public static final String JIDI_SET_BTN = BASE_PREFIX + "set_btn" + IMAGE_SUFFIX;
	public static final String JIDI_SET_BTN1 = BASE_PREFIX + "set_btn1" + IMAGE_SUFFIX;
	public static final String JIDI_AWARD_BTN = BASE_PREFIX + "award_btn" + IMAGE_SUFFIX;
	public static final String JIDI_AWARD_BTN1 = BASE_PREFIX + "award_btn1" + IMAGE_SUFFIX;
	public static final String JIDI_GARAGE_BTN = BASE_PREFIX + "garage_btn" + IMAGE_SUFFIX;
	public static final String JIDI_GARAGE_BTN1 = BASE_PREFIX + "garage_btn1" + IMAGE_SUFFIX;
	public static final String JIDI_DRIVER_BTN = BASE_PREFIX + "driver_btn" + IMAGE_SUFFIX;
	public static final String JIDI_DRIVER_BTN1 = BASE_PREFIX + "driver_btn1" + IMAGE_SUFFIX;
	public static final String JIDI_NEWSTAR_BTN = BASE_PREFIX + "newstar_btn" + IMAGE_SUFFIX;
	public static final String JIDI_NEWSTAR_BTN1 = BASE_PREFIX + "newstar_btn1" + IMAGE_SUFFIX;
	public static final String JIDI_GO_BTN = BASE_PREFIX + "go_btn" + IMAGE_SUFFIX;
	public static final String JIDI_GO_BTN1 = BASE_PREFIX + "go_btn1" + IMAGE_SUFFIX;
	/**
	 * JIDI_NUM and JUESE_NUM share the stem "num" and differ only by prefix. They give
	 * "UI/jidi_num.png" and "UI/juese_num.png".
	 */
	public static final String JIDI_NUM = BASE_PREFIX + "num" + IMAGE_SUFFIX;
	
	//复活界面
	public static final String REVIVE_BG = REVIVE_PREFIX + "fuhuo_bg" + IMAGE_SUFFIX;
	/**
	 * The button stems end in _1_1 for REVIVE_DOWN_BTN and in _1_0 for REVIVE_NORMAL_BTN.
	 */
	public static final String REVIVE_DOWN_BTN = REVIVE_PREFIX + "fuhuo_1_1" + IMAGE_SUFFIX;
	public static final String REVIVE_NORMAL_BTN = REVIVE_PREFIX + "fuhuo_1_0" + IMAGE_SUFFIX;
	public static final String REVIVE_FONT_HUI = REVIVE_PREFIX + "fuhuo_3" + IMAGE_SUFFIX;
	public static final String REVIVE_FONT_HUANG = REVIVE_PREFIX + "fuhuo_2" + IMAGE_SUFFIX;
	/**
	 * REVIVE_NUM_0 through REVIVE_NUM_3 do not follow the file numbers. 0 maps to fuhuo_7, while
	 * 1, 2 and 3 map to fuhuo_4, fuhuo_5 and fuhuo_6, so REVIVE_NUM_2 is "UI/fuhuo_5.png".
	 */
	public static final String REVIVE_NUM_0 = REVIVE_PREFIX + "fuhuo_7" + IMAGE_SUFFIX;
	public static final String REVIVE_NUM_1 = REVIVE_PREFIX + "fuhuo_4" + IMAGE_SUFFIX;
	public static final String REVIVE_NUM_2 = REVIVE_PREFIX + "fuhuo_5" + IMAGE_SUFFIX;
	public static final String REVIVE_NUM_3 = REVIVE_PREFIX + "fuhuo_6" + IMAGE_SUFFIX;
	/**
	 * Uses AM_SUFFIX with no anim/ folder, giving "UI/fuhuo.am".
	 */
	public static final String REVIVE_NUM_AM = REVIVE_PREFIX + "fuhuo" + AM_SUFFIX;
	
	//主鉴驾车
	public static final String JUESE_BUY_BTN0 = DRIVERPORT_PREFIX + "buy_btn0" + IMAGE_SUFFIX;
	/**
	 * JUESE_ button pairs end their stems in 0 and 1, unlike the JIDI_ pairs, which omit the 0.
	 * For example, JUESE_ONEKEY_BTN0 becomes "UI/juese_onekey_btn0.png".
	 */
	public static final String JUESE_BUY_BTN1 = DRIVERPORT_PREFIX + "buy_btn1" + IMAGE_SUFFIX;
	public static final String JUESE_STRENGTHEN_BTN0 = DRIVERPORT_PREFIX + "strengthen_btn0" + IMAGE_SUFFIX;
	public static final String JUESE_STRENGTHEN_BTN1 = DRIVERPORT_PREFIX + "strengthen_btn1" + IMAGE_SUFFIX;
	public static final String JUESE_ONEKEY_BTN0 = DRIVERPORT_PREFIX + "onekey_btn0" + IMAGE_SUFFIX;
	public static final String JUESE_ONEKEY_BTN1 = DRIVERPORT_PREFIX + "onekey_btn1" + IMAGE_SUFFIX;
	public static final String JUESE_LEVEL = DRIVERPORT_PREFIX + "level" + IMAGE_SUFFIX;
	public static final String JUESE_MAX = DRIVERPORT_PREFIX + "max" + IMAGE_SUFFIX;
	public static final String JUESE_NUM = DRIVERPORT_PREFIX + "num" + IMAGE_SUFFIX;
	public static final String JUESE_CAIER = DRIVERPORT_PREFIX + "caier" + IMAGE_SUFFIX;
	public static final String JUESE_XIAOCHUN = DRIVERPORT_PREFIX + "xiaochun" + IMAGE_SUFFIX;
	public static final String JUESE_LV_ADD = DRIVERPORT_PREFIX + "lv_add" + IMAGE_SUFFIX;
	public static final String JUESE_VICE_BG = DRIVERPORT_PREFIX + "vice_bg" + IMAGE_SUFFIX;
	public static final String JUESE_VICE_DRIVER = DRIVERPORT_PREFIX + "vice_driver" + IMAGE_SUFFIX;
	/**
	 * Ends in a literal ".jpg" after DRIVERPORT_PREFIX, giving "UI/juese_first_bg.jpg".
	 * IMAGE_SUFFIX has no effect on it.
	 */
	public static final String JUESE_FIRST_BG = DRIVERPORT_PREFIX + "first_bg.jpg";
	public static final String JUESE_MAIN_BG = DRIVERPORT_PREFIX + "main_bg" + IMAGE_SUFFIX;
	public static final String JUESE_NAME_CHUN = DRIVERPORT_PREFIX + "name_chun" + IMAGE_SUFFIX;
	public static final String JUESE_MAIN_DRIVER = DRIVERPORT_PREFIX + "main_driver" + IMAGE_SUFFIX;
	public static final String JUESE_FULL_LEVEL = DRIVERPORT_PREFIX + "full_level" + IMAGE_SUFFIX;
	public static final String JUESE_NAME_CAIER = DRIVERPORT_PREFIX + "name_caier" + IMAGE_SUFFIX;
	/**
	 * The name JUESE_LV_full is mixed case, and Java identifiers are case-sensitive, so code that
	 * reads it must use exactly that spelling.
	 */
	public static final String JUESE_LV_full = DRIVERPORT_PREFIX + "lv_full" + IMAGE_SUFFIX;
	public static final String JUESE_LV_EMPTY = DRIVERPORT_PREFIX + "lv_empty" + IMAGE_SUFFIX;

	
	//夺宝界面
	public static final String DUOBAO_BG = DUOBAO_PREFIX + "duobao_kuang_bg" + IMAGE_SUFFIX;
	/**
	 * DUOBAO_PAI_ZHENG and DUOBAO_PAI_CE use duobao_pai_bg and duobao_pai2_bg. DUOBAO_PAI_BEI has
	 * no "duobao_" at the start of its stem, giving "UI/beimian.png".
	 */
	public static final String DUOBAO_PAI_ZHENG = DUOBAO_PREFIX + "duobao_pai_bg" + IMAGE_SUFFIX;
	public static final String DUOBAO_PAI_CE = DUOBAO_PREFIX + "duobao_pai2_bg" + IMAGE_SUFFIX;
	public static final String DUOBAO_PAI_BEI = DUOBAO_PREFIX + "beimian" + IMAGE_SUFFIX;
	/**
	 * In each DUOBAO_ button pair, the _P stem has a 2 before _btn. For example, DUOBAO_FOUR_P_BTN
	 * is "UI/duobao_4ci2_btn.png".
	 */
	public static final String DUOBAO_FREE_N_BTN = DUOBAO_PREFIX + "duobao_mf_btn" + IMAGE_SUFFIX;
	public static final String DUOBAO_FREE_P_BTN = DUOBAO_PREFIX + "duobao_mf2_btn" + IMAGE_SUFFIX;
	/**
	 * DUOBAO_FREE_TIPS also ends its stem in _btn ("duobao_mfjs_btn"), yet it has no _N or _P
	 * partner.
	 */
	public static final String DUOBAO_FREE_TIPS = DUOBAO_PREFIX + "duobao_mfjs_btn" + IMAGE_SUFFIX;
	public static final String DUOBAO_FOUR_N_BTN = DUOBAO_PREFIX + "duobao_4ci_btn" + IMAGE_SUFFIX;
	public static final String DUOBAO_FOUR_P_BTN = DUOBAO_PREFIX + "duobao_4ci2_btn" + IMAGE_SUFFIX;
	public static final String DUOBAO_ONE_N_BTN = DUOBAO_PREFIX + "duobao_1ci_btn" + IMAGE_SUFFIX;
	public static final String DUOBAO_ONE_P_BTN = DUOBAO_PREFIX + "duobao_1ci2_btn" + IMAGE_SUFFIX;
	public static final String DUOBAO_GUANG = DUOBAO_PREFIX + "duobao_guang_tex" + IMAGE_SUFFIX;
	public static final String DUOBAO_GOON_N_BTN = DUOBAO_PREFIX + "duobao_jx_btn" + IMAGE_SUFFIX;
	public static final String DUOBAO_GOON_P_BTN = DUOBAO_PREFIX + "duobao_jx2_btn" + IMAGE_SUFFIX;
	public static final String DUOBAO_FONT_GONGXI = DUOBAO_PREFIX + "duobao_gongxi_bg" + IMAGE_SUFFIX;
	public static final String DUOBAO_FONT_JIANGLI = DUOBAO_PREFIX + "duobao_wenzi_text" + IMAGE_SUFFIX;
	public static final String DUOBAO_EXIT_BTN = DUOBAO_PREFIX + "duobao_x_btn" + IMAGE_SUFFIX;
	public static final String DUOBAO_LEFT_BTN = DUOBAO_PREFIX + "duobao_jiantou_btn" + IMAGE_SUFFIX;
	
	//抽奖界面
	public static final String LOTTERY_BG1 = LOTTERY_PREFIX + "lottery_main2_bg" + IMAGE_SUFFIX;
	/**
	 * LOTTERY_BG1 maps to lottery_main2_bg and LOTTERY_BG2 maps to lottery_main1_bg, so the digit
	 * in each constant name is the other one's file digit.
	 */
	public static final String LOTTERY_BG2 = LOTTERY_PREFIX + "lottery_main1_bg" + IMAGE_SUFFIX;
	public static final String LOTTERY_ICON = LOTTERY_PREFIX + "lottery_ren1_bg" + IMAGE_SUFFIX;
	public static final String LOTTERY_FONT_SHOUJI = LOTTERY_PREFIX + "lottery_shouji_text" + IMAGE_SUFFIX;
	/**
	 * Lottery button pairs use 1 in the stem for _NORMAL and 2 for _DOWN. For example,
	 * LOTTERY_SECOND_BTN_SURE_DOWN is "UI/lottery_qd2_btn.png".
	 */
	public static final String LOTTERY_MENU_NORMAL  = LOTTERY_PREFIX + "lottery_chou1_btn" + IMAGE_SUFFIX;
	public static final String LOTTERY_MENU_DOWN = LOTTERY_PREFIX + "lottery_chou2_btn" + IMAGE_SUFFIX;
	public static final String LOTTERY_KUOHAO = LOTTERY_PREFIX + "lottery_fuhao1_text" + IMAGE_SUFFIX;
	public static final String LOTTERY_TISHI = LOTTERY_PREFIX + "lottery_tishi_text" + IMAGE_SUFFIX;
	public static final String LOTTERY_SUM = LOTTERY_PREFIX + "lottery_shuzi_text" + IMAGE_SUFFIX;
	public static final String LOTTERY_SECOND_BG = LOTTERY_PREFIX + "lottery_tankuang_bg" + IMAGE_SUFFIX;
	public static final String LOTTERY_SECOND_BTN_SURE_NORMAL = LOTTERY_PREFIX + "lottery_qd1_btn" + IMAGE_SUFFIX;
	public static final String LOTTERY_SECOND_BTN_SURE_DOWN = LOTTERY_PREFIX + "lottery_qd2_btn" + IMAGE_SUFFIX;
	public static final String LOTTERY_SECOND_BTN_KANKAN_NORMAL = LOTTERY_PREFIX + "lottery_qkk1_btn" + IMAGE_SUFFIX;
	public static final String LOTTERY_SECOND_BTN_KANKAN_DOWN = LOTTERY_PREFIX + "lottery_qkk2_btn" + IMAGE_SUFFIX;
	public static final String LOTTERY_SECOND_NAME_CAIER = LOTTERY_PREFIX + "lottery_name_text" + IMAGE_SUFFIX;
	
	//暂停界面
	public static final String PAUSE_BG = PAUSE_PREFIX + "pause_bg" + IMAGE_SUFFIX;
	/**
	 * PAUSE_SOUND_N and PAUSE_SOUND_P use zanting_ stems rather than pause_ stems. They resolve to
	 * "UI/zanting_lbl.png" and "UI/zanting_lb2.png".
	 */
	public static final String PAUSE_SOUND_N = PAUSE_PREFIX + "zanting_lbl" + IMAGE_SUFFIX;
	public static final String PAUSE_SOUND_P = PAUSE_PREFIX + "zanting_lb2" + IMAGE_SUFFIX;
	public static final String PAUSE_LABEL_BLACK = PAUSE_PREFIX + "pause_label_black" + IMAGE_SUFFIX;
	public static final String PAUSE_LT_PURPLE = PAUSE_PREFIX + "pause_lt_purple" + IMAGE_SUFFIX;
	/**
	 * The other PAUSE_ pairs end their stems in _n and _p, matching the _N and _P of the constant
	 * names. For example, PAUSE_GP_SURE_P is "UI/pause_gp_sure_p.png".
	 */
	public static final String PAUSE_ON_N = PAUSE_PREFIX + "pause_on_n" + IMAGE_SUFFIX;
	public static final String PAUSE_ON_P = PAUSE_PREFIX + "pause_on_p" + IMAGE_SUFFIX;
	public static final String PAUSE_GP_N = PAUSE_PREFIX + "pause_gp_n" + IMAGE_SUFFIX;
	public static final String PAUSE_GP_P = PAUSE_PREFIX + "pause_gp_p" + IMAGE_SUFFIX;
	public static final String PAUSE_RESTART_N = PAUSE_PREFIX + "pause_restart_n" + IMAGE_SUFFIX;
	public static final String PAUSE_RESTART_P = PAUSE_PREFIX + "pause_restart_p" + IMAGE_SUFFIX;
	public static final String PAUSE_CANCEL_N = PAUSE_PREFIX + "pause_cancel_n" + IMAGE_SUFFIX;
	public static final String PAUSE_CANCEL_P = PAUSE_PREFIX + "pause_cancel_p" + IMAGE_SUFFIX;
	public static final String PAUSE_TEXT = PAUSE_PREFIX + "pause_text" + IMAGE_SUFFIX;
	public static final String PAUSE_GP_SURE_N = PAUSE_PREFIX + "pause_gp_sure_n" + IMAGE_SUFFIX;
	public static final String PAUSE_GP_SURE_P = PAUSE_PREFIX + "pause_gp_sure_p" + IMAGE_SUFFIX;
	public static final String PAUSE_GP_TEXT = PAUSE_PREFIX + "pause_gp_text" + IMAGE_SUFFIX;

	// 超越界面
	public static final String BEYOND_BG = BEYOND_PREFIX + "js_beijing_bg.jpg";
	/**
	 * BEYOND_BG above is the only BEYOND_ path ending in ".jpg"; the rest use IMAGE_SUFFIX or
	 * AM_SUFFIX.
	 */
	public static final String BEYOND_COMEON_N_BTN = BEYOND_PREFIX + "js_jixu_btn" + IMAGE_SUFFIX;
	public static final String BEYOND_COMEON_P_BTN = BEYOND_PREFIX + "js_jixu2_btn" + IMAGE_SUFFIX;
	/**
	 * The two .am files sit in UI/anim/, next to the anim/ images BEYOND_SHOW and
	 * BEYOND_HUANGGUANG. Here the stems differ (xuanyao versus gx, ggggg versus ggg), so no .am
	 * file shares a stem with a .png.
	 */
	public static final String BEYOND_SHOW_AM = BEYOND_PREFIX + "anim/xuanyao" + AM_SUFFIX;
	public static final String BEYOND_GUANG_AM = BEYOND_PREFIX + "anim/ggggg" + AM_SUFFIX;
	public static final String BEYOND_SHOW_N_BTN = BEYOND_PREFIX + "js_xuanyao_btn" + IMAGE_SUFFIX;
	public static final String BEYOND_SHOW_P_BTN = BEYOND_PREFIX + "js_xuanyao2_btn" + IMAGE_SUFFIX;
	public static final String BEYOND_MY_BG = BEYOND_PREFIX + "js_huang_bg" + IMAGE_SUFFIX;
	public static final String BEYOND_OTHER_BG = BEYOND_PREFIX + "js_lan_bg" + IMAGE_SUFFIX;
	public static final String BEYOND_UP_FONT = BEYOND_PREFIX + "js_pmss_tex" + IMAGE_SUFFIX;
	public static final String BEYOND_UP_NUM = BEYOND_PREFIX + "js_paiming_tex" + IMAGE_SUFFIX;
	public static final String BEYOND_STAR = BEYOND_PREFIX + "js_star" + IMAGE_SUFFIX;
	public static final String BEYOND_SUN = BEYOND_PREFIX + "js_guang_tex" + IMAGE_SUFFIX;
	public static final String BEYOND_SHOW = BEYOND_PREFIX + "anim/gx" + IMAGE_SUFFIX;
	public static final String BEYOND_HUANGGUANG = BEYOND_PREFIX + "anim/ggg" + IMAGE_SUFFIX;
	
	//设置界面
	public static final String SET_BG = SET_PREFIX + "set_bg" + IMAGE_SUFFIX;
	public static final String SET_FONT_SHENGYIN = SET_PREFIX + "set_music" + IMAGE_SUFFIX;
	public static final String SET_MUSIC_LIANG = SET_PREFIX + "set_musiclight" + IMAGE_SUFFIX;
	public static final String SET_MUSIC_BG = SET_PREFIX + "set_kuang" + IMAGE_SUFFIX;
	public static final String SET_MUSIC_TIAO = SET_PREFIX + "set_kuang2" + IMAGE_SUFFIX;
	public static final String SET_MUSIC_HEI = SET_PREFIX + "set_musicdark" + IMAGE_SUFFIX;
	public static final String SET_FONT_YOUXISHEZHI = SET_PREFIX + "set_zi_game" + IMAGE_SUFFIX;
	/**
	 * The set-up button stems contain a hyphen, giving "UI/set_sut-up1_btn.png" and
	 * "UI/set_sut-up2_btn.png".
	 */
	public static final String SET_SET_BTN_NORMAL = SET_PREFIX + "set_sut-up1_btn" + IMAGE_SUFFIX;
	public static final String SET_SET_BTN_DOWN = SET_PREFIX + "set_sut-up2_btn" + IMAGE_SUFFIX;
	public static final String SET_FONT_BANGZHUGUANYU = SET_PREFIX + "set_zi_help" + IMAGE_SUFFIX;
	/**
	 * SET_ button pairs use 1 before _btn for _NORMAL and 2 for _DOWN. For example,
	 * SET_KEFU_BTN_DOWN is "UI/set_service2_btn.png".
	 */
	public static final String SET_ABOUT_BTN_NORMAL = SET_PREFIX + "set_about1_btn" + IMAGE_SUFFIX;
	public static final String SET_ABOUT_BTN_DOWN = SET_PREFIX + "set_about2_btn" + IMAGE_SUFFIX;
	public static final String SET_FONT_KEFUXINXI = SET_PREFIX + "set_zi_kefu" + IMAGE_SUFFIX;
	public static final String SET_KEFU_BTN_NORMAL = SET_PREFIX + "set_service1_btn" + IMAGE_SUFFIX;
	public static final String SET_KEFU_BTN_DOWN = SET_PREFIX + "set_service2_btn" + IMAGE_SUFFIX;
	public static final String SET_FONT_GUAN = SET_PREFIX + "set_guan" + IMAGE_SUFFIX;
	public static final String SET_FONT_KAI = SET_PREFIX + "set_kai" + IMAGE_SUFFIX;
	
	//通告界面
	public static final String NOTICE_KNOW_N_BTN = NOTICE_PREFIX + "set_know1_btn" + IMAGE_SUFFIX;
	/**
	 * NOTICE_ files use set_ stems, so under NOTICE_PREFIX they sit beside the SET_ files. For
	 * example, NOTICE_KNOW_P_BTN is "UI/set_know2_btn.png".
	 */
	public static final String NOTICE_KNOW_P_BTN = NOTICE_PREFIX + "set_know2_btn" + IMAGE_SUFFIX;
	/**
	 * NOTICE_TIAO maps to set_tiao2 and NOTICE_TIAO_BG maps to set_tiao1.
	 */
	public static final String NOTICE_TIAO = NOTICE_PREFIX + "set_tiao2" + IMAGE_SUFFIX;
	public static final String NOTICE_TIAO_BG = NOTICE_PREFIX + "set_tiao1" + IMAGE_SUFFIX;
	
	//每日登陆
	public static final String DAILY_BG = DAILY_PREFIX + "daily_bg" + IMAGE_SUFFIX;
	/**
	 * Each DAILY_ value joins DAILY_PREFIX, a daily_ stem and IMAGE_SUFFIX. For example,
	 * DAILY_COIN_2 is "UI/daily_coin_2.png".
	 */
	public static final String DAILY_NUM = DAILY_PREFIX + "daily_num" + IMAGE_SUFFIX;
	public static final String DAILY_YELLOW = DAILY_PREFIX + "daily_yellow" + IMAGE_SUFFIX;
	public static final String DAILY_BLUE = DAILY_PREFIX + "daily_blue" + IMAGE_SUFFIX;
	public static final String DAILY_GREY = DAILY_PREFIX + "daily_grey" + IMAGE_SUFFIX;
	public static final String DAILY_COIN_2 = DAILY_PREFIX + "daily_coin_2" + IMAGE_SUFFIX;
	public static final String DAILY_COIN_3 = DAILY_PREFIX + "daily_coin_3" + IMAGE_SUFFIX;
	public static final String DAILY_MISSLE = DAILY_PREFIX + "daily_missle" + IMAGE_SUFFIX;
	public static final String DAILY_GALLOP = DAILY_PREFIX + "daily_gallop" + IMAGE_SUFFIX;
	public static final String DAILY_COIN_1 = DAILY_PREFIX + "daily_coin_1" + IMAGE_SUFFIX;
	/**
	 * DAILY_1ST through DAILY_7TH give seven ordinal files, from "UI/daily_1st.png" to
	 * "UI/daily_7th.png".
	 */
	public static final String DAILY_1ST = DAILY_PREFIX + "daily_1st" + IMAGE_SUFFIX;
	public static final String DAILY_2ND = DAILY_PREFIX + "daily_2nd" + IMAGE_SUFFIX;
	public static final String DAILY_3RD = DAILY_PREFIX + "daily_3rd" + IMAGE_SUFFIX;
	public static final String DAILY_4TH = DAILY_PREFIX + "daily_4th" + IMAGE_SUFFIX;
	public static final String DAILY_5TH = DAILY_PREFIX + "daily_5th" + IMAGE_SUFFIX;
	public static final String DAILY_6TH = DAILY_PREFIX + "daily_6th" + IMAGE_SUFFIX;
	public static final String DAILY_7TH = DAILY_PREFIX + "daily_7th" + IMAGE_SUFFIX;
	public static final String DAILY_OBTAIN_N = DAILY_PREFIX + "daily_obtain_n" + IMAGE_SUFFIX;
	public static final String DAILY_OBTAIN_P = DAILY_PREFIX + "daily_obtain_p" + IMAGE_SUFFIX;
	public static final String DAILY_OBTAINED = DAILY_PREFIX + "daily_obtained" + IMAGE_SUFFIX;
	public static final String DAILY_MASK = DAILY_PREFIX + "daily_mask" + IMAGE_SUFFIX;
	public static final String DAILY_DIAMOND = DAILY_PREFIX + "daily_diamond" + IMAGE_SUFFIX;
	/**
	 * DAILY_TANCHU is the only DAILY_ constant whose stem does not repeat its name in lower case.
	 * It maps to "UI/daily_get.png".
	 */
	public static final String DAILY_TANCHU = DAILY_PREFIX + "daily_get" + IMAGE_SUFFIX;

}
