package com.bridetra.starcraft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bridetra.starcraft.CompetitionHost;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.model.HomeResponse;
import com.bridetra.starcraft.view.LoadingDialog;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The PK lobby, the PK messages, the PK ranking; the PK results go up through doUpload. */
@RunWith(RobolectricTestRunner.class)
public class PkJobsTest extends CompetitionHost {

    private DKNearActivity lobby(String competitionId) throws Exception {
        DKNearActivity lobby = open(DKNearActivity.class, "competition", competition(competitionId));
        idleUntil(() -> server.last(201) != null && lobby.pageIndex == 2);
        return lobby;
    }

    private Dialog dialog(View button) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        tap(button);
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void noWaitDialog() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof LoadingDialog && shown.isShowing());
        }
    }

    @Test
    public void pkLobbyChallengesAPlayerThenTheSentPkIsListed() throws Exception {
        login();
        network(-1);
        DKNearActivity offline = open(DKNearActivity.class, "competition", competition("c2"));
        assertEquals(View.VISIBLE, view(offline, "noNet").getVisibility());
        assertEquals(View.INVISIBLE, view(offline, "tili").getVisibility());
        network(ConnectivityManager.TYPE_MOBILE);

        DKNearActivity lobby = lobby("c2");
        for (int i = 0; i < 5; i++) {
            assertEquals(drawable("dk_tili_yes"), drawn(lobby.tiliImages[i].getDrawable()));
        }
        assertEquals(20, lobby.players.size());
        lobby.scrollListener.onScroll(lobby.rankList, 0, 21, 21);
        lobby.scrollListener.onScrollStateChanged(lobby.rankList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> lobby.players.size() == 25);
        View first = holds(row(lobby.rankList, 0));
        found(lobby.getWindow().getDecorView(), "awardbtn", "near_comptition_back", "msgs_remind_icon", "ruleImage");
        assertText("车神", view(first, "playername"));
        assertText("880", view(first, "score"));

        tap(view(first, "dk_pk"));
        toastIs("pk开始");
        play(3000);
        assertEquals("pw-pk2/c2", races.get(0));
        assertEquals("101", server.last(203).getString("player_userid"));
        assertEquals(drawable("dk_tili_no"), drawn(lobby.tiliImages[4].getDrawable()));
        assertEquals(1, CompetitionProfile.getInstance().getInfo().getTotal());
        assertEquals(0, race(870));
        assertEquals(870, server.last(207).getInt("record_val"));

        RankingListActivity messages = open(RankingListActivity.class, "competition_id", "c2");
        idleUntil(() -> messages.sendAdapter.getCount() == 1);
        View sent = holds(row((ListView) view(messages, "send_list"), 0));
        assertText("车神", view(sent, "opponentNickname1"));
        Dialog result = dialog(view(sent, "pk_seeResult"));
        found(result.getWindow().getDecorView(), "victoryIcon", "victoryPhoto", "failPhoto");
        assertText("880", result.findViewById(messages.getViewId("victoryScore")));
        assertText("车神", result.findViewById(messages.getViewId("victoryNickname")));
        assertText("玩家1001", result.findViewById(messages.getViewId("failNickname")));
        tap(result.findViewById(messages.getViewId("quit")));
        assertFalse(result.isShowing());

        DKNearActivity empty = lobby("c3");
        assertEquals(View.VISIBLE, view(empty, "noData").getVisibility());
        tap(view(empty, "randompk"));
        toastIs("没有可pk对象");
    }

    @Test
    public void receivedPkIsAcceptedThenItsResultShown() throws Exception {
        login();
        RankingListActivity messages = open(RankingListActivity.class, "competition_id", "c2");
        idleUntil(() -> view(messages, "noData").getVisibility() == View.VISIBLE);
        tap(view(messages, "recieve_pk"));
        idleUntil(() -> messages.receiveAdapter.getCount() == 1);
        View challenge = holds(row((ListView) view(messages, "recieve_list"), 0));
        assertText("车神", view(challenge, "opponentname"));
        assertText("880", view(challenge, "opponentScore"));
        assertEquals(drawable("dk_selector_acceptpk"), drawn(view(challenge, "acceptPK").getBackground()));
        tap(view(challenge, "acceptPK"));
        idleUntil(() -> !races.isEmpty());
        toastIs("应战成功，PK开始");
        assertEquals("pw-pk1/c2", races.get(0));
        assertEquals(0, race(900));

        RankingListActivity done = open(RankingListActivity.class, "competition_id", "c2");
        tap(view(done, "recieve_pk"));
        idleUntil(() -> done.receiveAdapter.getCount() == 1);
        View finished = row((ListView) view(done, "recieve_list"), 0);
        Dialog result = dialog(view(finished, "acceptPK"));
        assertText("900", result.findViewById(done.getViewId("victoryScore")));
        assertText("玩家1001", result.findViewById(done.getViewId("victoryNickname")));
        assertText("车神", result.findViewById(done.getViewId("failNickname")));
        tap(result.findViewById(done.getViewId("quit")));
    }

    @Test
    public void randomPkIsListedThenPlayedAgain() throws Exception {
        login();
        DKNearActivity lobby = lobby("c2");
        tap(view(lobby, "randompk"));
        idleUntil(() -> server.last(203) != null);
        toastIs("pk开始");
        play(5000);
        assertEquals("pw-pk2/c2", races.get(0));
        noWaitDialog();                                           // the wait dialog shown for the start is gone
        Dialog vs = ShadowDialog.getLatestDialog();
        found(vs.getWindow().getDecorView(), "myPhoto", "opponentPhoto");
        assertText("车神", vs.findViewById(lobby.getViewId("opponentNickname")));
        assertText("玩家1001", vs.findViewById(lobby.getViewId("myNickname")));
        assertEquals(0, race(900));
        assertEquals(880, server.last(207).getInt("player_score"));

        RankingListActivity messages = open(RankingListActivity.class, "competition_id", "c2");
        tap(view(messages, "random_pk"));
        idleUntil(() -> messages.randomAdapter.getCount() == 1);
        View won = holds(row((ListView) view(messages, "random_list"), 0));
        assertEquals(View.VISIBLE, view(won, "my_awardRelative").getVisibility());
        assertText("车神", view(won, "opponentNickname"));
        Dialog result = dialog(view(won, "my_pk_victory"));
        assertText("900", result.findViewById(messages.getViewId("victoryScore")));
        assertText("车神", result.findViewById(messages.getViewId("failNickname")));

        Dialog again = dialog(result.findViewById(messages.getViewId("pkAgain")));
        assertText("漂移王", again.findViewById(messages.getViewId("opponentNickname")));
        assertEquals("pw-pk3/c2", races.get(1));
        idleUntil(() -> !again.isShowing()); // closed 3 s later

        UserProfile.getInstance().setUser("1001", "stale", "u1001");
        tap(result.findViewById(messages.getViewId("pkAgain")));
        toastIs("登录已失效，请重新登录");
        assertEquals(2, races.size());
        tap(result.findViewById(messages.getViewId("quit")));
    }

    @Test
    public void randomPkAgainstAnOpenChallengeHidesTheLoading() throws Exception {
        login();
        DKNearActivity lobby = lobby("c2");
        tap(view(row(lobby.rankList, 0), "dk_pk"));
        toastIs("pk开始");
        play(3000);
        tap(view(lobby, "randompk"));
        toastIs("PK已发起，等待对手应战");
        noWaitDialog();
    }

    private static HomeResponse.RankEntry randomPk(int level) {
        HomeResponse.RankEntry e = new HomeResponse.RankEntry();
        e.setName("pk" + level);
        e.setTitle("车神");
        e.setRank("");
        e.setLevel(level);
        return e;
    }

    @Test
    public void randomRowReusedFromAPendingPkShowsTheResultButton() throws Exception {
        login();
        RankingListActivity messages = open(RankingListActivity.class, "competition_id", "c2");
        ArrayList<HomeResponse.RankEntry> items = new ArrayList<HomeResponse.RankEntry>();
        items.add(randomPk(-1)); // not played yet
        items.add(randomPk(1));  // won
        messages.randomAdapter.setItems(items);
        ListView list = view(messages, "random_list");
        View won = messages.randomAdapter.getView(1, messages.randomAdapter.getView(0, null, list), list);
        assertEquals(View.VISIBLE, view(won, "my_pk_victory").getVisibility());
    }

    @Test
    public void pkRankingShowsThePlayersWithTheirMedals() throws Exception {
        login();
        RankingActivity ranking = open(RankingActivity.class, "competition_id", "c2");
        idleUntil(() -> ranking.rankAdapter.getCount() == 25);
        assertEquals(View.VISIBLE, ranking.noRankTips.getVisibility());
        assertText("PK胜场最多者得手机一部", ranking.awardRuleText);
        assertText("没有更多数据了", view(ranking.footerView, "loading_text"));
        ListView list = view(ranking, "myranklist");
        View first = holds(row(list, 1));
        found(ranking.getWindow().getDecorView(), "noRankingData");
        assertText("车神", view(first, "playername"));
        assertEquals(drawable("dk_ranking_gold"), drawn(((android.widget.ImageView) view(first, "ranking")).getDrawable()));
        View fourth = row(list, 4);
        assertText("4", view(fourth, "pkRanking"));
        assertEquals(View.VISIBLE, view(fourth, "rankingRelative").getVisibility());
        list.setSelection(list.getCount() - 1);                  // scrolled to the footer: more rows are asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ranking.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleUntil(() -> ranking.pendingRequestId == -1);         // the load-more worker ends
        assertText("向其他玩家发起PK，成绩高者胜", ranking.awardRuleText);

        network(-1);
        RankingActivity offline = open(RankingActivity.class, "competition_id", "c2");
        assertEquals(View.VISIBLE, view(offline, "noNet").getVisibility());
        assertEquals(View.INVISIBLE, view(offline, "dk_pk_prize").getVisibility());
    }

    @Test
    public void myRankTappedBeforeThePkRankingArrives() throws Exception {
        RankingActivity.currentUser = null;
        RankingActivity ranking = open(RankingActivity.class, "competition_id", "c2"); // not signed in: 202 fails
        idleUntil(() -> server.last(202) != null);
        play(200);
        tap(view(row((ListView) view(ranking, "myranklist"), 0), "view_myrank_index"));
    }
}
