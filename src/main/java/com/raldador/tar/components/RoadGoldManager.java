/*
 * Manages gold coins on a looping road of length roadFullDistance. Group templates are loaded once
 * into a static map. Each level's placements are expanded into absolute mark points and sorted.
 * Coins come from a pool of prebuilt hidden models. Each update spawns coins whose distance falls
 * inside the window ahead of the player, and recycles those left behind; coins pulled in by the
 * magnet are collected rather than dropped. Collected coins add to score, which checkGoldAndPick
 * returns and clears.
 */
package com.raldador.tar.components;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.tar.data.MarkPoint;
import com.raldador.tar.data.XDReader;
import com.raldador.tar.service.SoundManager;
import com.raldador.tar.service.Utils;
import com.raldador.tools.Debug;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;
import java.util.Collections;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadGoldManager
{
    private GameView3D game = null;
    private Object3D goldModelObj = null;
    private float roadFullDistance = 0;
    
    private ArrayList<RoadItemGold> goldsPool = null;
    private ArrayList<RoadItemGold> goldsShow = null;
    private ArrayList<MarkPoint> goldsInfo = null;
    
    /**
     * Spawn window length ahead of the player.
     */
    private float showDist = 200;
    /**
     * Coins more than this far behind the player are recycled.
     */
    private float disappearDist = 30;
    /**
     * Index of the next mark point to spawn. It is -1 once every point has been spawned and the
     * window has not reached the lap end.
     */
    private int goldsInfoIndex;
    /**
     * Counts how many times the whole mark list has been spawned. prepareForShow compares it with
     * player.round to decide when to wrap.
     */
    private float showCount = 0;
    
    /**
     * Score gathered since the last checkGoldAndPick, including magnet pickups made inside
     * prepareForShow.
     */
    private int score = 0;
    /**
     * Pull radius along the road, checked with wraparound.
     */
    private float magnetDist = 20;
    
    public RoadGoldManager(GameView3D game)
    {
        this.game = game;
        roadFullDistance = game.getRoadInfo().fullDistance;
        
        goldsPool = new ArrayList<RoadItemGold>();
        goldsShow = new ArrayList<RoadItemGold>();
        goldsInfo = new ArrayList<MarkPoint>();
        
        prepareGoldModel();
    }
    
    public void reset()
    {
        showCount = 0;
        goldsInfoIndex = 0;
        score = 0;
        // Runs backwards because putIntoPool removes each coin from goldsShow. The loaded mark
        // list is kept for the next lap.
        for (int i = goldsShow.size() -1; i >= 0; i--)
        {
            RoadItemGold gold = goldsShow.get(i);
            putIntoPool(gold);
        }
    }
    
    public void update(float delta, CarInGame player)
    {
        // Recycling first keeps coins that were just removed from being moved this frame.
        prepareForShow(player);
        int count = goldsShow.size();
        if (player.isGasReleasing() || player.isMagnetEnabled())
        {
            for (int i = 0 ; i < count; i++)
            {
                RoadItemGold gold = goldsShow.get(i);
                gold.update(delta, player);
                
                if (gold.isAttractedByMagnet == false)
                {
                    // Distance is measured three ways to handle the lap seam. With a road length
                    // of 1000, a player at 995 and a coin at 5, the direct gap is 990 but the
                    // shifted gap is 10, so the coin is pulled.
                    float minDist = Math.abs(player.distanceAbs - gold.dist);
                    minDist = Math.min(minDist, Math.abs(player.distanceAbs - gold.dist - roadFullDistance));
                    minDist = Math.min(minDist, Math.abs(player.distanceAbs - gold.dist + roadFullDistance));
                    if (minDist <= magnetDist)
                    {
                        gold.isAttractedByMagnet = true;
                    }
                }
            }
        }
        else
        {
            for (int i = 0 ; i < count; i++)
            {
                RoadItemGold gold = goldsShow.get(i);
                gold.update(delta, player);
            }
        }
    }
    
    /**
     * Time of the last coin sound, used to play it at most once every 100 ms.
     */
    long last_play_time = 0;
    
    public void putIntoPool(RoadItemGold gold)
    {
        // Works for a coin not yet shown as well, which is how populateGoldOnRoad fills the pool.
        gold.model.setVisibility(false);
        goldsPool.add(gold);
        goldsShow.remove(gold);
    }
    
    public void populateGoldOnRoad(int level_id)
    {
        goldsInfo.clear();
        goldsInfoIndex = 0;
        
        // Group templates are static, so they are read once and reused for every level.
        if (goldGroup == null)
        {
            goldGroup = new SparseArray<ArrayList<MarkPoint>>();
            XDReader reader = XDReader.create("data/gold_group_data.xd");
            if (reader != null)
            {
                int count = reader.getRecordCount();
                for (int i = 0; i < count; i++)
                {
                    int id = reader.readInt();
                    int type = reader.readInt();
                    float distance = reader.readFloat();
                    float offset = reader.readFloat();
                    
                    ArrayList<MarkPoint> tmp = null;
                    tmp = goldGroup.get(id);
                    if (tmp == null)
                    {
                        tmp = new ArrayList<MarkPoint>();
                        goldGroup.put(id, tmp);
                    }
                    // The record's type is stored in the MarkPoint's id slot, and the spawn code
                    // later passes it to reset as the coin type.
                    tmp.add(new MarkPoint(distance, offset, type));
                }
                
                reader.close();
            }
        }
        
        {
            XDReader reader = XDReader.create("data/map_" + level_id + "_gold_data.xd");
            if (reader != null)
            {
                int count = reader.getRecordCount();
                for (int i = 0; i < count; i++)
                {
                    int id = reader.readInt();
                    int type = reader.readInt();
                    float distance = reader.readFloat();
                    float offset = reader.readFloat();
                    
                    // The placement's type field selects the group, and the group's points are
                    // shifted by the placement's distance and offset.
                    goldsInfo.addAll(getGroup(type, distance, offset));
                }
                // prepareForShow walks this list in order and stops at the first point past the
                // window, so it relies on the points being in ascending distance.
                Collections.sort(goldsInfo);
            }
            
            Log.d("TAR_GOLD", goldsInfo.toString());
            
            // Prebuilds 80 hidden coins in the world. Spawning only draws from this pool, so when
            // it runs dry the spawns wait for recycled coins.
            for (int i = 0; i < 80; i++)
            {
                RoadItemGold tmp = new RoadItemGold(this, goldModelObj, 0, 0, 0, game.getGameMode());
                game.getWorld().addObject(tmp.model);
                
                putIntoPool(tmp);
            }
        }
    }
    
    private static SparseArray<ArrayList<MarkPoint>> goldGroup = null;
    
    /**
     * Returns new shifted copies of the group's points, and an empty list for an unknown id. A
     * template point at (5, 1) placed at (300, -2) becomes (305, -1).
     */
    public ArrayList<MarkPoint> getGroup(int id, float distance, float offset)
    {
        ArrayList<MarkPoint> check = goldGroup.get(id);
        ArrayList<MarkPoint> ret = new ArrayList<MarkPoint>();
        if (check != null)
        {
            for (MarkPoint mp : check)
            {
                MarkPoint tmp = new MarkPoint(mp.distance + distance, mp.offset + offset, mp.id);
                ret.add(tmp);
            }
            return ret;
        }
        return ret;
    }
    
    public void prepareForShow(CarInGame player)
    {
        // Far edge of the spawn window. It can exceed the lap length.
        float _distance = player.distanceAbs + showDist;
        int count = goldsShow.size();
        for (int i = 0 ; i < count; i++)
        {
            RoadItemGold gold = goldsShow.get(i);

            if (_distance <= roadFullDistance)
            {
                // The window is within this lap, so any coin more than disappearDist behind the
                // player has been passed.
                if (gold.dist < player.distanceAbs - disappearDist)
                {
                    if (gold.isAttractedByMagnet)
                    {
                        pickOneGold(gold);
                    }
                    else
                    {
                        putIntoPool(gold);
                    }
                    // The list shifted left after the removal, so the same index is visited again.
                    i--;
                    count--;
                }
            }
            else
            {
                // The window runs past the lap end, so coins below the wrapped edge belong to the
                // next lap and are kept. With a road length of 1000 and a player at 900, the edge
                // is 1100, which wraps to 100. A coin at 50 stays, while one at 500 is recycled.
                if (gold.dist < player.distanceAbs - disappearDist && gold.dist > _distance - roadFullDistance)
                {
                    if (gold.isAttractedByMagnet)
                    {
                        pickOneGold(gold);
                    }
                    else
                    {
                        putIntoPool(gold);
                    }
                    i--;
                    count--;
                }
            }
        }
        
        boolean nextRound = false;
        if (_distance > roadFullDistance)
        {
            nextRound = true;
        }

        // Wrapping is allowed only when showCount is exactly one ahead of player.round, meaning
        // this lap's points are already all spawned. The index then restarts and the edge moves
        // into next-lap coordinates.
        if (nextRound && showCount - player.round == 1)
        {
            if (goldsInfoIndex < 0)
            {
                goldsInfoIndex = 0;
            }
            _distance = _distance - roadFullDistance;
        }
        
        // Stops on an exhausted list and also avoids get() on an empty one.
        if (goldsInfoIndex < 0 || goldsInfo.size() <= 0)
        {
            return;
        }
        while (goldsInfo.get(goldsInfoIndex).distance <= _distance)
        {
            // The pool is empty. The remaining points are tried again on later frames because
            // goldsInfoIndex is not advanced.
            if (goldsPool.isEmpty())
            {
                Debug.logd("TAR_GOLD", "金币缓冲池不够用，创建新的金币，会导致卡顿");
                break;
            }
            
            MarkPoint _info = goldsInfo.get(goldsInfoIndex);
            
            RoadItemGold gold = goldsPool.get(0);
            goldsPool.remove(gold);
            gold.reset(_info.distance, _info.offset, _info.id, game.getGameMode());
            gold.model.setVisibility(true);
            goldsShow.add(gold);
            gold.place();
            
            goldsInfoIndex++;

            // At the list end, spawning continues from index 0 in the same call if the window
            // still reaches past the lap. Otherwise spawning pauses with index -1 until wrapping
            // reactivates it.
            if (goldsInfoIndex >= goldsInfo.size())
            {
                showCount++;
                if (_distance > roadFullDistance)
                {
                    goldsInfoIndex = 0;
                    _distance = _distance - roadFullDistance;
                }
                else
                {
                    goldsInfoIndex = -1;
                    break;
                }
            }
        }
    }
    
    public int checkGoldAndPick(Object3D car)
    {
        // Both count and i step back after each pickup because removal shifts the list.
        int count = goldsShow.size();
        for (int i = 0 ; i < count; i++)
        {
            RoadItemGold gold = goldsShow.get(i);
            if (gold.isHit(car))
            {
                pickOneGold(gold);
                i--;
                count--;
            }
        }
        
        // The return value also includes magnet pickups from the last update, and the total is
        // cleared after reading.
        int scoreAll = score;
        score = 0;
        
        return scoreAll;
    }
    
    public void pickOneGold(RoadItemGold gold)
    {
        putIntoPool(gold);
        // The float coin score is narrowed to int by the compound assignment.
        score += gold.score;
        if ((System.currentTimeMillis() - last_play_time) > 100)
        {
            SoundManager.instance().playSound("game_item_gold");
            last_play_time = System.currentTimeMillis();
        }
    }
    
    private void prepareGoldModel()
    {
        TextureManager tm = TextureManager.getInstance();
        String gold_tex = "road_item_tex.jpg";
        // The same texture name is registered by RoadItemManager, so the check avoids adding it
        // twice.
        if (!tm.containsTexture(gold_tex))
        {
            tm.addTexture(gold_tex, new Texture(Utils.rawIS(gold_tex)));
        }
        
        String gold_mdl = "road_item_gold.obj";
        Object3D[] objs = Loader.loadOBJ(Utils.rawIS(gold_mdl), null, 1);
        for (int i = 0; i < objs.length; i++)
        {
            Object3D obj = objs[i];
            // Only the first object whose name starts with road_item_gold is used. If none
            // matches, goldModelObj stays null.
            if (obj.getName().toLowerCase().startsWith("road_item_gold"))
            {
                obj.setTexture(gold_tex);
                obj.compile();
                obj.strip();
                obj.build();
                goldModelObj = obj;
                break;
            }
        }
    }
    
    public static class RoadItemGold
    {
        private static final float KItemGoldLength = 1;
        private static final float KItemGoldWidth = 6;
        /**
         * These tables are indexed by coin type, which must be 0, 1 or 2.
         */
        private static final float[] KItemGoldScale ={1, 1, 2.5f};
        private static final float[] KItemGoldYUp ={0, -0f, -.75f};
        private static final int[] KItemGoldScore_GOLDMODE ={100, 1000, 10000}; // unused
        private static final int[] KItemGoldScore_QUESTMODE = {1, 10 , 15};
        private static final float[] KItemGoldHitDistance ={2, 2, 2.5f};
        
        private float score;
        private float dist;
        private float offset;
        private float yUp;
        private float width;
        private float length;
        private float scale;
        private float hitDistance;
        private Object3D model;
        private RoadGoldManager manager;
        
        private boolean isAttractedByMagnet = false;
        private final float lerpInit = 0.4f;
        private final float lerpMax = 0.6f;
        private final float lerpInterval = 0.1f;
        /**
         * The fraction of the remaining gap to the car that a pulled coin closes each update. It
         * grows 0.4, 0.5, 0.6 and then stays at 0.6.
         */
        private float lerp = lerpInit;
        private SimpleVector start_pos = null;
        private SimpleVector speed_vector = SimpleVector.create();
        private float past_time = 0;
        private float total_time = 0;
        
        private RoadItemGold(RoadGoldManager manager, Object3D model, float dist, float offset, int type, int gameMode)
        {
            this.manager = manager;
            // Each coin gets its own Object3D so its transform and visibility are independent.
            this.model = new Object3D(model);
            // Reused from the pool, so every per-coin value including the magnet flag and lerp
            // must be reset here.
            reset(dist, offset, type, gameMode);
        }
        
        private void reset(float dist, float offset, int type, int gameMode)
        {
            this.dist = dist;
            this.offset = offset;
            this.yUp = KItemGoldYUp[type];
            this.scale = KItemGoldScale[type];
            this.width = KItemGoldWidth * scale;
            this.length = KItemGoldLength * scale;
            this.score = KItemGoldScore_QUESTMODE[type];
            this.hitDistance = KItemGoldHitDistance[type];
            this.isAttractedByMagnet = false;
            
            lerp = lerpInit;
        }
        
        public void update(float delta, CarInGame car)
        {
            if (isAttractedByMagnet)
            {
                lerp += lerpInterval;
                lerp = Math.min(lerp, lerpMax);
                SimpleVector p = model.getTransformedCenter();
                p = Utils.lerp(p, car.getTransformedCenter(), lerp);
                // Height is pinned 0.75 above the car rather than interpolated.
                p.y = car.getTransformedCenter().y + 0.75f;
                // The translation is cleared and the position is applied as an absolute point,
                // since translate adds to the current translation.
                model.clearTranslation();
                model.setScale(scale);
                model.translate(p);
            }
        }
        
        /**
         * Scratch vector reused by place to avoid an allocation per spawn.
         */
        SimpleVector sv = new SimpleVector();
        
        private void place()
        {
            RoadInfo roadInfo = manager.game.getRoadInfo();
            // Position is the waypoint before dist, advanced forward along it and moved aside by
            // offset. The model is turned to the road heading plus a quarter turn.
            float forward = roadInfo.getForward(dist);  
            WayPoint wp = roadInfo.getLastWayPoint(dist);
            model.clearTranslation();
            model.clearRotation();
            model.setScale(scale);
            model.rotateY(-wp.angleH + (float) (Math.PI / 2));
            sv.set(wp.posAside(forward, offset));
            sv.y += yUp;
            model.translate(sv);
        }
        
        public boolean isHit(Object3D car)
        {
            // Full 3D distance between centres, inclusive of the type's hit distance.
            float _distance = model.getTransformedCenter().distance(car.getTransformedCenter());
            if (_distance <= hitDistance)
            {
                return true;
            }
            return false;
        }
    }
}
