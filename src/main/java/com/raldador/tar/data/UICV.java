/*
 * Collects UI constants: message-type bit flags, layout indices, message and widget IDs,
 * control-pad sizes and reward codes. It also provides helpers that turn race times into display
 * strings. The float helpers convert seconds to milliseconds with a truncating cast. The int
 * formatTime then splits the milliseconds into minutes, seconds and hundredths. formatTimeOther
 * does the same split with a different separator style, and formatLevelBest adds a no-record case
 * for zero.
 */
package com.raldador.tar.data;

/**
 * 游戏UI的相关常量数据，该类中存储的所有变量，都只应该在UI的配置文件中存在，或
 * 者再UI之后由于某种特殊的原因（例如根据分辨率进行微调），经过修改后再生成出
 * 来。
 */
public class UICV {

	/*-------------------------------------------------------------
	|    游戏消息类型宏定义
	-------------------------------------------------------------*/
	//消息类型
	public static final int kMsgTypeGameEvent = 0x40000000;
	/**
	 * KMsgTypeUI through KMsgTypeVibrate each take one bit, from bit 24 to bit 29, and
	 * kMsgTypeGameEvent takes bit 30. No two types share a bit, so an OR of several types still
	 * shows which ones are set.
	 */
	public static final int KMsgTypeUI        = 0x01000000;	
	public static final int KMsgTypeSound     = 0x02000000;
	public static final int KMsgTypeMusic     = 0x04000000;	
	public static final int KMsgTypeCommand   = 0x08000000;
	public static final int KMsgTypeTimer     = 0x10000000;
	public static final int KMsgTypeVibrate   = 0x20000000;	
	
	
	/*-------------------------------------------------------------
	 |    游戏布局
	 -------------------------------------------------------------*/
	public static final int LAYOUT_INDEX_SPLASH=0;
	/**
	 * Layout indices are not contiguous, because 6 and 9 do not appear. The highest value
	 * therefore does not equal the number of layouts.
	 */
	public static final int LAYOUT_INDEX_LOADING=1;
	public static final int LAYOUT_INDEX_MAIN=2;
	public static final int LAYOUT_INDEX_OPENING=3;
	public static final int LAYOUT_INDEX_CAR=4;
	public static final int LAYOUT_INDEX_SCENE=5;
	public static final int LAYOUT_INDEX_UI=7;
	public static final int LAYOUT_INDEX_SETTINGS=8;
	public static final int LAYOUT_INDEX_CAR_UPDATE=10;
	public static final int LAYOUT_INDEX_SHOP=11;

	
	/*-------------------------------------------------------------
	 |    游戏消息类型
	 -------------------------------------------------------------*/	
		
	//时间回调命令，开头
	public static final int TIMER_MAINMENU_LOGIN_AWARD = 1000;
	
	/** 系统信息显示，CustomViewGroup集合的下标*/	
	public static final int SYSINFO = 3;	
	/** 系统命令台，CustomViewGroup集合的下标*/
	public static final int CONSOLE = 4;	
	
	//RACE_UI
	public static final int RACE_UI_SPEED = 0x65;	//速度表盘
	/**
	 * These IDs are not declared in numeric order (0x65, then 0x6b, 0x6c, 0x68 and so on), so
	 * their position in this list says nothing about their value.
	 */
	public static final int RACE_UI_RANK = 0x6b;	//排名
	public static final int RACE_UI_RANK_TOTAL = 0x6c;	//排名 xx/yy
	public static final int RACE_UI_ROUND = 0x68;	//圈数
	public static final int RACE_UI_ROUND_TOTAL = 0x69;	//圈数　xx/yy
	public static final int RACE_UI_TIME_TARGET = 0x6a;	//目标时间（本局比赛比赛）
	public static final int RACE_UI_RACE_TIME = 0x6d;	//本局比赛时间（当前比赛比赛）	
	public static final int RACE_UI_GAS = 0x6e;	//加速条
	public static final int RACE_UI_MINIMAP = 0x6f;	//小地图
	public static final int RACE_UI_POWER_ITEM = 0x70;	//能量道具（点击使用）
	public static final int RACE_UI_POWER_ITEM_RANDOM = 0x71;	//随机产生道具，如果使用才开始进度（点击使用）
	public static final int RACE_UI_CONTAINER_TARGET = 0x72;	//目标
	public static final int RACE_UI_CONTAINER_RANK = 0x73;	//容器
	public static final int RACE_UI_COUNTDOWN = 0x74;	//倒计时
	//比赛提示
	public static final int RACE_UI_NOTIFY_LASTROUND = 0x75;	//最后一圈
	public static final int RACE_UI_NOTIFY_ELIMINATE = 0x76;	//总排名倒数第一，即将进入淘汰模式
	public static final int RACE_UI_NOTIFY_SPEEDING = 0x77;	//超载提示
	public static final int RACE_UI_NOTIFY_CHEST = 0x78;	//宝箱提示展现
	//开局和过程中提供炸金花的按钮
	public static final int RACE_UI_START_ACTIVATION = 0x79;	//开始时候的提示，比赛 vs 炸金花
	public static final int RACE_UI_START_ANNOUNCEMENT = 0x7a;	//炸金花游戏规则
	public static final int RACE_UI_START_BUYITEM = 0x7b;	//炸金花动作
	//炸金花UI
	public static final int RACE_UI_GOLDGAME_ACTIVATION = 0x8d;	//游戏加载开局UI
	public static final int RACE_UI_GOLDGAME_ONCEAGAIN = 0x8e;	//游戏加载开局UI
	//比赛开始结束事件
	public static final int RACE_UI_HIGHLIGHT_BUTTON1 = 0x83;	//比赛开始的时候，点击按钮高亮1号
	public static final int RACE_UI_HIGHLIGHT_BUTTON2 = 0x84;	//比赛开始的时候，点击按钮高亮2号
	public static final int RACE_UI_HIGHLIGHT_BUTTON3 = 0x85;	//比赛开始的时候，点击按钮高亮3号
	
	
	//STORY_DEVIL
	public static final int STORY_DEVIL_ENTER = 0x00000029;
	public static final int STORY_DEVIL_CRAZY = 0x0000002a;  //疯狂
	public static final int STORY_DEVIL_EXIT = 0x0000002b;
	public static final int STORY_DEVIL_SPRITE = 0x0000002c;
	public static final int STORY_DEVIL_POPUP = 0x0000002d;
	//CARSCREEN
	public static final int CARSCREEN_EXITSHOW = 0x0000001f;		//退出车库提示
	public static final int CARSCREEN_NEWACHIEVEMENT = 0x00000020;	//碰撞车库成就
	
	////////////////////
	//DIALOG_RACE
	public static final int DIALOG_RACE_SUCCESSFUL=0x0000000C;
	public static final int DIALOG_RACE_FAILED=0x0000000D;
	public static final int DIALOG_RACE_CHEST=0x0000000E;
	public static final int DIALOG_RACE_NEWACHIEVEMENT=0x0000000f;
	
	
	//系统消息
	/**加载信息*/
	public static final int LOADING_INFO = 6;
	/**加载进度条的数值*/
	public static final int LOADING_PROGRESS = 7;
	/**加载完毕后，首次显示整个游戏的界面*/
	public static final int LOADING_FINISH = 8;
	
	//UI消息
	/**竞赛结束后显示反馈界面*/
	public static final int SHOW_DIALOG_ON_RACE_END = 0x0000000B;
	/**跳转到指定界面.此消息包含ID字段*/
	public static final int SHOW_UI = 2;
	/**游戏引导*/
	public static final int GUIDE = 98;
	/**toast提示*/
	public static final int TOAST = 99;
	
	
	/*-------------------------------------------------------------
	 |    绘制相关的常数
	 -------------------------------------------------------------*/
	public static final int TEST_BTN_SIZE = 64;
	
	//游戏中的控制点
	public static final int CTRLPAD_RADIUS = 100;
	/**
	 * Multiplying before dividing keeps integer precision: 100 * 30 / 100 = 30, and the minimum
	 * radius below works out to 100 * 20 / 100 = 20.
	 */
	public static final int CTRLPAD_NAV_RADIUS = CTRLPAD_RADIUS * 30 / 100;
	public static final int CTRLPAD_MIN_RADIUS = CTRLPAD_RADIUS * 20 / 100;	//最小值
	public static final int CTRLPAD_BOUND = 200;	//圆形感应区的尺寸
	public static final int CTRLPAD_NAV_BOUND = 60;	//候选点的感应区的尺寸	
	public static final int CTRLPAD_ENABLED = 5;		//摇杆的显示顺序
	
	/** 普通模式下，撞击路人的奖励*/
	public static final int TAR_GAME_COLLISITION_PASSER = 1;
	/** 普通模式下，碰撞的奖励*/
	public static final int TAR_GAME_CLASH = 2;
	/** 普通模式下，加速的奖励*/
	public static final int TAR_GAME_GAS_ACC = 3;
	/** 普通模式下，加速板的奖励*/
	public static final int TAR_GAME_BOARD_ACC = 4;
	/** 普通模式下，超车的奖励*/
	public static final int TAR_GAME_OVERTAKING = 5;
	
	//系统信息显示格式
	public static final String SYSINFO_FORMAT = "FRAME=%d FPS=%d HEAP=%,d  (%d, %d)";

	
	public static String formatTime(int timeInMs) {
		// mm is hundredths of a second: the milliseconds within the current second, divided by 10.
		// For example, 83456 ms gives mm 45 and ss 83, then hh 1 and ss 23, which formats as
		// "01:23.45".
		int mm = (timeInMs - (timeInMs / 1000) * 1000) / 10;
		int ss = (timeInMs / 1000);
		// hh holds whole minutes and ss is reduced to the seconds within that minute. hh has no
		// upper bound, so times of 100 minutes or more print more than two digits.
		int  hh= ss / 60;
		ss = ss - hh * 60;
		
		return String.format("%02d:%02d.%02d", hh, ss, mm);
	}
	
	/**
	 * 显示智能时间格式,显示用"54'13"14"这样的格式
	 * @param fsec	float型的时间（秒）
	 */
	public static String formatTimeOther(float fsec)
	{
		// The cast truncates toward zero, dropping fractions of a millisecond.
		int timeInMs = (int)(fsec * 1000);
		
		int mm = (timeInMs - (timeInMs / 1000) * 1000) / 10;
		int ss = (timeInMs / 1000);
		int  hh= ss / 60;
		ss = ss - hh * 60;
		
		// Same split as formatTime(int) with different separators. For example, 61.5 s gives 61500
		// ms, which prints as 01'01"50.
		return String.format("%02d'%02d\"%02d", hh, ss , mm);
	}

	/**
	 * 将时间转换为固定的显示格式
	 * @param fsec	float型的时间（秒）
	 */
	public static String formatTime(float fsec) {
		return formatTime((int)(fsec*1000));
	}
	
	/**
	 * 将时间转换为固定的显示格式，时间为0时显示无记录
	 * @param fsec	float型的时间（秒）
	 */
	public static String formatLevelBest(float fsec) {
		// Only an exact zero gets the no-record text ("尚无记录"), while any positive time, however
		// small, is formatted normally.
		if (fsec == 0)
			return "尚无记录";
		return formatTime((int)(fsec*1000));
	}

}
