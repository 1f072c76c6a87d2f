package com.bridetra.starcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bridetra.starcraft.callback.DKUploadListener;
import com.bridetra.starcraft.callback.DKZBSSettings;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.model.PageInfo;
import com.bridetra.starcraft.model.PkMatch;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** DKZBSPlatform's public calls, as the game reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DKZBSPlatformTest {

    private final DKZBSPlatform platform = DKZBSPlatform.getInstance();
    private final ArrayList<String> started = new ArrayList<String>();
    private LocalAnswer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        platform.initSDK(RuntimeEnvironment.getApplication(), new DKZBSSettings("app1", "key1", "secret1", 1));
        server = new LocalAnswer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        CompetitionProfile.getInstance().clear();
        platform.setStartCompetitionCallback((password, id) -> started.add(password + "/" + id));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PkMatch match(String id, int status, int rank, int type) {
        PkMatch m = new PkMatch();
        m.setTitle(id);
        m.setStatus(status);
        m.setScore(rank);
        m.setPkType(type);
        return m;
    }

    private static DKCompetitionsData data(PkMatch... matches) {
        ArrayList<PkMatch> list = new ArrayList<PkMatch>();
        for (PkMatch m : matches) {
            list.add(m);
        }
        return new DKCompetitionsData(list);
    }

    @Test
    public void startCompetitionAnswersByTheCompetitionsGiven() throws Exception {
        assertEquals(3, platform.startCompetition(game, data()));
        assertEquals(4, platform.startCompetition(game, data(match("c1", 1, 2, 1), match("c2", 1, 2, 1))));
        assertEquals(1, platform.startCompetition(game, data(match("c2", 1, 2, 0))));
        assertEquals(5, platform.startCompetition(game, data(match("c1", 1, 0, 1))));
        assertEquals(2, platform.startCompetition(game, data(match("c1", 1, 2, 7))));
        assertTrue(server.requests.isEmpty());

        server.answer(105, 0, "\"game_password\":\"pw1\"");
        PkMatch ranked = match("c1", 1, 2, 1);
        assertEquals(0, platform.startCompetition(game, data(ranked)));
        LocalAnswer.idleUntil(() -> !started.isEmpty());
        assertEquals("pw1/c1", started.get(0));
        assertEquals("c1", server.lastRequest().getString("competition_id"));
        assertEquals(1, CompetitionProfile.getInstance().getCompeType());
        assertSame(ranked, CompetitionProfile.getInstance().getEvent());
    }

    @Test
    public void joiningWithAnInvalidSessionStartsNoRace() throws Exception {
        server.answer(105, 1004, "");
        platform.startCompetition(game, data(match("c1", 1, 2, 1)));
        LocalAnswer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("2.1版本", ShadowToast.getTextOfLatestToast());
        assertTrue(started.isEmpty());
        assertEquals(-1, CompetitionProfile.getInstance().getCompeType());
    }

    static class Upload implements DKUploadListener {
        Integer result;

        @Override
        public void onSuccess() {
            result = 0;
        }

        @Override
        public void onFailed(int code) {
            result = code;
        }
    }

    @Test
    public void pkResultRefusedByTheServerReportsItsCode() throws Exception {
        server.answer(207, 1005, "");
        PageInfo pk = new PageInfo();
        pk.setTotal(1);
        pk.setLabel("c2");
        pk.setId("pk1");
        CompetitionProfile.getInstance().setInfo(pk);
        CompetitionProfile.getInstance().setCompeType(0);
        final Upload failed = new Upload();
        platform.doUpload(game, 300, "desc", "pw2", "sec", failed);
        LocalAnswer.idleUntil(() -> failed.result != null);
        assertEquals(Integer.valueOf(1005), failed.result);
        assertEquals("pk1", server.lastRequest().getString("pk_id"));
        assertEquals(300, server.lastRequest().getInt("record_val"));
    }
}
