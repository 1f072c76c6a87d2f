package com.bridetra.starcraft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bridetra.starcraft.CompetitionHost;
import com.bridetra.starcraft.model.AppItem;
import com.bridetra.starcraft.model.CompetitionEntry;
import com.bridetra.starcraft.util.StringCache;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The competition list, the prize leaderboard, the result upload. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionJobsTest extends CompetitionHost {

    @Test
    public void competitionListShowsTheServersListAndKeepsACopy() throws Exception {
        login();
        StringCache.getInstance(app).put("home_data_local_cache", null);
        platform.showDKCompetitionRankContent(game, competitions);
        CompetitionListActivity list = next(game);
        ListView rows = view(list, "dk_competition_list");
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        View c1 = holds(row(rows, 0));
        assertText("极速漂移排名赛", view(c1, "competition_title"));
        assertText("2014/06/30", view(c1, "competition_time"));
        assertEquals(View.VISIBLE, view(c1, "btn_enter_compedetail").getVisibility());
        assertEquals(View.INVISIBLE, view(c1, "btn_enter_awardetail").getVisibility());
        View c3 = holds(row(rows, 2));
        assertText("天", view(c3, "tv_day"));
        assertText("2", view(c3, "countdown_hour"));
        assertText("5", view(c3, "countdown_minute"));
        view(c3, "competition_time").performClick();
        assertText("周末PK赛", view(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "dk_name"));
        view(c1, "btn_enter_compedetail").performClick();
        assertEquals(DKCompetitionActivity.class.getName(), startedClass(list));
        rows.performItemClick(row(rows, 1), 1, 0);
        assertEquals(DKNearActivity.class.getName(), startedClass(list));

        server.stop();
        platform.showDKCompetitionRankContent(game, competitions);
        list = next(game);
        assertText("欢迎来到极速漂移争霸赛", view(list, "transparent_title"));
        assertEquals(3, ((ListView) view(list, "dk_competition_list")).getAdapter().getCount());
    }

    private void scrollToEnd(DKCompetitionActivity board) {
        board.scrollListener.onScroll(board.competitionList, 0, board.players.size() + 1, board.players.size() + 2);
        board.scrollListener.onScrollStateChanged(board.competitionList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void prizeLeaderboardPagesTheRankingAndShowsTheRules() throws Exception {
        login();
        DKCompetitionActivity.currentCompetition = competition("c1");
        DKCompetitionActivity board = open(DKCompetitionActivity.class, "none", "");
        idleUntil(() -> board.adapter != null);
        assertEquals(20, board.adapter.getCount());
        assertEquals(View.VISIBLE, board.noRankTips.getVisibility());
        View first = holds(row(board.competitionList, 1));
        found(board.getWindow().getDecorView(), "no_rankinfo_tip", "btn_compe_ads_img");
        assertText("车神", view(first, "compe_nickname"));
        assertEquals(View.VISIBLE, view(first, "item_rank_cup").getVisibility());
        View fourth = row(board.competitionList, 4);
        assertText("4", view(fourth, "rank_num"));
        assertEquals(View.VISIBLE, view(fourth, "ranknum_info").getVisibility());

        scrollToEnd(board);
        // the page is added on a worker thread, which then posts the footer's update
        TextView loading = (TextView) view(board.footerView, "loading_text");
        idleUntil(() -> board.players.size() == 25 && board.requestId == -1 && loading.getText().toString().equals("上拉加载更多"));
        assertEquals(2, server.last(103).getInt("page_number"));

        tap(view(board, "btn_view_rule"));
        Dialog rules = ShadowDialog.getLatestDialog();
        assertText("前三名各得手机一部", rules.findViewById(board.getViewId("dk_award")));
        rules.findViewById(board.getViewId("pk_rule_back")).performClick();
        assertTrue(!rules.isShowing());

        server.stop();
        scrollToEnd(board);
        assertText("正在加载…", loading);
        idleUntil(() -> board.requestId == -1 && loading.getText().toString().equals("上拉加载更多"));
        assertEquals(25, board.players.size());
    }

    @Test
    public void scoreOfTheRaceIsUploadedThenRanked() throws Exception {
        login();
        DKCompetitionActivity.currentCompetition = competition("c1");
        DKCompetitionActivity board = open(DKCompetitionActivity.class, "none", "");
        idleUntil(() -> board.adapter != null);
        tap(view(board, "btn_start_competition"));
        idleUntil(() -> !races.isEmpty());
        assertEquals("pw-c1-1001/c1", races.get(0));
        assertTrue(board.isFinishing());

        assertEquals(0, race(950));
        JSONObject sent = server.last(106);
        assertEquals(950, sent.getInt("game_score"));
        assertEquals("c1", sent.getString("competition_id"));
        assertEquals("pw-c1-1001", sent.getString("game_password"));
        DKCompetitionActivity ranked = open(DKCompetitionActivity.class, "none", "");
        idleUntil(() -> ranked.adapter != null);
        assertText("1/26", ranked.headerMyRank);
        assertText("950", ranked.headerMyScore);
        View mine = row(ranked.competitionList, 1);
        assertText("玩家1001", view(mine, "compe_nickname"));
        assertEquals(drawable("world_rank_item_mine_bg"), drawn(view(mine, "myrank_container").getBackground()));

        assertEquals(1001, race(100)); // nothing raced since: no upload
    }

    // a page that repeats a player already loaded (the ranking moved between pages) still adds the others
    @Test
    public void aPageHoldingAnAlreadyLoadedPlayerStillAddsTheOthers() throws Exception {
        login();
        DKCompetitionActivity.currentCompetition = competition("c1");
        DKCompetitionActivity board = open(DKCompetitionActivity.class, "none", "");
        Hashtable<Integer, Object> seen = new Hashtable<Integer, Object>();
        seen.put(5, "");
        ArrayList<CompetitionEntry> page = new ArrayList<CompetitionEntry>();
        for (String id : new String[] {"5", "6"}) {
            CompetitionEntry e = new CompetitionEntry();
            e.setPlayerUserId(id);
            page.add(e);
        }
        assertTrue(board.addUniqueCompetitors(seen, page));
        assertEquals("6", page.get(0).getId());
        assertEquals(1, page.size());

        DKNearActivity lobby = open(DKNearActivity.class, "competition", competition("c2"));
        Hashtable<String, Object> seenPlayers = new Hashtable<String, Object>();
        seenPlayers.put("5", "");
        ArrayList<AppItem> players = new ArrayList<AppItem>();
        for (String id : new String[] {"5", "6"}) {
            AppItem p = new AppItem();
            p.setId(id);
            players.add(p);
        }
        assertTrue(lobby.addUniquePlayers(seenPlayers, players));
        assertEquals("6", players.get(0).getId());
    }
}
