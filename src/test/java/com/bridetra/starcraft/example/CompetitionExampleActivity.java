package com.bridetra.starcraft.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridetra.starcraft.DKZBSPlatform;
import com.bridetra.starcraft.callback.DKCompetitionInitCallBack;
import com.bridetra.starcraft.callback.DKStartCompetitionCallback;
import com.bridetra.starcraft.callback.DKUploadListener;
import com.bridetra.starcraft.callback.DKZBSSettings;
import com.bridetra.starcraft.item.DKCompetitionsData;
import com.bridetra.starcraft.platform.DKPlatform2;
import com.vallavia.piaoyi.R;

/** The competition SDK's example: a game's activity hosting DKZBSPlatform as BaiduCompetition does; its race is a button. */
public class CompetitionExampleActivity extends Activity implements DKCompetitionInitCallBack, DKStartCompetitionCallback {
    private final DKZBSPlatform platform = DKZBSPlatform.getInstance();
    private LinearLayout menu;
    private boolean homeWindow;
    private String password = "";
    private int races;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // the game's settings, as TarApplication initialises the SDK
        platform.initSDK(getApplicationContext(), new DKZBSSettings(getString(R.string.baidu_combat_appid),
                getString(R.string.baidu_combat_key), getString(R.string.baidu_combat_secret), 0));
        platform.setStartCompetitionCallback(this);
        menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        setContentView(menu);
        button("争霸赛", () -> load(false));
        button("争霸赛首页", () -> load(true));
        button("跑完一局", this::upload);
        button("领奖", () -> {
            if (DKPlatform2.awardWinningInfo != null) {
                platform.showAwardDialog(this, DKPlatform2.awardWinningInfo);
            }
        });
        button("比赛状态", () -> toast(platform.getCompetitionState() != null && platform.isEnabled() ? "争霸赛已开启" : "争霸赛未开启"));
    }

    private void button(String text, Runnable action) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> action.run());
        menu.addView(b);
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void load(boolean home) {
        homeWindow = home;
        platform.initCompetition(this, this);
    }

    @Override
    public void onInitSuccess(DKCompetitionsData data) {
        if (homeWindow) {
            platform.openWindow(this, null);
        } else {
            platform.showDKCompetitionRankContent(this, data);
        }
    }

    @Override
    public void onInitFailed(int code) {
        toast("争霸赛数据载入失败 " + code);
    }

    @Override
    public void onOnCompetitionStart(String gamePassword, String competitionId) {
        password = gamePassword;
        toast("开始比赛 " + competitionId);
    }

    /** The race is over: its score goes up with the password of its start. */
    private void upload() {
        int score = 900 + 30 * ++races;
        platform.doUpload(this, score, String.valueOf(score), password, "", new DKUploadListener() {
            @Override
            public void onSuccess() {
                toast("成绩 " + score + " 已上传");
            }

            @Override
            public void onFailed(int code) {
                toast("成绩上传失败 " + code);
            }
        });
    }
}
