package com.raldador.tar.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.LocalAnswer;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.ui.CompetitionListActivity;
import com.bridetra.starcraft.util.CompeteApiTest;
import com.raldador.tar.service.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bridge from the game's screens to the competition SDK, against a local competition server answer. */
@RunWith(RobolectricTestRunner.class)
public class BaiduCompetitionTest {

	/** The game's home or race screen, as the SDK's answers reach it. */
	public static class Screen extends Activity implements BaiduCompetitionCallback {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void showWindowSuccess() {
			calls.add("vs");
		}

		@Override
		public void closeUpload() {
			calls.add("uploaded");
		}
	}

	private LocalAnswer server;
	private Screen screen;
	private BaiduCompetition bridge;

	@Before
	public void setUp() throws Exception {
		server = new LocalAnswer();
		server.answer(107, 0, "\"msgcontent\":\"\",\"gamename\":\"极速漂移\",\"competitionlist\":["
				+ CompeteApiTest.competition("c1", 1, 2, 1) + "]");
		server.answer(105, 0, "\"game_password\":\"pw1\"");
		CompetitionProfile.getInstance().clear();
		screen = Robolectric.buildActivity(Screen.class).setup().get();
		Utils.attachActivity(screen);
		Field f = BaiduCompetition.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		bridge = BaiduCompetition.getInstance();
	}

	@After
	public void tearDown() {
		server.stop();
		Utils.detachActivity(screen);
	}

	// the player presses "start" in the SDK's window (the SDK's own CompetitionJoiner, as its buttons do)
	private void startInTheSdk() throws Exception {
		CompetitionProfile.getInstance().clear();
		PkMatch match = new PkMatch();
		match.setTitle("c1");
		match.setStatus(1);
		match.setScore(2);
		match.setPkType(1);
		DKZBSPlatform.getInstance().startCompetition(screen, new DKCompetitionsData(new ArrayList<PkMatch>(Arrays.asList(match))));
		LocalAnswer.idleUntil(() -> CompetitionProfile.getInstance().getCompeType() == 1);
	}

	@Test
	public void theRankOpensTheSdkAndACompetitionStartedThereOpensTheVsScreen() throws Exception {
		bridge.showRank();
		LocalAnswer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(CompetitionListActivity.class.getName(), intent.getComponent().getClassName());

		startInTheSdk();
		assertEquals("[vs]", screen.calls.toString());

		// the home menu's action, while set, is run in place of showWindowSuccess
		final List<String> actions = new ArrayList<String>();
		bridge.setCallbackAction(() -> actions.add("4132"));
		startInTheSdk();
		assertEquals("[4132]", actions.toString());
		bridge.setCallbackAction(null);
		startInTheSdk();
		assertEquals("[vs, vs]", screen.calls.toString());
	}

	@Test
	public void aStageStartedFromTheMenuJoinsTheCompetitionAndItsUploadEndsInCloseUpload() throws Exception {
		bridge.setMenuToBaiduStart();
		LocalAnswer.idleUntil(() -> CompetitionProfile.getInstance().getCompeType() == 1);
		server.answer(106, 0, "");
		bridge.upload(12, screen);
		LocalAnswer.idleUntil(() -> screen.calls.contains("uploaded"));
		JSONObject sent = server.lastRequest();
		assertEquals("106", sent.getString("tag"));
		assertEquals("c1", sent.getString("competition_id"));
		assertEquals(12, sent.getInt("game_score"));
		assertEquals("pw1", sent.getString("game_password"));

		bridge.setMenuToBaiduStart();
		LocalAnswer.idleUntil(() -> CompetitionProfile.getInstance().getCompeType() == 1);
		server.answer(106, 1005, "");
		bridge.upload(15, screen);
		LocalAnswer.idleUntil(() -> screen.calls.size() == 2);
		assertEquals(15, server.lastRequest().getInt("game_score"));
		assertEquals("[uploaded, uploaded]", screen.calls.toString());
	}
}
