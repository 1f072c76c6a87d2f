package com.raldador.tar.app;

import com.bridetra.starcraft.server.CompetitionServer;

import org.junit.Test;

/**
 * The start command: `mvn -B test -Dtest=Start -Dtaps="427,240"` runs the game from its launcher, lets each
 * screen settle (not after wait:ms), plays each step given (x,y taps there, screen coordinates, 854x480;
 * hold:x,y,ms; back; tilt:x,y,z; wait:ms), and prints each activity as it opens, the screen in words before each
 * step and at the end. The competition server's stand-in answers on the port of its setting.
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
		boolean settle = true;
		for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
			if (step.isEmpty())
				continue;
			String[] a = step.replaceFirst("^\\w+:", "").split(",");
			if (step.startsWith("wait:")) {
				frames(Integer.parseInt(a[0]) / FRAME_MS);
				settle = false;
				continue;
			}
			if (settle)
				settle();
			settle = true;
			say(step + " on " + screen());
			if (step.equals("back"))
				back();
			else if (step.startsWith("tilt:"))
				tilt(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]));
			else
				hold(Float.parseFloat(a[0]), Float.parseFloat(a[1]), step.startsWith("hold:") ? Integer.parseInt(a[2]) / FRAME_MS : 1);
		}
		if (settle)
			settle();
		say(screen());
	}
}
