/*
 * Builds and holds the racing screen's layout tables. initialize loads five JSON atlases into
 * BlitDataCache, fills BLITDATA with HUD entries keyed by the GS_GAME_* ids, and builds digit
 * fonts keyed by character code by cutting strip images into equal cells. set is the entry point:
 * it runs initialize, then passes each UIDims in ELEMENTS through fitToScreen, which resolves
 * alignment sentinels against an 854x480 reference and scales the box to the real screen. The
 * tables are static and start null, so dim, getBlit and getFontYellow only work after set has run.
 */
package com.raldador.tar.data;

import android.util.SparseArray;

import com.raldador.tools.ScreenManager;

/**
 * UI布局信息
 * 
 */
public class UI {
	/**
	 * Reference width that UIDims values are written against. fitToScreen divides the real width
	 * by it, so a 1708-pixel-wide screen gives ratioX 2.0.
	 */
	public final static int SCREEN_WIDTH_DEFAULT = 854;

	/**
	 * Reference height for the vertical ratio. A 960-pixel-high screen gives ratioY 2.0, and a
	 * 720-pixel one gives 1.5.
	 */
	public final static int SCREEN_HEIGHT_DEFAULT = 480;
	
	public final static int NA = -9999;
	
	// 右对齐
	public final static int RIGHT = -9100;
	
	// 居中对齐
	public final static int CENTER = -9101;

	// 摇杆
	public final static int GS_GAME_BTN_RIGHT = 1101;
	public final static int GS_GAME_BTN_LEFT = 1102;
	public final static int GS_GAME_BTN_POWER = 1103;
	public final static int GS_GAME_BTN_MISSILE = 1104;
	public final static int GS_GAME_BTN_GAS = 1105;
	public final static int GS_GAME_BTN_PAUSE = 1106;
	public final static int GS_GAME_BTN_CHANGEVIEW = 1107;
	public final static int GS_GAME_BTN_CHANGCONTROL = 1108;
	
	public final static int GS_GAME_BTN_VIEWB = 1109;
	public final static int GS_GAME_BTN_SENSOR = 1110;
	
	public final static int GS_GAME_GOLD_TIME = 1111;
	public final static int GS_GAME_GOLD_COUNT = 1112;
	public final static int GS_GAME_GOLD_TIME_TEXT = 1113;
	public final static int GS_GAME_GOLD_COUNT_TEXT = 1114;
	/**
	 * Every id put into BLITDATA must differ from every other, because SparseArray.put replaces an
	 * existing entry. The 1xxx, 2xx to 7xx groups keep the groups apart, and no two of the ids
	 * used below collide.
	 */
	public final static int GS_GAME_GOLD_BG = 201;
	public final static int GS_GAME_GOLD_TEXT = 202;
	public final static int GS_GAME_MISSION_BG = 203;
	public final static int GS_GAME_MISSION_TEXT = 204;
	public final static int GS_GAME_TIME_BG = 205;
	public final static int GS_GAME_TIME_TEXT = 206;
	public final static int GS_GAME_SPEED_TEXT = 207;
	public final static int GS_GAME_SPEED_KMH = 208;
	
	public final static int GS_GAME_ROUND_BG = 232;
	public final static int GS_GAME_ROUND_TEXT = 233;
	
	
	
	
	
	// 道具
	public final static int GS_GAME_GAS_COUNT = 209;
	public final static int GS_GAME_MISSILE_COUNT = 210;
	public final static int GS_GAME_POWER_COUNT = 211;
	
	// 赛道进度
	public final static int GS_GAME_PROGRESS_BG = 220;
	public final static int GS_GAME_PROGRESS_PLAYER2 = 231;
	public final static int GS_GAME_PROGRESS_PLAYER1 = 230;
	
	// 距离
	public final static int GS_GAME_DISTANCE_M = 1200;
	public final static  int GS_GAME_DISTANCE_BG = 1201;
	public final static int GS_GAME_DISTANCE_NUM = 1202;
	
	// 护盾
	public final static int GS_GAME_SHIELD_MAIN = 514;
	public final static int GS_GAME_SHIELD_TEXT= 515;
	
	//速度
	public final static int GS_GAME_SPEED_BACKGROUND = 511;
	public final static int GS_GAME_SPEED_BACK = 509;
	public final static int GS_GAME_SPEED_FRONT = 510;
	
	
	
	// 漂移
	public final static int GS_GAME_DRIFT_NAME = 700;
	public final static int GS_GAME_DRIFT_METER = 701;

	public final static int GS_GAME_DRIFT_NUM0 = 702;
	public final static int GS_GAME_DRIFT_NUM1 = 703;
	public final static int GS_GAME_DRIFT_NUM2 = 704;
	public final static int GS_GAME_DRIFT_NUM3 = 705;
	public final static int GS_GAME_DRIFT_NUM4 = 706;
	public final static int GS_GAME_DRIFT_NUM5 = 707;
	public final static int GS_GAME_DRIFT_NUM6 = 708;
	public final static int GS_GAME_DRIFT_NUM7 = 709;
	public final static int GS_GAME_DRIFT_NUM8 = 710;
	public final static int GS_GAME_DRIFT_NUM9 = 711;
	public final static int GS_GAME_DRIFT_AWARD1 = 712;
	public final static int GS_GAME_DRIFT_AWARD2 = 713;
	public final static int GS_GAME_DRIFT_AWARD3 = 714;
	public final static int GS_GAME_DRIFT_AWARD_LINE1 = 715;
	public final static int GS_GAME_DRIFT_AWARD_LINE2 = 716;
	
	public final static int GS_GAME_DRIFT_BG = 717;
	public final static int GS_GAME_DRIFT_FRONT = 718;
	public final static int GS_GAME_DRIFT_FULL = 719;
	public final static int GS_GAME_PERFECT_SHIELD= 720;
	public final static int GS_GAME_PERFECT_DRIFT= 721;
	
	public final static int GS_GAME_DRIFT_GROW= 722;
	public final static int GS_GAME_GOOD_DRIFT= 723;
	
	// 二级面板
	public final static int GS_GAME_PANEL_TARGET = 301;
	public final static int GS_GAME_PANEL_TARGET_BG = 302;
	public final static int GS_GAME_PANEL_TARGET_TITLE = 303;
	public final static int GS_GAME_PANEL_TARGET_CONTENT = 304;
	
	// 开场动画
	public final static int GS_GAME_NOTIFY_GO = 400;
	public final static int GS_GAME_NOTIFY_1 = 401;
	public final static int GS_GAME_NOTIFY_2 = 402;
	public final static int GS_GAME_NOTIFY_3 = 403;


	public final static int GS_GAME_ANIM_ELIMINATE = 501;
	public final static int GS_GAME_ANIM_LASTROUND = 502;
	public final static int GS_GAME_ANIM_SPEEDING = 503;
	public final static int GS_GAME_ANIM_SPEEDING_1 = 504;
	public final static int GS_GAME_ANIM_SPEEDING_2 = 505;
	public final static int GS_GAME_ANIM_COUNT_DOWN = 506;
	public final static int GS_GAME_ANIM_GAS = 507;
	public final static int GS_GAME_ANIM_MISSLE = 508;
	
	public final static int GS_GAME_ANIM_ROLE_MAIN = 512;
	public final static int GS_GAME_ANIM_ROLE_VICE = 513;
	// 游戏结束动画
	// 通关
	public final static int GS_GAME_END_WIN = 603;
	// 失败
	public final static int GS_GAME_END_FAIL = 604;
	// 烟花
	public final static int GS_GAME_END_BG1 = 601;
	public final static int GS_GAME_END_BG2 = 602;
	public final static int GS_GAME_END_BG3 = 605;
	public final static int GS_GAME_END_BG4 = 606;
	
	public final static int GS_GAME_END_BG5 = 607;
	public final static int GS_GAME_END_BG6 = 608;
	public final static int GS_GAME_END_BG7 = 609;
	public final static int GS_GAME_END_BG8 = 610;

	// 字体字符编码
	public final static int GS_GAME_TXT_SLASH = '/';
	public final static int GS_GAME_TXT_DOT = '.';
	/**
	 * Digit keys run consecutively from this one, and initialize stores glyph i under
	 * GS_GAME_TXT_0 + i. A character taken from a number's string form can therefore be used
	 * directly as the key into the font maps.
	 */
	public final static int GS_GAME_TXT_0 = '0';
	public final static int GS_GAME_TXT_1 = '1';
	public final static int GS_GAME_TXT_2 = '2';
	public final static int GS_GAME_TXT_3 = '3';
	public final static int GS_GAME_TXT_4 = '4';
	public final static int GS_GAME_TXT_5 = '5';
	public final static int GS_GAME_TXT_6 = '6';
	public final static int GS_GAME_TXT_7 = '7';
	public final static int GS_GAME_TXT_8 = '8';
	public final static int GS_GAME_TXT_9 = '9';
	public final static int GS_GAME_TXT_COLON = ':';
	public final static int GS_GAME_TXT_COLON_CH = '：';

	/**
	 * These are written as decimal char values, with the character shown in the trailing comment,
	 * so they can be used as keys in the same space as the literals above.
	 */
	public final static int GS_GAME_TXT_CHENG = 25104; // 成
	public final static int GS_GAME_TXT_SHI = 26102; // 时
	public final static int GS_GAME_TXT_JIAN = 38388; // 间
	public final static int GS_GAME_TXT_JI = 35745; // 计
	public final static int GS_GAME_TXT_MING = 21517; // 名
	public final static int GS_GAME_TXT_TAO = 28120; // 淘
	public final static int GS_GAME_TXT_X = 120; // x
	public final static int GS_GAME_TXT_DE = 24471; // 得
	public final static int GS_GAME_TXT_MIAO = 31186; // 秒
	public final static int GS_GAME_TXT_DUI = 23545; // 对
	public final static int GS_GAME_TXT_WAN = 23436; // 完
	public final static int GS_GAME_TXT_DAO = 20498; // 倒
	public final static int GS_GAME_TXT_MU = 26631; //标
	public final static int GS_GAME_TXT_QIAN = 21069; //前
	public final static int GS_GAME_TXT_SHOU = 25163; //手
	public final static int GS_GAME_TXT_QUAN = 22280; //圈
	public final static int GS_GAME_TXT_TAI = 27760; //汰
	public final static int GS_GAME_TXT_SHU = 25968; // 数
	public final static int GS_GAME_TXT_DU = 24230; // 度
	public final static int GS_GAME_TXT_M = 109; //m
	public final static int GS_GAME_TXT_SU = 36895; //速
	public final static int GS_GAME_TXT_K = 107; //k
	public final static int GS_GAME_TXT_BIAO = 30446; //目
	public final static int GS_GAME_TXT_HUO = 33719; //获
	public final static int GS_GAME_TXT_SUO = 25152; //所
	public final static int GS_GAME_TXT_H = 104; //h
	public final static int GS_GAME_TXT_BI = 27604; //比
	public final static int GS_GAME_TXT_YOU = 26377; //有
	public final static int GS_GAME_TXT_SHAI = 36187; //赛
	public final static int GS_GAME_TXT_SPACE = 32; // 空格
	public final static int GS_GAME_TXT_PAI = 25490; //排
	
	/**
	 * Layout boxes in reference-screen units, keyed by id. The map is private, read through dim,
	 * and rescaled in place by set.
	 */
	private static SparseArray<UIDims> ELEMENTS = null;

	/**
	 * Drawable entries keyed by the GS_GAME_* ids. initialize places them in real screen pixels,
	 * using the size ScreenManager reports at that moment.
	 */
	public static SparseArray<BlitData> BLITDATA = null;

	/**
	 * Digits 0 to 9 plus '/', cut from bisai_11.png and keyed by character code.
	 */
	public static SparseArray<BlitData> FONT_YELLOW = null;

	/**
	 * Digits plus '/', cut from bisai_13.png with the same 11-cell layout as FONT_YELLOW.
	 */
	public static SparseArray<BlitData> FONT_ROUND = null;
	
	/**
	 * Digits plus an apostrophe and a double quote, cut from a 12-cell strip in bisai_17.png.
	 */
	public static SparseArray<BlitData> FONT_GOLD_TIME = null;
	
	/**
	 * Digits plus ':' and '.', cut from a 12-cell strip in bisai_10.png.
	 */
	public static SparseArray<BlitData> FONT_WHITE_BIG = null;
	public static SparseArray<BlitData> FONT_WHITE_SMALL = null;
	
	/**
	 * Digits only, from a 10-cell strip in bisai_16.png.
	 */
	public static SparseArray<BlitData> FONT_BLUE = null;
	/**
	 * Digits only, from a 10-cell strip in shuzi.png.
	 */
	public static SparseArray<BlitData> FONT_LEFT= null;
	public static SparseArray<BlitData> FONT_RIGHT= null;
	
	/**
	 * Digits plus '-', from an 11-cell strip in distance_num.png.
	 */
	public static SparseArray<BlitData> FONT_DISTANCE = null;

	/**
	 * Creates every table from scratch, so each call replaces the maps rather than adding to them.
	 * It is reached only through set.
	 */
	private static void initialize() {
		// The atlas loads have to come first so that the BlitDataCache.get calls below can find
		// the entries they look up by file name.
		BlitDataCache.load("UI/game_ui.json");
		BlitDataCache.load("UI/game_start.json");
		BlitDataCache.load("UI/end_win.json");
		BlitDataCache.load("UI/end_fail.json");
		BlitDataCache.load("UI/game_gold.json");
		
		// The screen size is read here and truncated to int. The arguments passed to set play no
		// part in these positions.
		int width = (int) ScreenManager.sharedScreenManager().getWidth();
		int height = (int) ScreenManager.sharedScreenManager().getHeight();
		ELEMENTS = new SparseArray<UIDims>();
		BLITDATA = new SparseArray<BlitData>();


		// The steering buttons sit 162 pixels above the bottom edge. On an 854x480 screen the
		// right one lands at (698, 318) and the left one at (28, 318).
		BLITDATA.put(GS_GAME_BTN_RIGHT, new BlitData(
				BlitDataCache.get("Right_0.png"),
				BlitDataCache.get("Right_1.png"), width - 156, height - 162));
		
		BLITDATA.put(GS_GAME_BTN_LEFT, new BlitData(
				BlitDataCache.get("Left_0.png"),
				BlitDataCache.get("Left_1.png"), 28, height - 162));
		
		BLITDATA.put(GS_GAME_BTN_PAUSE, new BlitData(
				BlitDataCache.get("stop.png"),
				BlitDataCache.get("stop1.png"), 8, 10));
		
		BLITDATA.put(GS_GAME_BTN_CHANGEVIEW, new BlitData(
				BlitDataCache.get("shijiao.png"),
				BlitDataCache.get("shijiao2.png"), width - 78, 9));
		
		// The gas and missile buttons stack a further 106 pixels up, so at height 480 their y is
		// 480 - 162 - 106 = 212.
		BLITDATA.put(GS_GAME_BTN_GAS, new BlitData(
				BlitDataCache.get("skill_R_0.png"),
				BlitDataCache.get("skill_R_1.png"), width - 128, height - 162 - 106));
		
		BLITDATA.put(GS_GAME_BTN_MISSILE, new BlitData(
				BlitDataCache.get("skill_L_0.png"),
				BlitDataCache.get("skill_L_1.png"), 16, height - 162 - 106));
		
		BLITDATA.put(GS_GAME_BTN_CHANGCONTROL, new BlitData(
				BlitDataCache.get("zhongli.png"),
				BlitDataCache.get("zhongli1.png"), width - 158, 9));
		
		// The count entries are built from plain numbers rather than a cached image. Their y,
		// height - 262, is 6 pixels below the tops of the gas and missile buttons.
		BLITDATA.put(GS_GAME_MISSILE_COUNT, new BlitData(36, height - 162 - 100,100));

		BLITDATA.put(GS_GAME_GAS_COUNT, new BlitData(width - 43, height - 162 - 100, 100));
		
		// These two entries use exactly the same positions as the gas and missile buttons.
		BLITDATA.put(GS_GAME_ANIM_GAS,  BlitDataCache.get("skill_R_2.png").setPos(width - 128, height - 162 - 106));
		BLITDATA.put(GS_GAME_ANIM_MISSLE,  BlitDataCache.get("skill_L_2.png").setPos(16, height - 162 - 106));
		
		// These reuse the second images of the view and control buttons, at the same coordinates
		// as those buttons.
		BLITDATA.put(GS_GAME_BTN_VIEWB,  BlitDataCache.get("shijiao2.png").setPos(width - 78,  9));
		BLITDATA.put(GS_GAME_BTN_SENSOR,  BlitDataCache.get("zhongli1.png").setPos(width - 158, 9));
		
		// width >> 1 is half the screen width, so these elements stay centred on any width. At 854
		// the speed background's x is 427 - 100 = 327.
		BLITDATA.put(GS_GAME_SPEED_BACKGROUND,  BlitDataCache.get("M.png").setPos((width >> 1) - 100, 12));
		// The back and front speed bars share one position, so they overlap exactly.
		BLITDATA.put(GS_GAME_SPEED_BACK,  BlitDataCache.get("sudutiao1.png").setPos((width >> 1) - 70, 10));
		BLITDATA.put(GS_GAME_SPEED_FRONT,  BlitDataCache.get("sudutiao.png").setPos((width >> 1) - 70, 10));
		
		BLITDATA.put(GS_GAME_MISSION_BG,  BlitDataCache.get("zi.png").setPos(208, 25));
		BLITDATA.put(GS_GAME_MISSION_TEXT,  new BlitData(78, 8, 100));
		
		BLITDATA.put(GS_GAME_TIME_BG,  BlitDataCache.get("L.png").setPos(-5,  80));
		BLITDATA.put(GS_GAME_TIME_TEXT,  new BlitData(9, 106, 100));
		
		BLITDATA.put(GS_GAME_SPEED_TEXT,  new BlitData((width >> 1) - 20, 8, 100));
		BLITDATA.put(GS_GAME_SPEED_KMH,  BlitDataCache.get("km.png").setPos((width >> 1) + 10, 18));
		
		BLITDATA.put(GS_GAME_ROUND_BG,  BlitDataCache.get("R.png").setPos(width - 189, 100));
		BLITDATA.put(GS_GAME_ROUND_TEXT,  new BlitData(width - 99 - 9, 100, 100));
		// 护盾
		BLITDATA.put(GS_GAME_SHIELD_MAIN,  BlitDataCache.get("hudun.png").setPos(167, 237));
		BLITDATA.put(GS_GAME_SHIELD_TEXT,  new BlitData(199, 331, 100));
		
		// Six-number entries give a rectangle and a position directly instead of taking them from
		// BlitDataCache. The two lines differ only in their second and last values.
		BLITDATA.put(GS_GAME_DRIFT_AWARD_LINE1,new BlitData(0, 99, 274, 33, 53, 150));
		BLITDATA.put(GS_GAME_DRIFT_AWARD_LINE2,new BlitData(0, 64, 274, 33, 53, 184));
		
		// 漂移
		BLITDATA.put(GS_GAME_DRIFT_NAME,new BlitData(419, 0, 74, 39, 100, 115));
		BLITDATA.put(GS_GAME_DRIFT_METER,new BlitData(419, 41, 38, 39, 0, 0));
		// All ten drift digits are 35x45 at position 0,0. Their ids run from 702 to 711, so digit
		// d is found at GS_GAME_DRIFT_NUM0 + d.
		BLITDATA.put(GS_GAME_DRIFT_NUM0,new BlitData(292, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM1,new BlitData(255, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM2,new BlitData(218, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM3,new BlitData(181, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM4,new BlitData(144, 182, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM5,new BlitData(457, 135, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM6,new BlitData(420, 129, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM7,new BlitData(457, 88, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM8,new BlitData(420, 82, 35, 45, 0, 0));
		BLITDATA.put(GS_GAME_DRIFT_NUM9,new BlitData(459, 41, 35, 45, 0, 0));
		
		// The three award entries share size 142x46 and position 155,99, and differ only in their
		// second value.
		BLITDATA.put(GS_GAME_DRIFT_AWARD1,new BlitData(0, 184, 142, 46, 155, 99));
		BLITDATA.put(GS_GAME_DRIFT_AWARD2,new BlitData(0, 136, 142, 46, 155, 99));
		BLITDATA.put(GS_GAME_DRIFT_AWARD3,new BlitData(0, 88, 142, 46, 155, 99));
		
		// All four drift bar layers share x (width >> 1) - 150 and y 10, which is 277, 10 at width
		// 854.
		BLITDATA.put(GS_GAME_DRIFT_BG, BlitDataCache.get("nengliangcao.png").setPos((width >> 1) - 150, 10));
		BLITDATA.put(GS_GAME_DRIFT_FRONT, BlitDataCache.get("nengliangcao1.png").setPos((width >> 1) - 150, 10));
		BLITDATA.put(GS_GAME_DRIFT_FULL, BlitDataCache.get("nengliangcao2.png").setPos((width >> 1) - 150, 10));
		BLITDATA.put(GS_GAME_DRIFT_GROW, BlitDataCache.get("nengliangcao3.png").setPos((width >> 1) - 150, 10));
		
		// These three entries share one spot, x = width - 350, which is 504 at width 854.
		BLITDATA.put(GS_GAME_PERFECT_SHIELD, BlitDataCache.get("zi2.png").setPos(width - 295 - 55, 125));
		BLITDATA.put(GS_GAME_PERFECT_DRIFT, BlitDataCache.get("zi3.png").setPos(width - 295 - 55, 125));
		BLITDATA.put(GS_GAME_GOOD_DRIFT, BlitDataCache.get("zi4.png").setPos(width - 295 - 55, 125));

		// x equals the screen width, which puts this entry at the right edge.
		BLITDATA.put(GS_GAME_PANEL_TARGET, new BlitData(width,50));
		BLITDATA.put(GS_GAME_PANEL_TARGET_BG, BlitDataCache.get("summ_final_tishi.png").setPos(-18, 0));
		BLITDATA.put(GS_GAME_PANEL_TARGET_CONTENT, new BlitData(250, 10,  100));
		
		// The countdown images are centred with different offsets: 1 uses -60, 2 and 3 use -70,
		// and GO uses -132.
		BLITDATA.put(GS_GAME_NOTIFY_1, BlitDataCache.get("game_shuzi1.png").setPos((width >> 1) - 60, 110));
		BLITDATA.put(GS_GAME_NOTIFY_2, BlitDataCache.get("game_shuzi2.png").setPos((width >> 1) - 70, 110));
		BLITDATA.put(GS_GAME_NOTIFY_3, BlitDataCache.get("game_shuzi3.png").setPos((width >> 1) - 70, 110));
		BLITDATA.put(GS_GAME_NOTIFY_GO, BlitDataCache.get("game_go.png").setPos((width >> 1) - 132, 110));
		
		// These two start at x = width, the right edge, with the same 241x176 size.
		BLITDATA.put(GS_GAME_ANIM_ELIMINATE, new BlitData(772, 176, 241, 176,
				width, 80));
		BLITDATA.put(GS_GAME_ANIM_LASTROUND, new BlitData(531, 176, 241, 176,
				width, 80));
		
		// Negative offsets such as -160, -170 and -74 place part of these entries beyond the left
		// or top edge.
		BLITDATA.put(GS_GAME_ANIM_SPEEDING_1, new BlitData(0, 0, 512, 256,
				-160, 0));
		BLITDATA.put(GS_GAME_ANIM_ROLE_MAIN, new BlitData(0, 0,512, 330,
				-170, -74));
		BLITDATA.put(GS_GAME_ANIM_SPEEDING_2, new BlitData(0, 0, 512, 256,
				width - 385, 0));
		BLITDATA.put(GS_GAME_ANIM_ROLE_VICE, new BlitData(0, 0,512, 330,
				width - 360, -74));
		BLITDATA.put(GS_GAME_ANIM_COUNT_DOWN, new BlitData(400, 70, 100));
		
		
		// The end-screen entries use fixed numbers instead of width. 427 and 854 equal half and
		// all of the reference width, so on other widths they do not follow the screen edge.
		BLITDATA.put(GS_GAME_END_BG1, BlitDataCache.get("guoguan_wanmei1.png").setPos(0, 145));
		BLITDATA.put(GS_GAME_END_BG2, BlitDataCache.get("guoguan_wanmei2.png").setPos(0, 145));
		BLITDATA.put(GS_GAME_END_BG3, BlitDataCache.get("guoguan_wanmei3.png").setPos(854, 79));
		BLITDATA.put(GS_GAME_END_BG4, BlitDataCache.get("guoguan_wanmei4.png").setPos(-854, 240));
		BLITDATA.put(GS_GAME_END_WIN, BlitDataCache.get("guoguan_text3.png").setPos((width >> 1) - 180,  180));
		BLITDATA.put(GS_GAME_END_BG5, BlitDataCache.get("guoguan_shibai.png").setPos(-60, 35));
		BLITDATA.put(GS_GAME_END_BG6, BlitDataCache.get("guoguan_shibai.png").setPos(-60, 165));
		BLITDATA.put(GS_GAME_END_BG7, BlitDataCache.get("guoguan_you.png").setPos(427, 145));
		BLITDATA.put(GS_GAME_END_BG8, BlitDataCache.get("guoguan_zuo.png").setPos(0, 145));
		BLITDATA.put(GS_GAME_END_FAIL, BlitDataCache.get("guoguan_text2.png").setPos((width >> 1) - 180, 165));
		
		// The gold-time bar and its text sit at a fixed y of 435, which matches the reference
		// height only.
		BLITDATA.put(GS_GAME_GOLD_TIME, BlitDataCache.get("bisai_17_bg.png").setPos((width >> 1) - 170,435));
		BLITDATA.put(GS_GAME_GOLD_TIME_TEXT, new BlitData((width >> 1) - 115,435,100));
		
		BLITDATA.put(GS_GAME_GOLD_COUNT, BlitDataCache.get("jingbi.png").setPos(width - 203,85));
		BLITDATA.put(GS_GAME_GOLD_COUNT_TEXT, new BlitData(width - 140,88,60));
		
		//距离
		BLITDATA.put(GS_GAME_DISTANCE_BG, BlitDataCache.get("distance_bg.png").setPos(0,15));
		BLITDATA.put(GS_GAME_DISTANCE_M, BlitDataCache.get("distance_m.png").setPos(70,27));
		BLITDATA.put(GS_GAME_DISTANCE_NUM, new BlitData(18,32,100));
		
		// Each font is a strip image cut into equal cells. Here the cell width is sourceWidth / 11
		// using integer division, and glyph i starts at srcX + i * cellWidth. For a 220-pixel
		// strip the cells are 20 wide, '3' starts at srcX + 60, and the slash in cell 10 starts at
		// srcX + 200. Pixels left over when the width does not divide by 11 are never covered.
		FONT_YELLOW = new SparseArray<BlitData>();
		BlitData fontYellowData = BlitDataCache.get("bisai_11.png");
		// token is reused as a variable only. Every put stores a newly built BlitData, so the
		// glyphs are distinct objects.
		BlitData token;
		int fontYellowWidth = fontYellowData.sourceWidth / 11;
		int fontYellowHeight = fontYellowData.sourceHeight;
		// The interval given to every glyph equals the cell width, which matches how the cells are
		// spaced in the strip.
		int fontYellowInterval = fontYellowWidth;
		int fontYellowPosY = fontYellowData.srcY;
		
		for(int i = 0; i < 10; i++) {
			
			token = new BlitData(fontYellowData.srcX + i * fontYellowWidth,
							fontYellowPosY, fontYellowWidth, fontYellowHeight,
							0, 0, fontYellowInterval);
			FONT_YELLOW.put(GS_GAME_TXT_0 + i, token);
		}
		token = new BlitData(fontYellowData.srcX + fontYellowWidth * 10, fontYellowPosY, fontYellowWidth, fontYellowHeight,
				0, 0, fontYellowInterval);
		FONT_YELLOW.put(GS_GAME_TXT_SLASH, token);
		
		FONT_GOLD_TIME = new SparseArray<BlitData>();
		BlitData fontGoldTimeData = BlitDataCache.get("bisai_17.png");
		// This strip has 12 cells: digits in cells 0 to 9, an apostrophe in cell 10 and a double
		// quote in cell 11.
		int fontGoldTimeWidth = fontGoldTimeData.sourceWidth / 12;
		int fontGoldTimeHeight = fontGoldTimeData.sourceHeight;
		int fontGoldTimeInterval = fontGoldTimeWidth;
		int fontGoldTimePosY = fontGoldTimeData.srcY;
		
		for(int i = 0; i < 10; i++) {
			
			token = new BlitData(fontGoldTimeData.srcX + i * fontGoldTimeWidth,
					fontGoldTimePosY, fontGoldTimeWidth, fontGoldTimeHeight,
					0, 0, fontGoldTimeInterval);
			FONT_GOLD_TIME.put(GS_GAME_TXT_0 + i, token);
		}
		
		token = new BlitData(fontGoldTimeData.srcX + fontGoldTimeWidth * 10, fontGoldTimePosY, fontGoldTimeWidth, fontGoldTimeHeight,
				0, 0, fontGoldTimeInterval);
		// These keys are char literals rather than GS_GAME_TXT constants, but they share the same
		// character-code key space.
		FONT_GOLD_TIME.put('\'', token);
		
		token = new BlitData(fontGoldTimeData.srcX + fontGoldTimeWidth * 11, fontGoldTimePosY, fontGoldTimeWidth, fontGoldTimeHeight,
				0, 0, fontGoldTimeInterval);
		FONT_GOLD_TIME.put('\"', token);
		
		FONT_ROUND = new SparseArray<BlitData>();
		BlitData fontRoundData = BlitDataCache.get("bisai_13.png");
		// This uses the same 11-cell layout as FONT_YELLOW, with '/' in the last cell.
		int fontRoundWidth = fontRoundData.sourceWidth / 11;
		int fontRoundHeight = fontRoundData.sourceHeight;
		int fontRoundInterval = fontRoundWidth;
		int fontRoundPosY = fontRoundData.srcY;
		
		for(int i = 0; i < 10; i++) {
			
			token = new BlitData(fontRoundData.srcX + i * fontRoundWidth,
					fontRoundPosY, fontRoundWidth, fontRoundHeight,
					0, 0, fontRoundInterval);
			FONT_ROUND.put(GS_GAME_TXT_0 + i, token);
		}
		
		token = new BlitData(fontRoundData.srcX + fontRoundWidth * 10, fontRoundPosY, fontRoundWidth, fontRoundHeight,
				0, 0, fontRoundInterval);
		FONT_ROUND.put(GS_GAME_TXT_SLASH, token);
		
		FONT_DISTANCE = new SparseArray<BlitData>();
		BlitData fontDistanceData = BlitDataCache.get("distance_num.png");
		// Eleven cells here, with '-' stored from the last cell.
		int fontDistanceWidth = fontDistanceData.sourceWidth / 11;
		int fontDistanceHeight = fontDistanceData.sourceHeight;
		int fontDistanceInterval = fontDistanceWidth;
		int fontDistancePosY = fontDistanceData.srcY;
		
		for(int i = 0; i < 10; i++) {
			
			token = new BlitData(fontDistanceData.srcX + i * fontDistanceWidth,
					fontDistancePosY, fontDistanceWidth, fontDistanceHeight,
					0, 0, fontDistanceInterval);
			FONT_DISTANCE.put(GS_GAME_TXT_0 + i, token);
		}
		token = new BlitData(fontDistanceData.srcX + fontDistanceWidth * 10, fontDistancePosY, fontDistanceWidth, fontDistanceHeight,
				0, 0, fontDistanceInterval);
		FONT_DISTANCE.put('-', token);
		
		BlitData fontWhiteBigData =  BlitDataCache.get("bisai_10.png");
		FONT_WHITE_BIG = new SparseArray<BlitData>();
		// Twelve cells, and the loop runs to 11. Cell 10 is stored under '0' + 10, which is ':'
		// (GS_GAME_TXT_COLON), and cell 11 under '.'.
		int fontWhiteBigWidth = fontWhiteBigData.sourceWidth / 12;
		int fontWhiteBigHeight = fontWhiteBigData.sourceHeight;
		int fontWhiteBigInterval = fontWhiteBigWidth;
		int fontWhiteBigPosY = fontWhiteBigData.srcY;
		
		for(int i = 0; i < 11; i++) {
			
			token = new BlitData(fontWhiteBigData.srcX + i * fontWhiteBigWidth,
					fontWhiteBigPosY, fontWhiteBigWidth, fontWhiteBigHeight,
					0, 0, fontWhiteBigInterval);
			FONT_WHITE_BIG.put(GS_GAME_TXT_0 + i, token);
		}
		token = new BlitData(fontWhiteBigData.srcX + fontWhiteBigWidth * 11, fontWhiteBigPosY, fontWhiteBigWidth, fontWhiteBigHeight,
				0, 0, fontWhiteBigInterval);
		FONT_WHITE_BIG.put(GS_GAME_TXT_DOT, token);
		
		BlitData fontYellowSmallData =  BlitDataCache.get("bisai_16.png");
		FONT_BLUE = new SparseArray<BlitData>();
		// Ten cells holding digits only, so no separator glyph exists in FONT_BLUE.
		int fontBlueWidth = fontYellowSmallData.sourceWidth / 10;
		int fontBlueHeight = fontYellowSmallData.sourceHeight;
		int fontBlueInterval = fontBlueWidth;
		int fontBluePosY = fontYellowSmallData.srcY;
		
		for(int i = 0; i < 10; i++) {
			
			token = new BlitData(fontYellowSmallData.srcX + i * fontBlueWidth,
					fontBluePosY, fontBlueWidth, fontBlueHeight,
					0, 0, fontBlueInterval);
			FONT_BLUE.put(GS_GAME_TXT_0 + i, token);
		}
		
		BlitData fontLeftData =  BlitDataCache.get("shuzi.png");
		FONT_LEFT = new SparseArray<BlitData>();
		// Ten cells holding digits only, laid out the same way as FONT_BLUE.
		int fontLeftWidth = fontLeftData.sourceWidth / 10;
		int fontLeftHeight = fontLeftData.sourceHeight;
		int fontLeftInterval = fontLeftWidth;
		int fontLeftPosY = fontLeftData.srcY;
		
		for(int i = 0; i < 10; i++) {
			
			token = new BlitData(fontLeftData.srcX + i * fontLeftWidth,
					fontLeftPosY, fontLeftWidth, fontLeftHeight,
					0, 0, fontLeftInterval);
			FONT_LEFT.put(GS_GAME_TXT_0 + i, token);
		}

	}

	/**
	 * Rebuilds all tables through initialize, then rescales each UIDims by the given size.
	 * fitToScreen overwrites its input, but initialize first replaces ELEMENTS with a new map, so
	 * calling set again does not compound earlier scaling.
	 */
	public static void set(int screenWidth, int screenHeight) {
		initialize();
		int key;
		UIDims dim;
		// keyAt(i) visits the keys in ascending order, and get(key) returns the same box as
		// valueAt(i) would.
		for (int i = 0; i < ELEMENTS.size(); i++) {
			key = ELEMENTS.keyAt(i);
			dim = ELEMENTS.get(key);
			fitToScreen(dim, screenWidth, screenHeight);
		}
	}

	/**
	 * Converts one box from 854x480 reference units to real pixels in place. It resolves the
	 * sentinels first, then scales the size, then the offsets and font size. The sentinel checks
	 * must run before scaling because they compare raw reference values, and one call expects
	 * unscaled input.
	 */
	public static void fitToScreen(UIDims dim, int screenWidth,
			int screenHeight) {
		// At 1280x720, ratioX is about 1.499 and ratioY is 1.5.
		float ratioX = (float) screenWidth
				/ (float) UI.SCREEN_WIDTH_DEFAULT;
		float ratioY = (float) screenHeight
				/ (float) UI.SCREEN_HEIGHT_DEFAULT;

		// dim.left/dim.right等相对于默认屏幕尺寸
		//우측 정렬
		if (dim.left == UI.RIGHT) {
			// left == RIGHT anchors the box to the right edge, using dim.right as the margin.
			// Right 20 and width 100 give left = 854 - 20 - 100 = 734.
			dim.left = UI.SCREEN_WIDTH_DEFAULT - dim.right
					- dim.width;
		}
		//중심
		if (dim.left == UI.CENTER) {
			// This centres the box horizontally: a width of 100 gives 427 - 50 = 377.
			dim.left = UI.SCREEN_WIDTH_DEFAULT / 2
					- Math.round(dim.width * 0.5f);
		}
		//하단 정렬
		if (dim.top == UI.RIGHT) {
			// The RIGHT sentinel in top anchors the box to the bottom edge, using dim.bottom as
			// the margin. Bottom 10 and height 40 give top = 480 - 10 - 40 = 430.
			dim.top = UI.SCREEN_HEIGHT_DEFAULT - dim.bottom
					- dim.height;
		}
		//중심
		if (dim.top == UI.CENTER) {
			// This centres the box vertically: a height of 40 gives 240 - 20 = 220.
			dim.top = UI.SCREEN_HEIGHT_DEFAULT / 2
					- Math.round(dim.height * 0.5f);
		}
		//이미지 길이 비률
		if (dim.keepAspectRatio) {
			// Both sides are scaled by the smaller ratio. At 1708x480 the ratios are 2 and 1, so a
			// 100x40 box stays 100x40.
			dim.width = Math.round(dim.width * Math.min(ratioX, ratioY));
			dim.height = Math.round(dim.height * Math.min(ratioX,
					ratioY));
		} else {
			// Each side is stretched on its own axis instead: the same 100x40 box at 1708x480
			// becomes 200x40.
			dim.width = Math.round(dim.width * ratioX);
			dim.height = Math.round(dim.height * ratioY);
		}

		// Offsets always scale per axis, even when the size kept its aspect ratio. At 1708x480,
		// left 734 becomes 1468 while the width stays 100.
		dim.left = Math.round(dim.left * ratioX);
		dim.right = Math.round(dim.right * ratioX);
		dim.top = Math.round(dim.top * ratioY);
		dim.bottom = Math.round(dim.bottom * ratioY);
		// The font size follows the smaller of the two ratios, so text never grows past the
		// tighter axis. When the ratios are equal, ratioY is used, which gives the same value.
		if (ratioY <= ratioX) {
			dim.fontSize = Math.round(dim.fontSize * ratioY);
		} else {
			dim.fontSize = Math.round(dim.fontSize * ratioX);
		}
	}

	/**
	 * Reads from ELEMENTS, which exists only after set. SparseArray.get returns null for an id
	 * with no entry.
	 */
	public static UIDims dim(int rid) {
		return ELEMENTS.get(rid);
	}

	/**
	 * Reads from BLITDATA, which exists only after set. It returns null for an id that initialize
	 * did not put.
	 */
	public static BlitData getBlit(int rid) {
		return BLITDATA.get(rid);
	}

	/**
	 * The key is a character code, for example GS_GAME_TXT_0 + d for digit d or GS_GAME_TXT_SLASH.
	 * Any other key returns null.
	 */
	public static BlitData getFontYellow(int rid) {
		return FONT_YELLOW.get(rid);
	}
}
