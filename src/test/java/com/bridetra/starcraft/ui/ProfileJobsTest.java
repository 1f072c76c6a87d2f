package com.bridetra.starcraft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bridetra.starcraft.CompetitionHost;
import com.bridetra.starcraft.common.CompetitionProfile;
import com.bridetra.starcraft.common.UserProfile;
import com.bridetra.starcraft.platform.DKPlatform2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The profile, the phone binding, the awards (and showAwardDialog). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends CompetitionHost {

    private PersonActivity profile() throws Exception {
        return open(new Intent(app, PersonActivity.class));
    }

    @Test
    public void profileUploadsTheAvatarAndChangesSexAndNickname() throws Exception {
        login();
        PersonActivity person = profile();
        assertText("玩家1001", person.nicknameInput);

        view(person, "dk_person_image").performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        found(choose.getWindow().getDecorView(), "take_photo");
        choose.findViewById(person.getViewId("photoes")).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(person).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(320, crop.intent.getIntExtra("outputX", 0));
        Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        shadowOf(person).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        toastIs("头像上传成功");
        String head = UserProfile.getInstance().getUserHead();
        assertTrue(head.startsWith(server.address()));
        assertEquals(head, server.last(506).getString("photourl"));

        person.sexButton2.performClick();
        toastIs("修改成功！");
        assertEquals(0, server.last(503).getInt("gender"));

        view(person, "editNickname").performClick();
        person.nicknameInput.setText("新车手");
        controller(person).pause().stop().destroy();
        toastIs("修改成功");
        assertEquals("新车手", server.last(502).getString("nickname"));
        PersonActivity again = profile();
        assertText("新车手", again.nicknameInput);

        again.nicknameInput.setText("车神");
        controller(again).pause().stop().destroy();
        toastIs("该昵称已被使用");
        assertEquals("新车手", UserProfile.getInstance().getNickName());
    }

    @Test
    public void phoneIsBoundWithTheSmsCode() throws Exception {
        login();
        PersonActivity person = profile();
        view(person, "bindRelative").performClick();
        BindPhoneActivity bind = next(person);
        bind.phoneInput.setText("13800138000");
        bind.codeButton.performClick();
        idleUntil(() -> bind.codeButton.getText().toString().startsWith("获取中"));
        assertFalse(bind.codeButton.isClickable());
        String code = server.smsCode("13800138000");

        bind.codeInput.setText("000000");
        bind.bindButton.performClick();
        toastIs("手机验证码有误");
        play(61000);
        assertText("重新获取", bind.codeButton);

        bind.codeInput.setText(code);
        bind.bindButton.performClick();
        toastIs("绑定成功");
        JSONObject sent = server.last(505);
        assertEquals("13800138000", sent.getString("phonenum"));
        assertEquals(code, sent.getString("verrifycode"));
        assertTrue(bind.isFinishing());
        assertEquals(PersonActivity.class.getName(), startedClass(bind));
        controller(person).pause().resume();
        assertText("13800138000", view(person, "phoneNum"));
        assertText("已绑定手机号", view(person, "bindphonetext"));
        assertEquals(View.INVISIBLE, view(person, "editPhone").getVisibility());
    }

    @Test
    public void prizeIsClaimedWithAPhoneNumber() throws Exception {
        login();
        CompetitionProfile.getInstance().setEvent(competition("c1")); // the game raced in c1
        CompetitionProfile.getInstance().setCompeType(1);
        assertEquals(0, race(950));
        login();
        assertEquals(1, UserProfile.getInstance().getAwardFlag());

        AllAwardListActivity awards = open(new Intent(app, AllAwardListActivity.class));
        ListView list = view(awards, "dk_compeawards_list");
        idleUntil(() -> list.getAdapter() != null);
        View c1 = holds(row(list, 0));
        found(awards.getWindow().getDecorView(), "nocontent");
        assertText("极速漂移排名赛", view(c1, "competition_title"));
        assertText("颁奖时间：2014.06.30", view(c1, "award_time"));
        assertEquals(View.VISIBLE, view(c1, "btn_has_awardetail").getVisibility());
        list.performItemClick(c1, 0, 0);
        AwardsDetailActivity detail = next(awards);
        ListView winners = view(detail, "dk_compeawards_list");
        idleUntil(() -> winners.getAdapter() != null);
        assertEquals(3, winners.getAdapter().getCount());
        View mine = holds(row(winners, 0));
        found(detail.getWindow().getDecorView(), "nocontent");
        assertText("玩家1001", view(mine, "award_item_nickname"));
        assertText("分数:950", view(mine, "award_item_score"));
        assertEquals(View.VISIBLE, view(row(winners, 1), "award_item_already_award").getVisibility());

        view(mine, "award_item_btnaction").performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        assertText("恭喜您在极速漂移排名赛中获得第1名，请留下手机号领取奖品", claim.findViewById(detail.getViewId("award_notice")));
        found(claim.getWindow().getDecorView(), "dkLoadingLayout", "dk_dialog_close");
        ((EditText) claim.findViewById(detail.getViewId("award_phone"))).setText("13800138000");
        tap(claim.findViewById(detail.getViewId("dk_dialog_one_btn")));
        toastIs("上传领奖手机号成功");
        assertFalse(claim.isShowing());
        assertEquals(0, UserProfile.getInstance().getAwardFlag());
        JSONObject sent = server.last(104);
        assertEquals("c1-1", sent.getString("award_id"));
        assertEquals("13800138000", sent.getString("phone"));

        platform.showAwardDialog(game, DKPlatform2.awardWinningInfo);
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(detail.getViewId("award_phone"))).setText("13800138000");
        tap((Button) again.findViewById(detail.getViewId("dk_dialog_one_btn")));
        toastIs("你的领奖申请已提交，请不要重复操作");
    }
}
