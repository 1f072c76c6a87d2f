package com.raldador.tar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application starts the competition SDK with the game's settings. */
@RunWith(RobolectricTestRunner.class)
public class TarApplicationTest {

	@Test
	public void startsTheCompetitionSdkWithTheSettingsFromStrings() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof TarApplication);
		assertSame(app, DKZBSPlatform.getInstance().getApplicationContext());
		assertEquals(app.getString(com.vallavia.piaoyi.R.string.baidu_combat_appid), AppConfig.appId);
		assertEquals(app.getString(com.vallavia.piaoyi.R.string.baidu_combat_key), AppConfig.appKey);
	}
}
