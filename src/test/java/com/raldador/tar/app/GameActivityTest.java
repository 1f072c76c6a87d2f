package com.raldador.tar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a5game.common.XButton;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.competition.CompetitionJoiner;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.net.RequestManager;
import com.bridetra.starcraft.server.CompetitionServer;
import com.bridetra.starcraft.ui.CompetitionListActivity;
import com.raldador.tar.components.GameView3D;
import com.raldador.tar.data.DialogMsg;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.BaiduCompetition;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** GameActivity around the race: items bought, pause, a lost race played again, the VS race, the anti-cheat check. */
public class GameActivityTest extends RaceHost {

	@Test
	public void anItemIsBoughtMidRaceWithGoldNotUnpaidAndThePauseMenuContinuesRestartsOrQuits() {
		UserDataNew user = home();
		start(2);
		GameView3D race = racing();
		frames(5);
		// no nitro left: its button offers ten for 72000 gold, and the race waits
		tap(796, 290);
		assertTrue(screen().contains("BuyProp"));
		assertTrue(race.isPaused());
		// too little gold: the gold packs, paid with money; the billing answers unpaid
		press(4123);
		assertTrue(screen().contains("BuyCoinsLayer"));
		tap(285, 202);
		until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5);
		assertEquals(0, user.getGold());
		press(4116);
		until(() -> !screen().contains("BuyCoinsLayer"), 5);
		press(4126);
		assertFalse(race.isPaused());
		assertEquals(0, user.getRacing());
		assertFalse(race.player.isGasReleasing());

		// with the gold: ten bought, and one of them fired at once
		user.setGold(100000);
		tap(796, 290);
		press(4123);
		assertFalse(race.isPaused());
		assertEquals(9, user.getRacing());
		assertEquals(100000 - 72000, user.getGold());
		assertEquals(100000 - 72000, saved().getInt("gold", 0));
		assertTrue(race.player.isGasReleasing());

		// pause: the race stands still until continued
		frames(30);
		tap(48, 38);
		assertTrue(race.isPaused());
		assertTrue(screen().contains("GamePauseUI"));
		long time = race.getTimeSinceRaceStart();
		frames(30);
		assertEquals(time, race.getTimeSinceRaceStart());
		press(4100);
		frames(30);
		assertFalse(race.isPaused());
		assertTrue(race.getTimeSinceRaceStart() > time);

		// Back pauses too; restart loads the level again in a new GameActivity
		GameActivity first = (GameActivity) top();
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(race.isPaused());
		press(4150);
		until(() -> top() != first && top() instanceof GameActivity && (Boolean) field(top(), "bLoadingComplete"), 30);
		assertTrue(first.isDestroyed());
		assertEquals(0, racing().getTimeSinceRaceStart(), 100);

		// give up, confirmed: back to the home screen
		tap(48, 38);
		tap(387, 400);
		press(4000);
		until(() -> top() instanceof HomeActivity && state() != null, 10);
		assertEquals("HomeActivity, XGSHomeUI state 256", screen().split(":")[0]);
	}

	@Test
	public void aLostRaceIsPlayedAgainFromItsSummary() {
		UserDataNew user = home();
		start(3);
		GameView3D knockOut = racing();
		// the player keeps to the fence and is the last car when the first one is knocked out
		touch(MotionEvent.ACTION_DOWN, 95, 420);
		until(() -> knockOut.isStatusRaceEnd(), 30);
		touch(MotionEvent.ACTION_UP, 95, 420);
		assertTrue(knockOut.player.isDeath());
		assertEquals(25, knockOut.getTimeSinceRaceStart() / 1000);
		finish(10);
		// lost: no star, last place
		assertEquals(0x0c, (Integer) field(knockOut, "status") & 0xff);
		assertEquals(4, ((DialogMsg) field(knockOut, "msgGameResult")).rank);
		assertEquals(0, user.stageInfos[3].star);
		settle();
		// the summary offers a car pack; closed, it offers the way back and another try
		assertTrue(screen().contains("GiftBagLayer"));
		press(4118);
		settle();
		press(4101);
		settle();
		assertTrue(screen().contains("PreRechargeUI"));
		GameActivity lost = (GameActivity) top();
		press(4149);
		until(() -> top() != lost && top() instanceof GameActivity && (Boolean) field(top(), "bLoadingComplete"), 30);
		assertEquals(3, user.lastPlayedLevel);
		assertEquals(4, racing().player_cars.size());
	}

	@Test
	public void aVsRaceUploadsItsScoreThenShowsTheVsSummary() throws Exception {
		CompetitionServer server = CompetitionServer.start(0);
		RequestManager.serverAddress = server.address();
		try {
			UserDataNew user = home();
			user.carInfos[8].unlocked = 1;
			user.carIndex = 8;
			// the competition's rank button opens the SDK's list, where the player starts the ranking competition
			HomeActivity home = (HomeActivity) top();
			home.onXUIButtonEvent(4133);
			until(() -> top() instanceof CompetitionListActivity, 10);
			DKCompetitionsData data = (DKCompetitionsData) top().getIntent().getSerializableExtra("competition_data");
			for (PkMatch m : data.getEventList())
				if (m.getId().equals("c1"))
					new CompetitionJoiner(top()).join(m);
			// the game opens its VS screen; the player leaves the SDK's list for it
			until(() -> CompetitionProfile.getInstance().getCompeType() == 1, 10);
			top().finish();
			until(() -> screen().contains("state 1280"), 10);
			// its first stage, as the stage's button does
			BaiduCompetition.getInstance().setMenuToBaiduStart();
			user.lastPlayedLevel = 1000;
			((HomeActivity) top()).onXUIButtonEvent(4161);
			until(() -> top() instanceof GameActivity && (Boolean) field(top(), "bLoadingComplete"), 30);
			GameView3D race = racing();
			assertTrue(race.isTournamentGame());
			finish(200);
			// won with 3 stars: the stage's best time is kept, and the score uploaded to the competition
			assertEquals(1, race.player.rank);
			assertEquals(-3, user.baiduScore);
			assertTrue(user.BaiduVsResults[0] < 200000);
			JSONObject sent = server.last(106);
			assertEquals("c1", sent.getString("competition_id"));
			assertEquals(3, sent.getInt("game_score"));
			assertTrue(screen().contains("BaiduVsSummaryUI"));
			// on to the VS menu and its second stage: the stage starts the competition in play, and its score goes up too
			settle();
			press(4146);
			settle();
			press(4147);
			settle();
			GameActivity first = (GameActivity) top();
			press((XButton) field(((Object[]) field(field(ui(), "baiduSelect"), "cell"))[1], "btn"));
			until(() -> top() != first && top() instanceof GameActivity && (Boolean) field(top(), "bLoadingComplete"), 30);
			finish(200);
			assertEquals(-6, user.baiduScore);
			assertEquals(6, server.last(106).getInt("game_score"));
			assertEquals("pw-c1-" + server.last(105).getString("userid"), server.last(106).getString("game_password"));
			assertFalse(ShadowToast.showedToast("此接口只支持同时进行单场比赛"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aCheatAppInstalledStopsTheRaceWithADialog() {
		PackageInfo cheat = new PackageInfo();
		cheat.packageName = "com.huluxia.gametools";
		cheat.applicationInfo = new ApplicationInfo();
		cheat.applicationInfo.packageName = cheat.packageName;
		cheat.applicationInfo.nonLocalizedLabel = "葫芦侠";
		shadowOf(app.getPackageManager()).installPackage(cheat);
		home();
		UserDataNew.instance().lastPlayedLevel = 2;
		((HomeActivity) top()).onXUIButtonEvent(4148);
		until(() -> top() instanceof GameActivity, 10);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现作弊应用：葫芦侠\n请卸载该应用后再继续游戏。", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		// no race: nothing to draw or play
		assertNull(field(top(), "gameView"));
		// the player leaves the game with the dialog open
		activities.get(activities.size() - 1).pause().stop();
	}
}
