package com.bridetra.starcraft.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.LocalAnswer;
import com.bridetra.starcraft.callback.DKZBSSettings;
import com.bridetra.starcraft.model.AppInfo;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.model.RankingInfo;
import com.bridetra.starcraft.response.AccountResponse;
import com.bridetra.starcraft.response.AddressResponse;
import com.bridetra.starcraft.response.BaseResponse;
import com.bridetra.starcraft.response.CompetitionResponse;
import com.bridetra.starcraft.response.ItemListResponse;
import com.bridetra.starcraft.response.MatchListResponse;
import com.bridetra.starcraft.response.TimedCountResponse;
import com.bridetra.starcraft.response.UserListResponse;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests through CompeteApi, RequestManager and ResponseDispatcher against a local answer. */
@RunWith(RobolectricTestRunner.class)
public class CompeteApiTest {

    static class Recorder implements CompeteApi.CompeteCallback {
        int tag = -1;
        int code;
        BaseResponse response;
        boolean done;

        @Override
        public void onSuccess(int tag, BaseResponse response) {
            this.tag = tag;
            this.response = response;
            done = true;
        }

        @Override
        public void onError(int tag, int requestId, int code, String msg) {
            this.tag = tag;
            this.code = code;
            done = true;
        }
    }

    /** One competitionlist item of the home data (tag 107). */
    public static String competition(String id, int status, int rank, int type) {
        return "{\"competition_id\":\"" + id + "\",\"competition_status\":" + status + ",\"competion_rank\":" + rank
                + ",\"competion_totaluser\":50,\"competition_title\":\"标题" + id + "\",\"competition_time\":\"1月1日\""
                + ",\"countdown_time\":\"1-2-3\",\"competition_award\":\"奖品\",\"competition_rules\":\"规则\""
                + ",\"competition_img\":\"\",\"competition_small_img\":\"\",\"competition_type\":" + type
                + ",\"ads_type\":0}";
    }

    private LocalAnswer server;

    @Before
    public void setUp() throws Exception {
        DKZBSPlatform.getInstance().initSDK(RuntimeEnvironment.getApplication(),
                new DKZBSSettings("app1", "key1", "secret1", 0));
        server = new LocalAnswer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Recorder await(final Recorder recorder) throws Exception {
        LocalAnswer.idleUntil(() -> recorder.done);
        return recorder;
    }

    @Test
    public void homeDataComesBackAsTheCompetitionsTheScreensShow() throws Exception {
        server.answer(107, 0, "\"msgcontent\":\"\",\"gamename\":\"极速漂移\",\"competitionlist\":["
                + competition("c1", 0, 0, 1) + "," + competition("c2", 1, 3, 0) + ","
                + competition("c3", 1, 0, 1) + "," + competition("c4", 1, 2, 1) + "]");
        Recorder r = new Recorder();
        CompeteApi.getInstance().fetchRank(r);
        await(r);

        assertEquals(107, r.tag);
        assertEquals("107", server.lastRequest().getString("tag"));
        assertEquals("app1", server.lastRequest().getString("appid"));
        CompetitionResponse home = (CompetitionResponse) r.response;
        assertTrue(home.getNextPage().contains("\"c4\""));
        ArrayList<PkMatch> events = home.toCompetitionsData().getEventList();
        assertEquals(4, events.size());
        assertEquals(PkMatch.MatchState.UNSTART, events.get(0).getMatchState());
        assertEquals(PkMatch.MatchState.PK_ONGOING_SCORE, events.get(1).getMatchState());
        assertEquals(PkMatch.MatchState.NONPK_ONGO_NOSCORE, events.get(2).getMatchState());
        assertEquals(PkMatch.MatchState.NONPK_ONGO_SCORE, events.get(3).getMatchState());
        assertEquals("c2", events.get(1).getId());
        assertEquals(0, events.get(2).getRegisterStatus());
        assertEquals(1, events.get(3).getRegisterStatus());
    }

    @Test
    public void serverErrorCodeGoesToOnError() throws Exception {
        server.answer(206, 1011, "");
        Recorder r = new Recorder();
        CompeteApi.getInstance().fetchOne("c2", r);
        await(r);
        assertEquals(206, r.tag);
        assertEquals(1011, r.code);
        assertNull(r.response);
    }

    @Test
    public void failuresGiveTheLocalErrorCodes() throws Exception {
        server.answerRaw(209, "not json");
        Recorder garbage = new Recorder();
        CompeteApi.getInstance().fetchByKey("c2", garbage);
        assertEquals(1017, await(garbage).code);

        Recorder httpError = new Recorder(); // no answer for the tag: HTTP 500
        CompeteApi.getInstance().fetchInfo("c1", httpError);
        assertEquals(1001, await(httpError).code);

        server.stop();
        Recorder offline = new Recorder();
        CompeteApi.getInstance().fetchByKey("c2", offline);
        assertEquals(1001, await(offline).code);
        assertNull(offline.response);
    }

    @Test
    public void eachTagIsParsedIntoTheTypeItsScreenReads() throws Exception {
        String rankRow = "{\"all_ranking\":\"1\",\"rank_desc\":\"1分\",\"player_userid\":\"7\",\"nickname\":\"n7\","
                + "\"best_val\":\"99\",\"profile_url\":\"\"}";
        server.answer(102, 0, "\"accept_time\":\"0\",\"user_score\":{\"hasscore\":1,\"all_count\":\"50\","
                + "\"ranking\":\"4\",\"myscore\":\"88\"},\"award_winning_info\":{\"award_flag\":\"0\","
                + "\"award_notice\":\"\"},\"ranking_list\":[" + rankRow + "],\"prizeimg\":\"\"");
        server.answer(103, 0, "\"accept_time\":\"0\",\"ranking_list\":[" + rankRow + "]");
        server.answer(108, 0, "\"awardlist\":[{\"competition_id\":\"c1\",\"competition_title\":\"t\","
                + "\"competition_time\":\"\",\"competition_award\":\"a\",\"competition_img\":\"\",\"winprize\":1,"
                + "\"gotprize\":0}]");
        server.answer(109, 0, "\"userlist\":[{\"userid\":\"7\",\"profile\":\"p\",\"nickname\":\"n7\",\"score\":\"99\","
                + "\"awarddesc\":\"d\",\"gotprize\":0,\"award_id\":\"a1\",\"award_notice\":\"请领奖\"}]");
        server.answer(203, 0, "\"pk_id\":\"pk1\",\"game_password\":\"pw1\"");
        server.answer(204, 0, "\"accept_time\":\"0\",\"pk_id\":\"pk1\",\"receive_userid\":\"8\","
                + "\"receiveuser_nickname\":\"n8\",\"receiveuser_score\":\"70\",\"start_userid\":\"7\","
                + "\"startuser_nickname\":\"n7\",\"startuser_score\":\"90\"");
        server.answer(206, 0, "\"player_userid\":\"8\",\"playerimg\":\"\",\"playerscore\":\"70\",\"playnickname\":\"n8\"");
        server.answer(209, 0, "\"star\":3,\"time_remain\":\"120\"");
        CompeteApi api = CompeteApi.getInstance();
        Recorder[] r = new Recorder[8];
        for (int i = 0; i < r.length; i++) {
            r[i] = new Recorder();
        }
        api.fetchInfo("c1", r[0]);
        api.fetchRankPage("c1", 2, 20, r[1]);
        api.fetchTop(r[2]);
        api.fetchPage("c1", 1, 50, r[3]);
        api.submitEntry("c2", "8", 1, r[4]);
        api.submitUpdate("c2", "pk1", "7", "8", r[5]);
        api.fetchOne("c2", r[6]);
        api.fetchByKey("c2", r[7]);
        for (Recorder each : r) {
            await(each);
        }

        RankingInfo ranking = (RankingInfo) r[0].response;
        assertEquals("4", ranking.getMyInfo().getScore());
        assertEquals("88", ranking.getMyInfo().getDescription());
        assertEquals("7", ranking.getRanks().get(0).getId());
        assertEquals("n7", ((MatchListResponse) r[1].response).getMatches().get(0).getNickname());
        assertTrue(((ItemListResponse) r[2].response).getItems().get(0).isSelected());
        UserListResponse.AwardEntry winner = ((UserListResponse) r[3].response).getEntries().get(0);
        assertTrue(winner.canClaim);
        assertEquals("请领奖", winner.awardNotice);
        AccountResponse invite = (AccountResponse) r[4].response;
        assertEquals("pk1", invite.getPassword());
        assertEquals("pw1", invite.getUsername());
        assertEquals("90", ((AppInfo) r[5].response).getSize());
        assertEquals("70", ((AddressResponse) r[6].response).getCity());
        TimedCountResponse stamina = (TimedCountResponse) r[7].response;
        assertEquals(3, stamina.getCount());
        assertEquals(120, stamina.getTimestamp());
    }
}
