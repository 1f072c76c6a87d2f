package com.brivotor.lib.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivotor.lib.A5Lib;
import com.brivotor.lib.A5LoginActivity;
import com.brivotor.lib.A5NoticeControl;
import com.brivotor.lib.A5TopActivity;
import com.brivotor.lib.community.A5AchievementData;
import com.brivotor.lib.community.A5GameScoreData;
import com.brivotor.lib.menu.A5Menu;
import com.brivotor.lib.pay.A5PayCallback;
import com.brivotor.lib.pay2.PayConfig;
import com.brivotor.lib.sns.A5SnsCallback;
import com.brivotor.lib.sns.A5WeiboMsg;
import com.brivotor.lib.sns.WebpageMessage;
import com.brivotor.lib.userrecord.A5UserRecordCB;
import com.brivotor.lib.userrecord.A5UserRecordData;

import java.util.HashMap;

/**
 * The studio library's example: an activity hosting A5Lib as a game's main activity does (in this app the string
 * a5_game_info_main_activity names TarEntry, which does not host the library), as the library asks: A5Lib in every lifecycle call and in onActivityResult, the notice bar
 * on top, BACK through the library's exit, and the library's calls behind the game's menu buttons.
 */
public class ExampleGameActivity extends Activity implements A5PayCallback, A5SnsCallback, A5UserRecordCB {
    private static final String[] PAY_RESULTS = {"购买失败", "购买成功", "购买取消", "购买超时"};
    private LinearLayout menu;
    private int level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        A5Lib.onCreate(this);
        menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        setContentView(menu);
        button("购买" + PayConfig.getInstance().getSmsFeeName(1), () -> buy(1));
        button("关于", () -> show("关于", A5Lib.A5About.getGameName() + " " + A5Lib.A5About.getGameVersionName()
                + " (" + A5Lib.A5About.getGameType() + ")\n" + A5Lib.A5About.getCompanyName() + "\n客服电话: "
                + A5Lib.A5About.getServiceCallNumber() + "\n客服邮箱: " + A5Lib.A5About.getServiceMail() + "\n"
                + A5Lib.A5About.getDisClainmer()));
        if (!A5Lib.A5Help.getNetworkFlowDesc().isEmpty()) {
            button("帮助", () -> show("帮助", A5Lib.A5Help.getNetworkFlowDesc()));
        }
        menu("更多游戏", A5Lib.A5Menu.getMoreGamesMenu());
        menu("社区", A5Lib.A5Menu.getCommunityMenu());
        menu("精品推荐", A5Lib.A5Menu.getRecommendMenu());
        if (A5Lib.A5Community.needsAchievementSystem()) {
            button("成就", () -> A5Lib.A5Community.openAchievement(new A5AchievementData()));
        }
        button("比赛: 过关", () -> {
            A5Lib.A5Community.reportEmigrated("第" + (++level) + "关", level, true);
            A5Lib.A5Community.submitScore(new A5GameScoreData("0", level * 1000));
        });
        button("上传存档", () -> A5Lib.A5Community.uploadData(new A5UserRecordData("level=" + level)));
        button("下载存档", () -> A5Lib.A5Community.downloadData(this, "data"));
        button("登录", () -> startActivity(new Intent(this, A5LoginActivity.class)));
        button("排行榜", () -> A5TopActivity.showA5Top(this, 1));
        share("分享到腾讯微博", A5Lib.A5Sns.TENCENT);
        share("分享到新浪微博", A5Lib.A5Sns.SINA);
        share("分享到微信", A5Lib.A5Sns.WECHAT);
        share("分享", A5Lib.A5Sns.SHARE);
        A5NoticeControl.Create(this);
    }

    private void button(String text, Runnable action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> action.run());
        menu.addView(b);
    }

    private void menu(String text, A5Menu item) {
        if (item != null) {
            button(text, () -> item.getCmd().action());
        }
    }

    private void share(String text, int sns) {
        if (A5Lib.A5Sns.isAvaliable(sns)) {
            button(text, () -> A5Lib.A5Sns.send(sns == A5Lib.A5Sns.WECHAT ? new WebpageMessage()
                    : new A5WeiboMsg("我在极速漂移里通过了第" + level + "关!"), sns, this));
        }
    }

    private void show(String title, String text) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(text).setPositiveButton("确定", null).show();
    }

    private void toast(String text) {
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    private void buy(int item) {
        PayConfig config = PayConfig.getInstance();
        if (A5Lib.A5Pay.canRemindBeforePay()) {
            new AlertDialog.Builder(this).setTitle(config.getSmsFeeName(item) + " " + Integer.parseInt(config.getSmsFeeMoney(item)) / 100f + "元")
                    .setMessage(A5Lib.A5Pay.getSmsPrompt()).setPositiveButton("确定", (d, w) -> A5Lib.A5Pay.pay(item, this))
                    .setNegativeButton("取消", null).show();
        } else {
            A5Lib.A5Pay.pay(item, this);
        }
    }

    @Override
    public void onPayResult(int payResult, int payPoint) {
        toast(PAY_RESULTS[payResult] + ": " + PayConfig.getInstance().getSmsFeeName(payPoint));
    }

    @Override
    public void onSuccess(int what) {
        toast("分享成功");
    }

    @Override
    public void onFail(int what, String msg) {
        toast("分享失败 (" + what + "): " + msg);
    }

    @Override
    public void onSuccess(HashMap<String, String> data) {
        toast("存档: " + data);
    }

    @Override
    public void onFail(String error) {
        toast("存档下载失败: " + error);
    }

    @Override
    public void onBackPressed() {
        A5Lib.A5Menu.exitGame();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        A5Lib.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        A5Lib.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        A5Lib.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        A5Lib.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        A5Lib.onStop();
    }

    @Override
    protected void onDestroy() {
        A5Lib.onDestroy();
        super.onDestroy();
    }
}
