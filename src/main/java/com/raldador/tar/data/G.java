/*
 * Holds the shared numeric constants for the game: message-type bit flags, screen and payment ids,
 * camera tuning, power-item ids and prices, command codes, drift limits, start positions and a
 * packed state encoding. Most ids are only distinct inside their own group, so one number (1000,
 * for example) means different things depending on which group the receiving code compares it
 * with. The two screen-size fields are the only non-final values; they are filled from the
 * ScreenManager singleton when the class is first initialised.
 */
package com.raldador.tar.data;

import com.raldador.tools.ScreenManager;

public class G {
	/**
	 * Each message type occupies a single bit, from bit 24 (16777216) up to bit 30, so types can
	 * be combined with OR and tested with a bitwise AND.
	 */
	public static final int	UI_MSG_COMMAND									= (1 << 24);
	public static final int	UI_MSG_EVENT									= (1 << 25);
	public static final int	UI_MSG_TIMER									= (1 << 26);
	public static final int	UI_MSG_SOUND									= (1 << 27);
	public static final int	UI_MSG_MUSIC									= (1 << 28);
	public static final int	UI_MSG_VIBRATE									= (1 << 29);
	public static final int	UI_MSG_TEACH									= (1 << 30);
	/**
	 * Equals 1073741824 + 1048576 = 1074790400: it sets bit 30 like UI_MSG_TEACH plus bit 20, so a
	 * test of bit 30 alone matches both values.
	 */
	public static final int	UI_MSG_TEACHINGAME								= (1 << 30) + (1 << 20);

	/**
	 * Screen ids run from 1 to 3; none of them is 0.
	 */
	public static final int	XUI_GS_COVER									= 1;
	public static final int	XUI_GS_HOME										= 2;
	public static final int	XUI_GS_GAME										= 3;

	/**
	 * Payment ids run consecutively from 1000 to 1006, one per purchase kind.
	 */
	public static final int	LAYER_PAY_ID_BUY_PROP						= 1000;
	public static final int	LAYER_PAY_ID_GIFT_BAG							= 1001;
	public static final int	LAYER_PAY_ID_BUY_COINS							= 1002;
	public static final int	LAYER_PAY_ID_BUY_CAR29							= 1003;
	public static final int	LAYER_PAY_ID_BUY_GOLD10FOLD			    		= 1004;
	public static final int	LAYER_PAY_ID_BUY_VIP			    		    = 1005;
	public static final int	LAYER_PAY_ID_BUY_BAIDUGIFT			    		= 1006;
	




	/**
	 * Normal and gold modes use the same field-of-view value.
	 */
	public static final float	CAMERA_NORMAL_FOV								= 1.4f;
	public static final float	CAMERA_GOLD_FOV								= 1.4f;

	/**
	 * Each camera mode has three tuning values (distance out, height up and look angle); the NOS
	 * and gold modes share the 15-unit pull-back but differ in height, 2.8 against 4.0.
	 */
	public static final float	CAMERA_NOS_MOVE_OUT							= 15f;
	public static final float	CAMERA_NOS_MOVE_UP							= 2.8f;
	/**
	 * PI / 22.5 is about 0.1396 radians, i.e. 8 degrees (180 / 22.5), slightly more than the 0.1
	 * of the normal camera.
	 */
	public static final float	CAMERA_NOS_LOOK_ANGLE						= (float) Math.PI / 22.5f;

	public static final float	CAMERA_NORMAL_MOVE_OUT						= 6.5f;
	public static final float	CAMERA_NORMAL_MOVE_UP						= 1.8f;
	public static final float	CAMERA_NORMAL_LOOK_ANGLE					= 0.1f;

	public static final float	CAMERA_GOLD_MOVE_OUT							= 15f;
	public static final float	CAMERA_GOLD_MOVE_UP							= 4.0f;
	public static final float	CAMERA_GOLD_LOOK_ANGLE						= 0.08f;
	
	/**
	 * Read once at class initialisation and truncated by the cast, so a width of 1280.7 is stored
	 * as 1280; being non-final, both fields can be reassigned later.
	 */
	public static int	DEFAULT_SCREEN_WIDTH							= (int) ScreenManager.sharedScreenManager().getWidth();
	public static int	DEFAULT_SCREEN_HEIGHT							= (int) ScreenManager.sharedScreenManager().getHeight();
	public static final float	SHIELD_TIPS_DURING							= 2.0f;
	/**
	 * Three ascending distance thresholds: 150, 250 and 400.
	 */
	public static final float	GAME_DRIFT_AWARD_DIST[]						= { 150, 250, 400 };
	public static final int	REAL_RANK_GROUP_START							= 3;

	/**
	 * Has six entries, as many as the POWER_ITEM ids 0 to 5; read by those ids, gas costs 7200,
	 * missile 5000 and shield 4500, and the others 0.
	 */
	public static final int	PROP_PRICE[]									= { 0, 7200, 5000, 0, 0, 4500 };
	public static final int	POWER_ITEM_NONE									= 0;
	public static final int	POWER_ITEM_GAS									= 1;
	public static final int	POWER_ITEM_MISSILE								= 2;
	public static final int	POWER_ITEM_LIGHTNING							= 3;
	public static final int	POWER_ITEM_MAGNET								= 4;
	public static final int	POWER_ITEM_SHIELD								= 5;

	/**
	 * 999 lies outside 0 to 5, so it cannot serve as an index into PROP_PRICE.
	 */
	public static final int	POWER_ITEM_RANDOM								= 999;

	/**
	 * Command codes are grouped by thousands: 2000 for the cover screen, 3000 to 3300 for
	 * home-screen buttons (main, driver, garage, level), and 4000 upward for in-game and shared
	 * dialogs.
	 */
	public static final int	CMD_COVER_START_GAME							= 2000;

	public static final int	CMD_HOME_MAIN_DRIVER							= 3000;
	public static final int	CMD_HOME_MAIN_GARAGE							= 3001;
	public static final int	CMD_HOME_MAIN_LEVEL								= 3002;

	public static final int	CMD_HOME_DRIVER_A								= 3100;
	public static final int	CMD_HOME_DRIVER_B								= 3101;

	public static final int	CMD_HOME_GARAGE_LEFT							= 3200;
	public static final int	CMD_HOME_GARAGE_RIGHT							= 3201;

	public static final int	CMD_HOME_LEVEL_GO								= 3300;

	/**
	 * From 4100 on the codes run without gaps up to 4164, so the next unused value in that run is
	 * 4165.
	 */
	public static final int	CMD_GAME_WIN_NEXT								= 4000;
	public static final int	CMD_GAME_CONTINUE								= 4100;
	public static final int	CMD_GAME_RESTART								= 4101;
	public static final int	CMD_COMMON_REWARDS								= 4102;
	public static final int	CMD_COMMON_CLOSE_REWARDS						= 4103;
	public static final int	CMD_COMMON_SHOW_RANK							= 4104;
	public static final int	CMD_COMMON_CLOSE_RANK							= 4105;
	public static final int	CMD_HOME_DRIVER_SHOW_NEW						= 4106;
	public static final int	CMD_HOME_DRIVER_CLOSE_NEW						= 4107;
	public static final int	CMD_GAME_GO_SUMMARY								= 4108;
	public static final int	CMD_GAME_STOP_STORY								= 4109;
	public static final int	CMD_COMMON_BUY_MONEY							= 4110;
	public static final int	CMD_GAME_NEXT_STAGE								= 4111;
	public static final int	CMD_GAME_NEXT_GARAGE							= 4112;
	public static final int	CMD_GAME_NEXT_MAIN_DRIVER						= 4113;
	public static final int	CMD_COMMON_INPUT_SURE							= 4114;
	public static final int	CMD_COMMON_BUY_MONEY_ALL						= 4115;
	public static final int	CMD_COMMON_CLOSE_MONEY							= 4116;
	public static final int	CMD_COMMON_SHOW_GIFT							= 4117;
	public static final int	CMD_COMMON_CLOSE_GIFT							= 4118;

	public static final int	CMD_COMMON_SHOW_INDIANA							= 4119;
	public static final int	CMD_COMMON_CLOSE_INDIANA						= 4120;
	public static final int	CMD_COMMAND_ADD_TEACHLAYER						= 4121;
	
	public static final int	CMD_COMMAND_CLOSE_CHOOSE_PEOPLE					= 4122;
	public static final int	CMD_COMMAND_REAL_MONEY_ID					= 4123;
	public static final int	CMD_COMMAND_GIFT_SUCCESS					= 4124;
	public static final int	CMD_COMMAND_SHOW_PROP							= 4125;

	public static final int	CMD_COMMAND_CLOSE_PROP							= 4126;
	public static final int	CMD_COMMAND_BUY_MISSLE							= 4127;
	public static final int	CMD_COMMAND_BUY_RACING							= 4128;
	public static final int	CMD_COMMAND_SUCCESS_PROP						= 4129;

	public static final int	CMD_COMMAND_CANCEL_MODE							= 4130;
	public static final int	CMD_COMMAND_SURE_MODE							= 4131;
	public static final int	CMD_COMMAND_STATE_VS							= 4132;
	public static final int	CMD_COMMAND_RANK_VS								= 4133;
	public static final int	CMD_COMMAND_START_VS							= 4134;
	public static final int	CMD_COMMAND_QUIT_GAME							= 4135;
	public static final int	CMD_COMMAND_QUIT_CANCEL							= 4136;
	
	public static final int	CMD_COMMAND_CLOSE_DAILY							= 4137;

	public static final int	CMD_COMMAND_BUY_ALL_STAR					= 4138;
	public static final int	CMD_COMMAND_COVER_QUIT						= 4139;
	public static final int	CMD_COMMAND_COVER_LOGO						= 4140;
	public static final int	CMD_COMMAND_SHOW_BUY_ALL_STAR				= 4141;
	public static final int	CMD_COMMAND_BUY_GOLD_TICKETS				= 4142;
	public static final int	CMD_COMMAND_FLAUND							= 4143;
	public static final int	CMD_GAME_SELECT_SENSOR						= 4144;
	public static final int	CMD_GAME_SELECT_TOUCH						= 4145;
	public static final int	CMD_GAME_NEXT_BAIDU						    = 4146;
	public static final int	CMD_GAME_BAIDU_START						= 4147;
	public static final int	CMD_COMMAND_GAME_START						= 4148;
	public static final int	CMD_COMMAND_GAME_RESTART_START				= 4149;
	public static final int	CMD_COMMAND_GAMING_RESTART				    = 4150;
	public static final int	CMD_COMMAND_CAR_29							= 4151;
	public static final int	CMD_COMMAND_BUYCAR29MENU_YES				= 4152;
	public static final int	CMD_COMMAND_BUYCAR29MENU_NO				    = 4153;
	public static final int	CMD_COMMAND_BUYGOLDRACE10FOLD					= 4154;
	public static final int	CMD_COMMAND_EXITGOLDRACE10FOLD					= 4155;

	public static final int	CMD_GAME_SHOWBUY10FOLDGOLD					    = 4156;
	public static final int	CMD_COMMAND_SHOW_VIP					        = 4157;
	public static final int	CMD_COMMAND_BUY_VIP					            = 4158;
	public static final int	CMD_COMMAND_CLOSE_VIP					        = 4159;
	public static final int	CMD_COMMAND_STORY_GET_VIP					    = 4160;
	public static final int	CMD_COMMAND_VS_SELECT_START					    = 4161;
	public static final int	CMD_COMMAND_VS_GIFT					            = 4162;
	public static final int	CMD_COMMAND_VS_GIFT_CLOSE					    = 4163;
	public static final int	CMD_COMMAND_VS_GIFT_SURE					    = 4164;
	
	/**
	 * The back command reuses 1000, which LAYER_PAY_ID_BUY_PROP, TIMER_LOADING_START and
	 * EVENT_LOADING_PROGRESS also hold; among command codes it is still unique, since the others
	 * start at 2000.
	 */
	public static final int	CMD_COMMON_BACK									= 1000;
	
	

	public static final String	CAR_VIEW_3D_TOUCH						= "CarView3D_TOUCH";

	// logic def
	public static final float	DRIFTACC_REDUCE									= 1f;
	public static final float	DRIFTACC_RATE									= 70f;
	public static final float	DRIFTACC_LIMIT									= 70f;
	/**
	 * The cap is three times the limit: 70 * 3 = 210.
	 */
	public static final float	DRIFTACC_MAX									= DRIFTACC_LIMIT * 3f;

	/**
	 * Eight pairs: the first value is 0, then rises by 20 from 10 to 130, while the second is 0
	 * first and then alternates between 0.667 and -0.667.
	 */
	public static final float	CAR_START_POS[][]								= { { 0, 0 }, { 10, 0.667f }, { 30, -0.667f }, { 50, 0.667f }, { 70, -0.667f }, { 90, 0.667f }, { 110, -0.667f }, { 130, 0.667f } };

	public static final int	TIMER_LOADING_START								= 1000;

	public static final int	EVENT_LOADING_PROGRESS							= 1000;
	public static final int	EVENT_SUB_STATE_CHANGED							= 1001;

	/**
	 * A state int packs a primary state in bits 8 to 15 and a sub-state in bits 0 to 7;
	 * STATE_PRIM_DRIVER | STATE_SUB_DRIVER_B = 0x200 | 2 = 0x202, and masking with STATE_PRIM_MASK
	 * gives back 0x200 while STATE_SUB_MASK gives 2.
	 */
	public static final int	STATE_SUB_MASK									= 0xff;

	/**
	 * Primary values 1 to 7 shifted left by 8 (256 to 1792) all fit inside the 0xff00 mask and
	 * never touch the sub-state byte.
	 */
	public static final int	STATE_PRIM_MAIN								= 1 << 8;
	public static final int	STATE_PRIM_DRIVER								= 2 << 8;
	public static final int	STATE_PRIM_GARAGE								= 3 << 8;
	public static final int	STATE_PRIM_LEVEL								= 4 << 8;
	public static final int	STATE_PRIM_VS									= 5 << 8;
	public static final int	STATE_PRIME_PRE									= 6 << 8;
	public static final int	STATE_PRIM_VS_SELECT							= 7 << 8;

	public static final int	STATE_PRIM_MASK									= 0xff00;

	/**
	 * Sub-state values must stay below 256 to fit STATE_SUB_MASK; the driver ones are A = 1, B = 2
	 * and SELECT = 3.
	 */
	public static final int	STATE_SUB_DRIVER_SELECT							= 3;
	public static final int	STATE_SUB_DRIVER_A								= 1;
	public static final int	STATE_SUB_DRIVER_B								= 2;
}
