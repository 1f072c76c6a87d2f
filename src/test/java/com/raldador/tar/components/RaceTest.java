package com.raldador.tar.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.raldador.tar.app.GameActivity;
import com.raldador.tar.app.HomeActivity;
import com.raldador.tar.app.RaceHost;
import com.raldador.tar.data.DialogMsg;
import com.raldador.tar.data.GameSettings;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.effects.Animator3D;
import com.raldador.tar.effects.Camera3D;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Races as GameActivity starts them, run frame by frame on the renderer: the end rule of each level type, the summary. */
public class RaceTest extends RaceHost {
	// the centres of the HUD's steering buttons (GameViewUI: 1102 left, 1101 right)
	static final int LEFT_X = 95, RIGHT_X = 769, TURN_Y = 420;

	private UserDataNew user;

	// the fastest car of the table, bought and chosen
	private void bestCar() {
		user.carInfos[8].unlocked = 1;
		user.carIndex = 8;
	}

	private DialogMsg result(GameView3D game) {
		return (DialogMsg) field(game, "msgGameResult");
	}

	// after the summary: back home (the summary's and the pause menu's command 4000)
	private void backHome() {
		((GameActivity) top()).onXUIButtonEvent(4000);
		until(() -> top() instanceof HomeActivity && state() != null, 30);
	}

	// holds the HUD's steering button for some frames
	private void hold(int x, int frames) {
		touch(MotionEvent.ACTION_DOWN, x, TURN_Y);
		frames(frames);
		touch(MotionEvent.ACTION_UP, x, TURN_Y);
	}

	@Test
	public void theLevelLoadsCountsDownAndThePlayerSteersAndDrifts() {
		user = home();
		start(2);
		GameView3D game = game();
		// the level: the player and three opponents on a lap of 2510 m, gold on the road; the garage's textures freed
		assertEquals(4, game.cars.size());
		assertEquals(2510, game.getRoadInfo().fullDistance, 1);
		assertTrue(((List<?>) field(game.getRoadGoldManager(), "goldsInfo")).size() > 0);
		for (String[] pair : CarView3D.GARAGE_TEX_OBJ_PAIR)
			assertFalse(pair[0], TextureManager.getInstance().containsTexture(pair[0]));
		// 3-2-1-GO: the figures grow along their axis
		Object figure = field(game.getUI(), "spStartCountDown");
		until(() -> field(figure, "anim") != null, 10);
		frame();
		assertEquals(1, field(figure, "axis"));
		racing();
		frames(10);
		assertTrue(game.player.speed > 0);

		// touch: the right button steers right, the left one left
		assertEquals(0f, game.player.offset, 0.01f);
		hold(RIGHT_X, 5);
		float offset = game.player.offset;
		assertTrue(offset < 0);
		hold(LEFT_X, 10);
		assertTrue(game.player.offset > offset);

		// drift: a turn held longer than 0.3 s drifts; released after 70 m of drift, the car gets a boost
		touch(MotionEvent.ACTION_DOWN, RIGHT_X, TURN_Y);
		frames(5);
		assertEquals(0f, (Float) field(game.player, "driftTargetAngle"), 0f);
		frames(10);
		assertTrue((Float) field(game.player, "driftTargetAngle") > 0);
		assertFalse((Boolean) field(game, "is_under_acc_state"));
		// the drift gauge passes 70 m
		until(() -> (Float) field(game, "drift_length") > 70, 5);
		touch(MotionEvent.ACTION_UP, RIGHT_X, TURN_Y);
		frame();
		assertTrue((Boolean) field(game, "is_under_acc_state"));
		assertTrue(((PowerItemEvent) field(game.player, "eventAcc")).active);

		// tilt: the control-mode notice switches to the accelerometer, and tilting the device turns the car
		tap(737, 30);
		press(4131);
		assertEquals(2, GameSettings.instance().getControlMode());
		offset = game.player.offset;
		for (int i = 0; i < 10; i++) {
			tilt(0, -3, 9.3f);
			frame();
		}
		assertTrue(game.player.offset > offset);
		offset = game.player.offset;
		for (int i = 0; i < 30; i++) {
			tilt(0, 3, 9.3f);
			frame();
		}
		assertTrue(game.player.offset < offset);
		for (int i = 0; i < 10; i++) {
			tilt(0, 0, 9.8f);
			frame();
		}
		assertFalse(((GameActivity) top()).isTouchTurn());

		// the camera button: from behind the car to the driver's seat
		Camera3D camera = (Camera3D) field(game, "camera");
		assertTrue(camera.entity().getPosition().distance(game.player.getTransformedCenter()) > 5);
		tap(787, 30);
		assertEquals(1, GameSettings.instance().getViewMode());
		assertTrue(camera.entity().getPosition().distance(game.player.getTransformedCenter()) < 3);
	}

	@Test
	public void nitroMissileShieldAndGoldChangeTheRace() {
		user = home();
		user.addRacing(1);
		user.addMissle(1);
		user.beshield = false;
		start(2);
		GameView3D game = racing();
		frames(5);

		// a missile: one fewer, and it homes in on the nearest car ahead
		tap(112, 270);
		assertEquals(0, user.getMissle());
		until(() -> game.missile_attack_count == 1, 5);
		assertEquals(1, game.cars.stream().filter(c -> c.type == 2 && c.Item_Type == 2).count());
		// nitro: one fewer, and the car goes faster than its top speed while the gas lasts
		float top = game.player.carType.maxSpeed;
		tap(796, 290);
		assertEquals(0, user.getRacing());
		assertTrue(game.player.isGasReleasing());
		frames(60);
		assertTrue(game.player.speed > top * 1.1f);
		until(() -> !game.player.isGasReleasing(), 10);
		frames(90);
		assertEquals(top, game.player.speed, top * 0.05f);

		// gold on the road is picked up on the way
		int gold = (Integer) field(game, "eatGoldScore");
		assertTrue(gold > 0);

		// the first incoming missile homes in: the shield tutorial stops the race and gives a shield to use
		until(() -> screen().contains("TeachGameShield"), 60);
		assertTrue(game.isPaused());
		assertEquals(1, user.getShield());
		frames(40);
		tap(232, 302);
		assertFalse(game.isPaused());
		assertEquals(0, user.getShield());
		assertTrue(game.player.isShieldEnabled());
		float speed = game.player.speed;
		until(() -> !game.player.isShieldEnabled(), 5);
		// the shield took the hit: the car keeps its speed, "perfect shield"
		assertEquals(speed, game.player.speed, speed * 0.1f);
		assertTrue((Boolean) field(field(game.getUI(), "spPerfectShield"), "visible"));
	}

	@Test
	public void eachLevelTypeEndsByItsRule() {
		user = home();
		bestCar();

		// race (level 2, type 1): 7500 m, three laps of 2510 m; the first car home wins, stars 4 - rank
		start(2);
		GameView3D game = racing();
		assertEquals(3, game.total_round);
		assertEquals(4, game.player_cars.size());
		int gold = user.getGold();
		until(() -> !game.isStatusRacing(), 150);
		assertTrue(game.player.distance >= 7500);
		long ms = game.getTimeSinceRaceStart();
		// the win banner zooms in after its delay of 0.8 s
		frames(10);
		Animator3D banner = (Animator3D) field(field(game.getUI(), "spRaceEndWin"), "anim");
		assertEquals(0f, banner.getScaleX(), 0f);
		finish(10);
		DialogMsg won = result(game);
		assertEquals(1, game.player.rank);
		assertEquals(1, won.rank);
		assertEquals(100000000 / (ms / 10), won.score);
		// 3 stars, the record, the progress and the gold are saved
		assertEquals("3," + won.score + "," + ms, saved().getString("stage2", ""));
		assertEquals(3, saved().getInt("progress", 0));
		assertEquals(gold + won.gold, saved().getInt("gold", 0));
		assertTrue(won.gold >= 1250);
		// the summary: all three stars light up, the level's role card is shown; continue: the preparation
		// screen, then the next level
		settle();
		assertNotNull(field(field(ui(), "win"), "bgAm"));
		press(4122);
		settle();
		press(4111);
		settle();
		assertTrue(screen().contains("PreRechargeUI"));
		GameActivity summary = (GameActivity) top();
		press(4148);
		until(() -> top() != summary && top() instanceof GameActivity && (Boolean) field(top(), "bLoadingComplete"), 30);
		assertEquals(3, user.lastPlayedLevel);

		// knock-out (level 3, type 2): the last car goes after 25 s, then every 15 s; alone in front, the player wins
		if (screen().contains("StoryLayer"))
			press(4109);
		GameView3D knockOut = racing();
		List<Long> knockedOut = new ArrayList<Long>();
		for (int cars = 4; cars > 1;) {
			frame();
			if (knockOut.player_cars.size() < cars) {
				cars = knockOut.player_cars.size();
				knockedOut.add(knockOut.getTimeSinceRaceStart() / 1000);
			}
		}
		assertTrue(knockOut.isStatusRaceEnd());
		assertEquals("[25, 40, 55]", knockedOut.toString());
		assertEquals(1, knockOut.player_cars.size());
		assertFalse(knockOut.player.isDeath());
		ms = knockOut.getTimeSinceRaceStart();
		finish(10);
		assertEquals(40000 - 100000000 / (ms / 10), result(knockOut).score);
		assertEquals(3, user.stageInfos[3].star);
		backHome();

		// drift (level 4, type 3): 60 s; the player drifts by holding a turn, left and right in turn
		start(4);
		GameView3D drift = racing();
		for (int i = 0; !drift.isStatusRaceEnd(); i++) {
			int x = i / 35 % 2 == 0 ? RIGHT_X : LEFT_X;
			if (i % 35 == 0)
				touch(MotionEvent.ACTION_DOWN, x, TURN_Y);
			else if (i % 35 == 30)
				touch(MotionEvent.ACTION_UP, x, TURN_Y);
			frame();
		}
		assertEquals(60, drift.getTimeSinceRaceStart() / 1000);
		float drifted = (Float) field(drift, "drift_count");
		assertTrue(drifted > 300);
		finish(10);
		assertEquals((int) (drifted * 5), result(drift).score);
		assertEquals(3, user.stageInfos[4].star);
		backHome();

		// gold race (level 1, type 5): 30 s, always won with 3 stars; the reward is the gold picked up
		gold = user.getGold();
		start(1);
		GameView3D goldRace = racing();
		until(() -> !goldRace.isStatusRacing(), 40);
		assertEquals(30, goldRace.getTimeSinceRaceStart() / 1000);
		int picked = (Integer) field(goldRace, "eatGoldScore");
		assertTrue(picked > 0);
		finish(10);
		assertEquals(picked, result(goldRace).gold);
		assertEquals(gold + picked, user.getGold());
		assertEquals(3, user.stageInfos[1].star);
		// its summary offers ten times the gold for money; the billing answers unpaid, and the gold stays
		settle();
		assertTrue(screen().contains("BuyGoldRaceGoldTenfold"));
		assertEquals(picked, user.goldRaceGoldNum);
		tap(299, 389);
		until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5);
		assertEquals(gold + picked, user.getGold());
	}
}
