package com.raldador.tar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import a5game.common.Common;
import a5game.common.XButton;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.pay.RaldadorPay;
import com.raldador.tar.service.SharedResources;
import com.raldador.tar.xui.components.SetupLayer;
import com.raldador.tar.xui.gamestate.XGSCoverUI;
import com.raldador.tar.xui.gamestate.XGSHomeUI;

import java.time.Instant;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** The start of the game as a player runs it: launcher, cover, title screen, home; the title's panels; a restart. */
public class StartJobsTest extends Device {

	// the studio logo plays UI/anim/logo.am (AnimationFile, AnimationElement): only its end closes the logo
	@Test
	public void theLogosTheCoverAndItsLoadingLeadToTheTitleAndATapToHome() {
		assertTrue(launch() instanceof TarEntry);
		until(() -> top() instanceof CoverActivity, 10);
		XGSCoverUI cover = state();
		assertNotNull(field(cover, "logo"));
		until(() -> field(cover, "loading") != null, 10);
		assertEquals(0, CoverActivity.INIT_FLAG);
		until(() -> field(cover, "main") != null, 10);
		assertEquals(1, CoverActivity.INIT_FLAG);
		assertEquals(null, field(cover, "logo"));
		assertEquals(9, ((Map<?, ?>) field(SharedResources.instance(), "carModels")).size());

		settle();
		press(2000);
		until(() -> top() instanceof HomeActivity, 5);
		assertEquals("[TarEntry, CoverActivity, CleanupActivity, HomeActivity]", opened.toString());
		XGSHomeUI home = state();
		assertTrue(home.isMainState());
		assertEquals(256, field(home, "state"));
	}

	// the panel's close corner (SetupLayer.handleEvent)
	// the title's settings panel, its music switch tapped
	private SetupLayer switchMusic(XGSCoverUI cover) {
		press((XButton) field(cover.main, "set_btn"));
		settle();
		SetupLayer setup = (SetupLayer) field(cover.main, "setupLayer");
		tap((XNode) field(setup, "music_bg"));
		return setup;
	}

	private void close(SetupLayer setup) {
		XSprite panel = (XSprite) field(setup, "bg");
		tap(Common.convertToTargetX(panel.getToWorldPosX() + panel.getWidth() / 2 - 25),
				Common.convertToTargetY(panel.getToWorldPosY() - panel.getHeight() / 2 + 25));
		settle();
	}

	@Test
	public void theTitlePanelsSwitchTheMusicShowTheAboutTextAndBackAsksBeforeQuitting() {
		launch();
		settle();
		XGSCoverUI cover = state();
		SetupLayer setup = switchMusic(cover);
		assertFalse(UserDataNew.instance().music);
		close(setup);
		assertEquals(null, field(cover.main, "setupLayer"));

		press((XButton) field(cover.main, "kefu_btn"));
		settle();
		XNode about = ((XNode[]) field(field(cover.main, "setupLayer"), "showNode"))[1];
		assertTrue(about.getVisible());
		assertEquals(RaldadorPay.getInstance().getAbout(), ((XStringSprite) about.getChildren().get(0)).getContents());

		back();
		settle();
		assertTrue(((XNode) field(cover, "quitGameNotice")).getVisible());
		press(4136);
		assertFalse(((XNode) field(cover, "quitGameNotice")).getVisible());
		back();
		press(4135);
		frame();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(opened.toString(), opened.equals(Arrays.asList("TarEntry", "CoverActivity")));
	}

	// the music switched off at the title and the second day's reward (3 missiles) are there after a restart
	@Test
	public void whatAPlayerChangedSurvivesARestartOfTheApp() throws Exception {
		savedGame("guides=0,1,1,1,2,1,0,1,1,1,1", "achi89=true", "days=" + (Instant.now().toEpochMilli() / 86400000L - 1) + "L");
		launch();
		settle();
		XGSCoverUI cover = state();
		SetupLayer setup = switchMusic(cover);
		close(setup);
		press(2000);
		until(() -> top() instanceof HomeActivity, 5);
		settle();
		press((XButton) field(field(state(), "dailyViewUI"), "obtainButton"));
		assertEquals(3, UserDataNew.instance().getMissle());

		restart();
		toHome();
		assertFalse(UserDataNew.instance().music);
		assertEquals(3, UserDataNew.instance().getMissle());
		assertEquals(1, UserDataNew.instance().loginDays);
		assertEquals(null, field(state(), "dailyViewUI"));
	}
}
