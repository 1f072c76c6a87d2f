package com.brivotor.lib;

import static com.brivotor.lib.example.Phone.describe;
import static com.brivotor.lib.example.Phone.fill;
import static com.brivotor.lib.example.Phone.idle;
import static com.brivotor.lib.example.Phone.tap;
import static com.brivotor.lib.example.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brivotor.lib.example.ExampleGameActivity;
import com.brivotor.lib.example.Phone;
import com.brivotor.lib.pay2.PayConfig;
import com.brivotor.lib.sns.WebAuthDialog;
import com.brivotor.lib.types.Channel;
import com.brivotor.lib.util.http.HttpParam;
import com.brivotor.lib.util.http.HttpRequest;
import com.brivotor.server.A5Servers;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The studio library's jobs as the example game uses them, against the servers' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class A5JobsTest {
    private static final String CM = "460001234567890";
    private static final String CT = "460031234567890";
    private A5Servers servers;
    private ActivityController<ExampleGameActivity> game;

    @Before
    public void setUp() throws Exception {
        servers = A5Servers.start();
    }

    @After
    public void tearDown() {
        A5Lib.onDestroy();
        if (servers != null) {
            servers.stop();
        }
    }

    private View start(String imsi) {
        game = Phone.startGame(imsi);
        return game.get().getWindow().getDecorView();
    }

    /** The requests with this field value that a server got from this phone (or without a user id). */
    private static List<Map<String, String>> mine(List<Map<String, String>> requests, String key, String value) {
        String me = RuntimeEnvironment.getApplication().getSharedPreferences("UserRecord_PREFS", Context.MODE_PRIVATE).getString("userID", "");
        synchronized (requests) {
            return requests.stream().filter(r -> value.equals(r.get(key)) && me.equals(r.getOrDefault("userid", me)))
                    .collect(Collectors.toList());
        }
    }

    /** The last of them, waited for. */
    private static Map<String, String> got(List<Map<String, String>> requests, String key, String value) throws Exception {
        waitFor(() -> !mine(requests, key, value).isEmpty());
        List<Map<String, String>> found = mine(requests, key, value);
        return found.get(found.size() - 1);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void startScreenShowsItsLogosThenTheGame() {
        Phone.insertSim(CM);
        A5StartActivity.INIT_FLAG = 0;
        A5StartActivity start = Robolectric.buildActivity(A5StartActivity.class).setup().get();
        ImageView logo = Phone.find(screen(start), ImageView.class);
        HashSet<Drawable> logos = new HashSet<Drawable>();
        for (int i = 0; i < 3; i++) {
            assertNull(shadowOf(start).peekNextStartedActivity());
            assertTrue(((BitmapDrawable) logo.getDrawable()).getBitmap() != null);
            logos.add(logo.getDrawable());
            idle(2000);
        }
        assertEquals(3, logos.size());
        assertEquals("com.raldador.tar.app.TarEntry", shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertEquals(1, A5StartActivity.INIT_FLAG);
    }

    @Test
    public void theGameForwardsActivityResultsAndItsEnd() throws Exception {
        View screen = start(CT);                        // China Telecom pays through the e-store screen
        tap(screen, "购买40000金币");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Activity store = Phone.runForResult(game.get());
        assertEquals("com.estore.ui.CTEStoreSDKActivity", store.getClass().getName());
        assertEquals("2.00", store.getIntent().getStringExtra("price"));
        assertEquals("购买失败: 40000金币", toast());  // its result came back through A5Lib.onActivityResult
        game.pause().stop().destroy();
        assertNull(A5Lib.a5Pay);
    }

    @Test
    public void backingOutOfTheStoreCancels() throws Exception {
        View screen = start(CT);
        tap(screen, "购买40000金币");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent store = shadowOf(game.get()).getNextStartedActivityForResult().intent;
        shadowOf(game.get()).receiveResult(store, Activity.RESULT_CANCELED, null);   // BACK on the store: no data
        idle(0);
        assertEquals("购买取消: 40000金币", toast());
    }

    @Test
    public void buyingAsksFirstThenFailsUnpaidAndIsRecorded() throws Exception {
        View screen = start(CM);
        tap(screen, "购买40000金币");
        assertEquals("40000金币 2.0元", shadowOf(dialog()).getTitle());
        assertEquals("点击确定将发送一条计费短信，费用由运营商代收。", shadowOf(dialog()).getMessage());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("购买失败: 40000金币", toast());
        Map<String, String> fee = got(servers.records, "type", "2");
        assertEquals("1", fee.get("feeid"));
        assertEquals("200", fee.get("price"));
        assertEquals("0", fee.get("success"));
        assertEquals("0", fee.get("paytype"));          // China Mobile game base
    }

    @Test
    public void aboutTextsAndTheExitDialog() {
        View screen = start(CM);
        tap(screen, "关于");
        assertEquals("极速漂移 1.0 (赛车)\nA5游戏工作室\n客服电话: 010-00000000\n客服邮箱: service@a5game.example\n",
                shadowOf(dialog()).getMessage().toString());
        assertFalse(describe(screen).contains("[帮助]"));   // help texts are China Mobile's only
        game.get().onBackPressed();
        idle(0);
        assertEquals("退出游戏", shadowOf(dialog()).getTitle());
        assertEquals("是否退出游戏?", shadowOf(dialog()).getMessage());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog().isShowing());
        assertFalse(game.get().isFinishing());
    }

    @Test
    public void menusAndCommunityFollowTheChannel() throws Exception {
        assertFalse(describe(start(CM)).contains("[更多游戏]"));   // the configured channel offers none
        game.pause().stop().destroy();
        Field channel = PayConfig.class.getDeclaredField("gameInfo");
        Field moreGames = A5Lib.A5Menu.class.getDeclaredField("moreGamesMenu");
        channel.setAccessible(true);
        moreGames.setAccessible(true);
        channel.set(PayConfig.getInstance(), Channel.CHINAMOBILE);
        try {
            View screen = start(CM);
            String menu = describe(screen);
            assertTrue(menu.contains("[帮助] [更多游戏] [成就]"));   // no community SDK: no community, no recommend
            tap(screen, "更多游戏");
            tap(screen, "成就");
            tap(screen, "购买40000金币");                   // China Mobile bills without asking first
            assertEquals("购买失败: 40000金币", toast());
            assertTrue(A5Lib.A5Menu.isBackToMainMenuNeedsConfirm());
            assertTrue(A5Lib.A5Menu.isStartGameNeedsMusic());
            game.get().onBackPressed();                     // the channel's own exit, which the player cancels
            idle(0);
            assertFalse(game.get().isFinishing());
        } finally {
            channel.set(PayConfig.getInstance(), Channel.HUAWEI);
            moreGames.set(null, null);
        }
    }

    @Test
    public void recordsReachTheRecordServer() throws Exception {
        View screen = start(CM);
        assertEquals("1", got(servers.records, "type", "1").get("firstrun"));
        tap(screen, "比赛: 过关");
        tap(screen, "上传存档");
        tap(screen, "下载存档");
        waitFor(() -> toast() != null);
        assertEquals("存档: {data=level=1}", toast());
        Map<String, String> level = got(servers.records, "type", "3");
        assertEquals("第1关", level.get("codename"));
        assertEquals("1", level.get("actionsubtype"));     // passed
        assertEquals("level=1", got(servers.records, "type", "4").get("data"));
        assertEquals("data", got(servers.records, "type", "5").get("codes"));
        game.pause().stop().destroy();
        start(CM);
        waitFor(() -> mine(servers.records, "type", "1").size() == 2);
        assertEquals("0", got(servers.records, "type", "1").get("firstrun"));
    }

    @Test
    public void sharingEndsNotAuthorised() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("a5lib_sns_config.xml", Context.MODE_PRIVATE).edit()
                .putString("access_token_1", "token").putString("openid_1", "me").putString("expires_in_1", "99999999999").commit();
        View screen = start(CM);
        tap(screen, "分享到新浪微博");
        ShadowDialog.getLatestDialog().onBackPressed();   // the player closes the authorisation page
        idle(0);
        assertEquals("分享失败 (1): null", toast());
        ShadowToast.reset();
        tap(screen, "分享到新浪微博");
        WebView page = Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebAuthDialog);
        Phone.load(page);
        assertEquals("分享失败 (1): null", toast());
        assertEquals("http://127.0.0.1:18182/weibo/2", got(servers.snsRequests, "path", "/api.weibo.com/oauth2/authorize").get("redirect_uri"));
        tap(screen, "分享到腾讯微博");                      // a token kept from before: it posts at once
        waitFor(() -> String.valueOf(toast()).contains("(2)"));
        assertEquals("分享失败 (2): not authorised", toast());
        assertEquals("我在极速漂移里通过了第0关!", got(servers.snsRequests, "path", "/open.t.qq.com/api/t/add").get("content"));
        tap(screen, "分享");
        Intent chooser = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("我在极速漂移里通过了第0关!", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void registerLoginAndRanking() throws Exception {
        View screen = start(CM);
        tap(screen, "比赛: 过关");
        tap(screen, "登录");
        Activity login = Phone.next(game.get(), A5LoginActivity.class).get();
        tap(screen(login), "注册");
        Activity register = Phone.next(login, A5RegisterActivity.class).get();
        fill(register, "a5_sns_reg_input_name", "racer@a5.cn");
        fill(register, "a5_sns_reg_input_nick", "车神");
        fill(register, "a5_sns_reg_input_pwd", "drift88");
        fill(register, "a5_sns_reg_input_confirmpwd", "drift88");
        tap(screen(register), "男");
        tap(screen(register), "注册");
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        JSONObject sent = new JSONObject(got(servers.snsRequests, "type", "9").get("json"));
        assertEquals("车神", sent.getString("nick"));
        assertEquals(1, sent.getInt("sex"));
        tap(screen, "登录");
        login = Phone.next(game.get(), A5LoginActivity.class).get();
        fill(login, "a5_sns_login_input_name", "racer@a5.cn");
        fill(login, "a5_sns_login_input_password", "drift88");
        tap(screen(login), "确定");
        waitFor(login::isFinishing);
        assertEquals("车神 你好，欢迎回来。", toast());
        tap(screen, "排行榜");
        Activity top = Phone.next(game.get(), A5TopActivity.class).get();
        waitFor(() -> describe(screen(top)).contains("{1 车神 1}"));
        assertEquals("sid1", new JSONObject(got(servers.snsRequests, "type", "6").get("json")).getString("sid"));
    }

    @Test
    public void noticeBarShowsTheServersNotices() throws Exception {
        View screen = start(CM);
        waitFor(() -> !Phone.notices(screen).isEmpty());
        assertEquals("[欢迎新玩家!]", Phone.notices(screen).toString());
        JSONObject poll = new JSONObject(got(servers.snsRequests, "type", "7").get("json"));
        assertEquals(1, poll.getInt("dtype"));
        assertTrue(poll.getLong("timestamp") > 0);
    }

    @Test
    public void loginAndRegisterRefuseBadInputAndUnknownPlayers() throws Exception {
        start(CM);
        tap(screen(game.get()), "登录");
        Activity login = Phone.next(game.get(), A5LoginActivity.class).get();
        fill(login, "a5_sns_login_input_name", "racer");
        fill(login, "a5_sns_login_input_password", "drift88");
        tap(screen(login), "确定");
        assertEquals("用户名格式错误，请返回检查。", toast());
        fill(login, "a5_sns_login_input_name", "nobody@a5.cn");
        tap(screen(login), "确定");
        waitFor(() -> toast().equals("邮箱或密码错误"));
        assertFalse(login.isFinishing());
        assertTrue(describe(screen(login)).contains("[确定] [注册] [取消]"));
        tap(screen(login), "注册");
        Activity register = Phone.next(login, A5RegisterActivity.class).get();
        fill(register, "a5_sns_reg_input_name", "racer@a5.cn");
        fill(register, "a5_sns_reg_input_nick", "车神");
        fill(register, "a5_sns_reg_input_pwd", "drift");
        fill(register, "a5_sns_reg_input_confirmpwd", "drift8");
        tap(screen(register), "注册");
        assertEquals("两次输入的密码不一致。", toast());
        fill(register, "a5_sns_reg_input_confirmpwd", "drift");
        tap(screen(register), "注册");
        assertEquals("密码长度不能少于6个字符", toast());
        assertEquals(1, mine(servers.snsRequests, "type", "8").size());
        assertEquals(0, mine(servers.snsRequests, "type", "9").size());
    }

    @Test
    public void rankingPagesTenPlayersAtATime() throws Exception {
        for (int i = 1; i <= 12; i++) {                 // players registered from their own phones
            HttpRequest register = new HttpRequest("http://127.0.0.1:18182/platform/logPc.d");
            register.addParam(new HttpParam("data", "type=9;userid=phone" + i + ";"));
            register.addParam(new HttpParam("jsonData", "{\"account\":\"p" + i + "@a5.cn\",\"nick\":\"玩家" + i + "\",\"password\":\"123456\"}"));
            register.execute();
        }
        start(CM);
        tap(screen(game.get()), "排行榜");
        Activity top = Phone.next(game.get(), A5TopActivity.class).get();
        waitFor(() -> describe(screen(top)).contains("{10 玩家10 0}"));
        assertFalse(describe(screen(top)).contains("玩家11"));
        tap(screen(top), "下一页");
        waitFor(() -> describe(screen(top)).startsWith(" {11 玩家11 0} {12 玩家12 0} [上一页]"));
        assertEquals(10, new JSONObject(got(servers.snsRequests, "type", "6").get("json")).getInt("skip"));
        tap(screen(top), "下一页");
        assertEquals("当前已经是最后一页。", toast());
    }

    @Test
    public void noticeBarWaitsOutItsIntervalAfterAFailedPoll() throws Exception {
        servers.stop();
        servers = null;
        AtomicInteger polls = new AtomicInteger();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", A5Servers.SNS_PORT), 0);
        broken.createContext("/", exchange -> {         // answers what the notice bar cannot read
            polls.incrementAndGet();
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("no".getBytes());
            exchange.close();
        });
        broken.start();
        try {
            start(CM);
            waitFor(() -> polls.get() > 0);
            Thread.sleep(300);
            assertEquals(1, polls.get());
        } finally {
            broken.stop(0);
        }
    }
}
