/*
 * Builds and drives the in-race heads-up display. The constructor loads the HUD textures into the
 * shared jPCT TextureManager and creates sprites, labels and panels placed from UI blit records.
 * It then uses the per-level flag mask in state to decide which flagged elements are visible.
 * Top-level components go into drawables, which render draws each frame, and nearly all of them
 * also into animators, which update advances after running down the countdowns that auto-hide
 * notifications. The game's calls pass in race data such as time, rank, round, speed, item counts
 * and drift distance, and the methods turn it into text, visibility, clipping and slide or zoom
 * animations. Touch input is resolved through buttonRectList, which maps button ids to a rectangle
 * in an 854 by 480 reference space and to the sprite that shows the pressed image.
 */
package com.raldador.tar.components;

import android.util.SparseArray;

import com.raldador.tar.data.BlitData;
import com.raldador.tar.data.BlitDataCache;
import com.raldador.tar.data.GameSettings;
import com.raldador.tar.data.LevelInfo;
import com.raldador.tar.data.Rect;
import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.UI;
import com.raldador.tar.data.UICV;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.effects.Animator3D;
import com.raldador.tar.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.util.MemoryHelper;

import java.util.ArrayList;

public class GameViewUI {
    /**
     * Bit flags for the HUD elements a level shows. The constructor stores a combination of them
     * in state and hasFlag tests one bit at a time, so each flag must stay a distinct single bit.
     */
    public static final int FLAG_RANK_COUNT = (1 << 0);
    public static final int FLAG_CYCLE_COUNT = (1 << 1);
    public static final int FLAG_GOLD_COUNT = (1 << 2);
    public static final int FLAG_COUNT_DOWN_LEFT = (1 << 3);
    public static final int FLAG_COUNT_DOWN_BOTTOM = (1 << 4);
    public static final int FLAG_COUNT_DOWN_CENTER = (1 << 5);
    public static final int FLAG_ITEM_BUTTON = (1 << 6);
    public static final int FLAG_MISSION_TIPS = (1 << 7);            // 任务提示
    public static final int FLAG_DRIFT_TIPS = (1 << 8);            // 漂移提示
    public static final int FLAG_DRIFT_UI = (1 << 9);              // 漂移UI
    public static final int FLAG_BACKCAR_DISTANCE = (1 << 10);              // 后车的距离

    /**
     * Minimum number of milliseconds, measured with System.currentTimeMillis, between two jitter
     * steps in updateSpeedUI.
     */
    public static final long SPEED_UPDATE_DELAY = 100;
    /**
     * Texture names double as TextureManager keys. The constructor registers each texture under
     * its name once and later looks it up by the same string, so changing a name changes both the
     * registration and the lookup.
     */
    private static final String KTexUIDrift = "ui_game_drift.png";
    public static final String KTexUI = "game_ui.png";
    public static final String KTexUITextWhite = "ui_game_text_white.png";
    public static final String KStartUI = "game_start.png";
    public static final String KGoldUI = "game_gold.png";
    public static final String KEndWINUI = "end_win.png";
    public static final String KEndFAILUI = "end_fail.png";
    /**
     * Role texture keys stay null unless the matching driver id is non-negative at construction. A
     * null key makes the constructor skip loading that texture and skip creating the role
     * notification sprites.
     */
    private String KTexUIRole = null;
    private String KTexUIMain = null;
    private String KTexUIRole1 = null;
    private String KTexUIVice = null;

    /**
     * Hold time loaded into the hide countdowns by the show methods; update subtracts its delta
     * from the countdown until it goes negative.
     */
    public static final long PERFECT_SHIELD_TIME = 2;
    public static final long PERFECT_DRIFT_TIME = 2;

    /**
     * Last type passed to showRaceNotify.
     */
    private int raceNotityType;
    /**
     * Countdown until the role notifications slide out. -1 means nothing is pending, and update
     * only runs it down while it is zero or more; the other DelayTick fields follow the same
     * convention.
     */
    private float raceNotifyDelayTick = -1;
    private SAnimSprite spInfoGold;
    /**
     * Set to 1 when a drift ends. Update hides the drift count and award panels once it drops
     * below zero, and a new drift start puts it back to -1.
     */
    private float driftNotifyDelayTick = -1;

    private SAnimSprite spProgressBar;
    private SAnimSprite[] spProgressPlayers;

    private SAnimSprite spItemPower;
    private SAnimLabel lblItemPowerCount;

    private SAnimSprite spPerfectShield, spPerfectDrift, spGoodDrift;
    private float perfectShieldDelayTick = -1;
    private float perfectDriftDelayTick = -1;

    /**
     * Race time at which the missile cooldown began, in the clock passed to updateMissleCD. -1, or
     * any value not above zero, means no cooldown is running.
     */
    public long missleStartTime = -1;
    public long gasStartTime = -1;
    /**
     * Cooldown lengths in the same units as the start times. refreshRaceInfo feeds raceTime, which
     * it also scales by 0.001 for the clock display, so these read as milliseconds there.
     */
    public static final long missleCD = 3000;
    public static final long gasCD = 7000;
    /**
     * Bitmask of FLAG_* values chosen by level type in the constructor. For level types with no
     * case it stays 0, and every flagged element is then hidden.
     */
    private int state;

    private void resetRaceInfo(LevelInfo level, int carNum) {
    }

    /**
     * Parks the start target panel at the position of UI blit 301 and hides it;
     * showHideTargetNotify later animates the panel from there.
     */
    private void resetTargetInfo(LevelInfo level) {
        BlitData blit = UI.getBlit(301);
        targetPanel.setPos(blit.destX, blit.destY);
        targetPanel.setVisible(false);
    }

    /**
     * Returns every race notification, end-of-race banner and drift tip to hidden and clears their
     * pending countdowns. The role sprites are checked for null because the constructor creates
     * them only when the matching role texture was set up. Each head sprite is created together
     * with its notification sprite, so one check covers both.
     */
    private void resetRaceNotify() {
        raceNotifyDelayTick = -1;
        if (spRaceNotify != null) {
            spRaceNotify.setVisible(false);
            spMainHead.setVisible(false);
        }
        if (spRaceNotify1 != null) {
            spRaceNotify1.setVisible(false);
            spViceHead.setVisible(false);
        }

        lblRaceEndCountDown.setVisible(false);
        spRaceEndBg1.setVisible(false);
        spRaceEndBg2.setVisible(false);
        spRaceEndBg3.setVisible(false);
        spRaceEndBg4.setVisible(false);
        spRaceEndWin.setVisible(false);
        spRaceEndBg5.setVisible(false);
        spRaceEndBg6.setVisible(false);
        spRaceEndBg7.setVisible(false);
        spRaceEndBg8.setVisible(false);
        spRaceEndFail.setVisible(false);
        driftCountPanel.setVisible(false);
        driftAwardPanel.setVisible(false);
        driftNotifyDelayTick = -1;
    }


    private long speedUIUpdateDelay = 0;

    /**
     * Turns the raw speed into a whole number by multiplying by 3600 and rounding, clamps it at
     * zero and shows it zero-padded to three digits. For example, 0.05 gives 180 and "180", and
     * 0.002 gives 7 and "007"; values above 999 print with more digits.
     */
    private void updateSpeedUI(float speed, float max_speed) {
        int s = Math.round(speed * 3600.0f);
        s = Math.max(0, s);

        // add a small jitter to the displayed speed at most every SPEED_UPDATE_DELAY ms
        long currentTime = System.currentTimeMillis();
        if (currentTime - speedUIUpdateDelay >= SPEED_UPDATE_DELAY) {
            // The compound assignment truncates back to int: s = 200 with a factor of 0.004 gives
            // 200.8, stored as 200, while -0.004 gives 199.2, stored as 199. Between jitter steps
            // the value is shown without jitter.
            s += s * Utils.randomInRange(-0.01f, 0.01f);
            if (s <= 0)
                s = 0;
            // Timestamp of the last jitter step; the next step waits until SPEED_UPDATE_DELAY ms
            // have passed since it.
            speedUIUpdateDelay = currentTime;
        }

        lblCurSpeed.setText(String.format("%03d", s));
    }

    /**
     * Shows the perfect-shield banner by sliding it from x = 854, the reference width also used in
     * mapTouchToButton, to its blit 720 position. It also arms perfectShieldDelayTick, so update
     * calls this method again with false once the hold runs out. Hiding runs the reverse slide
     * with the shorter 0.2 duration.
     */
    public void showPerfectShield(boolean show) {
        spPerfectShield.setVisible(show);
        BlitData blit = UI.getBlit(720);
        if (show) {
            perfectShieldDelayTick = PERFECT_SHIELD_TIME;
            Animator3D anim = spPerfectShield.startAnimation(false);
            anim.move(new SimpleVector(854, blit.destY, 0),
                    new SimpleVector(blit.destX, blit.destY, 0),
                    0.3f, 1, 768);
        } else {
            Animator3D anim = spPerfectShield.startAnimation(false);
            anim.move(new SimpleVector(blit.destX, blit.destY, 0),
                    new SimpleVector(854, blit.destY, 0),
                    0.2f, 0, 768);
        }
    }

    /**
     * Chooses between the perfect and good drift banners from the drift length. length / 70 >= 2,
     * meaning 140 or more, gives perfect; more than 70 but under 140 gives good; 70 or less gives
     * neither. For example, 150 gives perfect and 100 gives good. Both sprites are animated
     * whichever one is visible, and on hide update passes length 0, so both banners end hidden.
     */
    public void showPerfectDrift(boolean show, float length) {
        boolean perfect = show && (length / 70 >= 2);
        boolean good = (!perfect && length > 70);
        spPerfectDrift.setVisible(perfect);
        spGoodDrift.setVisible(good);
        Animator3D anim;
        if (show) {
            // Arms the countdown that update uses to call showPerfectDrift(false, 0).
            perfectDriftDelayTick = PERFECT_SHIELD_TIME;
            BlitData blit = UI.getBlit(721);
            anim = spPerfectDrift.startAnimation(false);
            if (anim != null) {
                anim.move(new SimpleVector(854, blit.destY, 0),
                        new SimpleVector(blit.destX, blit.destY, 0),
                        0.3f, 1, 768);
            }

            blit = UI.getBlit(723);
            anim = spGoodDrift.startAnimation(false);
            if (anim != null) {
                anim.move(new SimpleVector(854, blit.destY, 0),
                        new SimpleVector(blit.destX, blit.destY, 0),
                        0.3f, 1, 768);
            }

        } else {
            BlitData blit = UI.getBlit(721);
            anim = spPerfectDrift.startAnimation(false);
            if (anim != null) {
                anim.move(new SimpleVector(blit.destX, blit.destY, 0),
                        new SimpleVector(854, blit.destY, 0),
                        0.2f, 0, 768);
            }

            blit = UI.getBlit(723);
            anim = spGoodDrift.startAnimation(false);
            if (anim != null) {
                anim.move(new SimpleVector(blit.destX, blit.destY, 0),
                        new SimpleVector(854, blit.destY, 0),
                        0.2f, 0, 768);
            }
        }
    }

    //////////////////// 构造 /////////////////////
    // 信息支板
    private SAnimPanel infoPanel;

    // 速度支板
    private SAnimPanel speedPanel;

    // 进度条
    private SAnimPanel progressPanel;

    // 距离
    private SAnimPanel distPanel;
    private SAnimSprite distBg;
    private SAnimSprite distM;
    private SAnimLabel distNum;

    private SAnimSprite spGoldTime;    // 倒计时
    private SAnimLabel textTime;

    private SAnimSprite spGoldCoin;    // 获得金币
    private SAnimLabel textGold;    // 获得金币数字

    // 信息条
    private SAnimSprite spInfoMission;
    private SAnimLabel lblInfoMission;
    private SAnimSprite spInfoTime;
    private SAnimLabel lblInfoTime;

    // 当前速度
    private SAnimLabel lblCurSpeed;

    /**
     * drawables lists the top-level components that render draws, in insertion order; animators
     * lists those that update advances. Panel children are attached with addChild and are in
     * neither list.
     */
    private ArrayList<SAnimComponent> drawables;
    private ArrayList<SAnimComponent> animators;

    // 漂移条
    private SAnimSprite spDriftBg;
    private SAnimSprite spDriftFront;
    private SAnimSprite spDriftFull;
    private SAnimSprite spDriftGrow;

    private SAnimSprite spCtrlPause;
    private SAnimSprite spCtrlCamera;
    private SAnimSprite spViewB;
    private SAnimSprite spRoundAnimSprite;    // 显示圈数
    private SAnimLabel spRoundTextAnimLabel;
    private SAnimSprite spCtrlControl;
    private SAnimSprite spCtrlSensor;

    // 底部道具面板
    private SAnimPanel actionPanelDown;
    private SAnimSprite spItemGas;
    private SAnimSprite gasAnimSprite;
    private SAnimLabel lblItemGasCount;
    private SAnimSprite spItemMissile;
    private SAnimSprite misslesAnimSprite;
    private SAnimLabel lblItemMissileCount;

    private SAnimSprite spRaceNotify;
    private SAnimSprite spMainHead;
    private SAnimSprite spRaceNotify1;
    private SAnimSprite spViceHead;
    private SAnimSprite spTurnLeft;
    private SAnimSprite spTurnRight;

    // 目标展示组
    private SAnimPanel targetPanel;

    // 3 2 1 倒数
    private SAnimSprite spStartCountDown;
    private SAnimLabel lblRaceEndCountDown;
    //Bg1，Bg2，Bg3,Bg4 赢、 Bg5,Bg6,Bg7,Bg8 输
    private SAnimSprite spRaceEndBg1, spRaceEndBg2, spRaceEndBg3, spRaceEndBg4, spRaceEndWin;
    private SAnimSprite spRaceEndBg5, spRaceEndBg6, spRaceEndBg7, spRaceEndBg8, spRaceEndFail;

    private SAnimPanel shieldPanel;
    private SAnimSprite spShield;
    private SAnimLabel shieldLabel;


    private TickCountDown tick_center;//中间计时器

    private KnockoutTips knockout_tips;

    // 漂移提示
    private SAnimPanel driftCountPanel;
    private SAnimSprite spDriftName;
    private SAnimSprite spDriftMeter;
    private SAnimSprite spDriftDigit4;
    private SAnimSprite spDriftDigit3;
    private SAnimSprite spDriftDigit2;
    private SAnimSprite spDriftDigit1;

    // 漂移奖励
    private SAnimPanel driftAwardPanel;
    private SAnimSprite spDriftAward;

    private SAnimPanel drift_module;
    private SAnimLabel drift_current;
    private SAnimLabel drift_total;

    // 按钮列表
    // @button id
    // @rect
    // @sprite
    private SparseArray<Object[]> buttonRectList;

    /**
     * Loads the textures and builds every component in a fixed order that also sets the draw
     * order. It then applies flag-based visibility and registers the touch rectangles. carNum
     * seeds the rank label as "carNum/carNum" (six cars give "6/6"), and total_round seeds the
     * round label as "1/total_round".
     */
    public GameViewUI(LevelInfo level, int carNum, int total_round) {
        // HUD element flags per level type
        switch (level.level_type) {
            case 1:
                // 0x5cb has bits 0, 1, 3, 6, 7, 8 and 10 set: rank, round count, left countdown,
                // item buttons, mission tips, drift tips and back-car distance.
                state = 0x5cb;
                break;
            case 2:
                // 0x171 has bits 0, 4, 5, 6 and 8 set: rank, bottom countdown, center countdown,
                // item buttons and drift tips.
                state = 0x171;
                break;
            case 3:
                // 0x230 has bits 4, 5 and 9 set: bottom and center countdowns plus the drift UI
                // module.
                state = 0x230;
                break;
            case 5:
                // 0x134 has bits 2, 4, 5 and 8 set: gold count, bottom and center countdowns, and
                // drift tips.
                state = 0x134;
                break;
        }
        // KTexUIRole and KTexUIMain are set together, and so are KTexUIRole1 and KTexUIVice. Later
        // code relies on this when it fetches the portrait as soon as the background key is
        // non-null.
        if (UserDataNew.instance().driver_main_id >= 0) {
            //僚机ID如果存在,将在此加载相应纹理
            this.KTexUIRole = "UI/cutin_bg_left.png";
            this.KTexUIMain = "UI/" + RoleConfig.instance().getRolePic(UserDataNew.instance().driver_main_id);
        }
        if (UserDataNew.instance().driver_vice_id >= 0) {
            //僚机ID如果存在,将在此加载相应纹理
            this.KTexUIRole1 = "UI/cutin_bg_right.png";
            this.KTexUIVice = "UI/" + RoleConfig.instance().getRolePic(UserDataNew.instance().driver_vice_id);
        }

        // Textures live in the process-wide TextureManager. Each containsTexture check registers a
        // name only the first time, so later instances reuse what is already loaded.
        TextureManager tm = TextureManager.getInstance();

        if (!tm.containsTexture(KTexUI)) {
            Texture tex = new Texture(Utils.rawIS(KTexUI), true);
            // enable4bpp picks jPCT's reduced 4-bit-per-channel storage for a texture. Here the
            // start screen, win banner and drift atlases use it, and the others keep full depth.
            tex.enable4bpp(false);
            tm.addTexture(KTexUI, tex);
        }

        if (!tm.containsTexture(KStartUI)) {
            Texture tex = new Texture(Utils.rawIS(KStartUI), true);
            tex.enable4bpp(true);
            tm.addTexture(KStartUI, tex);
        }

        if (!tm.containsTexture(KEndWINUI)) {
            Texture tex = new Texture(Utils.rawIS(KEndWINUI), true);
            tex.enable4bpp(true);
            tm.addTexture(KEndWINUI, tex);
        }

        if (!tm.containsTexture(KEndFAILUI)) {
            Texture tex = new Texture(Utils.rawIS(KEndFAILUI), true);
            tex.enable4bpp(false);
            tm.addTexture(KEndFAILUI, tex);
        }

        if (!tm.containsTexture(KGoldUI)) {
            Texture tex = new Texture(Utils.rawIS(KGoldUI), true);
            tex.enable4bpp(false);
            // Mipmaps are turned off only for the gold atlas.
            tex.setMipmap(false);
            tm.addTexture(KGoldUI, tex);
        }

        // Loading is split into two batches: the raw-resource textures are compressed and memory
        // compacted before the role portraits are read from assets, and the same is done again
        // after the drift atlas.
        tm.compress();

        MemoryHelper.compact();

        // Role textures come from assets rather than raw resources and are wrapped in try/catch. A
        // load failure is logged with Debug.loge, and construction continues without that texture
        // registered.
        if (KTexUIRole != null && !tm.containsTexture(KTexUIRole)) {
            //如果已指定僚机ID
            try {
                Texture tex = new Texture(Utils.assetIS(KTexUIRole), true);
                tex.enable4bpp(false);
                tm.addTexture(KTexUIRole, tex);
            } catch (Exception e) {
                Debug.loge("tar", e.getMessage());
            }

        }

        if (KTexUIMain != null && !tm.containsTexture(KTexUIMain)) {
            //如果已指定僚机ID
            try {
                Texture texMain = new Texture(Utils.assetIS(KTexUIMain), true);
                texMain.enable4bpp(false);
                tm.addTexture(KTexUIMain, texMain);
            } catch (Exception e) {
                Debug.loge("tar", e.getMessage());
            }
        }

        if (KTexUIRole1 != null && !tm.containsTexture(KTexUIRole1)) {
            //如果已指定僚机ID
            try {
                Texture tex = new Texture(Utils.assetIS(KTexUIRole1), true);
                tex.enable4bpp(false);
                tm.addTexture(KTexUIRole1, tex);
            } catch (Exception e) {
                Debug.loge("tar", e.getMessage());
            }

        }

        if (KTexUIVice != null && !tm.containsTexture(KTexUIVice)) {
            //如果已指定僚机ID
            try {
                Texture texVice = new Texture(Utils.assetIS(KTexUIVice), true);
                texVice.enable4bpp(false);
                tm.addTexture(KTexUIVice, texVice);
            } catch (Exception e) {
                Debug.loge("tar", e.getMessage());
            }
        }


        if (!tm.containsTexture(KTexUIDrift)) {
            Texture tex = new Texture(Utils.rawIS(KTexUIDrift), true);
            tex.enable4bpp(true);
            tm.addTexture(KTexUIDrift, tex);
        }

        tm.compress();

        MemoryHelper.compact();

        // texUITextYellow is the same KTexUI texture as texUI, so the labels given it draw their
        // glyphs from the main atlas.
        Texture texUI = tm.getTexture(KTexUI);
        Texture startUI = tm.getTexture(KStartUI);
        Texture texUITextYellow = tm.getTexture(KTexUI);
        Texture texUIEndWin = tm.getTexture(KEndWINUI);
        Texture texUIEndFail = tm.getTexture(KEndFAILUI);
        Texture texUIGold = tm.getTexture(KGoldUI);
        Texture mainRole = null;
        Texture viceRole = null;
        Texture mainHead = null;
        Texture viceHead = null;

        // Portraits are fetched only when their key is set; otherwise mainRole and viceRole stay
        // null, which later skips creating the role notification sprites.
        if (KTexUIRole != null) {
            mainRole = tm.getTexture(KTexUIRole);
            mainHead = tm.getTexture(KTexUIMain);
        }
        if (KTexUIRole1 != null) {
            viceRole = tm.getTexture(KTexUIRole1);
            viceHead = tm.getTexture(KTexUIVice);
        }

        Texture texUIDrift = tm.getTexture(KTexUIDrift);

        // create sprites and labels
        drawables = new ArrayList<SAnimComponent>();
        animators = new ArrayList<SAnimComponent>();

        // Each top-level component is appended to drawables and animators as it is created, so the
        // add order below is the draw order used by render.
        infoPanel = new SAnimPanel(0, 0);
        drawables.add(infoPanel);
        animators.add(infoPanel);

        speedPanel = new SAnimPanel(0, 0);
        drawables.add(speedPanel);
        animators.add(speedPanel);

        progressPanel = new SAnimPanel(0, 0);
        drawables.add(progressPanel);
        animators.add(progressPanel);


        // distPanel starts at (580, 400), the position updateDistance computes for a cdTimer of 1.
        // It stays hidden until updateDistance sees a distance in range.
        distPanel = new SAnimPanel(580, 400);
        drawables.add(distPanel);
        animators.add(distPanel);
        distPanel.setVisible(false);

        distBg = createAnimSprite(1201, texUIGold);
        distBg.setVisible(true);
        distPanel.addChild(distBg);

        distM = createAnimSprite(1200, texUIGold);
        distM.setVisible(true);
        distPanel.addChild(distM);

        distNum = createAnimLabel(1202, "-99", texUIGold, 201, UI.FONT_DISTANCE);
        distNum.setVisible(true);
        distPanel.addChild(distNum);

        // end info panel

        spGoldTime = createAnimSprite(1111, texUIGold);
        spGoldTime.setVisible(false);
        infoPanel.addChild(spGoldTime);

        textTime = createAnimLabel(1113, "00'00\"00", texUIGold, 201, UI.FONT_GOLD_TIME);
        textTime.setVisible(false);
        infoPanel.addChild(textTime);

        spGoldCoin = createAnimSprite(1112, texUIGold);
        spGoldCoin.setVisible(false);
        infoPanel.addChild(spGoldCoin);

        textGold = createAnimLabel(1114, "0", texUITextYellow, 201, UI.FONT_YELLOW);
        textGold.setVisible(false);
        infoPanel.addChild(textGold);

        // The perfect banners are top-level components so showPerfectShield and showPerfectDrift
        // can slide them by absolute position.
        spPerfectShield = createAnimSprite(720, texUIGold);
        spPerfectShield.setVisible(false);
        drawables.add(spPerfectShield);
        animators.add(spPerfectShield);

        spPerfectDrift = createAnimSprite(721, texUIGold);
        spPerfectDrift.setVisible(false);
        drawables.add(spPerfectDrift);
        animators.add(spPerfectDrift);

        spGoodDrift = createAnimSprite(723, texUIGold);
        spGoodDrift.setVisible(false);
        drawables.add(spGoodDrift);
        animators.add(spGoodDrift);

        // create info label
        // 任务信息内容
        spInfoMission = createAnimSprite(203, texUI);
        infoPanel.addChild(spInfoMission);

        // Initial rank text, for example "6/6" for six cars, until refreshRaceInfo writes the
        // player's rank.
        lblInfoMission = createAnimLabel(204, carNum + "/" + carNum, texUITextYellow, 201, UI.FONT_YELLOW);
        infoPanel.addChild(lblInfoMission);

        // 计时器内容
        spInfoTime = createAnimSprite(205, texUI);
        infoPanel.addChild(spInfoTime);

        lblInfoTime = createAnimLabel(206, "00:00.00", texUITextYellow, 201, UI.FONT_WHITE_BIG);
        infoPanel.addChild(lblInfoTime);


        // start speed panel
        SAnimSprite lbsP = createAnimSprite(208, startUI);
        speedPanel.addChild(lbsP);

        lblCurSpeed = createAnimLabel(207, "0", texUITextYellow, 202, UI.FONT_BLUE);
        speedPanel.addChild(lblCurSpeed);

        spDriftBg = createAnimSprite(717, texUIGold);
        speedPanel.addChild(spDriftBg);

        // The drift gauge has three overlays on top of spDriftBg, which updateDrift shows and
        // clips; all of them except the background start hidden.
        spDriftFront = createAnimSprite(718, texUIGold);
        spDriftFront.setVisible(false);
        speedPanel.addChild(spDriftFront);

        spDriftFull = createAnimSprite(719, texUIGold);
        spDriftFull.setVisible(false);
        speedPanel.addChild(spDriftFull);

        spDriftGrow = createAnimSprite(722, texUIGold);
        spDriftGrow.setVisible(false);
        speedPanel.addChild(spDriftGrow);

        //ctrl
        spCtrlPause = createAnimSprite(1106, texUI);
        drawables.add(spCtrlPause);
        animators.add(spCtrlPause);

        spCtrlCamera = createAnimSprite(1107, texUI);
        drawables.add(spCtrlCamera);
        animators.add(spCtrlCamera);

        spViewB = createAnimSprite(1109, texUI);
        // The alternate view icon starts hidden when the saved view mode is 0; changeViewB swaps
        // it with the camera icon.
        if (GameSettings.instance().getViewMode() == 0) {
            spViewB.setVisible(false);
        }
        drawables.add(spViewB);
        animators.add(spViewB);

        // 圈数
        spRoundAnimSprite = createAnimSprite(232, texUI);
        speedPanel.addChild(spRoundAnimSprite);

        // Round label starts at "1/total_round", for example "1/3", and refreshRaceInfo rewrites
        // it.
        spRoundTextAnimLabel = createAnimLabel(233, "1/" + total_round, startUI, 201, UI.FONT_ROUND);
        speedPanel.addChild(spRoundTextAnimLabel);

        spCtrlControl = createAnimSprite(1108, texUI);
        drawables.add(spCtrlControl);
        animators.add(spCtrlControl);

        // Sensor icon starts hidden; onSettingControlModeChanged swaps it with spCtrlControl.
        spCtrlSensor = createAnimSprite(1110, texUI);
        spCtrlSensor.setVisible(false);
        drawables.add(spCtrlSensor);
        animators.add(spCtrlSensor);

        //底部按钮区域
        actionPanelDown = new SAnimPanel(0, 0);
        drawables.add(actionPanelDown);
        animators.add(actionPanelDown);

        spItemGas = createAnimSprite(1105, texUI);
        actionPanelDown.addChild(spItemGas);

        // gasAnimSprite and misslesAnimSprite are cooldown overlays. They stay hidden until
        // updateGasCD or updateMissleCD runs and are then clipped by the remaining fraction of the
        // cooldown.
        gasAnimSprite = createAnimSprite(507, texUI);
        gasAnimSprite.setVisible(false);
        actionPanelDown.addChild(gasAnimSprite);

        lblItemGasCount = createAnimLabel(209, "00", texUITextYellow, 202, UI.FONT_LEFT);
        actionPanelDown.addChild(lblItemGasCount);

        spItemMissile = createAnimSprite(1104, texUI);
        actionPanelDown.addChild(spItemMissile);

        misslesAnimSprite = createAnimSprite(508, texUI);
        misslesAnimSprite.setVisible(false);
        actionPanelDown.addChild(misslesAnimSprite);

        lblItemMissileCount = createAnimLabel(210, "00", texUITextYellow, 202, UI.FONT_LEFT);
        actionPanelDown.addChild(lblItemMissileCount);
        // end actionpanel


        // role tips
        if (mainRole != null) {
            spRaceNotify = createAnimSprite(504, mainRole);
            drawables.add(spRaceNotify);
            animators.add(spRaceNotify);

            spMainHead = createAnimSprite(512, mainHead);
            // The head portrait is drawn at 0.54 of its source size.
            spMainHead.setScale(0.54f);
            drawables.add(spMainHead);
            animators.add(spMainHead);

            BlitData blitNotify = UI.getBlit(504);
            spRaceNotify.setSourceLayout(blitNotify.srcX, blitNotify.srcY, blitNotify.sourceWidth, blitNotify.sourceHeight);
            BlitData blitMainHead = UI.getBlit(512);
            spMainHead.setSourceLayout(blitMainHead.srcX, blitMainHead.srcY, blitMainHead.sourceWidth, blitMainHead.sourceHeight);
        }
        if (viceRole != null) {
            spRaceNotify1 = createAnimSprite(505, viceRole);
            drawables.add(spRaceNotify1);
            animators.add(spRaceNotify1);

            spViceHead = createAnimSprite(513, viceHead);
            spViceHead.setScale(0.54f);
            drawables.add(spViceHead);
            animators.add(spViceHead);

            BlitData blitNotify1 = UI.getBlit(505);
            spRaceNotify1.setSourceLayout(blitNotify1.srcX, blitNotify1.srcY, blitNotify1.sourceWidth, blitNotify1.sourceHeight);
            BlitData blitViceHead = UI.getBlit(513);
            spViceHead.setSourceLayout(blitViceHead.srcX, blitViceHead.srcY, blitViceHead.sourceWidth, blitViceHead.sourceHeight);
        }
        spTurnLeft = createAnimSprite(1102, texUI);
        drawables.add(spTurnLeft);
        animators.add(spTurnLeft);

        spTurnRight = createAnimSprite(1101, texUI);
        drawables.add(spTurnRight);
        animators.add(spTurnRight);

        //GO! Ready!
        targetPanel = new SAnimPanel(0, 0);
        drawables.add(targetPanel);
        animators.add(targetPanel);

        SAnimSprite sp = createAnimSprite(302, startUI);
        targetPanel.addChild(sp);

        spStartCountDown = createAnimSprite(403, startUI);
        drawables.add(spStartCountDown);
        animators.add(spStartCountDown);

        // Added to drawables only, so update never advances it; its automatic alignment is turned
        // off.
        lblRaceEndCountDown = createAnimLabel(506, "00/00/00", texUITextYellow, 202, UI.FONT_YELLOW);
        lblRaceEndCountDown.enableAutoAlignment(false);
        drawables.add(lblRaceEndCountDown);

        spRaceEndBg1 = createAnimSprite(601, texUIEndWin);
        drawables.add(spRaceEndBg1);
        animators.add(spRaceEndBg1);

        spRaceEndBg2 = createAnimSprite(602, texUIEndWin);
        drawables.add(spRaceEndBg2);
        animators.add(spRaceEndBg2);

        spRaceEndBg3 = createAnimSprite(605, texUIEndFail);
        drawables.add(spRaceEndBg3);
        animators.add(spRaceEndBg3);

        spRaceEndBg4 = createAnimSprite(606, texUIEndWin);
        drawables.add(spRaceEndBg4);
        animators.add(spRaceEndBg4);

        spRaceEndWin = createAnimSprite(603, texUIEndWin);
        drawables.add(spRaceEndWin);
        animators.add(spRaceEndWin);

        spRaceEndBg5 = createAnimSprite(607, texUIEndFail);
        drawables.add(spRaceEndBg5);
        animators.add(spRaceEndBg5);

        spRaceEndBg6 = createAnimSprite(608, texUIEndFail);
        drawables.add(spRaceEndBg6);
        animators.add(spRaceEndBg6);

        spRaceEndBg7 = createAnimSprite(609, texUIEndFail);
        drawables.add(spRaceEndBg7);
        animators.add(spRaceEndBg7);

        spRaceEndBg8 = createAnimSprite(610, texUIEndFail);
        drawables.add(spRaceEndBg8);
        animators.add(spRaceEndBg8);

        spRaceEndFail = createAnimSprite(604, texUIEndFail);
        drawables.add(spRaceEndFail);
        animators.add(spRaceEndFail);
        //Win! fail

        shieldPanel = new ShieldPanel();
        shieldPanel.setVisible(false);
        drawables.add(shieldPanel);
        animators.add(shieldPanel);

        spShield = createAnimSprite(514, texUIGold);
        shieldPanel.addChild(spShield);

        shieldLabel = createAnimLabel(515, "00", texUITextYellow, 202, UI.FONT_LEFT);
        shieldPanel.addChild(shieldLabel);


        // The center countdown uses its default cache and sits at (359, 65); centerCountDown
        // starts it.
        tick_center = new TickCountDown();
        tick_center.initWithDefaultCache();
        tick_center.setPos(359, 65);
        tick_center.setVisible(false);
        drawables.add(tick_center);
        animators.add(tick_center);

        knockout_tips = new KnockoutTips();
        knockout_tips.setVisible(false);
        drawables.add(knockout_tips);
        animators.add(knockout_tips);

        // 漂移连击提示
        driftCountPanel = new SAnimPanel(0, 0);
        drawables.add(driftCountPanel);
        animators.add(driftCountPanel);

        spDriftName = createAnimSprite(700, texUIDrift);
        driftCountPanel.addChild(spDriftName);

        spDriftMeter = createAnimSprite(701, texUIDrift);
        driftCountPanel.addChild(spDriftMeter);

        spDriftDigit4 = createAnimSprite(702, texUIDrift);
        driftCountPanel.addChild(spDriftDigit4);

        spDriftDigit3 = createAnimSprite(702, texUIDrift);
        driftCountPanel.addChild(spDriftDigit3);

        spDriftDigit2 = createAnimSprite(702, texUIDrift);
        driftCountPanel.addChild(spDriftDigit2);

        spDriftDigit1 = createAnimSprite(702, texUIDrift);
        driftCountPanel.addChild(spDriftDigit1);

        // 漂移奖励
        driftAwardPanel = new SAnimPanel(0, 0);
        drawables.add(driftAwardPanel);
        animators.add(driftAwardPanel);

        spDriftAward = createAnimSprite(712, texUIDrift);
        driftAwardPanel.addChild(spDriftAward);

        // drift_module at (0, 94) groups the drift target and current readouts. It is shown only
        // with FLAG_DRIFT_UI, both here and on every updateDriftUI call.
        drift_module = new SAnimPanel(0, 94);

        // These sprites are built from named images in the KTexUI atlas rather than from UI blit
        // ids.
        SAnimSprite drift = new SAnimSprite("game_drift.png", KTexUI);
        SAnimSprite drift_bg = new SAnimSprite("game_bg.png", KTexUI);

        drift_bg.setScale(.6f);
        drift_bg.setPos(-50, -9);

        drift.setPos(15, 1);

        drift_module.addChild(drift_bg);
        drift_module.addChild(drift);

        // glyphs keyed by character code ('0'..'9')
        SparseArray<BlitData> drift_num = new SparseArray<BlitData>();
        for (int i = 0; i < 10; ++i) {
            BlitData num = BlitDataCache.get("drift_num_" + i + ".png");
            // Every digit glyph gets the same advance of 34, so the current distance is laid out
            // at a fixed pitch: "123" spans 102.
            num.xadvance = 34;
            drift_num.append(48 + i, num);
        }

        SAnimSprite drift_current_bg = new SAnimSprite("game_bg.png", KTexUI);
        SAnimSprite drift_current_m = new SAnimSprite("game_M.png", KTexUI);
        // The glyph map holds only the characters '0' to '9', keyed by character code, which
        // matches the %d text updateDriftUI writes for non-negative values.
        drift_current = new SAnimLabel("0", 43, 31, 201, texUIGold, drift_num, 100);
        drift_current_bg.setPos(0, 30);
        drift_current.setPos(43, 31);
        drift_current_m.setPos(179, 40);

        drift_current_bg.setScaleX(1.2f);
        drift_module.addChild(drift_current_bg);
        drift_module.addChild(drift_current);
        drift_module.addChild(drift_current_m);


        SAnimSprite drift_target_bg = new SAnimSprite("game_bg.png", KTexUI);
        SAnimSprite drift_target = new SAnimSprite("game_target.png", KTexUI);


        drift_target_bg.setScale(.6f);
        drift_target_bg.setPos(-50, 76);
        drift_target.setPos(15, 86);

        drift_module.addChild(drift_target_bg);
        drift_module.addChild(drift_target);


        // Smaller digit set with an advance of 18 for the target total. drift_total starts as
        // "0000", the same width as the %04d format updateDriftUI uses.
        SparseArray<BlitData> drift_nums = new SparseArray<BlitData>();
        for (int i = 0; i < 10; ++i) {
            BlitData num = BlitDataCache.get("drift_num_s" + i + ".png");
            num.xadvance = 18;
            drift_nums.append(48 + i, num);
        }
        drift_total = new SAnimLabel("0000", 43, 116, 201, texUI, drift_nums, 100);


        SAnimSprite drift_total_m = new SAnimSprite("game_M.png", KTexUI);
        SAnimSprite drift_total_bg = new SAnimSprite("game_bg.png", KTexUI);
        drift_total_bg.setScale(.6f);
        drift_total_bg.setScaleX(1);
        drift_total_bg.setPos(-50, 116 - 10);

        drift_total_m.setScale(0.7f);
        drift_total_m.setPos(113, 113);
        drift_module.addChild(drift_total_bg);
        drift_module.addChild(drift_total);
        drift_module.addChild(drift_total_m);

        drawables.add(drift_module);
        animators.add(drift_module);

        // The screen size from ScreenManager positions the right-edge and bottom-edge button
        // rectangles; the other rectangles use fixed coordinates.
        int w = (int) ScreenManager.sharedScreenManager().getWidth();
        int h = (int) ScreenManager.sharedScreenManager().getHeight();
        buttonRectList = new SparseArray<Object[]>();

        // Flag-driven visibility is applied only after every component exists. Components that no
        // flag controls keep the visibility set when they were created.
        spInfoMission.setVisible(hasFlag(FLAG_RANK_COUNT));
        lblInfoMission.setVisible(hasFlag(FLAG_RANK_COUNT));
        spInfoTime.setVisible(hasFlag(FLAG_COUNT_DOWN_LEFT));
        lblInfoTime.setVisible(hasFlag(FLAG_COUNT_DOWN_LEFT));

        spRoundAnimSprite.setVisible(hasFlag(FLAG_CYCLE_COUNT));
        spRoundTextAnimLabel.setVisible(hasFlag(FLAG_CYCLE_COUNT));

        spItemGas.setVisible(hasFlag(FLAG_ITEM_BUTTON));
        lblItemGasCount.setVisible(hasFlag(FLAG_ITEM_BUTTON));
        spItemMissile.setVisible(hasFlag(FLAG_ITEM_BUTTON));
        lblItemMissileCount.setVisible(hasFlag(FLAG_ITEM_BUTTON));

        spGoldTime.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));
        textTime.setVisible(hasFlag(FLAG_COUNT_DOWN_BOTTOM));

        spGoldCoin.setVisible(hasFlag(FLAG_GOLD_COUNT));
        textGold.setVisible(hasFlag(FLAG_GOLD_COUNT));

        drift_module.setVisible(hasFlag(FLAG_DRIFT_UI));


        // Item buttons get touch rectangles only when the level shows them, so in other levels
        // mapTouchToButton cannot return 1104 or 1105.
        if (hasFlag(FLAG_ITEM_BUTTON)) {
            buttonRectList.put(1105,
                    new Object[]{new Rect(w - 120 - 5, h - 230 - 5, 135, 91), spItemGas});
            buttonRectList.put(1104,
                    new Object[]{new Rect(45, h - 250 - 5, 135, 91), spItemMissile});
        }

        // The camera rectangle (x 754 to 821) and the control rectangle (x 704 to 771) overlap
        // between 754 and 771. mapTouchToButton checks ids in ascending order, so a touch in the
        // overlap maps to 1107.
        buttonRectList.put(1106, new Object[]{new Rect(15, 5, 67, 66), spCtrlPause});
        buttonRectList.put(1107, new Object[]{new Rect(754, -3, 67, 66), spCtrlCamera});
        buttonRectList.put(1108, new Object[]{new Rect(704, -3, 67, 66), spCtrlControl});
        buttonRectList.put(1102, new Object[]{new Rect(0, h - 150 - 5, 190, 190), spTurnLeft});
        buttonRectList.put(1101, new Object[]{new Rect(w - 175 - 5, h - 150 - 5, 190, 190), spTurnRight});


    }

    /**
     * Puts the HUD back into its pre-race state. It rereads the item counts, hides the start
     * countdown by passing -1, and parks and hides the target panel. It also hides all race, end
     * and drift notifications.
     */
    public void reset(LevelInfo level, int carNum) {
        resetRaceInfo(level, carNum);

        // reset action panel
        refreshPowerItems();

        // reset start notify
        showStartCountDown(-1);

        // reset target notify
        resetTargetInfo(level);

        // reset race notify
        resetRaceNotify();
    }

    /**
     * Shows the distance to the car behind only when the level has FLAG_BACKCAR_DISTANCE and dist
     * is between 1 and 98. The panel's x follows cdTimer as 160 + 420 * cdTimer, so 0 gives 160,
     * 0.5 gives 370 and 1 gives 580. The text is dist with a minus sign, for example "-25".
     * Out-of-range values hide the panel; without the flag nothing changes.
     */
    public void updateDistance(int dist, float cdTimer) {
        if (hasFlag(FLAG_BACKCAR_DISTANCE)) {
            if (dist < 99 && dist > 0) {
                distPanel.setVisible(true);
                int posX = (int) (160 + 420 * cdTimer);
                distPanel.setPos(posX, 400);
                distNum.setText("-" + dist);
            } else {
                distPanel.setVisible(false);
            }
        }
    }

    /**
     * Fills the drift gauge: p = distance / 210 clips all three overlays, so 105 gives 0.5. While
     * drifting only the front bar shows. Once drifting stops, a distance above 70 adds the grow
     * overlay, and 210 or more replaces the front bar with the full one. p is not clamped here, so
     * distances over 210 give p above 1.
     */
    public void updateDrift(boolean is_drift, float distance) {
        float p = distance / 210;
        boolean showGrow = (!is_drift) && distance > 70;
        boolean showFull = (!is_drift) && ((distance - 210) >= 0);
        spDriftFull.setVisible(showFull);
        spDriftFront.setVisible(!showFull);
        spDriftGrow.setVisible(showGrow);

        spDriftFull.setClipPercentageH(p);
        spDriftGrow.setClipPercentageH(p);
        spDriftFront.setClipPercentageH(p);
    }

    /**
     * Records the start of the missile cooldown. updateMissleCD compares later times against it,
     * so both must use the same clock as the raceTime passed to refreshRaceInfo.
     */
    public void startMissleCD(long nowMiSec) {
        missleStartTime = nowMiSec;
    }

    /**
     * While the cooldown runs, the overlay is shown clipped to the remaining fraction: 750 after
     * the start gives (3000 - 750) / 3000 = 0.75. Once 3000 or more has passed, the start time
     * resets to -1 and later calls do nothing.
     */
    public void updateMissleCD(long nowMisec) {
        if (missleStartTime > 0) {
            long interval = nowMisec - missleStartTime;
            if (interval >= missleCD) {
                missleStartTime = -1;
            } else {
                misslesAnimSprite.setVisible(true);
                float p = Utils.clamp(0, 1, (missleCD - interval) / (float) missleCD);
                misslesAnimSprite.setClipPercentageH(p);
            }
        }
    }

    public void startGasCD(long nowMiSec) {
        gasStartTime = nowMiSec;
    }

    /**
     * Same scheme with the 7000 gas cooldown: 3500 after the start gives a clip of 0.5.
     */
    public void updateGasCD(long nowMiSec) {
        if (gasStartTime > 0) {
            long interval = nowMiSec - gasStartTime;
            if (interval >= gasCD) {
                gasStartTime = -1;
            } else {
                gasAnimSprite.setVisible(true);
                float p = Utils.clamp(0, 1, (gasCD - interval) / (float) gasCD);
                gasAnimSprite.setClipPercentageH(p);
            }
        }
    }

    /**
     * true shows the alternate view icon in place of the camera icon; false swaps them back.
     */
    public void changeViewB(boolean sure) {
        spCtrlCamera.setVisible(!sure);
        spViewB.setVisible(sure);
    }

    public void prepareEntryEffect() {
    }

    public void startEntryEffect() {
    }

    public void validateEntryEffect() {
    }

    /**
     * Per-frame HUD text refresh. raceTime is scaled by 0.001 and clamped to 0..600 before
     * formatting, so the clock stops at 600. The bottom countdown is floored at 0 and clamped the
     * same way. raceTime also drives both cooldown overlays.
     */
    public void refreshRaceInfo(LevelInfo level, long raceTime, CarInGame player,
                                int carNum, int goldNum, int goldTimePlus, int total_round, float count_down_bottom) {
        float timeRemain = Math.max(0.0f, count_down_bottom);
        textTime.setText(UICV.formatTimeOther(Utils.clamp(0, 600, timeRemain)));
        textGold.setText(goldNum + "");
        lblInfoTime.setText(UICV.formatTime(Utils.clamp(0, 600, raceTime * 0.001f)));
        updateMissleCD(raceTime);
        updateGasCD(raceTime);

        String rank = player.rank + "/" + carNum;
        lblInfoMission.setText(rank);

        // player.round counts from zero: 0 shows "1/3", and after the last lap round 3 is capped
        // to "3/3" rather than "4/3".
        int round = Math.min(player.round + 1, total_round);
        String roundString = round + "/" + total_round;
        spRoundTextAnimLabel.setText(roundString);

        setGoldCountText(goldNum);

        // The speed is scaled by 0.7 here, and updateSpeedUI then multiplies it by 3600.
        updateSpeedUI(player.speed * 0.7f, player.carType.maxSpeed * 1.2f * 0.7f);
    }

    // #item
    public void refreshPowerItems() {
        UserDataNew user = UserDataNew.instance();

        lblItemGasCount.setText(Integer.toString(user.getRacing()));

        lblItemMissileCount.setText(Integer.toString(user.getMissle()));

        shieldLabel.setText(Integer.toString(user.getShield()));
    }

    public void guideActionButtons(int type) {

    }

    /**
     * Maps 3, 2, 1 and 0 to blits 403, 402, 401 and 400 and restarts the sprite's animation. Any
     * other count, such as the -1 sent by reset, hides the sprite.
     */
    public void showStartCountDown(int count) {
        BlitData blit = null;
        if (count == 3)
            blit = UI.getBlit(403);
        else if (count == 2)
            blit = UI.getBlit(402);
        else if (count == 1)
            blit = UI.getBlit(401);
        else if (count == 0)
            blit = UI.getBlit(400);

        if (blit != null) {
            spStartCountDown.setPos(blit.destX, blit.destY);
            spStartCountDown.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);

            Animator3D anim = spStartCountDown.startAnimation(false);
            // 0 gets only a zoom, starting from 3.0 instead of the 0.1 used for the digits. Counts
            // 3 to 1 also rise from 100 below their resting spot.
            if (count == 0) {
                anim.zoom(1, 3.0f, 1.0f, 0.3f, 1, 256, 0f, 0.0f);
            } else {
                anim.zoom(1, 0.1f, 1.0f, 0.3f, 5, 256, 0f, 0.0f);

                anim.move(new SimpleVector(blit.destX, blit.destY + 100, 0),
                        new SimpleVector(blit.destX, blit.destY, 0),
                        0.5f, 5, 768);
            }

            spStartCountDown.setVisible(true);
        } else {
            spStartCountDown.setVisible(false);
        }
    }

    /**
     * Slides the whole target panel between the blit 301 x position and a point 650 to its left.
     * show starts at the blit x and moves left; hide starts 650 to the left and moves back. In
     * both cases the panel is made visible first.
     */
    public void showHideTargetNotify(boolean show) {
        BlitData blit = UI.getBlit(301);
        int x1 = blit.destX;
        int x2 = x1 - 650;
        int y = blit.destY;

        targetPanel.setVisible(true);
        if (show) {
            targetPanel.setPos(x1, y);

            Animator3D anim = targetPanel.startAnimation(false);
            anim.move(new SimpleVector(x1, y, 0), new SimpleVector(x2, y, 0),
                    0.5f, 5, 768);
        } else {
            targetPanel.setPos(x2, y);

            Animator3D anim = targetPanel.startAnimation(true);
            anim.move(new SimpleVector(x2, y, 0), new SimpleVector(x1, y, 0),
                    0.3f, 0, 768);
        }
    }

    /**
     * Only type 119 brings in the role notifications, each only if its sprite exists. The delay is
     * stored for any type, so update still runs the hide countdown. A negative hideDelay leaves
     * the notifications up until a later call.
     */
    public void showRaceNotify(int type, float hideDelay) {
        raceNotityType = type;
        if (type == 119) {
            if (spRaceNotify != null) {
                showHideRaceNotifyWithAnim(true);
            }
            if (spRaceNotify1 != null) {
                showHideRaceNotifyWithAnim1(true);
            }
        }

        raceNotifyDelayTick = hideDelay;
    }


    /**
     * Refreshes the drift module. The target is truncated and zero-padded to four digits (350.7
     * gives "0350"), and the current value is truncated (12.9 gives "12"). Visibility is reapplied
     * from FLAG_DRIFT_UI on each call.
     */
    public void updateDriftUI(float target, float current, boolean safeColor) {
        drift_module.setVisible(hasFlag(FLAG_DRIFT_UI));
        drift_total.setText(String.format("%04d", (int) target));
        drift_current.setText(String.format("%d", (int) current));
        String s = "target:" + target + " current:" + current;
    }

    /**
     * Handles drift notices only with FLAG_DRIFT_TIPS. The distance is rounded and laid out before
     * visibility changes; setDriftNotifyText does nothing while driftCountPanel is hidden. show
     * slides the count panel in and cancels a pending hide, while false arms a delay of 1, after
     * which update hides both panels. A non-negative award selects the award image; a negative one
     * hides the award panel at once.
     */
    public void showHideDriftNotify(boolean show, float distance, int award, boolean upgrade) {
        if (hasFlag(FLAG_DRIFT_TIPS)) {
            setDriftNotifyText(Math.round(distance));
            if (show) {
                driftNotifyDelayTick = -1;
                showHideDriftNotifyWithAnim(true);
            } else {
                driftNotifyDelayTick = 1;
            }

            if (award >= 0) {
                showHideDriftAward(true, award, upgrade);
            } else {
                showHideDriftAward(false, -1, false);
            }
        }
    }

    /**
     * Shows the shield button only when its panel is hidden; if it is already visible nothing
     * happens. It makes the panel visible, zooms the shield icon in and registers touch id 1300 at
     * (167, 237, 130, 130) in reference coordinates.
     */
    public void showShield() {
        if (!shieldPanel.visible) {
            shieldPanel.setVisible(true);
            Animator3D anim = spShield.startAnimation(false);
            anim.zoom(-1, 0, 1, 0.3f, 5, 768, 0, 0);
            int w = (int) ScreenManager.sharedScreenManager().getWidth();
            buttonRectList.put(1300,
                    new Object[]{new Rect(167, 237, 130, 130), spShield});
        }
    }

    /**
     * Hides the shield panel and removes touch id 1300, so mapTouchToButton stops reporting it.
     * Removing a key that is absent leaves the SparseArray unchanged.
     */
    public void closeShield() {
        shieldPanel.setVisible(false);
        buttonRectList.remove(1300);
    }

    public void centerCountDown(float time, GameView3D game) {
        tick_center.autoCountDown(time, game);
    }

    public void hideItemLightning() {
    }

    public void hideItemMissile() {
    }

    /**
     * Hides only the gas and missile counts; the buttons themselves stay.
     */
    public void hideItemCount() {
        lblItemGasCount.setVisible(false);
        lblItemMissileCount.setVisible(false);
    }

    /**
     * Shows or hides the item and steering buttons together and always hides both cooldown
     * overlays. Their touch rectangles stay registered either way.
     */
    public void itemShowHideNoCount(boolean isShow) {
        spItemGas.setVisible(isShow);
        spItemMissile.setVisible(isShow);
        if (spItemPower != null) {
            spItemPower.setVisible(isShow);
        }
        spTurnLeft.setVisible(isShow);
        spTurnRight.setVisible(isShow);

        gasAnimSprite.setVisible(false);
        misslesAnimSprite.setVisible(false);
    }

    /**
     * Mode 2 hides the on-screen steering buttons and shows the sensor icon; any other mode shows
     * the buttons and the regular control icon. Touch rectangles are not changed.
     */
    public void onSettingControlModeChanged(int mode) {
        if (mode == 2) {
            spTurnLeft.setVisible(false);
            spTurnRight.setVisible(false);
            spCtrlSensor.setVisible(true);
            spCtrlControl.setVisible(false);
        } else {
            spTurnLeft.setVisible(true);
            spTurnRight.setVisible(true);
            spCtrlSensor.setVisible(false);
            spCtrlControl.setVisible(true);
        }
    }

    /**
     * Flips each drawable's own visibility, so visible and hidden components swap and two calls in
     * a row restore the previous state.
     */
    public void changeVisiable() {
        for (SAnimComponent d : drawables) {
            d.setVisible(!d.visible);
        }
    }

    /**
     * Main role notification: the card slides in from x = -sourceWidth, just off the left edge, to
     * its blit 504 x, and the head slides from left of the screen to its blit 512 x. Both are made
     * visible first, and hiding runs the slides in reverse.
     */
    private void showHideRaceNotifyWithAnim(boolean show) {
        BlitData blit = UI.getBlit(504);
        int x1 = -blit.sourceWidth;
        int x2 = blit.destX;
        int y = blit.destY;

        BlitData blitHead = UI.getBlit(512);
        int x3 = -blitHead.sourceWidth;
        int x4 = blitHead.destX;
        int y1 = blitHead.destY;

        spRaceNotify.setVisible(true);
        spMainHead.setVisible(true);
        if (show) {

            spRaceNotify.setPos(x1, y);

            Animator3D anim = spRaceNotify.startAnimation(false);

            anim.move(new SimpleVector(x1, y, 0), new SimpleVector(x2, y, 0), 0.3f, 1, 768);
            spMainHead.setPos(x3, y1);
            anim = spMainHead.startAnimation(false);
            anim.move(new SimpleVector(x3, y1, 0), new SimpleVector(x4, y1, 0), 0.3f, 1, 768);
        } else {
            spRaceNotify.setPos(x2, y);

            Animator3D anim = spRaceNotify.startAnimation(true);
            anim.move(new SimpleVector(x2, y, 0), new SimpleVector(x1, y, 0), 0.2f, 0, 768);

            spMainHead.setPos(x4, y1);
            anim = spMainHead.startAnimation(false);
            anim.move(new SimpleVector(x4, y1, 0), new SimpleVector(x3, y1, 0), 0.3f, 1, 768);
        }
    }

    /**
     * Vice role notification enters from the right: card and head both start at x = 854 and slide
     * to their blit 505 and 513 positions. Hiding reverses both slides.
     */
    private void showHideRaceNotifyWithAnim1(boolean show) {
        BlitData blit = UI.getBlit(505);
        int x1 = blit.destX;
        int x2 = 854;
        int y = blit.destY;

        BlitData blitHead = UI.getBlit(513);
        int x3 = 854;
        int x4 = blitHead.destX;
        int y1 = blitHead.destY;

        spRaceNotify1.setVisible(true);
        spViceHead.setVisible(true);
        if (show) {
            spRaceNotify1.setPos(x2, y);

            Animator3D anim = spRaceNotify1.startAnimation(false);
            anim.move(new SimpleVector(x2, y, 0), new SimpleVector(x1, y, 0), 0.3f, 1, 768);
            spViceHead.setPos(x3, y1);
            anim = spViceHead.startAnimation(false);
            anim.move(new SimpleVector(x3, y1, 0), new SimpleVector(x4, y1, 0), 0.3f, 1, 768);
        } else {
            spRaceNotify1.setPos(x1, y);

            Animator3D anim = spRaceNotify1.startAnimation(true);
            anim.move(new SimpleVector(x1, y, 0), new SimpleVector(x2, y, 0), 0.2f, 0, 768);

            spViceHead.setPos(x4, y1);
            anim = spViceHead.startAnimation(false);
            anim.move(new SimpleVector(x4, y1, 0), new SimpleVector(x3, y1, 0), 0.3f, 1, 768);
        }
    }

    /**
     * The slide from x = -80 to 0 at y = 30 plays only when the panel goes from hidden to shown.
     * Repeated show calls during one drift therefore do not restart it.
     */
    private void showHideDriftNotifyWithAnim(boolean show) {
        if (driftCountPanel != null) {
            boolean prev = driftCountPanel.isVisible();
            driftCountPanel.setVisible(show);
            if (show && !prev) {
                driftCountPanel.setPos(-80, 30);
                Animator3D anim = driftCountPanel.startAnimation(false);
                anim.move(new SimpleVector(-80, 30, 0), new SimpleVector(0, 30, 0), 0.5f, 5, 768);
            }
        }
    }

    /**
     * award picks the image at blit 712 + award, so 2 gives 714. The scale resets to 0.75 when the
     * panel first appears, and upgrade plays a zoom on the image.
     */
    private void showHideDriftAward(boolean show, int award, boolean upgrade) {
        if (driftAwardPanel != null) {
            boolean prev = driftAwardPanel.isVisible();
            driftAwardPanel.setVisible(show);

            if (award >= 0) {
                BlitData blit = UI.getBlit(712 + award);
                spDriftAward.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
            }
            if (show && !prev) {
                spDriftAward.setScale(0.75f);
            }
            if (upgrade) {
                Animator3D anim = spDriftAward.startAnimation(false);
                anim.zoom(1, 0.1f, 1.0f, 0.3f, 5, 768, 0f, 0.0f);
            }
        }
    }

    /**
     * Lays out the drift distance as digit sprites after the name sprite. Each digit's image is
     * blit 702 + digit, and everything is scaled by 0.9.
     */
    private void setDriftNotifyText(int number) {
        if (driftCountPanel.isVisible()) {
            int sx = spDriftName.getX();
            int sy = spDriftName.getY();

            spDriftName.setScale(0.9f);
            spDriftMeter.setScale(0.9f);
            // Four digits: 1234 picks blits 703, 704, 705 and 706, from number / 1000, number %
            // 1000 / 100, number % 100 / 10 and number % 10.
            if (number >= 1000) {
                spDriftDigit4.setVisible(true);
                spDriftDigit4.setScale(0.9f);
                spDriftDigit3.setVisible(true);
                spDriftDigit3.setScale(0.9f);
                spDriftDigit2.setVisible(true);
                spDriftDigit2.setScale(0.9f);
                spDriftDigit1.setVisible(true);
                spDriftDigit1.setScale(0.9f);

                BlitData blit = UI.getBlit(702 + number / 1000);
                spDriftDigit4.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                // The first digit starts 2 past the scaled name width. Each later digit steps by
                // the previous digit's scaled width minus 2, so neighbours overlap by 2, and the
                // meter sprite follows the last digit with a gap of 2. With the name 100 wide at
                // sx 0, the first digit lands at 90 + 2 = 92, and after a 20-wide digit the next
                // lands at 92 + 18 - 2 = 108.
                int x = Math.round(spDriftName.getSrcWidth() * 0.9f) + sx + 2;
                // y bottom-aligns each sprite with the name: a name 40 high and a digit 30 high
                // give sy + round(10 * 0.9) = sy + 9.
                int y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit4.getSrcHeight()) * 0.9f);
                spDriftDigit4.setPos(x, y);

                blit = UI.getBlit(702 + number % 1000 / 100);
                spDriftDigit3.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                x += Math.round(spDriftDigit4.getSrcWidth() * 0.9f) - 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit3.getSrcHeight()) * 0.9f);
                spDriftDigit3.setPos(x, y);

                blit = UI.getBlit(702 + number % 100 / 10);
                spDriftDigit2.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                x += Math.round(spDriftDigit3.getSrcWidth() * 0.9f) - 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit2.getSrcHeight()) * 0.9f);
                spDriftDigit2.setPos(x, y);

                blit = UI.getBlit(702 + number % 10);
                spDriftDigit1.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                x += Math.round(spDriftDigit2.getSrcWidth() * 0.9f) - 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit1.getSrcHeight()) * 0.9f);
                spDriftDigit1.setPos(x, y);

                x += Math.round(spDriftDigit1.getSrcWidth() * 0.9f) + 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftMeter.getSrcHeight()) * 0.9f);
                spDriftMeter.setPos(x, y);
            } else if (number >= 100) {
                spDriftDigit4.setVisible(false);

                spDriftDigit3.setVisible(true);
                spDriftDigit3.setScale(0.9f);
                spDriftDigit2.setVisible(true);
                spDriftDigit2.setScale(0.9f);
                spDriftDigit1.setVisible(true);
                spDriftDigit1.setScale(0.9f);
                BlitData blit = UI.getBlit(702 + number / 100);
                spDriftDigit3.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                int x = Math.round(spDriftName.getSrcWidth() * 0.9f) + sx + 2;
                int y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit3.getSrcHeight()) * 0.9f);
                spDriftDigit3.setPos(x, y);

                blit = UI.getBlit(702 + number % 100 / 10);
                spDriftDigit2.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                x += Math.round(spDriftDigit3.getSrcWidth() * 0.9f) - 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit2.getSrcHeight()) * 0.9f);
                spDriftDigit2.setPos(x, y);

                blit = UI.getBlit(702 + number % 10);
                spDriftDigit1.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                x += Math.round(spDriftDigit2.getSrcWidth() * 0.9f) - 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit1.getSrcHeight()) * 0.9f);
                spDriftDigit1.setPos(x, y);

                x += Math.round(spDriftDigit1.getSrcWidth() * 0.9f) + 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftMeter.getSrcHeight()) * 0.9f);
                spDriftMeter.setPos(x, y);
            } else if (number >= 10) {
                spDriftDigit4.setVisible(false);
                spDriftDigit3.setVisible(false);

                spDriftDigit2.setVisible(true);
                spDriftDigit2.setScale(0.9f);
                spDriftDigit1.setVisible(true);
                spDriftDigit1.setScale(0.9f);
                BlitData blit = UI.getBlit(702 + number / 10);
                spDriftDigit2.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                int x = Math.round(spDriftName.getSrcWidth() * 0.9f) + sx + 2;
                int y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit2.getSrcHeight()) * 0.9f);
                spDriftDigit2.setPos(x, y);

                blit = UI.getBlit(702 + number % 10);
                spDriftDigit1.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                x += Math.round(spDriftDigit2.getSrcWidth() * 0.9f) - 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit1.getSrcHeight()) * 0.9f);
                spDriftDigit1.setPos(x, y);

                x += Math.round(spDriftDigit1.getSrcWidth() * 0.9f) + 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftMeter.getSrcHeight()) * 0.9f);
                spDriftMeter.setPos(x, y);
            } else {
                spDriftDigit4.setVisible(false);
                spDriftDigit3.setVisible(false);
                spDriftDigit2.setVisible(false);

                spDriftDigit1.setVisible(true);
                spDriftDigit1.setScale(0.9f);
                BlitData blit = UI.getBlit(702 + (number == 0 ? 1 : number));
                spDriftDigit1.setSourceLayout(blit.srcX, blit.srcY, blit.sourceWidth, blit.sourceHeight);
                int x = Math.round(spDriftName.getSrcWidth() * 0.9f) + sx + 2;
                int y = sy + Math.round((spDriftName.getSrcHeight() - spDriftDigit1.getSrcHeight()) * 0.9f);
                spDriftDigit1.setPos(x, y);

                x += Math.round(spDriftDigit1.getSrcWidth() * 0.9f) + 2;
                y = sy + Math.round((spDriftName.getSrcHeight() - spDriftMeter.getSrcHeight()) * 0.9f);
                spDriftMeter.setPos(x, y);
            }
        }
    }

    public void showKnockoutTips(int rank, boolean isPlayer) {

        knockout_tips.showTips(rank, isPlayer);
    }

    /**
     * Runs the four hide countdowns, each by subtracting delta and acting once it goes below zero,
     * then advances every animator. Because the countdowns fire first, a hide animation started
     * here is already in place when the animators update in this call.
     */
    public void update(float delta) {
        if (raceNotifyDelayTick >= 0) {
            raceNotifyDelayTick = raceNotifyDelayTick - delta;
            if (raceNotifyDelayTick < 0) {
                raceNotifyDelayTick = -1;
                // Hiding rechecks the driver ids as well as the sprite.
                if (spRaceNotify != null && UserDataNew.instance().driver_main_id >= 0) {
                    showHideRaceNotifyWithAnim(false);
                }
                if (spRaceNotify1 != null && UserDataNew.instance().driver_vice_id >= 0) {
                    showHideRaceNotifyWithAnim1(false);
                }
            }
        }
        if (perfectShieldDelayTick >= 0) {
            perfectShieldDelayTick = perfectShieldDelayTick - delta;
            if (perfectShieldDelayTick < 0) {
                perfectShieldDelayTick = -1;
                if (spPerfectShield != null) {
                    showPerfectShield(false);
                }
            }
        }
        if (perfectDriftDelayTick >= 0) {
            perfectDriftDelayTick = perfectDriftDelayTick - delta;
            if (perfectDriftDelayTick < 0) {
                perfectDriftDelayTick = -1;
                if (spPerfectDrift != null) {
                    showPerfectDrift(false, 0);
                }
            }
        }

        if (driftNotifyDelayTick >= 0) {
            driftNotifyDelayTick = driftNotifyDelayTick - delta;
            if (driftNotifyDelayTick < 0) {
                driftNotifyDelayTick = -1;
                Debug.logd("hud", "driftNotifyDelayTick < 0");
                showHideDriftNotifyWithAnim(false);
                showHideDriftAward(false, -1, false);
            }
        }

        for (SAnimComponent c : animators) {
            c.update(delta);
        }
    }

    /**
     * Only components in drawables are drawn directly, in the order they were added; panel
     * children are not in the list.
     */
    public void render(FrameBuffer fb) {
        for (SAnimComponent c : drawables) {
            c.draw(fb);
        }
    }

    // translate screen point to button id
    public int mapTouchToButton(int x, int y) {
        int id = 0;

        float fw = Utils.getScreenWidth() / 854.0f;
        float fh = Utils.getScreenHeight() / 480.0f;

        for (int i = 0; i < buttonRectList.size(); ++i) {
            Rect rect = (Rect) buttonRectList.valueAt(i)[0];

            int px = Math.round(rect.x * fw);
            int py = Math.round(rect.y * fh);
            int pw = Math.round(rect.width * fw);
            int ph = Math.round(rect.height * fh);

            if (Utils.isPointInRect(x, y, px, py, pw, ph)) {
                id = buttonRectList.keyAt(i);
                break;
            }
        }

        return id;
    }

    /**
     * Switches the sprite registered for id to its alternate image; ids with no entry are ignored.
     */
    public void showButtonPressedEffect(int id) {
        Object[] o = buttonRectList.get(id);

        if (o != null && o[1] != null) {
            SAnimSprite sp = (SAnimSprite) o[1];
            sp.showHideAltImage(true);
        }
    }

    /**
     * Turns off the alternate image for every registered button, which requires each entry to hold
     * an SAnimSprite at index 1.
     */
    public void clearButtonPressedEffect() {
        // close all button alt effect
        for (int i = 0; i < buttonRectList.size(); ++i) {
            ((SAnimSprite) buttonRectList.valueAt(i)[1]).showHideAltImage(false);
        }
    }

    private void setGoldCountText(int gold) {
    }

    /**
     * Win sequence: hides the end countdown and drift panels first. Bg1 and Bg3 then slide in from
     * x = -854 and Bg2 and Bg4 from 854, each to its current world position with z 0.6. Bg1 and
     * Bg2 take 0.8 and Bg3 and Bg4 take 1.0, and the win sprite then zooms in. The targets are
     * read from each sprite's current world position.
     */
    public void updateOnRaceEndWin() {
        lblRaceEndCountDown.setVisible(false);
        driftCountPanel.setVisible(false);
        driftAwardPanel.setVisible(false);

        Animator3D anim;

        spRaceEndBg1.setVisible(true);
        anim = spRaceEndBg1.startAnimation(false);
        anim.move(new SimpleVector(-854, spRaceEndBg1.getWorldPosY(), 0), new SimpleVector(spRaceEndBg1.getWorldPosX(), spRaceEndBg1.getWorldPosY(), 0.6f), 0.8f, 1, 256, SimpleVector.ORIGIN, 0.5f);

        spRaceEndBg2.setVisible(true);
        anim = spRaceEndBg2.startAnimation(false);
        anim.move(new SimpleVector(854, spRaceEndBg2.getWorldPosY(), 0), new SimpleVector(spRaceEndBg2.getWorldPosX(), spRaceEndBg2.getWorldPosY(), 0.6f), 0.8f, 1, 256, SimpleVector.ORIGIN, 0.5f);

        spRaceEndBg3.setVisible(true);
        anim = spRaceEndBg3.startAnimation(false);
        anim.move(new SimpleVector(-854, spRaceEndBg3.getWorldPosY(), 0), new SimpleVector(spRaceEndBg3.getWorldPosX(), spRaceEndBg3.getWorldPosY(), 0.6f), 1.0f, 1, 256, SimpleVector.ORIGIN, 0.5f);

        spRaceEndBg4.setVisible(true);
        anim = spRaceEndBg4.startAnimation(false);
        anim.move(new SimpleVector(854, spRaceEndBg4.getWorldPosY(), 0), new SimpleVector(spRaceEndBg4.getWorldPosX(), spRaceEndBg4.getWorldPosY(), 0.6f), 1.0f, 1, 256, SimpleVector.ORIGIN, 0.5f);

        spRaceEndWin.setVisible(true);
        anim = spRaceEndWin.startAnimation(false);
        anim.zoom(-1, 0f, 1.0f, 0.8f, 3, 768, 0f, 0.8f);
    }

    /**
     * Fail sequence: same preparation as the win sequence. Bg5 moves from (-854, 65) to y 45 at
     * its own x, Bg6 and Bg7 enter from 854 and Bg8 from -427. The fail sprite drops from y 30 to
     * its world position, with durations of 0.5 or 0.8.
     */
    public void updateOnRaceEndFail() {
        lblRaceEndCountDown.setVisible(false);
        driftCountPanel.setVisible(false);
        driftAwardPanel.setVisible(false);

        Animator3D anim;

        spRaceEndBg5.setVisible(true);
        anim = spRaceEndBg5.startAnimation(false);
        anim.move(new SimpleVector(-854, 65, 0), new SimpleVector(spRaceEndBg5.getWorldPosX(), 45, 0.6f), 0.5f, 1, 256, SimpleVector.ORIGIN, 0.1f);

        spRaceEndBg6.setVisible(true);
        anim = spRaceEndBg6.startAnimation(false);
        anim.move(new SimpleVector(854, spRaceEndBg6.getWorldPosY(), 0), new SimpleVector(spRaceEndBg6.getWorldPosX(), spRaceEndBg6.getWorldPosY(), 0.6f), 0.5f, 1, 256, SimpleVector.ORIGIN, 0.1f);

        spRaceEndBg7.setVisible(true);
        anim = spRaceEndBg7.startAnimation(false);
        anim.move(new SimpleVector(854, spRaceEndBg7.getWorldPosY(), 0), new SimpleVector(spRaceEndBg7.getWorldPosX(), spRaceEndBg7.getWorldPosY(), 0.6f), 0.8f, 1, 256, SimpleVector.ORIGIN, 0.1f);

        spRaceEndBg8.setVisible(true);
        anim = spRaceEndBg8.startAnimation(false);
        anim.move(new SimpleVector(-427, spRaceEndBg8.getWorldPosY(), 0), new SimpleVector(spRaceEndBg8.getWorldPosX(), spRaceEndBg8.getWorldPosY(), 0.6f), 0.8f, 1, 256, SimpleVector.ORIGIN, 0.1f);

        spRaceEndFail.setVisible(true);
        anim = spRaceEndFail.startAnimation(false);
        anim.move(new SimpleVector(spRaceEndFail.getWorldPosX(), 30, 0), new SimpleVector(spRaceEndFail.getWorldPosX(), spRaceEndFail.getWorldPosY(), 0.6f), 0.5f, 1, 256, SimpleVector.ORIGIN, 0.1f);
    }

    /**
     * True when any bit of flag is set in state. With flags no higher than bit 10 the masked value
     * is never negative, so > 0 works as != 0.
     */
    public boolean hasFlag(int flag) {
        return (this.state & flag) > 0;
    }

    /**
     * Builds a sprite from a UI blit id, using its source rectangle, destination position and the
     * given texture. When the record has an alternate source it is attached, so
     * showButtonPressedEffect can swap to it.
     */
    private SAnimSprite createAnimSprite(int id, Texture tex) {
        BlitData blitdata = UI.getBlit(id);
        final SAnimSprite ret = new SAnimSprite(blitdata.srcX, blitdata.srcY,
                blitdata.sourceWidth, blitdata.sourceHeight, blitdata.destX,
                blitdata.destY, tex);
        if (blitdata.hasAlt) {
            ret.setAltSourceLayout(blitdata.srcXAlt, blitdata.srcYAlt);
        }
        return ret;
    }

    /**
     * Builds a label at the blit's destination position, with its size taken from blit.size and
     * the given font glyph map and alignment code.
     */
    private SAnimLabel createAnimLabel(int id, String text, Texture texFont, int alignment, SparseArray<BlitData> fontData) {
        BlitData blitdata = UI.getBlit(id);
        SAnimLabel ret = new SAnimLabel(text, blitdata.destX, blitdata.destY,
                alignment, texFont, fontData, blitdata.size);

        return ret;
    }

}
