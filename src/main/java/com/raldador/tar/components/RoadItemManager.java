/*
 * Places spinning powerup pickups along the road from profile data. Each pickup is positioned once
 * by road distance and by a lateral offset scaled to the road width. Each update spins every
 * pickup. checkPickPowerupItem reports the first pickup the car overlaps on the ground plane.
 */
package com.raldador.tar.components;

import com.raldador.tar.service.Utils;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadItemManager
{
    private RoadInfo roadInfo = null;
    private World world = null;
    
    public RoadItemManager(RoadInfo roadInfo, World world)
    {
        this.roadInfo = roadInfo;
        this.world = world;
        
        powerups = new ArrayList<RoadItemPowerup>();
        
        // Models must be loaded here before setPowerupItemProfiles can copy powerupItemModel.
        prepareModels();
    }
    
    public void reset()
    {
    }
    
    public void update(float delta)
    {
        for (int i = 0; i < powerups.size(); i++)
        {
            RoadItemPowerup item = powerups.get(i);
            item.update(delta);
        }
    }
    
    // 加速道具
    private Object3D powerupItemModel = null;
    
    // 道具池子
    private ArrayList<RoadItemPowerup> powerups = null;
    
    public void setPowerupItemProfiles(ArrayList<RoadItemProfile> profiles)
    {
        if (profiles != null)
        {
            for (int i = 0; i < profiles.size(); i++)
            {
                RoadItemProfile profile = profiles.get(i);
                // Profile offsets are fractions of road width, so 0.25 on a width of 12 gives 3
                // units aside.
                float offset = profile.offset * roadInfo.roadWidth;
                RoadItemPowerup item = new RoadItemPowerup(this, powerupItemModel, profile.type, profile.distance, offset, 1);
                powerups.add(item);
                item.addToWorld(world);
            }
        }
    }

    public int checkPickPowerupItem(Object3D car)
    {
        int ret = 0;
        SimpleVector p = car.getTransformedCenter();
        // Fixed radius used for the car in the overlap test.
        float r = 1.4f;
        for (int i = 0; i < powerups.size(); i ++)
        {
            RoadItemPowerup item = powerups.get(i);
            if (item.isHit(p, r))
            {
                // Returns the type relative to ROAD_ITEM_POWERUP, so 0x1002 gives 2. Returns 0
                // when nothing is hit. Hit items stay in the list, so they are reported again
                // while the car overlaps them.
                ret = item.type - ROAD_ITEM_POWERUP;
                break;
            }
        }
        return ret;
    }
    
    public static class RoadItemProfile
    {
        public int type;
        public float distance;
        public float offset;
        
        public RoadItemProfile(int type, float distance, float offset)
        {
            this.type = type;
            this.distance = distance;
            this.offset = offset;
        }
    }
    
    /**
     * Shares its texture name with the gold coins and registers it only if absent. It takes the
     * first object named road_item_cube, and powerupItemModel stays null if none matches.
     */
    private void prepareModels()
    {
        TextureManager tm = TextureManager.getInstance();
        String cube_tex = "road_item_tex.jpg";
        if (!tm.containsTexture(cube_tex))
        {
            tm.addTexture(cube_tex, new Texture(Utils.rawIS(cube_tex)));
        }
        
        String cube_mdl = "road_item_cube.obj";
        Object3D[] objs = Loader.loadOBJ(Utils.rawIS(cube_mdl), null, 1);
        for (int i = 0; i < objs.length; i++)
        {
            Object3D obj = objs[i];
            if (obj.getName().toLowerCase().startsWith("road_item_cube"))
            {
                obj.setTexture(cube_tex);
                obj.compile();
                obj.strip();
                obj.build();
                powerupItemModel = obj;
                break;
            }
        }
    }
    
    /**
     * Base value subtracted from a pickup's type when reporting a hit.
     */
    public static final int ROAD_ITEM_POWERUP = 0x1000;
    
    
    public static class RoadItemPowerup
    {
        private Object3D model;
        private RoadItemManager manager;
        private int type;
        private float distance;
        private float offset;
        private float radius;
        private SimpleVector oriPos = new SimpleVector();
        
        public RoadItemPowerup(
            RoadItemManager manager, 
            Object3D model,
            int type,
            float distance,
            float offset,
            float radius
        ){
            this.manager = manager;
            // Own copy so each pickup spins and moves independently.
            this.model = new Object3D(model);
            this.type = type;
            this.distance = distance;
            this.offset = offset;
            this.radius = radius;
        }
        
        public void update(float delta)
        {
            // Turns two-thirds of a full revolution per unit of delta.
            model.rotateY((float)(Math.PI * 4 / 3) * delta);
        }
        
        public void addToWorld(World world)
        {
            RoadInfo roadInfo = manager.roadInfo;
            float forward = roadInfo.getForward(distance);
            WayPoint wp = roadInfo.getLastWayPoint(distance);
            // The position is computed once from the waypoint before distance, advanced forward
            // and shifted aside by offset.
            oriPos.set(wp.posAside(forward, offset));
            
            model.clearTranslation();
            model.clearRotation();
            model.translate(oriPos);
            
            manager.world.addObject(model);
        }
        
        public boolean isHit(SimpleVector tpos, float tradius)
        {
            // Heights are ignored, and the x/z distance must be strictly below the summed radii.
            SimpleVector p = model.getTransformedCenter();
            SimpleVector p1 = new SimpleVector(p.x, 0, p.z);
            SimpleVector p2 = new SimpleVector(tpos.x, 0, tpos.z);
            return (p1.distance(p2) < (radius + tradius));
        }
    }
}
