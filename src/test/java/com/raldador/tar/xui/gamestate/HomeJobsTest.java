package com.raldador.tar.xui.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.motion.XNode;

import android.app.Activity;
import android.os.SystemClock;

import cn.cmgame.billing.api.GameInterface;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKCompetitionInitCallBack;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.net.RequestManager;
import com.bridetra.starcraft.server.CompetitionServer;

import com.raldador.tar.app.Device;
import com.raldador.tar.app.HomeActivity;
import com.raldador.tar.components.CarView3D;
import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.UserDataNew;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs, as a player reaches them from the start (taps on the buttons the screen shows). */
public class HomeJobsTest extends Device {
	private static final String GUIDES = "guides=0,1,1,1,2,1,0,1,1,1,1";

	/** The save of a player past the home tutorials who took every achievement reward, back on the same day; then 'more'. */
	private static String[] veteran(String... more) {
		List<String> save = new ArrayList<String>(Arrays.asList(GUIDES, today(0)));
		for (int i = 0; i < 97; i++)
			save.add("achi" + i + "=true");
		save.addAll(Arrays.asList(more));
		return save.toArray(new String[0]);
	}

	// the day number XGSHomeUI.showDaily compares (java.util.Calendar: the real clock)
	private static String today(int offset) {
		return "days=" + (Instant.now().toEpochMilli() / 86400000L + offset) + "L";
	}

	private XGSHomeUI home() {
		return state();
	}

	/** The player taps through the story on screen until it closes. */
	private void readStory() {
		readStory(() -> layer("storyLayer"));
	}

	private void readStory(Supplier<Object> story) {
		for (int i = 0; story.get() != null; i++) {
			assertTrue("a story without end", i < 50);
			tap(427, 240);
		}
	}

	private <T> T layer(String name) {
		@SuppressWarnings("unchecked")
		T t = (T) field(home(), name);
		return t;
	}

	// the daily reward of the fourth day, doubled for a VIP; the showcase shows the player's car; Back quits
	@Test
	public void theHomeMenuShowsTheCarAndGivesTheDailyRewardDoubledForAVip() {
		savedGame(veteran(today(-1), "login_days=2", "vip=1"));
		toHome();
		assertEquals(0, ((CarView3D) field(top(), "carView")).getCurSel());
		XNode daily = layer("dailyViewUI");
		assertTrue(daily.getVisible());
		press((XButton) field(daily, "obtainButton"));
		assertEquals(2 * 8000, UserDataNew.instance().getGold());
		assertEquals(3, UserDataNew.instance().loginDays);
		until(() -> layer("dailyViewUI") == null, 5);
		back();
		settle();
		press(4136);                 // cancelled, then asked again from another screen
		settle();
		press(3000);
		settle();
		back();
		settle();
		press(4135);
		frame();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void anAchievementReachedIsCollectedOnce() {
		savedGame(GUIDES, today(0));
		toHome();
		XNode achievements = layer("achiv");
		XButton collect = ((XButton[]) field(achievements, "achiButtons"))[0];
		press(collect);
		assertEquals(1000, UserDataNew.instance().getGold());
		assertTrue(UserDataNew.instance().bAchieveID[89]);
		assertFalse(collect.getVisible());
		press(4103);
		settle();
		press(4102);
		settle();
		assertEquals(0, field(layer("achiv"), "achiUnGetCount"));
	}

	// the free draw starts its cooldown; the third 1x draw, paid with gold, wins 20000; a tap as the result shows
	@Test
	public void theTreasureDrawIsFreeOnceThenPaidWithGold() {
		savedGame(veteran("gold=10000", "indiana_one_num=2"));
		toHome();
		press(4119);
		XNode draw = layer("indianaLayer");
		press((XButton) field(draw, "freeBtn"));
		settle();
		assertEquals(SystemClock.uptimeMillis(), UserDataNew.instance().indianaTime, 3000);
		assertEquals(1, UserDataNew.instance().indianaFreeNum);
		int gold = UserDataNew.instance().getGold();
		press((XButton) field(draw, "goonBtn"));
		assertFalse(((XButton) field(draw, "freeBtn")).getVisible());
		press((XButton) field(draw, "oneBtn"));
		assertEquals(gold - 7000 + 20000, UserDataNew.instance().getGold());
		assertEquals(3, UserDataNew.instance().indianaOneNum);
	}

	// a VIP's daily pack frees the draw in its cooldown, also after a restart
	@Test
	public void theVipPackFreesTheDrawForGood() throws Exception {
		savedGame(veteran("vip=1", "indiana_time=" + Instant.now().toEpochMilli() + "L"));
		toHome();
		press((XButton) field(layer("mainNav"), "vipBtn"));
		settle();
		press((XButton) field(layer("vipLayer"), "buyBtn"));
		restart();
		toHome();
		press(4119);
		assertNotNull(field(layer("indianaLayer"), "freeBtn"));
	}

	// a new player's story and tutorial arrow lead to the treasure draw, whose guided free draw gives 10000
	@Test
	public void aNewPlayersStoryAndTutorialLeadToTheGuidedDraw() {
		toHome();
		assertNotNull(field(layer("mainNav"), "storyLayer"));
		assertNotNull(field(layer("mainNav"), "teach"));
		tap(427, 240);
		assertEquals(null, field(layer("mainNav"), "storyLayer"));
		press(4119);
		XNode draw = layer("indianaLayer");
		press((XButton) field(draw, "freeBtn"));
		until(() -> UserDataNew.instance().getGold() == 10000, 10);
		assertEquals(1, UserDataNew.instance().guides[5]);
	}

	// the day's ticket starts the gold race; without one, the tips offer 4 tickets through payment
	@Test
	public void aTicketStartsTheGoldRaceAndFourMoreAreBought() {
		savedGame(veteran("stage0=3,0,0", "gold_ticket_num=0", "gold_ticket_time=" + Instant.now().toEpochMilli() + "L"));
		toHome();
		XButton goldRace = (XButton) field(layer("mainNav"), "goldRaceButton");
		press(goldRace);
		settle();
		press((XButton) field(field(layer("mainNav"), "ticketCDLayer"), "buyBtn"));
		settle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserDataNew.instance().goldTicketNum);

		GameInterface.setBillingResult(1);
		press(goldRace);
		settle();
		press((XButton) field(field(layer("mainNav"), "ticketCDLayer"), "buyBtn"));
		settle();
		assertEquals(4, UserDataNew.instance().goldTicketNum);
		readStory();
		press(goldRace);
		assertEquals(3, UserDataNew.instance().goldTicketNum);
		assertEquals(1, UserDataNew.instance().lastPlayedLevel);
		until(() -> opened.contains("GameActivity"), 5);
	}

	@After
	public void unpaid() {
		GameInterface.setBillingResult(2);
	}

	// what HomeActivity.onSuccess grants: unpaid, nothing; paid, the VIP, the 29-yuan car, a gold pack (with the
	// first-buy bonus), the all-star pack offered on entering the drivers
	@Test
	public void purchasesFailUnpaidAndGrantTheirItemWhenPaid() {
		savedGame(veteran());
		toHome();
		press((XButton) field(layer("mainNav"), "vipBtn"));
		settle();
		press((XButton) field(layer("vipLayer"), "buyBtn"));
		settle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserDataNew.instance().getVipLevel());

		GameInterface.setBillingResult(1);
		press((XButton) field(layer("vipLayer"), "buyBtn"));
		settle();
		assertEquals(1, UserDataNew.instance().getVipLevel());
		assertEquals(5000, UserDataNew.instance().getGold());
		readStory();

		press((XButton) field(layer("mainNav"), "libaoButton2"));
		settle();
		press((XButton) field(layer("car29layer"), "buyBtn"));
		settle();
		int last = UserDataNew.instance().carInfos.length - 1;
		assertEquals(1, UserDataNew.instance().carInfos[last].unlocked);
		assertEquals(last, UserDataNew.instance().carIndex);
		readStory();

		press(3001);
		settle();
		press(4115);
		settle();
		press(((XButton[]) field(layer("buyLayer"), "buyCoinButtons"))[2]);
		settle();
		assertEquals(5000 + 220000 + 10000, UserDataNew.instance().getGold());
		assertTrue(UserDataNew.instance().bFirstBuys[0]);
		assertEquals(null, layer("buyLayer"));
		readStory();

		press(1000);
		settle();
		press(3000);
		settle();
		press(4138);
		settle();
		for (UserDataNew.RoleState role : UserDataNew.instance().roleInfos)
			assertEquals(1, role.unlocked);
	}

	// with no co-driver yet, picking the main driver on the co-driver screen leaves the main driver in place
	@Test
	public void theMainDriverPickedAsCoDriverWithNoneYetStaysMain() {
		savedGame(veteran("role2=1,0", "role5=1,0", "driver_main_id=2"));
		toHome();
		press(3000);
		settle();
		press(4107);
		settle();
		press(3101);
		settle();
		press((XButton) field(layer("driverB"), "selectButton"));
		assertEquals(2, UserDataNew.instance().driver_main_id);
	}

	// past the all-star offer, the main driver is picked among the unlocked roles and upgraded with gold
	@Test
	public void theMainDriverIsPickedAndUpgradedWithGold() {
		savedGame(veteran("gold=100000", "role2=1,0", "role5=1,0", "driver_main_id=2"));
		toHome();
		press(3000);
		settle();
		press(4107);
		settle();
		press(3100);
		settle();
		XNode port = layer("driverA");
		press((XButton) field(port, "rightButton"));
		settle();
		press((XButton) field(port, "selectButton"));
		assertEquals(5, UserDataNew.instance().driver_main_id);
		press((XButton) field(port, "strengthenButton"));
		assertEquals(1, UserDataNew.instance().roleInfos[5].level);
		assertEquals(100000 - 40000, UserDataNew.instance().getGold());
	}

	// browsing the garage turns the showcase to the next car, which is bought with gold and upgraded
	@Test
	public void aCarIsBrowsedBoughtAndUpgradedInTheGarage() {
		savedGame(veteran("gold=1000000"));
		toHome();
		press(3001);
		settle();
		press(3201);
		settle();
		assertEquals(1, ((CarView3D) field(top(), "carView")).getCurSel());
		XNode garage = layer("garage");
		press((XButton) field(garage, "buyBtn"));
		settle();
		CarInfo car = GameConfig.instance().carTypes.get(1);
		assertEquals(1, UserDataNew.instance().carInfos[1].unlocked);
		assertEquals(1, UserDataNew.instance().carIndex);
		assertEquals(1000000 - car.cost, UserDataNew.instance().getGold());
		press((XButton) field(((XNode[]) field(garage, "layer"))[1], "updateBtn"));
		assertEquals(1, UserDataNew.instance().carInfos[1].level);
		assertEquals(1000000 - car.cost - car.upgrade.get(1).attrib_cost, UserDataNew.instance().getGold());
	}

	// a level opens when the one before has three stars; the preparation sells items for gold, then the race
	// starts
	@Test
	public void anOpenLevelLeadsToThePreparationWhereItemsAreBoughtBeforeTheRace() {
		savedGame(veteran("gold=20000"));
		toHome();
		press(3002);
		settle();
		XGSHomeUI home = home();
		assertEquals(1024, field(home, "state"));
		XNode[] cells = (XNode[]) field(((XNode[]) field(layer("level"), "selectlayer"))[0], "iconCell");
		press((XButton) field(cells[1], "m_selectCell"));
		readStory(() -> field(layer("level"), "state").equals(8) ? "unlock tips" : null);
		assertEquals(1024, field(home, "state"));
		press((XButton) field(cells[0], "m_selectCell"));
		settle();
		assertEquals(1536, field(home, "state"));
		assertEquals(0, UserDataNew.instance().lastPlayedLevel);
		XNode pre = layer("preUI");
		press((XButton) field(pre, "daoBtn"));
		press((XButton) field(pre, "jisuBtn"));
		press((XButton) field(pre, "hudunBtn"));
		assertEquals(1, UserDataNew.instance().getMissle());
		assertEquals(1, UserDataNew.instance().getRacing());
		assertEquals(1, UserDataNew.instance().getShield());
		assertEquals(20000 - 5000 - 7200 - 4500, UserDataNew.instance().getGold());
		press((XButton) field(pre, "startBtn"));
		until(() -> opened.contains("GameActivity"), 5);
	}

	// the ranking list (its buttons are hidden by the code, so its command comes here as they would send it) shows
	// the local ranking with the player in it, and closes
	@Test
	public void theLocalRankingListShowsThePlayerAmongTheNamedOpponents() {
		savedGame(veteran());
		toHome();
		home().actionPerformed(new XActionEvent(4104));
		settle();
		XNode rank = layer("rank");
		assertTrue(rank.getVisible());
		List<XNode> rows = ((XNode) field(rank, "rankingListSprite")).getChildren();
		assertEquals(UserDataNew.instance().rankOtherInfos.size(), rows.size());
		assertEquals(true, field(rows.get(UserDataNew.instance().rankIndex), "bSelf"));
		press(4105);
		until(() -> !rank.getVisible(), 5);
	}

	// the gift pack bought with gold brings a car and a role card; after its story the card picks a role, which
	// becomes the main driver
	@Test
	public void theGiftPacksRoleCardUnlocksARoleThatBecomesTheMainDriver() {
		savedGame(veteran("gold=600000"));
		toHome();
		press((XButton) field(layer("mainNav"), "libaoButton"));
		settle();
		press((XButton) field(layer("giftBagLayer"), "getButton"));
		assertEquals(1, UserDataNew.instance().carInfos[6].unlocked);
		assertEquals(1, UserDataNew.instance().rolesCard);
		readStory();
		settle();
		XNode chooser = layer("roleSelectLayer");
		press((XButton) field(chooser, "chooseBtn"));
		settle();
		press((XButton) field(chooser, "sureBtn"));
		settle();
		int role = UserDataNew.instance().driver_main_id;
		assertTrue(role >= 0);
		assertEquals(1, UserDataNew.instance().roleInfos[role].unlocked);
		assertEquals(0, UserDataNew.instance().rolesCard);
		press(4122);
		settle();
		assertEquals(null, layer("roleSelectLayer"));
	}

	// a competition started in the SDK's windows (opened through its public calls) opens the VS screen
	// (HomeActivity.showWindowSuccess, once a HomeActivity has ended and made BaiduCompetition); its five stages, the
	// rank (the SDK's list) and the 0.1-yuan gift
	@Test
	public void aCompetitionStartedInTheSdkOpensTheVsScreens() throws Exception {
		CompetitionServer server = CompetitionServer.start(0);
		try {
			RequestManager.serverAddress = server.address();
			savedGame(veteran());
			toHome();
			press(1000);
			until(() -> hasButton(2000), 30);
			press(2000);
			until(() -> top() instanceof HomeActivity && state() != null, 5);
			Activity game = top();
			DKCompetitionsData[] competitions = new DKCompetitionsData[1];
			DKZBSPlatform.getInstance().initCompetition(game, new DKCompetitionInitCallBack() {
				@Override
				public void onInitSuccess(DKCompetitionsData data) {
					competitions[0] = data;
				}

				@Override
				public void onInitFailed(int code) {
				}
			});
			waitFor(() -> competitions[0] != null);
			DKZBSPlatform.getInstance().showDKCompetitionRankContent(game, competitions[0]);
			waitFor(() -> top() != game && view("btn_enter_compedetail") != null);
			tap("btn_enter_compedetail");
			waitFor(() -> view("btn_start_competition") != null);
			tap("btn_start_competition");
			waitFor(() -> field(state(game), "state").equals(1280));
			settle();

			press(4134);
			settle();
			assertEquals(1792, field(home(), "state"));
			assertEquals(5, ((Object[]) field(layer("vsSelect"), "cell")).length);
			press(4132);
			settle();
			press(4133);
			waitFor(() -> top() != game);
			assertEquals("CompetitionListActivity", top().getClass().getSimpleName());
			back();
			until(() -> top() == game, 5);

			GameInterface.setBillingResult(1);
			press(4162);
			settle();
			press(4164);
			settle();
			assertEquals(1, UserDataNew.instance().getMissle());
			assertEquals(1, UserDataNew.instance().getRacing());
			assertEquals(1, UserDataNew.instance().getShield());
			assertTrue(UserDataNew.instance().baidu_item);
		} finally {
			server.stop();
		}
	}
}
