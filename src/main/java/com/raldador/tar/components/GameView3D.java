/*
 * Runs one race on a GL surface. The renderer calls update once per frame, and update drives a
 * status machine that keeps a primary phase in the high byte and a sub-step in the low byte. The
 * phases run from world loading and texture warm-up, through the countdown and the race, to the
 * result screen. initialize builds the jPCT world, scene, cars, items and UI from saved user data
 * and level config, and resetRace returns everything to the grid. Car callbacks for drift, gold
 * and items, plus script events, feed state back in. checkAndExecuteGameEnd, run every race frame,
 * writes scores, stars and gold and prepares the result dialog that update shows three seconds
 * later.
 */
package com.raldador.tar.components;

import a5game.common.XTextureCache;

import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.Log;

import com.raldador.tar.ai.AIControlSpeed;
import com.raldador.tar.app.GameActivity;
import com.raldador.tar.data.AttributeExt;
import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.DialogMsg;
import com.raldador.tar.data.DriftData;
import com.raldador.tar.data.G;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.GameSettings;
import com.raldador.tar.data.LevelInfo;
import com.raldador.tar.data.RoleConfig;
import com.raldador.tar.data.RoleInfo;
import com.raldador.tar.data.TeachMessage;
import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.data.XDReader;
import com.raldador.tar.effects.BlitEffectSpeed;
import com.raldador.tar.effects.Camera3D;
import com.raldador.tar.effects.CarSpeedLineEffect;
import com.raldador.tar.effects.CountDownEffect;
import com.raldador.tar.effects.MissileWarnEffect;
import com.raldador.tar.effects.RoadEffectManager;
import com.raldador.tar.service.AIProfile;
import com.raldador.tar.service.MusicManager;
import com.raldador.tar.service.ScriptEventCallback;
import com.raldador.tar.service.ScriptProfile;
import com.raldador.tar.service.SharedResources;
import com.raldador.tar.service.SoundManager;
import com.raldador.tar.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;
import com.threed.jpct.util.SkyBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/**
 * Extends GLSurfaceView and attaches its own inner renderer. It receives level script events
 * through onScriptEvent and "missile_attack" notifications through onNotify.
 */
public class GameView3D extends GLSurfaceView implements ScriptEventCallback,
        NotifyInterface {
    /**
     * Camera view modes used by setViewMode for scripted tours. TrackRandom resolves to TrackHigh
     * or TrackLow at random. Normal (-1) matches no branch of cameraViewUpdate, so that method
     * leaves the camera as it is.
     */
    public static final int KViewModeFollowBack = 0;
    public static final int KViewModeFollowFront = 1;
    public static final int KViewModeFollowSide = 2;
    public static final int KViewModeFollowBehind = 3;
    public static final int KViewModeTrackHigh = 4;
    public static final int KViewModeTrackLow = 5;
    public static final int KViewModeDriver = 6;
    public static final int KViewModeTrackRandom = 7;
    public static final int KViewModeNormal = -1;

    /**
     * Primary phases live in the high byte (KPrimStatusMask) and rise in numeric order: None,
     * WorldLoad, TexturePreload, GameEnter, Prepare, Race, RaceEnd, GameEnd. update tests them
     * with Utils.isStatus and Utils.isBeyondStatus under this mask.
     */
    private static final int KPrimStatusNone = 0x00;
    private static final int KPrimStatusWorldLoad = 0x100;
    private static final int KPrimStatusTexturePreload = 0x200;
    private static final int KPrimStatusGameEnter = 0x300;
    private static final int KPrimStatusPrepare = 0x400;
    private static final int KPrimStatusRace = 0x500;
    private static final int KPrimStatusRaceEnd = 0x600;
    private static final int KPrimStatusGameEnd = 0x700;

    private static final int KPrimStatusMask = 0xFF00;
    /**
     * Sub-steps share the low byte with the primary phase. KPrimStatusPrepare | KSubStatusCount1
     * is 0x407, and the countdown walks Count1 to Count4. RaceEnd carries Win or Fail, giving
     * 0x60B or 0x60C.
     */
    private static final int KSubStatusActivation = 0x04;
    private static final int KSubStatusAnnounce = 0x05;
    private static final int KSubStatusBuyItem = 0x06;
    private static final int KSubStatusCount1 = 0x07;
    private static final int KSubStatusCount2 = 0x08;
    private static final int KSubStatusCount3 = 0x09;
    private static final int KSubStatusCount4 = 0x0A;
    private static final int KSubStatusWin = 0x0B;
    private static final int KSubStatusFail = 0x0C;
    private static final int KSubStatusMask = 0xFF;

    /**
     * Distances under which the eased camera offset and the eased roll snap exactly to their
     * targets, so each interpolation ends instead of creeping on.
     */
    private static final float KCameraFollowThreashold = 0.01f;
    private static final float KCameraTiltThreashold = 0.001f;

    private static final String TEX_FINISHLINE = "finishline.png";

    /**
     * Seconds a broken drift waits before onPlayerDriftFinish closes it. update counts
     * fxDriftCoolDownTick down by the frame delta.
     */
    private static final float KDriftCoolDownDuration = 0.3f;

    /**
     * Modes chosen at race end: a win picks one of the two at random, while a loss always uses
     * Medium.
     */
    private static final int KBreakLineEffectNear = 0;
    private static final int KBreakLineEffectMedium = 1;

    /**
     * Default time scale for bullet time. Once the transition completes, frame deltas are
     * multiplied down to a tenth of real time.
     */
    private static final float KBulletTimeFactor = 0.1f;

    /**
     * Requires the owning activity, which receives every event, UI, sound, music, vibration and
     * teach request sent by this view. The renderer is created and attached here.
     */
    public GameView3D(GameActivity newGameScreen) {
        super(newGameScreen);

        Texture.defaultTo4bpp(true);

        parent = newGameScreen;
        // Asks EGL for a config with a 16-bit depth buffer and returns the first config
        // eglChooseConfig reports.
        setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser() {

            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                int[] attributes = new int[] { EGL10.EGL_DEPTH_SIZE, 16,
                        EGL10.EGL_NONE };

                EGLConfig[] configs = new EGLConfig[1];

                int[] result = new int[1];

                egl.eglChooseConfig(display, attributes, configs, 1, result);

                return configs[0];
            }
        });

        renderer = new GameView3DRenderer();
        setRenderer(renderer);
    }

    /**
     * Only logs that the view was collected, which makes it visible whether cleanup let it go.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.v("GC", "GameView3D");
    }

    /**
     * When false, onDrawFrame returns at once, so no update, drawing or display happens for that
     * frame.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Draws and displays the world at once through the renderer's framebuffer, outside the normal
     * frame flow. update uses it when the countdown is entered.
     */
    public void forceRender() {
        Debug.logd("TAR_GAME", "Force Render");
        if (renderer != null) {
            renderer.rander();
        }
    }

    /**
     * Returns the race to its start. It stops music and effects, clears timers and counters, puts
     * removed cars back, places every car on its grid slot, and resets gold, UI and camera. Status
     * becomes GameEnter, so the next update starts the countdown. update calls this once texture
     * warm-up has finished.
     */
    public void resetRace() {

        doMusic("none");

        // Clears bullet time so the countdown runs at real speed.
        renderer.reset();

        scene.setBlurEffect(false);

        effectSpeed.stop();
        missileWarn.stop();
        if (countDown != null) {
            countDown.stop();
        }

        // game status
        status = KPrimStatusGameEnter;
        // Both clocks are in milliseconds and restart from zero. update advances each one only in
        // the phases that use it.
        timeSinceGameEntered = 0;
        timeSinceRaceStarted = 0;
        timeSurvivalCountdown = 0f;
        gamePaused = false;
        pauseCount = 0;

        speedModeTimer = 0f;
        fxDriftBegin = false;
        // -1 means no drift cooldown is running; update only counts down positive values.
        fxDriftCoolDownTick = -1;
        fxDriftMaxDist = 0;

        eatGoldScore = 0;
        goldMult = 1;
        countUseGas = 0;
        countUseMissile = 0;
        countUseLightning = 0;

        // AI
        resetGameAI();

        // reset and place cars
        particleManager.reset();
        // The player always takes grid slot 0. CAR_START_POS rows hold a distance and a lateral
        // factor that is scaled by the half width, so a factor of 0.5 on a road 8 wide puts the
        // car 2 units off the centre.
        int start_pos_index = 0;
        player.reset();

        player.place(G.CAR_START_POS[start_pos_index][0], roadInfo.roadHalfWidth
                * G.CAR_START_POS[start_pos_index][1], 0f);

        // Cars taken out earlier are shown and appended again, so the race restarts with the full
        // field. The contains check keeps a car from being listed twice.
        for (CarInGame c : removedCars) {
            if (!cars.contains(c)) {
                c.show(true);
                cars.add(c);
            }
        }
        removedCars.clear();

        // k walks the grid slots for the other cars. Type 1 is the player and keeps slot 0, and
        // slot 0 is skipped for everyone else. Type 4 cars are reset but neither placed nor given
        // a slot. Three NPCs therefore get slots 1, 2 and 3.
        int k = 0;
        for (int i = 0; i < cars.size(); i++) {
            CarInGame c = cars.get(i);
            c.reset();
            if (c.type != 1) {
                if (k == start_pos_index) {
                    k++;
                }
                if (c.type != 4) {
                    c.place(G.CAR_START_POS[k][0], roadInfo.roadHalfWidth
                            * G.CAR_START_POS[k][1], 0f);
                    k++;
                }
            }
        }

        // Gold is reset and laid out again relative to the player's new position.
        if (roadGoldManager != null) {
            roadGoldManager.reset();
            roadGoldManager.prepareForShow(player);
        }

        ui.reset(level, cars.size());
        ui.prepareEntryEffect();

        camRotation = 0f;

        cameraTiltCurAngle = 0f;
        cameraTiltTargetAngle = 0f;

        // Target and current chase offsets start equal at the default profile, so the camera does
        // not glide in from a leftover boost offset.
        cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp,
                cameraProfileAngleX);
        cameraFollowCurProfile.set(cameraFollowTargetProfile);
    }

    public void resetGame() {
    }

    /**
     * Pauses nest. Each call raises pauseCount, and resume must be called as many times before
     * play continues. The engine sound stops immediately.
     */
    public void pause() {

        gamePaused = true;
        pauseCount++;

        SoundManager.instance().stopEngine();
    }

    /**
     * Unpauses only when the count falls to zero, and extra calls clamp it at zero. When the
     * countdown is entered, gamePaused is set with a count of 0, so the first resume call after
     * that unpauses immediately.
     */
    public void resume() {
        pauseCount--;
        Debug.logd("devuser", "game view pause :" + pauseCount);
        if (pauseCount <= 0) {
            pauseCount = 0;
            gamePaused = false;
        }
    }

    public boolean isPaused() {
        return gamePaused;
    }

    /**
     * Tears the view down for good. It stops frame processing, pauses GL rendering, drops the
     * missile notification and releases the world, scene, car lists and level data. Afterwards
     * most getters return null and update must not run again.
     */
    public void cleanup() {
        active = false;

        // active is cleared before this call, so any frame that starts after it returns at once
        // while the fields below are released.
        super.onPause();
        NotificationCenter.sharedNotificationCenter().unRegNotify(
                "missile_attack", this);
        parent = null;
        sky = null;
        if (world != null) {
            world.removeAll();
            world = null;
        }
        if (scene != null) {
            scene.clear();
            scene = null;
        }

        if (cars != null) {
            cars.clear();
            cars = null;
        }

        if (removedCars != null) {
            removedCars.clear();
            removedCars = null;
        }

        player = null;

        mc = null;

        level = null;
        roadInfo = null;

        System.gc();
    }

    /**
     * True only during the Race phase, not during the countdown or the end phases. Turning and
     * power items check it before acting.
     */
    public boolean isStatusRacing() {
        return Utils.isStatus(status, KPrimStatusRace, KPrimStatusMask);
    }

    /**
     * True from RaceEnd onward, including GameEnd.
     */
    public boolean isStatusRaceEnd() {
        return Utils.isBeyondStatus(status, KPrimStatusRaceEnd, KPrimStatusMask);
    }

    public long getTimeSinceRaceStart() {
        return timeSinceRaceStarted;
    }

    public LevelInfo getLevelInfo() {
        return level;
    }

    public LevelData getMapLevelData() {
        return mc.level;
    }

    public RoadInfo getRoadInfo() {
        return roadInfo;
    }

    public World getWorld() {
        return world;
    }

    public CarInGame getPlayerCar() {
        return player;
    }

    public GameViewUI getUI() {
        return ui;
    }

    public RoadItemManager getRoadItemManager() {
        return roadItemManager;
    }

    public RoadGoldManager getRoadGoldManager() {
        return roadGoldManager;
    }

    /**
     * Always 0 here.
     */
    public int getGameMode() {
        return 0;
    }

    /**
     * Ignored before initialize creates the player and after cleanup clears it.
     */
    public void turnCar(float dTheta) {
        if (player != null) {
            player.turn(dTheta);
        }
    }

    public void sendGameEvent(int what) {
        sendGameEvent(what, null);
    }

    /**
     * Wraps the id and payload in a new Message and passes it straight to parent.handleGameEvent
     * on the calling thread.
     */
    public void sendGameEvent(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;

        parent.handleGameEvent(msg);
    }

    public void doUI(int id, Object param) {
        doUI(id, param, -1);
    }

    /**
     * pauseDuration is passed through unchanged; the two-argument form sends -1. update passes 1f
     * only with the -1 value sent at the start signal.
     */
    public void doUI(int id, Object param, float pauseDuration) {
        parent.handleEventRequest(id, param, pauseDuration);
    }

    public void doSound(String id) {
        doSound(id, 0, 0);
    }

    /**
     * Plays the sound only if 20 s have passed since the last sound allowed through here. The gate
     * is shared by every id. soundvssoundCD starts at 0, so the first call always plays. After a
     * play at time 0, calls at 5 s and 18 s are dropped, while one at 21 s plays and restarts the
     * window.
     */
    public void doCDSound(String id) {
        long now_time = System.currentTimeMillis();
        if (now_time - soundvssoundCD > 20000) {
            doSound(id, 0, 0);
            soundvssoundCD = now_time;
        }
    }

    public void doSound(String id, int requiredFlag, int forbiddenFlag) {
        parent.handleSoundRequest(id, requiredFlag, forbiddenFlag);
    }

    public void doMusic(String trackName) {
        parent.handleMusicRequest(trackName);
    }

    public void doVibrate(Object param) {
        parent.handleVibrateRequest(param);
    }

    /**
     * Only for level type 4. Records the round of cars[1], which is the first car added after the
     * player in initialize.
     */
    public void checkNpcGameEnd() {
        if (level.level_type == 4) {
            if (cars.get(1).round != npcLastRound) {
                npcLastRound = cars.get(1).round;
            }
        }
    }

    public boolean isTournamentGame() {
        return tournament_enabled;
    }

    /**
     * Evaluates the end rule for the current level type. On the frame the rule holds, it finalises
     * the race: results, stars and gold go into the user data, status moves to RaceEnd with Win or
     * Fail, the player switches to auto-drive and the break-line timer starts. Returns whether the
     * race ended. update calls it every Race frame, and it is not called again once status leaves
     * Race.
     */
    public boolean checkAndExecuteGameEnd() {
        boolean end = false;
        boolean win = false;

        // Type 1 ends once the player covers distance_limit, and only first place wins. Type 2 is
        // checked below, type 3 counts drift distance against a time limit, and type 5 is a timed
        // run.
        if (level.level_type == 1) {
            // 距离限制
            if (player.distance >= level.distance_limit) {
                if (player.rank == 1) {
                    win = true;
                } else {
                    win = false;
                }
                end = true;
                Debug.loge("TAR", "xd END mark level end3,player's distance is "
                        + player.distance);
            }
        } else if (level.level_type == 2) {
            // 末位淘汰赛
            if (player.rank == 1 && player_cars.size() == 1) {
                win = true;
            } else {
                win = false;
            }
            // Elimination ends on a win, which needs first rank with a single car left in the
            // ranking list, or when the player is dead. Otherwise the race goes on.
            if (!win && !player.isDeath()) {

            } else {
                end = true;
                Debug.loge("TAR", "xd END mark level end4淘汰赛");
            }
        } else if (level.level_type == 3) {
            // time_limit is in seconds while the clock is in milliseconds, hence the 0.001 factor.
            // Win depends only on drift_count reaching pass_condition, but the race ends only when
            // time runs out.
            if (timeSinceRaceStarted * 0.001f >= level.time_limit) {
                end = true;
            } else {
                end = false;
            }
            if (drift_count >= level.pass_condition) {
                win = true;
            } else {
                win = false;
            }
            Debug.loge("TAR", "xd END mark level end2");
        } else if (level.level_type == 5) {
            // Reaching the time limit always counts as a win. Once the player is past 200 units of
            // distance, the finish line is hidden.
            if (level.time_limit <= timeSinceRaceStarted * 0.001f) {
                end = true;
                win = true;
            }
            if (player.distance > 200 && finish_line != null) {
                finish_line.setVisibility(false);
            }
        }

        if (end) {

            SoundManager.instance().stopEngine();

            UserDataNew userInfo = UserDataNew.instance();
            int baidustage = (int) UserDataNew.instance().lastPlayedLevel;

            int star = 0, score = 0;
            // Splits the millisecond clock into minutes, seconds and hundredths. For 83456 ms: 456
            // ms becomes 45 hundredths, 83 s becomes 1 min 23 s, and the result is shown as
            // 01:23:45.
            int ms = (int) (timeSinceRaceStarted - timeSinceRaceStarted / 1000
                    * 1000);
            ms = ms / 10;
            int sec = (int) timeSinceRaceStarted / 1000;
            int min = sec / 60;
            sec = sec - min * 60;
            String timeString = String.format("%02d:%02d:%02d", min, sec, ms);

            boolean showBeyond = false;
            boolean newRecord = false;

            switch (level.level_type) {
            case 1:
                // Reward gold is the picked gold × (1 + role gold_addition) × 1.5. For example,
                // 100 gold with gold_addition 0.2 gives 180.
                goldMult = (int) (eatGoldScore * (1 + player.carType.role.gold_addition) * 1.5f);
                // Rank 1 earns 3 stars, rank 2 earns 2, rank 3 earns 1, and rank 4 or worse earns
                // 0.
                star = Math.max(0, 4 - player.rank);
                // The score falls as the time grows and is computed from the time in hundredths.
                // 01:23:45 is 8345 hundredths, so the score is 100000000 / 8345 = 11983.
                score = (int) (100000000 / (min * 60 * 100 + sec * 100 + ms));
                // In a tournament, the stored time for stage index mod 1000 is replaced only when
                // this time is lower. The tournament score is then lowered by the stars won, and
                // the stage score records them.
                if (isTournamentGame()) {
                    if (baidustage >= 1000) {
                        if (userInfo.BaiduVsResults[baidustage
                                % 1000] > timeSinceRaceStarted) {
                            userInfo.checkBaiduVsResult(
                                    baidustage % 1000,
                                    timeSinceRaceStarted);
                            userInfo.saveBaiduVsResult1(false)
                                    .saveBaiduVsResult(true);
                        }
                    }

                    msgGameResult = DialogMsg.getMsgSuccess(timeString,
                            goldMult, player.rank, showBeyond, newRecord, star);

                    UserDataNew.instance().baiduScore -= star;
                    UserDataNew.instance().baiduStageScore = star;
                }
                break;
            case 3:
                // Drift stars compare drift_count with pass_condition first, then star_level_3,
                // then star_level_2. The score is drift_count × 5, truncated.
                if (drift_count > level.pass_condition) {
                    star = 3;
                } else if (drift_count > level.star_level_3) {
                    star = 2;
                } else if (drift_count > level.star_level_2) {
                    star = 1;
                } else {
                    star = 0;
                }
                score = (int) (drift_count * 5f);
                break;
            case 2:
                star = Math.max(0, 4 - player.rank);
                // The elimination score is 40000 minus the same time-based figure used for the
                // distance race.
                score = 40000 - (int) (100000000 / (min * 60 * 100 + sec * 100 + ms));
                break;
            case 5:
                // A timed run gets only the picked gold, full stars and a score of 1.
                goldMult = eatGoldScore;
                star = 3;
                score = 1;
                break;
            default:
                break;
            }

            // 过关赏金
            float gold_multi = 1;
            // Outside tournaments, the result is merged into the stage's saved record. Tournament
            // results were already handled in the switch above.
            if (!isTournamentGame()) {

                if (level.level_type != 5) {
                    // Clear bonus indexed by stars 0 to 3, so 2 stars add 1100 gold. gold_multi
                    // turns a goldaddition of 20 into a factor of 1.2.
                    int[] passMoney = new int[] { 850, 950, 1100, 1250 };
                    goldMult += passMoney[star];
                    gold_multi = 1 + userInfo.goldaddition / 100.0f;

                    // Total score grows only by the improvement over the stage best. With a best
                    // of 9000 and a score of 11983, 2983 is added; a lower score adds nothing.
                    userInfo.score += Math.max(
                            0,
                            score
                                    - userInfo.stageInfos[userInfo.lastPlayedLevel].score);
                }

                // 保存分数（历史最大值）
                userInfo.stageInfos[userInfo.lastPlayedLevel].score = Math
                        .max(score,
                                userInfo.stageInfos[userInfo.lastPlayedLevel].score);

                // 时间（历史最小值）
                int stageTime = userInfo.stageInfos[userInfo.lastPlayedLevel].time;
                // A stored time of 0 means the stage has no time yet, so the first finish always
                // counts as a new record.
                if (stageTime > timeSinceRaceStarted || stageTime == 0) {
                    newRecord = true; // 破纪录啦
                    userInfo.stageInfos[userInfo.lastPlayedLevel].time = (int) timeSinceRaceStarted;
                }

                // 星级（历史最大值）
                if (star > userInfo.stageInfos[userInfo.lastPlayedLevel].star) {
                    // Stars are only raised here. Reaching 3 stars for the first time sets the
                    // new-star flag (except on timed runs) and advances progress: it is set to 3
                    // on stage index 2, left unchanged on stage 1, and incremented otherwise.
                    if (star >= 3
                            && userInfo.stageInfos[userInfo.lastPlayedLevel].star < 3) {
                        if (level.level_type != 5) {
                            showBeyond = true; // 新星级啦
                        } else {
                            showBeyond = false;
                        }
                        userInfo.stageInfos[userInfo.lastPlayedLevel].star = star;

                        if (userInfo.lastPlayedLevel == 2)
                            userInfo.progress = 3;
                        else if (userInfo.lastPlayedLevel != 1)
                            userInfo.progress++;
                    } else {
                        userInfo.stageInfos[userInfo.lastPlayedLevel].star = star;
                    }
                }

                // The rank slot gets the larger of 4 - star and the real rank. Three stars at rank
                // 1 shows 1, while 0 stars shows at least 4.
                msgGameResult = DialogMsg.getMsgSuccess(timeString, goldMult,
                        Math.max(4 - star, player.rank), showBeyond, newRecord,
                        score);

            }
            // Gold is passed to setGold for every outcome, tournaments included. gold_multi stays
            // 1 in tournaments and timed runs. In the distance race above, 180 + 950 with a factor
            // of 1.2 gives 1356.
            userInfo.setGold((int) (goldMult * gold_multi));

            // Status jumps to RaceEnd with Win or Fail in the low byte. The end phase in update
            // later keeps this low byte when it moves to GameEnd.
            status = (win ? KSubStatusWin : KSubStatusFail) | KPrimStatusRaceEnd;

            // announce
            SoundManager.instance().playSound(
                    win ? "game_won"
                            : "game_failed");

            // The player car drives itself from now on and any turn in progress is dropped, so all
            // cars keep moving during the three-second end phase.
            player.enablePlayerAutoDrive(true);
            player.stopTurnAction();

            // game end action
            if (isTournamentGame()) {
                if (win) {
                    ui.updateOnRaceEndWin();
                    doSound("sfx_win");
                } else {
                    ui.updateOnRaceEndFail();
                    doSound("sfx_lose");
                }
            } else {
                // Outside tournaments, stage indices of 1000 and above always get the winning
                // screen and sound.
                if (UserDataNew.instance().lastPlayedLevel >= 1000) {
                    ui.updateOnRaceEndWin();
                    doSound("sfx_win");
                } else {
                    if (win) {
                        ui.updateOnRaceEndWin();
                        doSound("sfx_win");
                    } else {
                        ui.updateOnRaceEndFail();
                        doSound("sfx_lose");
                    }
                }
            }
            // Switching off boost and nitro also returns the camera target to the default profile.
            startStopAccEffect(false, true);
            startStopNosEffect(false);

            if (win) {
                fxBreakLineMode = Utils.randomInRange(KBreakLineEffectNear,
                        KBreakLineEffectMedium + 1);
            } else {
                fxBreakLineMode = KBreakLineEffectMedium;
            }

            fxBreakLineEffectElapse = 0f;
        }
        return end;
    }

    public void showWin() {
    }

    // 玩家是否完成第一关的第一次胜利
    public boolean isFirstTimeLevelWin() {
        return firstTimeLevelWin;
    }

    public RoadEffectManager getRoadEffectManager() {
        return roadEffectManager;
    }

    /**
     * Advances the game by delta seconds, which the renderer has already clamped and possibly
     * slowed, and runs the status machine. Each loading and countdown phase returns early, so only
     * the Race and RaceEnd phases reach the full simulation.
     */
    private void update(FrameBuffer fb, float delta) {
        // The very first call only clears firstFrame and does nothing else.
        if (firstFrame) {
            firstFrame = false;
            return;
        }

        // While paused, nothing is simulated. The scene is re-rendered into the framebuffer once
        // 0.3 s of deltas have built up.
        if (gamePaused) {
            // 保持画面
            pause_time += delta;
            if (pause_time > 0.3f) {
                world.renderScene(fb);
                world.draw(fb);
                pause_time = 0;
            }
            return;
        }

        // First loading step: builds the whole world in this one frame, then queues the textures
        // to warm up. Status passes through WorldLoad straight to TexturePreload before returning.
        if (!Utils.isBeyondStatus(status, KPrimStatusWorldLoad,
                KPrimStatusMask)) {

            MemoryHelper.compact();
            initialize(fb);
            status = Utils.setStatus(status, KPrimStatusWorldLoad,
                    KPrimStatusMask);

            // preload textures
            texturePreloadList = new ArrayList<String>();

            texturePreloadList.add("effect_bomb.png");
            texturePreloadList.add("effect_lightning.png");
            for (int i = 0; i < CarSpeedLineEffect.KTexSpeedLineName.length; i++) {
                texturePreloadList
                        .add(CarSpeedLineEffect.KTexSpeedLineName[i]);
            }
            texturePreloadList.add("effect_clash_fense.png");
            // Map version 1 adds five more names to the warm-up list.
            if (level.map_ver == 1) {
                texturePreloadList.add("SCENE_TEX_BLUR");
                texturePreloadList.add("SCENE_TEX_ADV_TERRAIN_BLUR");
                texturePreloadList.add("SCENE_TEX_ADV_SKYBOX_BLUR");
                texturePreloadList.add("SCENE_TEX_ADV_TRANS_BLUR");
                texturePreloadList.add("SCENE_TEX_ADV_OPAQUE_BLUR");
            }

            texturePreloadStep = 0;
            status = Utils.setStatus(status, KPrimStatusTexturePreload,
                    KPrimStatusMask);

            return;
        } else if (Utils.isStatus(status, KPrimStatusTexturePreload,
                KPrimStatusMask)) {

            // Each frame puts one queued texture on the skybox, so it is used in a drawn frame.
            // One frame after the list ends, the original sky texture returns, and the frame after
            // that calls resetRace. A list of 12 names therefore takes 14 frames. Without a
            // skybox, resetRace runs at once.
            if (scene.skybox != null) {
                if (texturePreloadStep < texturePreloadList.size()) {
                    scene.skybox.setTexture(texturePreloadList
                            .get(texturePreloadStep));
                } else if (texturePreloadStep == texturePreloadList.size()) {
                    scene.skybox.setTexture(scene.skyboxOriginalTex);
                } else {
                    resetRace();
                }
                texturePreloadStep++;
            } else {
                resetRace();
            }

            cameraFollow(delta);

            world.renderScene(fb);
            world.draw(fb);

            return;
        }

        // Entering the countdown. The game clock is set to 4500 ms, so Count1 waits 500 ms after
        // play resumes. The view pauses itself with a count of 0, so the first resume call lets
        // the countdown run. The camera sits at offset (8, -2, 6) from the car, and one frame is
        // drawn at once.
        if (Utils.isStatus(status, KPrimStatusGameEnter, KPrimStatusMask)) {

            status = KPrimStatusPrepare | KSubStatusCount1;

            timeSinceGameEntered = 4500L;
            MusicManager.start(Math.random() > 0.5 ? 2 : 3);
            MusicManager.setVolume(0.3f);

            // set camera
            cameraFollow(delta);

            gamePaused = true;
            pauseCount = 0;

            doUI(8, null);

            SimpleVector cp = player.getTransformedCenter();
            SimpleVector from = cp.calcAdd(new SimpleVector(8, -2, 6));
            camera.setPosition(from);
            camera.setLookingPoint(cp);

            camera.update(delta);

            forceRender();

            return;
        }

        // Frame time in whole milliseconds, truncated, so a delta of 0.0166 s adds 16 ms.
        int elapse = (int) (1000 * delta);

        // The game clock runs from Prepare onward and the race clock from Race onward, both
        // through the end phases.
        if (Utils.isBeyondStatus(status, KPrimStatusPrepare, KPrimStatusMask)) {
            timeSinceGameEntered += elapse;
        }

        if (Utils.isBeyondStatus(status, KPrimStatusRace, KPrimStatusMask)) {
            timeSinceRaceStarted += elapse;
            timeSurvivalCountdown += delta;
        }

        if (scene != null) {
            scene.updateAnimObjects(delta);
        }

        if (Utils.isStatus(status, KPrimStatusPrepare, KPrimStatusMask)) {

            player.updateForEffect("trail", delta);

            if (particleManager != null) {
                particleManager.update(delta);
            }

            // Activation pauses, sends UI request 121 and moves to Announce. Announce has no
            // action of its own.
            if (Utils.isStatus(status, KSubStatusActivation, 0xFF)) {

                pause();
                doUI(121, null);
                status = Utils.setStatus(status, KSubStatusAnnounce, 0xFF);

            } else if (Utils.isStatus(status, KSubStatusAnnounce, 0xFF)) {

            } else if (Utils.isStatus(status, KSubStatusBuyItem, 0xFF)) {
                // BuyItem pauses, sends UI request 123 and sets Count1, which runs once play
                // resumes.
                pause();
                doUI(123, null);
                status = Utils.setStatus(status, KSubStatusCount1, 0xFF);

            } else if (Utils.isStatus(status, KSubStatusCount1, 0xFF)) {

                // At 5000 ms the count shows 3 and the camera starts a 1.2 s glide near the car.
                // The corner is chosen by picking the signs of x and z at random, and the view is
                // tilted by π/30.
                if (timeSinceGameEntered > 5000) {
                    status = Utils.setStatus(status, KSubStatusCount2, 0xFF);

                    doUI(116, Integer.valueOf(3));
                    doSound("game_start_3");

                    SimpleVector cp = player.getTransformedCenter();

                    camera.entity().align(player);

                    float sx = 1f;
                    float sz = 1f;
                    if (Utils.randomInRange(0, 2) == 0) {
                        sx = 1f;
                    } else {
                        sx = -1f;
                    }
                    if (Utils.randomInRange(0, 2) == 0) {
                        sz = 1f;
                    } else {
                        sz = -1f;
                    }

                    SimpleVector from = cp.calcAdd(new SimpleVector(5f * sx,
                            -0.1f, 3f * sz));
                    SimpleVector to = cp.calcAdd(new SimpleVector(4f * sx,
                            -0.1f, 2.5f * sz));

                    camera.moveCameraWithAnim(from, to, 1.2f, 0,
                            768);
                    camera.entity().rotateX((float) Math.PI / 30);
                }

                camera.update(delta);

            } else if (Utils.isStatus(status, KSubStatusCount2, 0xFF)) {

                // At 6000 ms the count shows 2, the entry effect is validated, and a 1 s glide
                // starts from another random corner, 4 units out on both axes.
                if (timeSinceGameEntered > 6000) {
                    status = Utils.setStatus(status, KSubStatusCount3, 0xFF);

                    doUI(116, Integer.valueOf(2));
                    doSound("game_start_2");
                    ui.validateEntryEffect();

                    SimpleVector cp = player.getTransformedCenter();

                    camera.entity().align(player);

                    float sx = 1f;
                    float sz = 1f;
                    if (Utils.randomInRange(0, 2) == 0) {
                        sx = 1f;
                    } else {
                        sx = -1f;
                    }
                    if (Utils.randomInRange(0, 2) == 0) {
                        sz = 1f;
                    } else {
                        sz = -1f;
                    }

                    SimpleVector from = cp.calcAdd(new SimpleVector(4f * sx,
                            -0.5f, 4f * sz));
                    SimpleVector to = cp.calcAdd(new SimpleVector(3f * sx,
                            -0.5f, 4f * sz));

                    camera.moveCameraWithAnim(from, to, 1f, 0,
                            768);
                    camera.entity().rotateX((float) Math.PI / 30);
                }

                camera.update(delta);

            } else if (Utils.isStatus(status, KSubStatusCount3, 0xFF)) {

                camera.update(delta);

                // At 7000 ms the count shows 1. The chase camera snaps to the car and its current
                // offsets are halved, so it eases out to the full profile during the last second.
                if (timeSinceGameEntered > 7000) {
                    status = Utils.setStatus(status, KSubStatusCount4, 0xFF);

                    doUI(116, Integer.valueOf(1));
                    doSound("game_start_1");

                    cameraFollow(delta);
                    cameraFollowCurProfile.x *= 0.5f;
                    cameraFollowCurProfile.y *= 0.5f;
                    cameraFollowCurProfile.z *= 0.5f;
                    cameraFollow(delta);

                }

            } else if (Utils.isStatus(status, KSubStatusCount4, 0xFF)) {

                cameraFollow(delta);

                // At 8000 ms the count reaches 0 and a -1 follow-up is sent with a 1 s pause
                // duration. Music returns to full volume, and startRace sets every car moving.
                if (timeSinceGameEntered > 8000) {
                    doUI(116, Integer.valueOf(0));

                    doUI(116, Integer.valueOf(-1), 1f);
                    doSound("game_start_go");

                    MusicManager.setVolume(1);

                    startRace();
                    start_time = System.currentTimeMillis();
                }
            }

            return;
        } else if (Utils.isStatus(status, KPrimStatusRace, KPrimStatusMask)) {
            // Tutorial queue. The head message fires once the player's distance reaches its
            // trigger and is then removed, so each frame handles at most one message. Id 3 is
            // skipped unless control mode is 1, and negative triggers are dropped without a
            // request. When the queue empties, the guide flag teach_id is saved and the queue is
            // released.
            if (player != null && teach_distence != null) {
                if (player.distance >= ((LinkedList<TeachMessage>) teach_distence)
                        .getFirst().teach_distance) {
                    int teachID = 0x40100000
                            | (((LinkedList<TeachMessage>) teach_distence)
                                    .getFirst()).teach_id;
                    Debug.logd(
                            "TAR_TEACH_IN_GAME",
                            "教学触发"
                                    + teachID);
                    boolean canTeachMove = true;
                    if ((((LinkedList<TeachMessage>) teach_distence).getFirst()).teach_id == 3
                            && GameSettings.instance().getControlMode() != 1) {
                        canTeachMove = false;
                    }
                    if (canTeachMove
                            && (((LinkedList<TeachMessage>) teach_distence)
                                    .getFirst()).teach_distance >= 0) {
                        parent.handleTeachRequest(teachID, null, 0);
                    }
                    ((LinkedList<TeachMessage>) teach_distence).removeFirst();

                    if (((LinkedList<TeachMessage>) teach_distence).size() <= 0) {
                        if (teach_id >= 0
                                && teach_id < UserDataNew.instance().guides.length) {
                            teach_distence = null;
                            UserDataNew.instance().guides[teach_id] = 1;
                            UserDataNew.instance().saveGuide(true);
                        }
                    }
                }
            }
            // car speed mode
            speedModeTimer += delta;

            // process input and move car
            is_car_list_unlocked = false;
            // The flag stays false while the car list is iterated for driving and physics, and
            // count is read once before the loop. The player is driven first; then every
            // non-player car runs its AI and physics against the same list.
            int count = cars.size();
            player.playerDrive(delta);
            player.update(delta, cars);

            for (int i = 0; i < count; i++) {
                CarInGame c = cars.get(i);
                if (c.type != 1) {
                    c.npcRobot(delta, player);
                    c.update(delta, cars);
                }
            }

            is_car_list_unlocked = true;

            // speed
            SoundManager.instance().playForEngine(player.speed
                    / player.carType.maxSpeed);

            // Lap banners. Lap 2 shows in the last 300 units of the first lap. Lap 3 shows in the
            // last 300 units of the second lap, unless less than 300 remains overall. The finish
            // banner shows in the last 300 units of the final lap, so with total_round 3 it
            // appears once round reaches 2.
            showLapTip(
                    lap_2,

                    (player.round == 0 && roadInfo.fullDistance
                            - player.distanceAbs < 300));

            showLapTip(
                    lap_3,
                    (player.round == 1 && roadInfo.fullDistance
                            - player.distanceAbs < 300)
                            && (level.distance_limit - player.distance > 300));
            showLapTip(lap_finish,
                    (player.round + 1 >= total_round && roadInfo.fullDistance
                            - player.distanceAbs < 300));

            if (particleManager != null) {
                particleManager.update(delta);
            }

            // update gold
            if (roadGoldManager != null) {
                roadGoldManager.update(delta, player);
            }

            // Dyna Obj
            if (dynaObjManager != null) {
                dynaObjManager.update(delta);
            }

            if (roadItemManager != null) {
                roadItemManager.update(delta);
            }

            if (randomMissileManager != null) {
                randomMissileManager.update(delta, player, this);
            }

            if (roadEffectManager != null) {
                roadEffectManager.update(delta);
            }

            {
                // drift
                if (!fxDriftBegin && fxDriftCoolDownTick > 0) {
                    // A broken drift that is not resumed before the cooldown runs out is closed by
                    // onPlayerDriftFinish.
                    fxDriftCoolDownTick -= delta;
                    if (fxDriftCoolDownTick <= 0) {
                        onPlayerDriftFinish();
                    }
                }
            }

            // After a drift is cashed in, the gauge drains at 70 units per second, matching the
            // boost time of drift_length / 70 s; 140 drains in 2 s. Otherwise, while measuring,
            // the gauge follows the distance since drift_start_pos, held between 0 and 210.
            if (is_under_acc_state) {
                if (drift_length > 0) {
                    float acc_duartion = 1f;
                    float pixelpersecond = 70f;
                    drift_length -= delta * pixelpersecond * acc_duartion;
                    if (drift_length <= 0) {
                        drift_length = 0;
                        is_under_acc_state = false;
                    }
                }
            } else {
                if (drift_start_pos > 0) {
                    drift_length = player.distance - drift_start_pos;
                    drift_length = Math.min(drift_length, 210f);
                    drift_length = Math.max(0f, drift_length);
                }
            }

            ui.updateDriftUI(level.pass_condition, drift_count, drift_count >= level.pass_condition );

            // camera
            if (cameraByViewMode) {
                // During a scripted tour, the profile steps forward when its duration expires and
                // its extra values drive cameraViewUpdate. Otherwise the chase camera runs.
                float[] param = null;
                if (cameraTourIdx >= 0) {
                    cameraTourTick += delta;
                    if (cameraTourTick >= cameraTourDuration) {
                        advanceCameraTour();
                    }
                    param = cameraTourParam;
                }
                cameraViewUpdate(delta, param);
            } else {
                cameraFollow(delta);
            }

            updateRanking();

            // status
            float timele = level.time_limit - timeSinceRaceStarted * 0.001f;
            // timele is the remaining time in seconds shown on the HUD. Level types 5, 2 and 3
            // then use or replace it.
            if (level.level_type == 5) {
                // Starts the countdown effect on the last frame before the remaining time drops
                // under 3 s. Because the check needs this frame above 3, it fires once.
                if (timele > 3.0f && timele - delta < 3.0f) {
                    countDown.start();
                }
            } else if (level.level_type == 2) {
                // Elimination timer. knockout_tick starts at 25 and counts down; each time it runs
                // out, 15 s are added and the last car in the ranking is eliminated. The first
                // elimination comes after 25 s, then one every 15 s. The HUD shows tick - 15 while
                // the tick is above 15 (10 down to 0), then the tick itself. Guide 9 appears once
                // when the tick falls under 15.
                if (knockout_tick > 0) {
                    float current = knockout_tick - delta;
                    if (knockout_tick > 10f && current <= 10f) {
                        ui.centerCountDown(current, this);
                    }
                    // 新手指导
                    if (knockout_tick < 15
                            && UserDataNew.instance().guides[9] == 0) {
                        parent.handleTeachRequest(
                                0x40100000 | 9,
                                null, 0);
                        UserDataNew.instance().guides[9] = 1;
                        UserDataNew.instance().saveGuide(true);
                    }

                    knockout_tick = current;
                    if (knockout_tick <= 0) {
                        knockout_tick += 15f;

                        // The eliminated car is the last entry in the sorted ranking list. It is
                        // marked dead, stopped, hidden unless it is the player, and removed from
                        // both lists. When only one car is left, the tick is set to 0 and the
                        // timer stops.
                        if (player_cars.size() > 1) {
                            CarInGame last_car = player_cars
                                    .get(player_cars.size() - 1);
                            last_car.setDeath(true);
                            last_car.moveStop();
                            last_car.show(last_car.type == 1);
                            ui.showKnockoutTips(player_cars.size(),
                                    last_car.type == 1);
                            player_cars.remove(last_car);
                            cars.remove(last_car);
                        } else {
                            Debug.logd(
                                    "TAR_RACE",
                                    "淘汰赛，只剩最后一名，游戏结束");
                            knockout_tick = 0;
                        }
                    }
                }
                if (knockout_tick > 15) {
                    timele = knockout_tick - 15;
                } else {
                    timele = knockout_tick;
                }
            } else if (level.level_type == 3) {
                // The drift level announces the last 10 s once, on the frame the remaining time is
                // about to cross 10.
                if (timele > 10 && timele - delta < 10f) {
                    ui.centerCountDown(timele, this);
                }
            }

            ui.refreshRaceInfo(level, timeSinceRaceStarted, player,
                    cars.size(), eatGoldScore, goldTimeMult, total_round,
                    timele);

            // last_car_interval and last_car_offset were just set by updateRanking, so the HUD
            // uses this frame's ranking.
            ui.updateDistance((int) last_car_interval, last_car_offset);
            ui.updateDrift(is_under_acc_state, drift_length);

            // Runs after all of this frame's state is updated. If it ends the race, the next frame
            // runs the RaceEnd branch.
            checkAndExecuteGameEnd();
        } else if (Utils.isStatus(status, KPrimStatusRaceEnd, KPrimStatusMask)) {
            // End phase. Every car keeps driving, the player through auto-drive, while the timer
            // runs. After 3 s, status becomes GameEnd with the Win or Fail byte kept, all cars
            // stop, and UI request 12 shows the saved result dialog. GameEnd has no branch of its
            // own, so later frames only render.
            for (CarInGame c : cars) {
                if (c.type == 1) {
                    c.playerDrive(delta);
                } else {
                    c.npcRobot(delta, player);
                }
                c.update(delta, cars);
            }
            if (particleManager != null) {
                particleManager.update(delta);
            }

            fxBreakLineEffectElapse += delta;
            final float KThreshold = fxBreakLineEffectElapse;
            if (fxBreakLineMode == KBreakLineEffectNear) {
            }
            if (KThreshold >= 3) {
                // wheel stop
                status = ((status) & 0x000000FF) | KPrimStatusGameEnd;
                // show result panel

                for (CarInGame c : cars) {
                    c.moveStop();
                }

                doUI(12, msgGameResult, -1);
            }
        }

    }

    public void addShieldTeach() {
        parent.handleTeachRequest(0x40100005, null, 0);
    }

    /**
     * Draws the 2D overlay effects after the world, each given the framebuffer and this frame's
     * delta. The renderer calls it only when not paused.
     */
    private void postUpdate(FrameBuffer fb, float delta) {
        if (effectSpeed != null) {
            effectSpeed.update(fb, delta);
        }
        if (countDown != null) {
            countDown.update(fb, delta);
        }
        if (missileWarn != null) {
            missileWarn.update(fb, delta);
        }

    }

    /**
     * Returns 0 until loading is done, and also when the UI reports any value of 0 or below.
     */
    public int mapTouchToButton(int touchX, int touchY) {
        int bid = 0;

        if (!loadDone) {
            return bid;
        }
        bid = ui.mapTouchToButton(touchX, touchY);
        if (bid <= 0) {
            bid = 0;
        }

        return bid;
    }

    /**
     * With isrotation false, the missile warning starts with true and the shield UI opens. With
     * true, the warning starts with false and the shield UI closes.
     */
    public void startShield(boolean isrotation) {
        missileWarn.start(!isrotation);
        if (!isrotation) {
            ui.showShield();
        } else {
            ui.closeShield();
        }
    }

    public void stopShield() {
        missileWarn.stop();
        ui.closeShield();
    }

    /**
     * Builds everything a race needs in one call on the calling thread: level and map data, world,
     * light, camera, scene, road items, finish line, effects, cars with their AI, gold, missiles
     * and the UI. It then compiles the world and draws one warm-up frame. Between steps it sends
     * UI request 7 with values rising from 0 to 100. It registers for missile notifications last,
     * which cleanup undoes.
     */
    private void initialize(FrameBuffer fb) {

        doUI(7, Integer.valueOf(0));

        int playLevelIdx = UserDataNew.instance().lastPlayedLevel;

        // On the first stage with guide 0 unseen, four tutorial messages are queued with trigger
        // distances 2, 330, 1050 and 5820. update handles them in that order.
        if ((playLevelIdx == 0)
                && (UserDataNew.instance().guides[0] == 0)) {
            teach_distence = new LinkedList<TeachMessage>();
            teach_id = 0;
            ((LinkedList<TeachMessage>) teach_distence).addLast(new TeachMessage(
                    4,
                    2.0f));
            ((LinkedList<TeachMessage>) teach_distence).addLast(new TeachMessage(
                    3,
                    330.0f));
            ((LinkedList<TeachMessage>) teach_distence).addLast(new TeachMessage(
                    2,
                    1050.0f));
            ((LinkedList<TeachMessage>) teach_distence).addLast(new TeachMessage(
                    1,
                    5820.0f));
        }
        // Indices past the normal map list select a tournament. Values of 1000 and above wrap, so
        // 1003 loads map 3.
        if (playLevelIdx >= GameConfig.instance().maps.size()) {
            tournament_enabled = true;
            if (playLevelIdx >= 1000) {
                playLevelIdx %= 1000;
            }
        }

        XTextureCache.getInstance().getBitmap(
                "image/game_end/game_success.png");

        mc = MapComponent.deserialize(Utils.rawIS(GameConfig.instance()
                .getMapFile(playLevelIdx)));
        level = GameConfig.instance().getLevelInfo(playLevelIdx);

        doUI(7, Integer.valueOf(Utils.randomInRange(1, 10)));

        // Level scripts are created only outside tournaments.
        if (!tournament_enabled) {
            GameConfig.instance().createLevelScript(playLevelIdx);
        }

        doUI(7, Integer.valueOf(Utils.randomInRange(11, 20)));

        // process level data
        roadInfo = mc.roadInfo;
        // Derived widths used throughout: a road 8 wide gives a half width of 4 and a quarter
        // width of 2.
        roadInfo.roadHalfWidth = roadInfo.roadWidth / 2;
        roadInfo.roadQuarterWidth = roadInfo.roadWidth / 4f;

        world = new World();

        // A single white light at full intensity on every channel.
        sun = new Light(world);
        sun.setIntensity(255f, 255f, 255f);

        loadCameraProfile();
        camera = new Camera3D(world);

        doUI(7,
                Integer.valueOf(Utils.randomInRange(21, 30)));

        // prepare level scene
        scene = new SceneA();
        // A failed scene load is only logged. sky then stays null, and the renderer skips drawing
        // the sky.
        try {
            scene.loadMap(level, mc, world, fb);
            sky = scene.getSky();
        } catch (Exception E) {
            E.printStackTrace();
        }

        doUI(7,
                Integer.valueOf(Utils.randomInRange(31, 40)));

        // prepare level terrain
        dynaObjManager = new DynaObjManager(this);
        prepareRoadItems();

        createFinishLine();

        doUI(7,
                Integer.valueOf(Utils.randomInRange(41, 50)));

        // effects

        effectSpeed = new BlitEffectSpeed();
        effectSpeed.firstLoad(fb);

        countDown = new CountDownEffect();
        countDown.firstLoad(fb);

        missileWarn = new MissileWarnEffect();
        missileWarn.firstLoad(fb);

        // particle
        particleManager = new ParticleManager(world, 100);

        roadEffectManager = new RoadEffectManager(this);

        // prepare cars
        SharedResources sres = SharedResources.instance();

        // cars holds every car. player_cars holds only types 1 and 2, and it is the list sorted
        // for ranking and elimination.
        cars = new ArrayList<CarInGame>();
        player_cars = new ArrayList<CarInGame>();
        drift_info = new ArrayList<DriftData>();

        // Optional per-map drift table. When present, its records are read in order and then
        // sorted by DriftData's natural ordering.
        XDReader reader = XDReader
                .create("data/drift_info_" + level.map_id + "_data.xd");
        if (reader != null) {
            for (int i = 0; i < reader.getRecordCount(); i++) {
                drift_info.add(new DriftData(reader));
            }
            Collections.sort(drift_info);
        }

        // player
        int carIdx = UserDataNew.instance().carIndex;
        CarInfo carType = GameConfig.instance().carTypes.get(carIdx);

        UserDataNew ud = UserDataNew.instance();

        SharedResources.CarModelResource cres = sres.getCarModels(carIdx);

        // The player's car takes the stats for its upgrade level, then maxSpeed and speedAddition
        // are divided by 0.7, so 70 becomes 100.
        CarInfo cartype = carType.cloneWithLevel(ud.carInfos[carType.id].level);
        cartype.maxSpeed /= 0.7f;
        cartype.speedAddition /= 0.7f;
        // 综合属性
        AttributeExt mainRole = RoleConfig.instance().getRoleAttr(ud.driver_main_id,
                ud.getMainDriverLevel());

        // The vice driver's attributes are added to the main driver's, and the sum is merged into
        // the car. If the main role yields null, null is passed to margeRoleAttrib.
        if (mainRole != null) {
            mainRole.add(RoleConfig.instance().getRoleAttr(ud.driver_vice_id,
                    ud.getViceDriverLevel()));
        }

        cartype.margeRoleAttrib(mainRole);
        Debug.logd("TAR_CARTYPE", // 车类信息
                cartype.toString());
        // The player is built from cloned copies of the shared model objects as type 1. It is
        // added first, so it sits at index 0 of cars.
        player = CarInGame.createFromModel(cartype, this, roadInfo,
                1, cres.getBody().cloneObject(), cres
                .getFWheel().cloneObject(), cres.getRWheel()
                .cloneObject(), cres.getShadow().cloneObject());
        addCar(player);

        doUI(7,
                Integer.valueOf(Utils.randomInRange(51, 60)));
        // gold
        roadGoldManager = new RoadGoldManager(this);
        // The level id is passed to gold placement, raised by 5 for tournament map 1. It also
        // bounds the missile-table loop below.
        int sum = level.level_id;
        if (tournament_enabled && playLevelIdx == 1) {
            sum += 5;
        }
        roadGoldManager.populateGoldOnRoad(sum);

        // head portraits left for the NPC drivers
        HashSet<String> headers = new HashSet<String>();
        for (RoleInfo role : RoleConfig.instance().roleInfos) {
            headers.add(role.bigHeadPic);
        }
        // The player's own main and vice drivers are removed, so no NPC shows their portrait.
        headers.remove(RoleConfig.instance().getRoleBigHeadPic(
                ud.driver_main_id));
        headers.remove(RoleConfig.instance().getRoleBigHeadPic(
                ud.driver_vice_id));

        XDReader info;

        Debug.logd("TAR_MISSILE", "Load Missile table");
        String mis_table = "";

        // NPC车
        switch (level.level_type) {
        default:
            break;
        case 1:
        case 2:

            String stage_info;
            int level_addition = 0;

            // Tournament NPCs read the combat table and get a boost based on the stored tournament
            // time for this stage, in seconds. Up to 120 s the boost is |600 - 5 × seconds|,
            // capped at 250: 90 s gives 150, 60 s gives 250. Times above 120 s give 0.
            if (tournament_enabled) {
                stage_info = "data/combat_data.xd";
                info = XDReader.create(stage_info);

                int chengji = (int) (UserDataNew.instance().BaiduVsResults[playLevelIdx] / 1000);
                if (chengji <= 120) {
                    level_addition = Math.abs(chengji * -5 + 600);
                }
                if (level_addition > 250)
                    level_addition = 250;

                // The missile table is read as rows of three ints: threshold, max, min. The loop
                // stops at the first threshold above the negated tournament score, or at the last
                // row, and picks a random level index from the previous row's min and max. That
                // level's item table becomes the missile list. With no stop within sum rows,
                // mis_table stays empty.
                XDReader mtr = XDReader.create("data/missilelist_data.xd");
                if (mtr != null) { // 有导弹表
                    int su = mtr.getRecordCount();
                    int score = -UserDataNew.instance().baiduScore;
                    int jifen = 0, level_num = -1;
                    int max_l = 0, min_l = 0;
                    int i;
                    for (i = 0; i < sum; i++) {
                        jifen = mtr.readInt();
                        if (score < jifen || i == su - 1) {
                            level_num = Utils.randomInRange(min_l, max_l);
                            break;
                        }
                        max_l = mtr.readInt();
                        min_l = mtr.readInt();
                    }
                    if (level_num >= 0) {
                        try {
                            LevelInfo l = GameConfig.instance().getLevelInfo(level_num);
                            mis_table = "data/" + l.item_info;
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // A normal level lists alternative NPC tables separated by commas, and one of them
                // is chosen at random.
                String[] files = level.stage_info.split(",");
                stage_info = "data/" + files[Utils.randomInRange(0, files.length)];
                info = XDReader.create(stage_info);
                mis_table = "data/" + level.item_info;
            }

            // Without an NPC table, only the player races.
            if (info == null) {
                Debug.loge("TAR_PLAY",// NPC车添加失败
                        "NPC车添加失败,关卡信息表" + stage_info + "未找到！");
                break;
            }

            // Each record yields one NPC. Its AI reads its parameters from the reader in turn and
            // is raised by level_addition.
            for (int i = 0; i < info.getRecordCount(); i++) {
                AIControlSpeed ai = new AIControlSpeed(info);
                ai.upAI(level_addition);
                CarInfo carType1 = GameConfig.instance().carTypes
                        .get(ai.getCarType()).clone();

                // In tournaments, the NPC's acceleration is set just under the player's, and its
                // car id moves up by |score| / 20, capped at the last car type. A score of -45
                // moves it up 2.
                if (tournament_enabled) {
                    ai.setAcc(player.carType.accSpeed - 0.003f);
                    if (carType1.id + (Math.abs(UserDataNew.instance().baiduScore) / 20) < GameConfig.instance().carTypes
                            .size()) {
                        carType1.id += Math
                                .abs(UserDataNew.instance().baiduScore) / 20;
                    } else {
                        carType1.id = GameConfig.instance().carTypes.size() - 1;
                    }
                }

                SharedResources.CarModelResource cres1 = sres
                        .getCarModels((carType1.id));

                // NPCs are type 2 and use the shared model objects directly, while the player got
                // clones.
                CarInGame npc = CarInGame.createFromModel(carType1.clone(), this,
                        roadInfo, 2, cres1.getBody(),
                        cres1.getFWheel(), cres1.getRWheel(),
                        cres1.getShadow(), new AIProfile.NPC(), 1f);
                // Each NPC draws a different random portrait until the set is empty; after that
                // its header is null.
                String headerStr = null;
                if (headers.size() > 0) {
                    headerStr = (String) headers.toArray()[Utils.randomInRange(
                            0, headers.size())];
                    headers.remove(headerStr);
                }
                npc.setHeader(headerStr);
                npc.setAI(ai);
                addCar(npc);
                System.gc();
            }
            break;
        }

        // Created even when mis_table is empty.
        randomMissileManager = new RandomMissileManager(mis_table);

        MemoryHelper.compact();

        removedCars = new ArrayList<CarInGame>();

        doUI(7, Integer.valueOf(Utils.randomInRange(61, 70)));

        TextureManager tm = TextureManager.getInstance();
        if (!tm.containsTexture("particle_normalsmoke")) {
            Texture tex = new Texture(Utils.rawIS("particle_normalsmoke"), true);
            tm.addTexture("particle_normalsmoke", tex);
        }
        player.setNormalSmokeEmitor(particleManager);
        player.setItemPickEmitor(particleManager);

        doUI(7, Integer.valueOf(Utils.randomInRange(71, 80)));

        // Laps are distance_limit divided by the lap length, rounded to nearest. 3000 over 1000
        // gives 3; 2400 over 1000 gives 2.
        float round = level.distance_limit / roadInfo.fullDistance;
        total_round = (int) (round + 0.5);
        ui = new GameViewUI(level, player_cars.size(), total_round);
        if (GameSettings.instance().getControlMode() == 2) {
            ui.onSettingControlModeChanged(2);
        }
        doUI(7, Integer.valueOf(Utils.randomInRange(81, 90)));

        MemoryHelper.compact();

        TextureManager.getInstance().compress();

        doUI(7, Integer.valueOf(Utils.randomInRange(91, 95)));

        world.compileAllObjects();

        camera.entity().setFOV(cameraProfileFov);

        cameraFollow(0f);

        doUI(7, Integer.valueOf(Utils.randomInRange(95, 99)));

        MemoryHelper.compact();

        // Blocks the calling thread for half a second before loading is marked done.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        loadDone = true;

        // init camera
        camera.entity().align(player);

        // Places the camera at the default chase offset: 1.8 up and 6.5 out from the car centre,
        // looking at it and tilted by 0.1 rad.
        SimpleVector cp = player.getTransformedCenter();
        camera.entity().setPosition(cp);
        camera.entity().moveCamera(Camera.CAMERA_MOVEUP, cameraProfileUp);
        camera.entity().moveCamera(Camera.CAMERA_MOVEOUT, cameraProfileOut);
        camera.entity().lookAt(cp);
        camera.entity().rotateX(cameraProfileAngleX);

        doUI(7, Integer.valueOf(100));

        // render one frame to front buffer.
        for (CarInGame c : cars) {
            // Every car effect is started and the UI visibility flipped for one drawn frame, then
            // both are undone, so each is used once before the race.
            c.startAllEffect();
        }

        ui.changeVisiable();

        ui.update(0.05f);
        ui.render(fb);
        world.renderScene(fb);
        world.draw(fb);

        ui.changeVisiable();

        for (CarInGame c : cars) {
            c.stopAllEffect();
        }

        // Ranks are valid before the first race frame.
        updateRanking();

        NotificationCenter.sharedNotificationCenter().regNotify("missile_attack", this);
    }

    public void devilEnter() {
    }

    /**
     * Centres the player and moves each NPC. The along value for car index i is i × 30 + 100 plus
     * the player's lead over that car, so index 2 trailing by 50 gets 210. Sides alternate by
     * index, with a random jitter of up to 0.5 around the player's offset. The camera tour then
     * ends.
     */
    public void devilCrazy() {
        player.driveToOffset(0f);
        for (int i = 0; i < cars.size(); i++) {
            CarInGame c = cars.get(i);
            if (c.type == 2) {
                float along = i * 30 + (player.distanceAbs - c.distanceAbs + 100);
                float offset = player.offset;
                c.place(along, (i % 2 == 0 ? 1 : -1)
                                * Utils.randomInRange(0f, 0.5f) + offset, 0f);
            }
        }

        stopCameraTour();
    }

    public void devilExit() {
    }

    public void showHideUIItemNoCount(boolean isShow) {
        ui.itemShowHideNoCount(isShow);
    }

    /**
     * Default chase camera: field of view 1.4, 6.5 out, 1.8 up, tilt 0.1 rad. resetRace and both
     * effect switches restore these values.
     */
    private void loadCameraProfile() {
        cameraProfileFov = 1.4f;
        cameraProfileOut = 6.5f;
        cameraProfileUp = 1.8f;
        cameraProfileAngleX = 0.1f;
    }

    private void prepareRoadItems() {
        roadItemManager = new RoadItemManager(roadInfo, world);
        roadItemManager.setPowerupItemProfiles(level.roadItems);
    }

    /**
     * Builds a two-triangle quad textured with the finish image and places it just past the end of
     * the lap. On distance races, it also loads the 3D lap 2, lap 3 and finish banners at the same
     * spot, hidden until update shows them.
     */
    private void createFinishLine() {
        // 终点线
        TextureManager tm = TextureManager.getInstance();
        String[] texs = new String[] { TEX_FINISHLINE,
                "font3d_finish_tex.jpg" };
        for (String stex : texs) {
            if (!tm.containsTexture(stex)) {
                Texture tex = new Texture(Utils.rawIS(stex), false);
                tex.enable4bpp(true);
                tm.addTexture(stex, tex);
            }
        }

        // The quad spans the road plus 1 unit on each side and is a quarter of that deep, so a
        // half width of 4 gives 10 by 2.5.
        float xh = roadInfo.roadHalfWidth + 1;
        float zh = xh / 4;

        SimpleVector s00h = new SimpleVector(-xh, -0f, zh);
        SimpleVector s01h = new SimpleVector(-xh, -0f, -zh);
        SimpleVector s11h = new SimpleVector(xh, -0f, -zh);
        SimpleVector s10h = new SimpleVector(xh, -0f, zh);

        Object3D line = new Object3D(2);
        line.addTriangle(s10h, 1f, 0f, s00h, 0f, 0f, s01h, 0f, 1f);
        line.addTriangle(s10h, 1f, 0f, s01h, 0f, 1f, s11h, 1f, 1f);

        // Culling is off so the flat quad shows from either side.
        line.setCulling(false);

        line.setTransparency(255);
        line.getMesh().compress();
        line.build();
        line.setTexture(TEX_FINISHLINE);

        // Placed zh / 2 + 7 past the lap length, which is 7.625 units with zh 1.25. Subtracting
        // 0.003 from y lifts the line slightly above the road, since the jPCT y axis points down.
        float dist = roadInfo.fullDistance + zh / 2 + 7f;

        WayPoint wp = roadInfo.getLastWayPoint(dist);
        float along = roadInfo.getForward(dist);
        SimpleVector vec = wp.posAside(along, 0f);
        line.clearTranslation();
        line.rotateX(wp.angleV);
        line.rotateY(-wp.angleH - (float) Math.PI / 2);
        line.translate(vec.x, vec.y - 0.003f, vec.z);

        world.addObject(line);
        finish_line = line;

        if (level.level_type == 1) {
            lap_2 = new ArrayList<Object3D>();
            // Each banner's parts are children of a dummy object, which is turned to face along
            // the road and moved 2 units above the line.
            Object3D tmp = new Object3D(Object3D.createDummyObj());
            Object3D[] objs = Loader.loadOBJ(Utils.rawIS("font3d_lap2"), null, 1.f);
            for (Object3D obj : objs) {
                obj.setTexture(texs[1]);
                tmp.addChild(obj);
                world.addObject(obj);
                lap_2.add(obj);
            }
            world.addObject(tmp);
            lap_2.add(tmp);
            tmp.clearTranslation();
            tmp.rotateY(-wp.angleH - (float) Math.PI / 2);
            tmp.translate(vec.x, vec.y - 2f, vec.z);
            showLapTip(lap_2, false);

            lap_3 = new ArrayList<Object3D>();
            objs = Loader.loadOBJ(Utils.rawIS("font3d_lap3"), null, 1.f);
            for (Object3D obj : objs) {
                obj.setTexture(texs[1]);
                tmp.addChild(obj);
                lap_3.add(obj);
                world.addObject(obj);
            }
            world.addObject(tmp);
            lap_3.add(tmp);
            tmp.clearTranslation();
            tmp.translate(vec.x, vec.y - 2f, vec.z);
            showLapTip(lap_3, false);

            lap_finish = new ArrayList<Object3D>();
            objs = Loader.loadOBJ(Utils.rawIS("font3d_finish"), null, 1.f);
            tmp = new Object3D(Object3D.createDummyObj());

            for (Object3D obj : objs) {
                obj.setTexture(texs[1]);
                tmp.addChild(obj);
                lap_finish.add(obj);
                world.addObject(obj);
            }
            world.addObject(tmp);
            lap_finish.add(tmp);
            tmp.clearTranslation();
            tmp.rotateY(-wp.angleH - (float) Math.PI / 2);
            tmp.translate(vec.x, vec.y - 2f, vec.z);
            showLapTip(lap_finish, false);

        }
    }

    /**
     * Shows or hides every object in the list. A null list, as on non-distance levels, is ignored.
     */
    private void showLapTip(ArrayList<Object3D> objs, boolean type) {
        if (objs != null) {
            for (Object3D obj : objs) {
                obj.setVisibility(type);
            }
        }
    }

    /**
     * Switches to Race and starts every car. The race clock begins counting on the next update.
     */
    private void startRace() {
        status = Utils.setStatus(status, KPrimStatusRace, KPrimStatusMask);
        for (CarInGame c : cars) {
            c.moveStart();
        }
    }

    /**
     * Chase camera used outside scripted tours. View mode 1 sits 1.9 inside the car looking 3
     * units ahead. View mode 0 orbits behind it, easing its offsets (x out, y up, z tilt) toward
     * the target profile. Both then apply the turn roll and any shake.
     */
    private void cameraFollow(float delta) {
        GameSettings setting = GameSettings.instance();
        if (setting.getViewMode() == 1) {
            SimpleVector cp = player.getTransformedCenter();
            camera.entity().align(player);
            SimpleVector dir = camera.entity().getDirection().normalize();
            camera.entity().setPosition(cp);
            camera.entity().moveCamera(Camera.CAMERA_MOVEUP, 0.1f);
            camera.entity().moveCamera(Camera.CAMERA_MOVEIN, 1.9f);
            dir.scalarMul(3);
            SimpleVector lookat = cp.calcAdd(dir);
            camera.entity().lookAt(lookat);
            camera.entity().rotateX((float) Math.PI / 45);

        } else if (setting.getViewMode() == 0) {
            camera.entity().align(player);

            // process camera rotation around up line
            if (parent.isTouchTurn()) {
                // Touch turning swings the camera around the car, clamped to ±π/4. Without touch,
                // the angle decays by 1/1.05 per call, so 0.5 becomes about 0.476.
                camRotation = Utils.clamp(-(float) (Math.PI / 4),
                        (float) (Math.PI / 4), camRotation
                                - parent.getTouchTurnValue()
                                / 5f);
            } else {
                camRotation /= (1f + 0.05f);
            }

            camera.entity().rotateY(camRotation);

            SimpleVector cp = player.getTransformedCenter();

            if (!cameraFollowCurProfile.equals(cameraFollowTargetProfile)) {
                // Distance eases with factor delta × 2, height and tilt with delta × 4, so boost
                // zoom-outs lag height changes. Within 0.01 of the target, the offset snaps to it.
                float nx = Utils.lerpSafe(cameraFollowCurProfile.x,
                        cameraFollowTargetProfile.x, delta * 2);
                float ny = Utils.lerpSafe(cameraFollowCurProfile.y,
                        cameraFollowTargetProfile.y, delta * 4);
                float nz = Utils.lerpSafe(cameraFollowCurProfile.z,
                        cameraFollowTargetProfile.z, delta * 4);
                cameraFollowCurProfile.set(nx, ny, nz);
                if (cameraFollowCurProfile.distance(cameraFollowTargetProfile) <= KCameraFollowThreashold) {
                    cameraFollowCurProfile.set(cameraFollowTargetProfile);
                }
            }

            camera.entity().setPosition(cp);

            camera.entity().moveCamera(Camera.CAMERA_MOVEUP,
                    cameraFollowCurProfile.y);
            camera.entity().moveCamera(Camera.CAMERA_MOVEOUT,
                    cameraFollowCurProfile.x);

            camera.entity().lookAt(cp);
            camera.entity().rotateX(cameraFollowCurProfile.z);
        }

        // The roll eases toward the turn tilt the same way and snaps within 0.001 rad.
        if (cameraTiltCurAngle != cameraTiltTargetAngle) {
            cameraTiltCurAngle = Utils.lerpSafe(cameraTiltCurAngle,
                    cameraTiltTargetAngle, delta * 2);
            if (Math.abs(cameraTiltTargetAngle - cameraTiltCurAngle) <= KCameraTiltThreashold) {
                cameraTiltCurAngle = cameraTiltTargetAngle;
            }
        }

        float shake_screen = 0f;

        // Shaking adds a random roll of up to π/72, or 2.5 degrees, either way on each call.
        if (is_shake) {
            shake_screen = Utils.randomInRange(-0.5f, 0.5f);
        }

        camera.entity().rotateZ(
                cameraTiltCurAngle + (float) (Math.PI / 36) * shake_screen);
    }

    /**
     * Sorts the ranking list by CarInGame's natural order and numbers the ranks from 1. It
     * measures the player's lead over the car ranked just behind and maps that car's lateral
     * offset into 0..1: offset -2 on a road 8 wide gives 0.25. With no car behind, the lead is -1.
     */
    private void updateRanking() {
        int player_rank = player.rank;
        Collections.sort(player_cars);
        int next_to_player = -1;
        for (int i = 0; i < player_cars.size(); i++) {
            CarInGame c = player_cars.get(i);
            c.rank = i + 1;
            if (c == player) {
                next_to_player = i + 1;
            }
        }

        if (next_to_player >= 0 && next_to_player < player_cars.size()) {
            last_car_interval = player.distance
                    - player_cars.get(next_to_player).distance;

            last_car_offset = player_cars.get(next_to_player).offset
                    / roadInfo.roadWidth + 0.5f;
        } else {
            last_car_interval = -1;
        }
        // An overtake voice line plays when the rank improved, at least 20 s after the start and
        // 20 s after the previous line. doCDSound then applies its own shared 20 s gate.
        if (player.rank < player_rank
                && System.currentTimeMillis() - start_time > 20000
                && System.currentTimeMillis() - beyond_snd_timeTamp > 20000) {
            final String[] beyond_snd = {
                    "vfx_game_takeover_1",
                    "vfx_game_takeover_2"
            };
            doCDSound(beyond_snd[Utils.randomInRange(0, beyond_snd.length)]);
            beyond_snd_timeTamp = System.currentTimeMillis();
        }
    }

    public void shakeScreen(boolean ps) {
        is_shake = ps;
    }

    /**
     * Returns the road position at a distance and lateral offset, raised by above units by
     * subtracting from y, which points down in jPCT.
     */
    private SimpleVector getPointAlongRoad(float distance, float offset,
                                           float above) {
        WayPoint wp = roadInfo.getLastWayPoint(distance);
        float along = roadInfo.getForward(distance);
        SimpleVector p = wp.posAside(along, offset);

        p = new SimpleVector(p.x, p.y - above, p.z);

        return p;
    }

    public void doTimerEvent(PowerItemEvent event) {
        event.onStop();
    }

    /**
     * Rolls the camera 7 degrees toward the turn and starts the player's turn action. Ignored
     * outside the Race phase.
     */
    public void onTurnActionBegin(boolean turnLeft) {
        if (isStatusRacing()) {
            cameraTiltTargetAngle = turnLeft ? (float) ((Math.PI / 180) * 7f)
                    : (float) -((Math.PI / 180) * 7f);
            player.startTurnAction(turnLeft);
        }
    }

    public void onTurnAcionEnd() {
        if (isStatusRacing()) {
            cameraTiltTargetAngle = 0f;
            player.stopTurnAction();
        }
    }

    /**
     * Nitro moves the camera target to 15 out, 2.8 up and 8 degrees, and turns on blur and speed
     * lines. Stopping restores the default profile, and cameraFollow eases between the two.
     */
    public void startStopNosEffect(boolean isStart) {
        if (isStart) {
            cameraFollowTargetProfile.set(15f, 2.8f,
                    (float) ((Math.PI / 180) * 8.f));
            scene.setBlurEffect(true);
            player.showHideSpeedLineEffect(true);
        } else {
            cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp,
                    cameraProfileAngleX);
            scene.setBlurEffect(false);
            player.showHideSpeedLineEffect(false);
        }
    }

    /**
     * Boost moves the camera target 3 units further out. showOverlay true calls start(true); false
     * calls start().
     */
    public void startStopAccEffect(boolean isStart, boolean showOverlay) {
        if (isStart) {
            if (effectSpeed != null) {
                if (showOverlay) {
                    effectSpeed.start(showOverlay);
                } else {
                    effectSpeed.start();
                }
            }
            cameraFollowTargetProfile.set(cameraProfileOut + 3f, cameraProfileUp,
                    cameraProfileAngleX);
        } else {
            if (effectSpeed != null) {
                effectSpeed.stop();
            }
            cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp,
                    cameraProfileAngleX);
        }
    }

    public void updateRandomItemUI(int id) {
    }

    public void showStartCountDown(int second) {
        ui.showStartCountDown(second);
    }

    public void showHideLevelTarget(boolean show) {
        ui.showHideTargetNotify(show);
    }

    public void showRaceNotify(int id) {
        ui.showRaceNotify(id, 2f);
    }

    /**
     * Uses an owned item: gas (type 1), missile (type 2) or shield (type 5). Outside the Race
     * phase it returns false at once. Otherwise it returns true, except for a missile, where it
     * returns the free-missile roll below.
     */
    public boolean usePowerItem(int type) {
        boolean bret = false;

        if (Utils.isStatus(status, KPrimStatusRace, KPrimStatusMask)) {
            bret = true;
        } else {
            return bret;
        }

        final UserDataNew user = UserDataNew.instance();
        if (type == 1) {
            // Gas needs no release in progress and an idle cooldown (gasStartTime below 0), and it
            // fires only if addRacing(-1) succeeds.
            if (!player.isGasReleasing() && ui.gasStartTime < 0) {
                if (user.addRacing(-1)) {
                    player.releaseGas(false);
                    ui.startGasCD(timeSinceRaceStarted);
                    countUseGas++;
                    ui.refreshPowerItems();
                    doCDSound("vfx_game_nos_1");
                }
            }
        } else if (type == 2) {

            if (ui.missleStartTime < 0) {
                // A missile is free with probability bomb_unchanged. The roll decides whether
                // addMissle takes 0 or -1, whether countUseMissile grows, and what is returned.
                bret = Math.random() < player.carType.role.bomb_unchanged;
                if (user.addMissle(bret ? 0 : -1)) {
                    ui.startMissleCD(timeSinceRaceStarted);
                    doSound("game_item_missile");
                    if (bret) {
                        countUseMissile++;
                    }
                    player.doMissile();
                    ui.refreshPowerItems();
                }

            }
        } else if (type == 5) {
            // The shield is raised only if addShield(-1) succeeds; it also clears the missile
            // warning.
            if (user.addShield(-1)) {
                player.doShield();
                stopShield();
                ui.refreshPowerItems();
            }
        }

        return bret;
    }

    /**
     * Fires an item without touching the stock. It returns false outside Race, for gas while gas
     * is already releasing, and for unknown types; otherwise it returns true. Type 999 first rolls
     * a concrete item and then recurses once.
     */
    public boolean usePowerItemImmediately(int type, boolean isShown) {
        boolean ret;
        if (!Utils.isStatus(status, KPrimStatusRace, KPrimStatusMask)) {
            ret = false;
            return ret;
        }

        ret = false;

        switch (type) {
        case 1:
            ret = true;
            if (!player.isGasReleasing()) {
                player.releaseGas(isShown);
            } else {
                ret = false;
            }
            doSound("jiangli");
            break;
        case 2:
            player.doMissile();
            doSound("game_item_missile");
            player.playPickItemAnim(3);
            ret = true;
            doSound("jiangli");
            break;
        case 4:
            player.doMagnet();
            player.playPickItemAnim(2);
            doSound("jiangli");
            ret = true;
            break;
        case 5:
            player.doShield();
            doSound("jiangli");
            ret = true;
            break;
        case 3:
            player.doLightning();
            doSound("lightning_casted");
            player.playPickItemAnim(1);
            ret = true;
            doSound("jiangli");
            break;
        case 999:
            // random item: missile, lightning or magnet, weighted by the role
            int rid = 1;
            float[] prop = new float[] {
                    0.45f, 0.1f, 0.45f
            };

            // Role bonuses widen the missile and magnet slices and the total alike. With
            // bomb_percent 0.1, the total is 1.1: missile covers up to 0.55, lightning up to 0.65,
            // magnet up to 1.1. A seed of 0.3 gives missile, 0.6 gives lightning, 0.9 gives
            // magnet. A seed of exactly 0 leaves rid at 1 (gas).
            float total = 1;
            prop[0] += player.carType.role.bomb_percent;
            total += player.carType.role.bomb_percent;
            prop[2] += player.carType.role.magnet_percent;
            total += player.carType.role.magnet_percent;
            float seed = Utils.randomInRange(0f, total);

            if (seed > 0) {
                seed -= prop[0];
                if (seed < 0) {
                    rid = 2;
                }
            }
            if (seed > 0) {
                seed -= prop[1];
                if (seed < 0) {
                    rid = 3;
                }
            }
            if (seed > 0 && seed - prop[2] < 0) {
                rid = 4;
            }
            ret = usePowerItemImmediately(rid, isShown);
            break;
        default:
            break;
        }

        return ret;
    }

    // ---------------------- Game AI ----------------------

    private float[] gameAIPlayerAttackedCondition;
    private int gameAIPlayerAttackedCount;

    /**
     * Restarts the attack schedule at its first threshold.
     */
    private void resetGameAI() {
        gameAIPlayerAttackedCount = 0;
    }

    /**
     * True when distance has reached the next threshold in gameAIPlayerAttackedCondition.
     * Thresholds are consumed in order, one per aiPlayerTriggerAttack call; a null or used-up
     * array never triggers. With {500, 1200}, distance 600 triggers, and after one call 600 no
     * longer does.
     */
    public boolean isAIPlayerTriggerAttack(float distance) {
        return gameAIPlayerAttackedCondition != null
                && gameAIPlayerAttackedCount < gameAIPlayerAttackedCondition.length
                && distance >= gameAIPlayerAttackedCondition[gameAIPlayerAttackedCount];
    }

    public void aiPlayerTriggerAttack() {
        gameAIPlayerAttackedCount++;
    }

    public void setBulletTimeEffect(boolean enable, float transitionDuration) {
        setBulletTimeEffect(enable, KBulletTimeFactor, transitionDuration);
    }

    /**
     * Forwards to the renderer, which scales every frame delta; see tickBulletTimeAnim for the
     * fade.
     */
    public void setBulletTimeEffect(boolean enable, float bulletTimeFactor,
                                    float transitionDuration) {
        renderer.setBulletTimeEffect(enable, bulletTimeFactor, transitionDuration);
    }

    public boolean isBulletTimeEffect() {
        return renderer.bulletTime;
    }

    public boolean isPlayerCarTireMarkRunning() {
        return roadEffectManager.isTireMarkRunning();
    }

    public void turnOnOffPlayerCarTireMark(boolean on) {
        if (on) {
            roadEffectManager.startTireMark(player);
        } else {
            roadEffectManager.stopTireMark();
        }
    }

    /**
     * Adds to the gold tally that checkAndExecuteGameEnd turns into the reward.
     */
    void onPlayerPickGold(int amount) {
        eatGoldScore += amount;
    }

    /**
     * Called when the player starts drifting. Plays the drift sound once per drift, then resets
     * the drift distance, award and check point to the car's current distance. On drift levels it
     * shows guide 8 the first time.
     */
    void onPlayerDriftBegin(CarInGame car) {
        Debug.logd("TAR_DRIFT", "begin and left " + fxDriftCoolDownTick);
        if (!fxDriftBegin) {
            fxDriftSound = "game_drift_1";
            doSound(fxDriftSound);
            fxDriftBegin = true;
            fxDriftCoolDownTick = -1f;
        }

        // a new drift, not one resumed within the cool down
        if (fxDriftCoolDownTick <= 0) {
            ui.showHideDriftNotify(true, 0f, -1, false);
            fxDriftCurDist = 0;
            fxDriftCurAward = -1;
            fxDriftBeginDist = car.distance;
            drift_check_point = car.distance;
        }

        if (level.level_type == 3 && UserDataNew.instance().guides[8] == 0) {
            UserDataNew.instance().guides[8] = 1;
            UserDataNew.instance().saveGuide(true);
            parent.handleTeachRequest(0x40100000 | 8, null, 0);
        }
    }

    /**
     * Called when a drift is interrupted. Starts the 0.3 s cooldown and requests the drift sound
     * again with required flag 0 and forbidden flag 1. Unless a boost is already running or the
     * player has a current drift record, it cashes the gauge in: above 70 it boosts for
     * drift_length / 70 s, capped at 3 s (140 gives 2 s, 210 gives 3 s); otherwise the gauge is
     * cleared.
     */
    void onPlayerDriftBreak(CarInGame car) {
        fxDriftBegin = false;
        fxDriftCoolDownTick = KDriftCoolDownDuration;
        doSound(fxDriftSound, 0, 1);
        Debug.logd("TAR_DRIFT", "stop and left " + fxDriftCoolDownTick);
        // A check point of -1 stops drift_count from growing until a new drift begins.
        fxDriftCurDist = car.distance - fxDriftBeginDist;
        drift_check_point = -1f;

        if (!is_under_acc_state && player.m_current_drift == null) {
            if (drift_length > 70f) {
                float dur = Math.min(drift_length / 70f, 3f);
                player.startAccEffect(dur);
                is_under_acc_state = true;
                drift_start_pos = -1f;
                ui.showPerfectDrift(true, drift_length);
                ui.showPerfectShield(false);
            } else {
                drift_length = 0;
                drift_start_pos = -1f;
            }
        }
    }

    /**
     * Called each frame while drifting. Updates the drift distance, the boost gauge (distance
     * since drift_start_pos, clamped to 0..210) and drift_count, which gains the distance covered
     * since the last check point. Drift levels judge the race by drift_count.
     */
    void onPlayerDriftRunning(CarInGame car) {
        if (!fxDriftBegin) {
            return;
        }

        fxDriftCurDist = car.distance - fxDriftBeginDist;

        if (!is_under_acc_state) {
            if (drift_start_pos < 0) {
                drift_start_pos = car.distance;
            }
            drift_length = car.distance - drift_start_pos;
            drift_length = Math.min(drift_length, 210f);
            drift_length = Math.max(0f, drift_length);
        }

        if (drift_check_point > 0) {
            drift_count += car.distance - drift_check_point;
            drift_check_point = car.distance;
        }

        // highest award whose distance has been reached
        int award = -1;
        boolean upgrade = false;
        // Scans G.GAME_DRIFT_AWARD_DIST from the last index down and takes the first distance
        // reached. upgrade is true only on the frame the award index rises.
        for (int i = G.GAME_DRIFT_AWARD_DIST.length - 1; i >= 0; i--) {
            if (fxDriftCurDist >= G.GAME_DRIFT_AWARD_DIST[i]) {
                award = i;
                break;
            }
        }
        if (award > fxDriftCurAward) {
            fxDriftCurAward = award;
            upgrade = true;
        }
        ui.showHideDriftNotify(true, fxDriftCurDist, fxDriftCurAward, upgrade);
    }

    /**
     * Closes a drift after the cooldown: records the longest drift, hides the drift notice and
     * cashes the gauge in as onPlayerDriftBreak does, but without the current-drift check.
     */
    private void onPlayerDriftFinish() {
        fxDriftBegin = false;
        fxDriftCoolDownTick = -1f;
        drift_check_point = -1f;

        if (fxDriftCurDist > fxDriftMaxDist) {
            fxDriftMaxDist = fxDriftCurDist;
        }

        ui.showHideDriftNotify(false, fxDriftCurDist, fxDriftCurAward, false);

        if (!is_under_acc_state) {
            if (drift_length > 70f) {
                float dur = Math.min(drift_length / 70f, 3f);
                player.startAccEffect(dur);
                is_under_acc_state = true;
                drift_start_pos = -1f;
                ui.showPerfectDrift(true, drift_length);
                ui.showPerfectShield(false);
            } else {
                drift_length = 0;
                drift_start_pos = -1f;
            }
        }
    }

    /**
     * GL callbacks. onSurfaceChanged creates the framebuffer. onDrawFrame computes a clamped,
     * possibly slowed delta, applies touch turning, runs update, draws the sky, world, overlays
     * and UI, then displays. The renderer also holds the bullet-time state that scales delta.
     */
    private class GameView3DRenderer implements GLSurfaceView.Renderer {

        private long time = System.currentTimeMillis();
        private long lastUpdate = time;
        private FrameBuffer fb = null;
        private RGBColor back = new RGBColor(0, 0, 0);

        private long profileFrameCount = 0;
        private long profileTimeStamp = lastUpdate;

        public GameView3DRenderer() {
            // These jPCT Config values are static, so they apply to every jPCT world in the
            // process.
            Config.maxPolysVisible = 5000;
            Config.farPlane = 2000;
            Config.glTransparencyMul = 0.1f;
            Config.glTransparencyOffset = 0.1f;
            Config.useVBO = false;
            Config.collideOffset = 100;
            Texture.defaultToMipmapping(false);

            Texture.defaultTo4bpp(false);
        }

        /**
         * Draws and displays only the world, without sky, overlays or UI. Does nothing while the
         * world is null.
         */
        public void rander() {
            if (world != null) {
                world.renderScene(fb);
                world.draw(fb);

                fb.display();

                Debug.logd("TAR_RENDER", "强制重绘");
            }
        }

        public void onDrawFrame(GL10 gl) {
            if (!GameView3D.this.active) {
                return;
            }

            long now = System.currentTimeMillis();
            // Delta in seconds, clamped to 0.01..0.05. A 120 ms stall advances only 0.05 s, and a
            // 4 ms frame still counts as 0.01 s.
            float delta = (now - lastUpdate) * 0.001f;

            delta = Math.max(Math.min(delta, 0.05f), 0.01f);

            // The fade is ticked with the real clamped delta before the slowdown is applied, so
            // its duration is measured in real time.
            if (bulletTime || bulletTimeTransitionDuration > 0) {
                tickBulletTimeAnim(delta);
                delta *= bulletTimeCurFactor;
            }

            // Touch turning is scaled by delta × 50, so a value of 0.2 at 0.02 s turns by 0.2.
            if (!GameView3D.this.isPaused() && GameView3D.this.parent.isTouchTurn()) {
                GameView3D.this.turnCar(GameView3D.this.parent
                        .getTouchTurnValue() * delta * 50f);
            }

            if (!GameView3D.this.isPaused()) {
                GameView3D.this.update(fb, delta);
            }

            // Clearing and drawing happen on every active frame, paused or not, so a paused game
            // still shows its scene and UI.
            fb.clear(back);

            if (GameView3D.this.sky != null) {
                GameView3D.this.sky.render(GameView3D.this.world, fb);
            }

            if (GameView3D.this.world != null) {
                GameView3D.this.world.renderScene(fb);
                GameView3D.this.world.draw(fb);
            }

            if (!GameView3D.this.isPaused()) {
                GameView3D.this.postUpdate(fb, delta);
            }

            // The UI is updated and drawn only after loading is done.
            if (GameView3D.this.ui != null && GameView3D.this.loadDone) {
                GameView3D.this.ui.update(delta);
                GameView3D.this.ui.render(fb);
            }

            fb.display();

            // now was taken at the start of the frame, so the next delta includes this frame's
            // drawing time.
            lastUpdate = now;
        }

        /**
         * Replaces the framebuffer on every size change, disposing the old one first. fb is null
         * until the first call.
         */
        public void onSurfaceChanged(GL10 gl, int w, int h) {
            if (fb != null) {
                fb.dispose();
            }
            fb = new FrameBuffer(gl, w, h);
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        /**
         * bulletTime is the requested state, and bulletTimeCurFactor multiplies delta. A positive
         * bulletTimeTransitionDuration means a fade is running, timed by bulletTimeTransitionTick.
         */
        private boolean bulletTime = false;
        private float bulletTimeTransitionTick = -1;
        private float bulletTimeTransitionDuration = -1;
        private float bulletTimeCurFactor = 1;
        private float bulletTimeTargetFactor = -1;

        public void reset() {
            bulletTime = false;
            bulletTimeTransitionTick = -1;
            bulletTimeTransitionDuration = -1;
            bulletTimeCurFactor = 1;
            bulletTimeTargetFactor = -1;
        }

        /**
         * With a positive duration, the factor fades over that time. Otherwise it jumps at once to
         * the target, or to 1 when disabling.
         */
        public void setBulletTimeEffect(boolean enable,
                                        float bulletTimeFactor, float transitionDuration) {
            bulletTime = enable;
            bulletTimeTargetFactor = bulletTimeFactor;
            if (transitionDuration > 0) {
                bulletTimeTransitionTick = 0;
                bulletTimeTransitionDuration = transitionDuration;
            } else {
                bulletTimeTransitionTick = -1;
                bulletTimeTransitionDuration = -1;
                bulletTimeCurFactor = bulletTime ? bulletTimeTargetFactor : 1f;
            }
        }

        /**
         * Fades the factor by the elapsed fraction of the duration: enabling 0.1 over 0.5 s gives
         * 0.55 after 0.25 s. Disabling fades from the target back to 1. Once the tick reaches the
         * duration the fade ends, and if bullet time is off, delta is no longer scaled.
         */
        private void tickBulletTimeAnim(float delta) {
            if (bulletTimeTransitionDuration > 0) {
                bulletTimeTransitionTick += delta;
                float f = bulletTimeTransitionTick / bulletTimeTransitionDuration;

                if (bulletTime) {
                    // from normal to bullet time
                    bulletTimeCurFactor = Utils.lerpSafe(1f,
                            bulletTimeTargetFactor, f);
                } else {
                    // from bullet time back to normal
                    bulletTimeCurFactor = Utils.lerpSafe(
                            bulletTimeTargetFactor, 1f, f);
                }

                if (bulletTimeTransitionTick >= bulletTimeTransitionDuration) {
                    bulletTimeTransitionDuration = -1;
                }
            }
        }

    }

    private GameActivity parent = null;

    private World world = null;
    private Light sun = null;
    private SkyBox sky = null;
    /**
     * Makes update skip its first call.
     */
    private boolean firstFrame = true;

    private SceneA scene = null;
    private MapComponent mc = null;

    public LevelInfo level = null;
    public RoadInfo roadInfo = null;

    private Camera3D camera = null;

    private float cameraProfileFov;
    private float cameraProfileUp;
    private float cameraProfileOut;
    private float cameraProfileAngleX;
    // standard
    private float camRotation;
    /**
     * Chase camera offsets stored as vectors: x is distance out, y is height up, z is tilt in
     * radians. The target changes with boost and nitro, and the current value eases toward it.
     */
    private SimpleVector cameraFollowTargetProfile = new SimpleVector();
    public SimpleVector cameraFollowCurProfile = new SimpleVector();

    /**
     * Roll angles in radians for turning; cameraFollow eases the current value toward the target.
     */
    private float cameraTiltTargetAngle;
    private float cameraTiltCurAngle;

    /**
     * Scripted tour state. cameraTourIdx is -1 when no tour steps. Each profile is [view mode,
     * duration, extra params...]. cameraByViewMode switches update from cameraFollow to
     * cameraViewUpdate.
     */
    private int cameraViewMode;
    private int cameraTourIdx = -1;
    private boolean cameraByViewMode;
    private ArrayList<float[]> cameraTourProfile;
    private float cameraTourTick;
    private float cameraTourDuration;
    private float[] cameraTourParam;

    /**
     * Fixed camera point for the track view modes, set by setViewMode.
     */
    private SimpleVector cameraFixPosition;

    private BlitEffectSpeed effectSpeed = null;
    private CountDownEffect countDown = null;
    private MissileWarnEffect missileWarn;
    private DialogMsg msgGameResult;

    private RoadEffectManager roadEffectManager = null;
    /**
     * Chosen at race end; only the elapsed time decides when the result appears.
     */
    private int fxBreakLineMode;
    private float fxBreakLineEffectElapse;

    /**
     * Award index of the current drift, -1 before any award distance is reached.
     */
    private int fxDriftCurAward;
    private String fxDriftSound;
    private boolean fxDriftBegin = false;
    private float fxDriftBeginDist = 0;
    private float fxDriftCurDist = 0;
    private float fxDriftMaxDist = 0;
    /**
     * Positive while a broken drift may still be resumed; -1 when idle.
     */
    private float fxDriftCoolDownTick = -1f;

    private GameViewUI ui = null;
    /**
     * Primary phase in the high byte and sub-step in the low byte; see the constants above.
     */
    private int status = KPrimStatusNone;

    public CarInGame player = null;
    public ArrayList<CarInGame> cars = null;
    public ArrayList<CarInGame> player_cars = null; // 用于排名
    public ArrayList<CarInGame> passer_cars = null; // 过客车辆，用于排名
    /**
     * False while update iterates cars for driving and physics.
     */
    public boolean is_car_list_unlocked = true;
    public PasserManager pass_manager = new PasserManager();
    private ArrayList<CarInGame> removedCars = null;
    public DynaObjManager dynaObjManager = null;

    public RoadItemManager roadItemManager = null;
    private RoadGoldManager roadGoldManager = null;
    private RandomMissileManager randomMissileManager = null;

    /**
     * Drift records for the map, replaced in initialize.
     */
    public ArrayList<DriftData> drift_info = new ArrayList<DriftData>();

    public ParticleManager particleManager;

    private GameView3DRenderer renderer = null;

    /**
     * Cleared by setActive or cleanup to stop frame processing.
     */
    private boolean active = true;

    private float speedModeTimer = 0f;
    /**
     * Milliseconds. The game clock starts at 4500 when the countdown is entered.
     */
    private long timeSinceGameEntered = 0l;
    private long timeSinceRaceStarted = 0L;
    private float timeSurvivalCountdown = 0f;

    private boolean gamePaused = false;
    private boolean loadDone = false;
    private int texturePreloadStep = 0;
    private ArrayList<String> texturePreloadList;

    private boolean firstTimeLevelWin = false;

    /**
     * Nesting depth of pause calls; see pause and resume.
     */
    private int pauseCount = 0;
    /**
     * Gold picked up during the race.
     */
    private int eatGoldScore = 0;
    /**
     * Reward gold, computed at race end.
     */
    public int goldMult = 1;
    public int goldTimeMult = 1;
    public int total_round = 0;

    private int countUseGas = 0;
    private int countUseMissile = 0;
    private int countUseLightning = 0;

    private boolean tournament_enabled = false;
    /**
     * Time in ms of the last sound let through doCDSound.
     */
    private long soundvssoundCD;

    /**
     * Tutorial messages waiting for their trigger distance; null when there are none.
     */
    private LinkedList<TeachMessage> teach_distence = null;
    /**
     * Index of the guide flag saved once the tutorial queue empties.
     */
    private int teach_id = -1;
    private ArrayList<Object3D> lap_2 = null;
    private ArrayList<Object3D> lap_finish = null;
    private ArrayList<Object3D> lap_3 = null;

    /**
     * The player's lead over the car ranked just behind, or -1 when there is none.
     */
    private float last_car_interval = -1;
    private float last_car_offset = 0;
    /**
     * Seconds until the next elimination; 15 are added after each one.
     */
    private float knockout_tick = 25f;
    /**
     * Total distance covered while drifting; drift levels compare it with pass_condition.
     */
    private float drift_count = 0;
    private int npcLastRound = 0;

    float pause_time = 0f;
    private Object3D finish_line = null;
    float shake_screen = 0f;
    boolean is_shake = false;
    private long start_time;
    long beyond_snd_timeTamp = -1;

    /**
     * Boost gauge in distance units, 0..210. drift_start_pos is where measuring began (-1 when not
     * measuring), and is_under_acc_state is true while a cashed-in boost drains the gauge.
     * drift_check_point is the last distance added to drift_count (-1 when not counting).
     */
    float drift_length = 0.f;
    float drift_start_pos = -1.f;
    boolean is_under_acc_state = false;
    float drift_check_point = -1.f;
    public int missile_attack_count = 0;

	/**
	 * Counts "missile_attack" notifications and reports them handled; any other name returns
	 * false.
	 */
	@Override
	public boolean onNotify(String name, Message obj) {

		if (name.equals("missile_attack")) {
			missile_attack_count++;
			return true;
		}
		return false;
	}

	/**
	 * Applies level script actions. Actions 0 and 1 switch NPC AI on or off for every car. Actions
	 * 2 and 3 start or stop the turbo effect on the cars whose indices into cars are listed,
	 * comma-separated. Actions 7 and 8 send UI requests 41 and 43, and other actions are ignored.
	 * A non-numeric entry or an index beyond cars throws.
	 */
	@Override
	public void onScriptEvent(ScriptProfile.Event event) {
		if (event.action == 0) {
			for (int i = 0; i < this.cars.size(); i++) {
				CarInGame car = this.cars.get(i);
				car.enableNPCAI(true);
			}
		} else if (event.action == 1) {
			for (int i = 0; i < this.cars.size(); i++) {
				CarInGame car = this.cars.get(i);
				car.enableNPCAI(false);
			}
		} else if (event.action == 2) {
			String[] v = event.objects.split(",");
			for (int i = 0; i < v.length; i++) {
				int npcIdx = Integer.parseInt(v[i]);
				CarInGame npc = this.cars.get(npcIdx);
				npc.startTurboEffect(false);
			}
		} else if (event.action == 3) {
			String[] v = event.objects.split(",");
			for (int i = 0; i < v.length; i++) {
				int npcIdx = Integer.parseInt(v[i]);
				CarInGame npc = this.cars.get(npcIdx);
				npc.stopTurboEffect();
			}
		} else if (event.action == 7) {
			doUI(41, null);
		} else if (event.action == 8) {
			doUI(43, null);
		}
	}

	/**
	 * Stops tour stepping. If the last profile was running, it also sends UI request 45 with 3.
	 */
	private void pauseCameraTour() {

		if (cameraTourIdx == cameraTourProfile.size() - 1) {
			doUI(45, Integer.valueOf(3));
		}
		cameraTourIdx = -1;
	}

	/**
	 * Leaves tour mode for the chase camera, hands driving back to the player and calls
	 * addMuteExceptSfx with the gold sound.
	 */
	private void stopCameraTour() {
		cameraByViewMode = false;
		player.enablePlayerAutoDrive(false);
		SoundManager.instance().addMuteExceptSfx(
                "game_item_gold");
	}

	/**
	 * Called when the current profile expires. Indices below 3 step forward, sending UI request 44
	 * on reaching 2. Once at 3, the same profile is reapplied on each expiry, restarting its
	 * duration.
	 */
	private void advanceCameraTour() {
		if (cameraTourIdx < 3) {
			cameraTourIdx++;
			applyCameraTour();
			if (cameraTourIdx == 2) {
				doUI(44, null);
			}
		} else if (cameraTourIdx == 3) {
			applyCameraTour();
		} else if (cameraTourIdx >= cameraTourProfile.size() - 1) {
			pauseCameraTour();
		}
	}

	/**
	 * Unpacks a profile: element 0 is the view mode (rounded), element 1 the duration in seconds,
	 * and the rest become the parameters. It then applies the mode and places the camera with zero
	 * delta. Out-of-range indices are ignored.
	 */
	private void applyCameraTour() {
		if (cameraTourIdx < 0 || cameraTourIdx > cameraTourProfile.size() - 1) {
			return;
		}
		float[] profile = cameraTourProfile.get(cameraTourIdx);

		int type = (int) Math.round(profile[0]);
		cameraTourDuration = profile[1];
		if (profile.length > 2) {
			cameraTourParam = new float[profile.length - 2];
			for (int i = 0; i < cameraTourParam.length; i++) {
				cameraTourParam[i] = profile[i + 2];
			}
		} else {
			cameraTourParam = null;
		}
		setViewMode(type);
		cameraTourTick = 0;
		cameraViewUpdate(0, cameraTourParam);
	}

	/**
	 * Sets the scripted camera mode and prepares it. The random track mode resolves by recursion
	 * to high or low. The track modes fix a point 200 ahead of the player, wrapped by lap length,
	 * so 950 on a 1000 lap gives 150. The behind mode snaps the chase offsets to the default
	 * profile.
	 */
	public void setViewMode(int mode) {
		cameraViewMode = mode;
		if (cameraViewMode == KViewModeTrackRandom) {
			int m = Utils.randomInRange(KViewModeTrackHigh, KViewModeTrackLow + 1);
			setViewMode(m);
		} else if (cameraViewMode == KViewModeTrackHigh) {
			float distance = player.distanceAbs + 200;
			// High view: a random lateral offset across the road, 4 units above it.
			cameraFixPosition = getPointAlongRoad(distance
                    % roadInfo.fullDistance, Utils.randomInRange(
                    -roadInfo.roadHalfWidth, roadInfo.roadHalfWidth), 4f);
		} else if (cameraViewMode == KViewModeTrackLow) {
			float distance = player.distanceAbs + 200;
			// Low view: at the road edge on the player's side, 0.5 above it.
			cameraFixPosition = getPointAlongRoad(distance
                            % roadInfo.fullDistance,
                    (player.offset < 0 ? -1 : 1) * roadInfo.roadHalfWidth, 0.5f);
		} else if (cameraViewMode == KViewModeFollowBehind) {
			cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp,
					cameraProfileAngleX);
			cameraFollowCurProfile.set(cameraFollowTargetProfile);
		}
	}

	/**
	 * Places the camera for the current scripted mode. Follow modes start at the car centre and
	 * move up, then out or in, then a third move with raw direction code 6 or 5; param, when
	 * present, supplies those three amounts in order. Track modes keep the fixed point and only
	 * turn toward the car. The driver mode sits 1.5 inside the car looking 3 ahead.
	 */
	private void cameraViewUpdate(float delta, float[] param) {
		if (cameraViewMode >= KViewModeFollowBack
				&& cameraViewMode <= KViewModeFollowSide) {
			Camera cam = camera.entity();
			cam.align(player);

			SimpleVector cp = player.getTransformedCenter();
			cam.setPosition(cp);

			if (cameraViewMode == KViewModeFollowBack) {
				if (param != null) {
					cam.moveCamera(Camera.CAMERA_MOVEUP, param[0]);
					cam.moveCamera(Camera.CAMERA_MOVEOUT, param[1]);
					cam.moveCamera(6, param[2]);
				} else {
					cam.moveCamera(Camera.CAMERA_MOVEUP, 0.8f);
					cam.moveCamera(Camera.CAMERA_MOVEOUT, 6f);
					cam.moveCamera(6, 3f);
				}
			} else if (cameraViewMode == KViewModeFollowFront) {
				if (param != null) {
					cam.moveCamera(Camera.CAMERA_MOVEUP, param[0]);
					cam.moveCamera(Camera.CAMERA_MOVEIN, param[1]);
					cam.moveCamera(6, param[2]);
				} else {
					cam.moveCamera(Camera.CAMERA_MOVEUP, 0.8f);
					cam.moveCamera(Camera.CAMERA_MOVEIN, 6f);
					cam.moveCamera(6, 3f);
				}
			} else if (cameraViewMode == KViewModeFollowSide) {
				if (param != null) {
					cam.moveCamera(Camera.CAMERA_MOVEUP, param[0]);
					cam.moveCamera(Camera.CAMERA_MOVEOUT, param[1]);
					cam.moveCamera(5, param[2]);
				} else {
					cam.moveCamera(Camera.CAMERA_MOVEUP, 0.8f);
					cam.moveCamera(Camera.CAMERA_MOVEOUT, 0.5f);
					cam.moveCamera(5, 6f);
				}
			}
			cam.lookAt(cp);
			cam.rotateX(cameraProfileAngleX);

		} else if (cameraViewMode == KViewModeFollowBehind) {
			Camera cam = camera.entity();
			cam.align(player);

			SimpleVector cp = player.getTransformedCenter();
			cam.setPosition(cp);

			// The same easing as mode 0 of cameraFollow, but with factor delta × 4 for all three
			// offsets.
			if (!cameraFollowCurProfile.equals(cameraFollowTargetProfile)) {
				float nx = Utils.lerpSafe(cameraFollowCurProfile.x,
						cameraFollowTargetProfile.x, delta * 4);
				float ny = Utils.lerpSafe(cameraFollowCurProfile.y,
						cameraFollowTargetProfile.y, delta * 4);
				float nz = Utils.lerpSafe(cameraFollowCurProfile.z,
						cameraFollowTargetProfile.z, delta * 4);
				cameraFollowCurProfile.set(nx, ny, nz);
				if (cameraFollowCurProfile.distance(cameraFollowTargetProfile) <= KCameraFollowThreashold) {
					cameraFollowCurProfile.set(cameraFollowTargetProfile);
				}
			}

			cam.moveCamera(Camera.CAMERA_MOVEUP, cameraFollowCurProfile.y);
			cam.moveCamera(Camera.CAMERA_MOVEOUT, cameraFollowCurProfile.x);

			cam.lookAt(cp);
			cam.rotateX(cameraFollowCurProfile.z);
		} else if (cameraViewMode >= KViewModeTrackHigh
				&& cameraViewMode <= KViewModeTrackLow) {
			camera.setPosition(cameraFixPosition);

			Camera cam = camera.entity();
			SimpleVector cp = player.getTransformedCenter();
			cam.lookAt(cp);
		} else if (cameraViewMode == KViewModeDriver) {
			Camera cam = camera.entity();

			SimpleVector cp = player.getTransformedCenter();

			cam.align(player);

			SimpleVector dir = cam.getDirection().normalize();
			cam.setPosition(cp);
			cam.moveCamera(Camera.CAMERA_MOVEUP, 0.1f);
			cam.moveCamera(Camera.CAMERA_MOVEIN, 1.5f);
			dir.scalarMul(3);
			SimpleVector lookat = cp.calcAdd(dir);
			cam.lookAt(lookat);
			cam.rotateX((float) Math.PI / 45);
		}
	}

	/**
	 * Appends a car and clears its death flag. Types 1 and 2 also join the ranking list and the
	 * world, while other types are only listed. Returns false only for null.
	 */
	public boolean addCar(CarInGame car) {
		boolean added = false;

		if (car != null) {
			car.setDeath(false);
			cars.add(car);

			switch (car.type) {
			case 1:
			case 2:
				player_cars.add(car);
				car.addToWorld(world);
				break;
			default:
				break;
			}
			added = true;
		}
		return added;
	}
}
