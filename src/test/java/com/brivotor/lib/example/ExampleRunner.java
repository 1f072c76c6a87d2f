package com.brivotor.lib.example;

import static com.brivotor.lib.example.Phone.describe;
import static com.brivotor.lib.example.Phone.idle;
import static com.brivotor.lib.example.Phone.tap;
import static com.brivotor.lib.example.Phone.fill;
import static com.brivotor.lib.example.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brivotor.lib.A5Lib;
import com.brivotor.lib.A5LoginActivity;
import com.brivotor.lib.A5RegisterActivity;
import com.brivotor.lib.A5StartActivity;
import com.brivotor.lib.A5TopActivity;
import com.brivotor.server.A5Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the studio library's example under Robolectric as a player would use it, printing what the player
 * sees: `mvn -B test -Dtest=ExampleRunner`. The library's servers are the stand-ins of A5Servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    private A5Servers servers;

    @Test
    public void run() throws Exception {
        servers = A5Servers.start();
        try {
            play();
        } finally {
            A5Lib.onDestroy();
            servers.stop();
        }
    }

    private void play() throws Exception {
        Phone.insertSim("460001234567890");
        say("phone: China Mobile SIM 460001234567890; servers on 127.0.0.1:" + A5Servers.RECORD_PORT + " (records), "
                + A5Servers.SNS_PORT + " (SNS)");
        A5StartActivity start = Robolectric.buildActivity(A5StartActivity.class).setup().get();
        for (int s = 0; shadowOf(start).peekNextStartedActivity() == null; s += 2) {
            say("A5StartActivity: logo " + (s / 2 + 1) + " on screen at " + s + " s");
            idle(2000);
        }
        Intent main = Phone.runStartScreen(start);
        say("A5StartActivity asks for " + main.getComponent().getClassName()
                + " (a5_game_info_main_activity); the example's game activity plays it");
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        View screen = game.getWindow().getDecorView();
        say("pay SDK in use: A5Lib.GetPayType() = " + A5Lib.GetPayType());
        waitFor(() -> !Phone.notices(screen).isEmpty());
        say("game:" + describe(screen));

        tap(screen, "购买40000金币");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        say("dialog: " + shadowOf(prompt).getTitle() + " / " + shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        waitFor(() -> servers.records.size() >= 2);
        say("toast: " + ShadowToast.getTextOfLatestToast() + "; record server got " + servers.records.get(1));

        tap(screen, "关于");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        say("dialog: " + shadowOf(about).getTitle() + " / " + shadowOf(about).getMessage().toString().replace("\n", " / "));
        about.dismiss();

        tap(screen, "比赛: 过关");
        tap(screen, "上传存档");
        tap(screen, "下载存档");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("存档"));
        say("toast: " + ShadowToast.getTextOfLatestToast() + "; record server got " + servers.records.subList(2, 5));

        tap(screen, "登录");
        Activity login = Phone.next(game, A5LoginActivity.class).get();
        say("A5LoginActivity:" + describe(login.getWindow().getDecorView()));
        tap(login.getWindow().getDecorView(), "注册");
        Activity register = Phone.next(login, A5RegisterActivity.class).get();
        fill(register, "a5_sns_reg_input_name", "racer@a5.cn");
        fill(register, "a5_sns_reg_input_nick", "车神");
        fill(register, "a5_sns_reg_input_pwd", "drift88");
        fill(register, "a5_sns_reg_input_confirmpwd", "drift88");
        say("A5RegisterActivity:" + describe(register.getWindow().getDecorView()));
        tap(register.getWindow().getDecorView(), "注册");
        waitFor(register::isFinishing);
        say("toast: " + ShadowToast.getTextOfLatestToast() + "; A5RegisterActivity closes");

        tap(screen, "登录");
        login = Phone.next(game, A5LoginActivity.class).get();
        fill(login, "a5_sns_login_input_name", "racer@a5.cn");
        fill(login, "a5_sns_login_input_password", "drift88");
        tap(login.getWindow().getDecorView(), "确定");
        waitFor(login::isFinishing);
        say("toast: " + ShadowToast.getTextOfLatestToast() + "; A5LoginActivity closes");

        tap(screen, "排行榜");
        Activity top = Phone.next(game, A5TopActivity.class).get();
        waitFor(() -> !describe(top.getWindow().getDecorView()).contains("正在刷新"));
        say("A5TopActivity:" + describe(top.getWindow().getDecorView()));

        tap(screen, "分享到新浪微博");
        WebView page = Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        say("OAuth dialog loads " + shadowOf(page).getLastLoadedUrl());
        Phone.load(page);
        say("toast: " + ShadowToast.getTextOfLatestToast());
        tap(screen, "分享到微信");
        say("WeChat: not available (its API answers false), no answer");
        tap(screen, "分享");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        say("share chooser \"" + chooser.getStringExtra(Intent.EXTRA_TITLE) + "\": "
                + ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        game.onBackPressed();
        idle(0);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        say("BACK → dialog: " + shadowOf(exit).getTitle() + " / " + shadowOf(exit).getMessage() + " (confirming kills the process; the player cancels)");
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        controller.pause().stop().destroy();
        say("game closed (A5Lib.onDestroy); SNS server got " + servers.snsRequests.size() + " requests");
        assertTrue(game.isDestroyed());
        assertEquals(null, A5Lib.a5Pay);
    }

    private static void say(String line) {
        System.out.println("[example] " + line);
    }
}
