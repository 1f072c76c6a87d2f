package com.bridetra.starcraft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bridetra.starcraft.CompetitionHost;
import com.bridetra.starcraft.callback.DKHomeRaceWindowListener;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.config.AppConfig;
import com.bridetra.starcraft.item.ShareInfo;
import com.bridetra.starcraft.model.PkMatch;
import com.bridetra.starcraft.util.DialogFactory;
import com.bridetra.starcraft.util.StringCache;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** initSDK, the home window and the other public calls, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends CompetitionHost {

    @Test
    public void initSdkWithTheGameSettingsSignsThePlayerInAtTheServer() throws Exception {
        assertEquals(0, AppConfig.orientation);
        login();

        JSONObject sent = server.last(107);
        assertEquals("10001", sent.getString("appid"));
        assertEquals("piaoyi_key", sent.getString("appkey"));
        assertEquals("10001", sent.getString("channel"));
        assertTrue(platform.isEnabled());
        assertEquals("1001", UserProfile.getInstance().getUserId());
        assertEquals("玩家1001", UserProfile.getInstance().getNickName());
        assertEquals(3, competitions.getEventList().size());
        assertEquals("极速漂移", CompetitionProfile.getInstance().getGameName());
        assertNotNull(platform.getCompetitionState());
        platform.onStop();
    }

    @Test
    public void homeWindowShowsTheCompetitionsInAPager() throws Exception {
        StringCache.getInstance(app).put("home_data_local_cache", null);
        platform.openWindow(game, null);
        toastIs("无可用争霸赛");
        assertNull(shadowOf(game).getNextStartedActivity());

        login();
        network(ConnectivityManager.TYPE_WIFI);
        platform.openWindow(game, null);
        HomeActivity home = next(game);
        ViewPager pager = view(home, "competitions");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) view(home, "viewGroup")).getChildCount());
        assertText("查看详情", view(home, "btn_competition"));
        assertEquals(View.INVISIBLE, view(home, "award_remindicon").getVisibility());
        View board = pager.getChildAt(0);
        found(board, "competition_bigpic", "myrank");
        assertEquals(View.INVISIBLE, view(board, "btn_viewdetail").getVisibility());
        assertEquals(View.INVISIBLE, view(board, "myrank_layout").getVisibility());

        pager.setCurrentItem(2);
        assertText("距离比赛开始还有2天5时", view(home, "btn_competition"));
        assertFalse(view(home, "btn_competition").isEnabled());
        pager.setCurrentItem(1);
        view(home, "btn_competition").performClick();
        PkMatch pk = (PkMatch) shadowOf(home).getNextStartedActivity().getSerializableExtra("competition");
        assertEquals("c2", pk.getId());
        view(home, "btn_avatar").performClick();
        assertEquals(PersonActivity.class.getName(), startedClass(home));
        view(home, "btnAwards").performClick();
        assertEquals(AllAwardListActivity.class.getName(), startedClass(home));

        network(ConnectivityManager.TYPE_MOBILE);
        platform.showDKCompetitionTipWindow(game, competitions, null);
        home = next(game);
        View text = ((ViewPager) view(home, "competitions")).getChildAt(0);
        assertText("极速漂移排名赛", view(text, "tv_competition_title"));
        assertEquals(View.GONE, view(text, "tv_myrank").getVisibility());
        assertText("前三名各得手机一部", view(text, "competition_awarddesc"));
        view(text, "btn_view_competion_detail").performClick();
        assertEquals(DKCompetitionActivity.class.getName(), startedClass(home));
        assertEquals("c1", DKCompetitionActivity.currentCompetition.getId());
    }

    // the competition tip's ignore button, tapped by a signed-in player
    @Test
    public void ignoringTheCompetitionTipClosesIt() throws Exception {
        login();
        final ArrayList<String> answers = new ArrayList<String>();
        ShareInfo tip = new ShareInfo();
        tip.setThumbnail("");
        Dialog dialog = DialogFactory.createHomeDialog(game, tip, new DKHomeRaceWindowListener() {
            @Override
            public void onEnterDKCompetition(ShareInfo item) {
                answers.add("enter");
            }

            @Override
            public void onIgnoreDKCompetition() {
                answers.add("ignore");
            }
        });
        dialog.show();
        tap(view(dialog.getWindow().getDecorView(), "dk_dialog_btn_right"));
        assertEquals("[ignore]", answers.toString());
        assertFalse(dialog.isShowing());
    }
}
