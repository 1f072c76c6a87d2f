package com.bridetra.starcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PageInfo;
import com.bridetra.starcraft.model.PkMatch;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** DKZBSPlatform's public calls, as the game reaches them, against the competition server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DKZBSPlatformTest extends CompetitionHost {

    private static PkMatch match(String id, int rank, int type) {
        PkMatch m = new PkMatch();
        m.setTitle(id);
        m.setStatus(1);
        m.setScore(rank);
        m.setPkType(type);
        return m;
    }

    private static DKCompetitionsData data(PkMatch... matches) {
        return new DKCompetitionsData(new ArrayList<PkMatch>(Arrays.asList(matches)));
    }

    @Test
    public void startCompetitionAnswersByTheCompetitionsGiven() throws Exception {
        login();
        assertEquals(3, platform.startCompetition(game, data()));
        assertEquals(4, platform.startCompetition(game, competitions));
        assertEquals(1, platform.startCompetition(game, data(competition("c2"))));
        assertEquals(5, platform.startCompetition(game, data(competition("c1")))); // no rank yet: not registered
        assertEquals(2, platform.startCompetition(game, data(match("c1", 2, 7))));
        assertNull(server.last(105));

        PkMatch ranked = match("c1", 2, 1);
        assertEquals(0, platform.startCompetition(game, data(ranked)));
        idleUntil(() -> !races.isEmpty());
        assertEquals("pw-c1-1001/c1", races.get(0));
        assertEquals("c1", server.last(105).getString("competition_id"));
        assertEquals(1, CompetitionProfile.getInstance().getCompeType());
        assertSame(ranked, CompetitionProfile.getInstance().getEvent());
    }

    @Test
    public void joiningWithAnInvalidSessionStartsNoRace() throws Exception {
        platform.startCompetition(game, data(match("c1", 2, 1)));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("2.1版本", ShadowToast.getTextOfLatestToast());
        assertTrue(races.isEmpty());
        assertEquals(-1, CompetitionProfile.getInstance().getCompeType());
    }

    @Test
    public void pkResultRefusedByTheServerReportsItsCode() throws Exception {
        login();
        PageInfo pk = new PageInfo();
        pk.setTotal(1);
        pk.setLabel("c2");
        pk.setId("pk9");
        CompetitionProfile.getInstance().setInfo(pk);
        CompetitionProfile.getInstance().setCompeType(0);
        assertEquals(1005, race(300));
        assertEquals("pk9", server.last(207).getString("pk_id"));
        assertEquals(300, server.last(207).getInt("record_val"));
    }
}
