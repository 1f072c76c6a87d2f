package com.raldador.tar.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.raldador.tar.service.MusicManager;
import com.raldador.tar.service.Utils;
import com.raldador.tar.xui.components.AchievementFrame;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * 玩家存档：保存在应用的 SharedPreferences 里。instance() 第一次调用时读入全部数据。
 * 每个 saveX(commit) 记下自己的数据并返回 this，commit 为 true 时写入存储。
 */
public class UserDataNew {

	private static final String PREFS = "tar_user_data";
	// 本地排行榜对手的随机种子：每次生成同样的对手
	private static final long RANK_SEED = 20130601L;
	private static final int RANK_SCORE_STEP = 20000;
	// VIP 的金币加成（百分比）
	private static final int VIP_GOLD_ADDITION = 100;
	// 争霸赛没有成绩时的用时（59:59:99）
	private static final long BAIDU_VS_NO_RESULT = 3599990L;

	private static UserDataNew instance = null;

	public static class RankOtherInfo {
		public String name;
		public int headId;
		public int rank;
		public int score;
	}

	public static class CarState {
		public int unlocked;
		public int level;
	}

	public static class RoleState {
		public int unlocked;
		public int level;
	}

	public static class StageInfo {
		public int star;
		public int score;
		public int time;
	}

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	private int gold;
	private int missle;
	private int racing;
	private int shield;
	private int vipLevel;

	// 金币
	public boolean[] bFirstBuys = new boolean[1];
	public int goldaddition;
	public int goldRaceGoldNum;
	public int realMoneyId;
	public int layerPayId;

	// 道具
	public boolean baidu_item;
	public boolean beshield;

	// 车
	public CarState[] carInfos;
	public int carIndex;
	public int carAwardID;
	public boolean bUpdateCar;
	public int car_setupcount;
	public boolean bFirstTouchCar;

	// 车手
	public RoleState[] roleInfos;
	public int driver_main_id = -1;
	public int driver_vice_id = -1;
	public int rolesCard;
	public int people_setupcount;

	// 关卡
	public StageInfo[] stageInfos;
	public int lastPlayedLevel;
	public int progress;
	public int score;
	public int stageScore;
	public int stageRank;
	public String timeMString;
	public boolean newRecord;
	public int coinNum;
	public int matchcount;
	public boolean bFirstStageShowCarGift;

	// 金币赛门票
	public int goldTicketNum = 1;
	public long goldTicketTime;
	public int gotoGoldType;

	// 每日登录、VIP
	public long days;
	public int loginDays;
	public long getVIPdailyTime;

	// 夺宝
	public long indianaTime;
	public int indianaFreeNum;
	public int indianaOneNum;
	public int indianaFourNum;
	public byte[] indiana_guides = new byte[7];

	// 成就、引导、礼包
	public boolean[] bAchieveID;
	public int[] guides = new int[11];
	public boolean playerGift;
	public boolean TvGift;
	public boolean MiGift;

	// 设置
	public boolean music = true;

	// 排行
	public String name = "";
	public int rank;
	public int rankIndex;
	public ArrayList<RankOtherInfo> rankOtherInfos;

	// 百度争霸赛
	public long[] BaiduVsResults = new long[5];
	public int baiduScore;
	public int baiduStageScore;
	public String baiduRules = "";
	public boolean beNewest = true;
	public String TipsStr = "";

	public static UserDataNew instance() {
		if (instance == null) {
			instance = new UserDataNew();
		}
		return instance;
	}

	private UserDataNew() {
		sp = Utils.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		editor = sp.edit();

		gold = sp.getInt("gold", 0);
		missle = sp.getInt("missle", 0);
		racing = sp.getInt("racing", 0);
		shield = sp.getInt("shield", 0);
		setVip(sp.getInt("vip", 0));
		for (int i = 0; i < bFirstBuys.length; i++) {
			bFirstBuys[i] = sp.getBoolean("first_buy" + i, false);
		}
		baidu_item = sp.getBoolean("baidu_item", false);
		beshield = sp.getBoolean("teach_shield", false);

		carInfos = new CarState[GameConfig.instance().carTypes.size()];
		for (int i = 0; i < carInfos.length; i++) {
			int[] v = ints(sp.getString("car" + i, i == 0 ? "1,0" : "0,0"), 2);
			carInfos[i] = new CarState();
			carInfos[i].unlocked = v[0];
			carInfos[i].level = v[1];
		}
		carIndex = sp.getInt("car_index", 0);
		carAwardID = sp.getInt("car_award_id", 0);
		bUpdateCar = sp.getBoolean("update_car", false);
		car_setupcount = sp.getInt("car_setup_count", 0);
		bFirstTouchCar = sp.getBoolean("touch_car", false);

		roleInfos = new RoleState[RoleConfig.instance().getCount()];
		for (int i = 0; i < roleInfos.length; i++) {
			int[] v = ints(sp.getString("role" + i, "0,0"), 2);
			roleInfos[i] = new RoleState();
			roleInfos[i].unlocked = v[0];
			roleInfos[i].level = v[1];
		}
		driver_main_id = sp.getInt("driver_main_id", -1);
		driver_vice_id = sp.getInt("driver_vice_id", -1);
		rolesCard = sp.getInt("roles_card", 0);
		people_setupcount = sp.getInt("people_setup_count", 0);

		// 关卡数不少于"关卡三星"成就的个数（成就按序号对应关卡）
		int stages = GameConfig.instance().maps.size();
		int achis = AchiConfig.instance().getCount();
		int stageAchis = 0;
		for (int i = 0; i < achis; i++) {
			if (AchiConfig.instance().achiDatas.get(i).achiType == 0) {
				stageAchis++;
			}
		}
		stageInfos = new StageInfo[Math.max(stages, stageAchis)];
		for (int i = 0; i < stageInfos.length; i++) {
			int[] v = ints(sp.getString("stage" + i, "0,0,0"), 3);
			stageInfos[i] = new StageInfo();
			stageInfos[i].star = v[0];
			stageInfos[i].score = v[1];
			stageInfos[i].time = v[2];
		}
		progress = sp.getInt("progress", 0);
		matchcount = sp.getInt("match_count", 0);
		bFirstStageShowCarGift = sp.getBoolean("first_stage_car_gift", false);

		goldTicketNum = sp.getInt("gold_ticket_num", goldTicketNum);
		goldTicketTime = sp.getLong("gold_ticket_time", 0);

		days = sp.getLong("days", 0);
		loginDays = sp.getInt("login_days", 0);
		getVIPdailyTime = sp.getLong("vip_daily_time", 0);

		indianaTime = sp.getLong("indiana_time", 0);
		indianaFreeNum = sp.getInt("indiana_free_num", 0);
		indianaOneNum = sp.getInt("indiana_one_num", 0);
		indianaFourNum = sp.getInt("indiana_four_num", 0);
		int[] ig = ints(sp.getString("indiana_guides", ""), indiana_guides.length);
		for (int i = 0; i < indiana_guides.length; i++) {
			indiana_guides[i] = (byte) ig[i];
		}

		bAchieveID = new boolean[achis];
		for (int i = 0; i < achis; i++) {
			bAchieveID[i] = sp.getBoolean("achi" + i, false);
		}
		guides = ints(sp.getString("guides", ""), guides.length);
		playerGift = sp.getBoolean("player_gift", false);
		TvGift = sp.getBoolean("tv_gift", false);
		MiGift = sp.getBoolean("mi_gift", false);

		music = sp.getBoolean("music", music);

		name = sp.getString("name", name);
		score = sp.getInt("score", 0);
		rank = sp.getInt("rank", 0);

		for (int i = 0; i < BaiduVsResults.length; i++) {
			BaiduVsResults[i] = sp.getLong("baidu_vs_result" + i, BAIDU_VS_NO_RESULT);
		}
		baiduScore = sp.getInt("baidu_score", 0);
	}

	// "a,b,c" 读成 n 个整数，缺的为 0
	private static int[] ints(String s, int n) {
		int[] v = new int[n];
		String[] parts = s.split(",");
		for (int i = 0; i < n && i < parts.length; i++) {
			if (parts[i].length() > 0) {
				v[i] = Integer.parseInt(parts[i]);
			}
		}
		return v;
	}

	private UserDataNew done(boolean commit) {
		if (commit) {
			editor.commit();
		}
		return this;
	}

	private UserDataNew putInt(String key, int value, boolean commit) {
		editor.putInt(key, value);
		return done(commit);
	}

	private UserDataNew putLong(String key, long value, boolean commit) {
		editor.putLong(key, value);
		return done(commit);
	}

	private UserDataNew putBoolean(String key, boolean value, boolean commit) {
		editor.putBoolean(key, value);
		return done(commit);
	}

	// ---------------- 金币 ----------------

	public int getGold() {
		return gold;
	}

	/**
	 * 增减金币（delta 可为负）
	 */
	public void setGold(int delta) {
		gold += delta;
	}

	public UserDataNew saveGoldNum(boolean commit) {
		return putInt("gold", gold, commit);
	}

	public UserDataNew saveFirstBuy(boolean commit) {
		for (int i = 0; i < bFirstBuys.length; i++) {
			editor.putBoolean("first_buy" + i, bFirstBuys[i]);
		}
		return done(commit);
	}

	// ---------------- 道具：增减后自行保存，数量不能小于0 ----------------

	public boolean addMissle(int n) {
		if (missle + n < 0) {
			return false;
		}
		missle += n;
		saveMissle(true);
		return true;
	}

	public boolean addRacing(int n) {
		if (racing + n < 0) {
			return false;
		}
		racing += n;
		saveRacing(true);
		return true;
	}

	public boolean addShield(int n) {
		if (shield + n < 0) {
			return false;
		}
		shield += n;
		saveShield(true);
		return true;
	}

	public int getMissle() {
		return missle;
	}

	public int getRacing() {
		return racing;
	}

	public int getShield() {
		return shield;
	}

	public UserDataNew saveMissle(boolean commit) {
		return putInt("missle", missle, commit);
	}

	public UserDataNew saveRacing(boolean commit) {
		return putInt("racing", racing, commit);
	}

	public UserDataNew saveShield(boolean commit) {
		return putInt("shield", shield, commit);
	}

	public UserDataNew saveBaiduItemGift(boolean commit) {
		return putBoolean("baidu_item", baidu_item, commit);
	}

	public UserDataNew saveTeachShield(boolean commit) {
		return putBoolean("teach_shield", beshield, commit);
	}

	// ---------------- 车 ----------------

	public boolean isCarUnlocked(int carId) {
		return carInfos[carId].unlocked == 1;
	}

	public UserDataNew saveCarInfo(boolean commit) {
		for (int i = 0; i < carInfos.length; i++) {
			saveCarInfo(false, i);
		}
		return done(commit);
	}

	public UserDataNew saveCarInfo(boolean commit, int carId) {
		editor.putString("car" + carId, carInfos[carId].unlocked + "," + carInfos[carId].level);
		return done(commit);
	}

	public UserDataNew saveCarIndex(boolean commit) {
		return putInt("car_index", carIndex, commit);
	}

	public UserDataNew saveCarAwardID(boolean commit) {
		return putInt("car_award_id", carAwardID, commit);
	}

	public UserDataNew saveUpdateCar(boolean commit) {
		return putBoolean("update_car", bUpdateCar, commit);
	}

	public UserDataNew saveCarSetUpCount(boolean commit) {
		return putInt("car_setup_count", car_setupcount, commit);
	}

	public UserDataNew saveTouchCar(boolean commit) {
		return putBoolean("touch_car", bFirstTouchCar, commit);
	}

	// ---------------- 车手 ----------------

	public int getMainDriverLevel() {
		return driver_main_id < 0 ? -1 : roleInfos[driver_main_id].level;
	}

	public int getViceDriverLevel() {
		return driver_vice_id < 0 ? -1 : roleInfos[driver_vice_id].level;
	}

	public UserDataNew saveRoleInfo(boolean commit) {
		for (int i = 0; i < roleInfos.length; i++) {
			saveRoleInfo(false, i);
		}
		return done(commit);
	}

	public UserDataNew saveRoleInfo(boolean commit, int roleId) {
		editor.putString("role" + roleId, roleInfos[roleId].unlocked + "," + roleInfos[roleId].level);
		return done(commit);
	}

	public UserDataNew saveDiverMainID(boolean commit) {
		return putInt("driver_main_id", driver_main_id, commit);
	}

	public UserDataNew saveDiverViceID(boolean commit) {
		return putInt("driver_vice_id", driver_vice_id, commit);
	}

	public UserDataNew saveRoleCard(boolean commit) {
		return putInt("roles_card", rolesCard, commit);
	}

	public UserDataNew savePeopleSetUpCount(boolean commit) {
		return putInt("people_setup_count", people_setupcount, commit);
	}

	// ---------------- 关卡 ----------------

	public UserDataNew saveStageInfo(boolean commit, int level) {
		StageInfo s = stageInfos[level];
		editor.putString("stage" + level, s.star + "," + s.score + "," + s.time);
		return done(commit);
	}

	public UserDataNew saveProgress(boolean commit) {
		return putInt("progress", progress, commit);
	}

	public UserDataNew saveMatchCount(boolean commit) {
		return putInt("match_count", matchcount, commit);
	}

	public UserDataNew saveFirstStageShowCarGift(boolean commit) {
		return putBoolean("first_stage_car_gift", bFirstStageShowCarGift, commit);
	}

	// ---------------- 金币赛门票 ----------------

	public UserDataNew saveGoldTicketNum(boolean commit) {
		return putInt("gold_ticket_num", goldTicketNum, commit);
	}

	public UserDataNew saveGoldTicketTime(boolean commit) {
		return putLong("gold_ticket_time", goldTicketTime, commit);
	}

	// ---------------- 每日登录、VIP ----------------

	public UserDataNew saveDays(boolean commit) {
		return putLong("days", days, commit);
	}

	public UserDataNew saveLoginDays(boolean commit) {
		return putInt("login_days", loginDays, commit);
	}

	public int getVipLevel() {
		return vipLevel;
	}

	private void setVip(int level) {
		vipLevel = level;
		goldaddition = level > 0 ? VIP_GOLD_ADDITION : 0;
	}

	/**
	 * 开通VIP（并保存）
	 */
	public void setVipEnable(boolean enable) {
		setVip(enable ? 1 : 0);
		putInt("vip", vipLevel, true);
	}

	public UserDataNew saveGetVIPDailyTime(boolean commit) {
		return putLong("vip_daily_time", getVIPdailyTime, commit);
	}

	/**
	 * 明天零点的时间（毫秒）
	 */
	public long getNextDayTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	// ---------------- 夺宝 ----------------

	public UserDataNew saveIndianaTime(boolean commit) {
		return putLong("indiana_time", indianaTime, commit);
	}

	public UserDataNew saveIndianaFreeNum(boolean commit) {
		return putInt("indiana_free_num", indianaFreeNum, commit);
	}

	public UserDataNew saveIndianaOneNum(boolean commit) {
		return putInt("indiana_one_num", indianaOneNum, commit);
	}

	public UserDataNew saveIndianaFourNum(boolean commit) {
		return putInt("indiana_four_num", indianaFourNum, commit);
	}

	public UserDataNew saveIndianaGuide(boolean commit) {
		StringBuilder sb = new StringBuilder();
		for (byte b : indiana_guides) {
			sb.append(b).append(',');
		}
		editor.putString("indiana_guides", sb.toString());
		return done(commit);
	}

	// ---------------- 成就 ----------------

	/**
	 * 是否有已达成但未领奖的成就（进度即成就界面的 AchievementFrame.getPmg）
	 */
	public boolean achiUnGetable() {
		ArrayList<AchiData> achis = AchiConfig.instance().achiDatas;
		for (int i = 0; i < AchiConfig.instance().getCount(); i++) {
			if (!bAchieveID[i] && AchievementFrame.getPmg(i) >= achis.get(i).achieveCount) {
				return true;
			}
		}
		return false;
	}

	public UserDataNew savebAchieve(boolean commit, int index) {
		return putBoolean("achi" + index, bAchieveID[index], commit);
	}

	// ---------------- 引导、礼包 ----------------

	public UserDataNew saveGuide(boolean commit) {
		StringBuilder sb = new StringBuilder();
		for (int g : guides) {
			sb.append(g).append(',');
		}
		editor.putString("guides", sb.toString());
		return done(commit);
	}

	public UserDataNew savePlayerGift(boolean commit) {
		return putBoolean("player_gift", playerGift, commit);
	}

	public UserDataNew saveTvGift(boolean commit) {
		return putBoolean("tv_gift", TvGift, commit);
	}

	public UserDataNew saveMiGift(boolean commit) {
		return putBoolean("mi_gift", MiGift, commit);
	}

	// ---------------- 设置 ----------------

	/**
	 * 音乐开关：同时暂停或继续背景音乐，并保存
	 */
	public void setMusicEnabled(boolean enable) {
		music = enable;
		if (enable) {
			MusicManager.start(-1);
		} else {
			MusicManager.pause();
		}
		putBoolean("music", music, true);
	}

	// ---------------- 排行 ----------------

	public UserDataNew saveUserName(boolean commit) {
		editor.putString("name", name);
		return done(commit);
	}

	public UserDataNew saveRankInfo(boolean commit) {
		editor.putInt("score", score);
		return putInt("rank", rank, commit);
	}

	/**
	 * 本地排行榜：按 NameConfig 的姓名生成的对手（每次相同）加上玩家自己，按得分排名。
	 * beyond 为 true 时用于比赛后的"超越"界面，与排行榜是同一张表。
	 */
	public void getRankInfo(boolean beyond) {
		ArrayList<NameConfig.NameInfo> names = NameConfig.instance().nameInfos;
		int n = names.size();
		Random rnd = new Random(RANK_SEED);
		ArrayList<RankOtherInfo> list = new ArrayList<RankOtherInfo>(n + 1);
		for (int i = n; i > 0; i--) {
			RankOtherInfo other = new RankOtherInfo();
			other.name = names.get(i - 1).firstName + names.get(rnd.nextInt(n)).lastName;
			other.headId = rnd.nextInt(RoleConfig.instance().getCount());
			other.score = i * RANK_SCORE_STEP - rnd.nextInt(RANK_SCORE_STEP / 2);
			list.add(other);
		}

		RankOtherInfo self = new RankOtherInfo();
		self.name = name;
		self.headId = Math.max(driver_main_id, 0);
		self.score = score;
		rankIndex = 0;
		while (rankIndex < list.size() && list.get(rankIndex).score >= score) {
			rankIndex++;
		}
		list.add(rankIndex, self);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).rank = i + 1;
		}
		rank = rankIndex + 1;
		rankOtherInfos = list;
	}

	/**
	 * 把名字和得分发到排行服务器（地址为字符串资源 tar_rank_url），回复交给 handler（what 为 0，obj 为回复文本，失败时为 null）
	 */
	public void sendHttpRank(final Handler handler) {
		final Context ctx = Utils.getAppContext();
		final String url = ctx.getString(ctx.getResources().getIdentifier("tar_rank_url", "string", ctx.getPackageName()));
		final String body = "name=" + Utils.urlEncode(name, "UTF-8") + "&score=" + score;
		new Thread() {
			public void run() {
				String reply = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					reply = Utils.readFullText(conn.getInputStream());
				} catch (Exception e) {
				}
				handler.sendMessage(handler.obtainMessage(0, reply));
			}
		}.start();
	}

	// ---------------- 百度争霸赛 ----------------

	/**
	 * 记下该关的最好成绩（用时越少越好）
	 */
	public void checkBaiduVsResult(int stage, long timeMs) {
		if (timeMs < BaiduVsResults[stage]) {
			BaiduVsResults[stage] = timeMs;
		}
	}

	public UserDataNew saveBaiduVsResult(boolean commit) {
		for (int i = 0; i < BaiduVsResults.length; i++) {
			editor.putLong("baidu_vs_result" + i, BaiduVsResults[i]);
		}
		return done(commit);
	}

	public UserDataNew saveBaiduVsResult1(boolean commit) {
		return saveBaiduVsResult(commit);
	}

	public UserDataNew saveBaiduScore(boolean commit) {
		return putInt("baidu_score", baiduScore, commit);
	}
}
