package com.raldador.tar.app;

import com.bridetra.starcraft.server.CompetitionServer;

import org.junit.Test;

/**
 * The start command: `mvn -B test -Dtest=Start -Dtaps="427,240"` runs the game from its launcher, lets each
 * screen settle, taps the screen at each x,y given (screen coordinates, 854x480), and prints each activity as it
 * opens and at the end the screen in words. The competition server's stand-in answers on the port of its setting.
 */
public class Start extends Device {

	@Test
	public void start() throws Exception {
		CompetitionServer server = CompetitionServer.start(CompetitionServer.PORT);
		try {
			play();
		} finally {
			server.stop();
		}
	}

	private void play() {
		launch();
		settle();
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty())
				continue;
			String[] xy = tap.split(",");
			say("tap " + tap + " on " + screen());
			tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			settle();
		}
		say(screen());
	}
}
