/*
 * Schedules missile attacks along the track from a table of records kept sorted by trigger
 * distance. Each update checks only the head of the list. Once the player passes it, the record is
 * removed and armed with a countdown, but only while the player's rank is below 5. During the
 * countdown the shield prompt is refreshed. At most one missile is armed at a time.
 */
package com.raldador.tar.components;

import com.raldador.tar.data.UserDataNew;
import com.raldador.tar.data.XDReader;
import com.raldador.tar.service.Utils;
import com.raldador.tools.Debug;

import java.util.Collections;
import java.util.LinkedList;

public class RandomMissileManager
{
    private static final float KMissileAttackPre = 2.f;
    private static final float KMissileShieldTeachPre = 1.2f;
    
    LinkedList<RandomMissile> missile_list = new LinkedList<RandomMissile>();
    RandomMissile target = null;
    float attack_tick = -1;
    
    public RandomMissileManager(String xdFile)
    {
        XDReader reader = XDReader.create(xdFile);
        
        if (reader != null)
        {
            int count = reader.getRecordCount();
            for (int i = 0; i < count; i++)
            {
                RandomMissile miss = new RandomMissile(reader);
                missile_list.addLast(miss);
            }
            // Ascending order lets update look only at the first record.
            Collections.sort(missile_list);
        }
        else
        {
            Debug.loge("TAR_RANDOMMISSILEMANAGER", "表格" + xdFile + "未找到");
        }
    }
    
    public void update(float dt, CarInGame player, GameView3D game)
    {
        if (attack_tick > 0)
        {
            attack_tick -= dt;
            // The countdown starts at 2, so this fires once about 0.8 of dt has passed, and only
            // if the shield lesson has not been saved. It forces a hit so the lesson has something
            // to block.
            if (!UserDataNew.instance().beshield && attack_tick <= KMissileShieldTeachPre)
            {
                UserDataNew.instance().beshield = true;
                UserDataNew.instance().saveTeachShield(true);
                target.missile_type = RandomMissile.MISSILE_TYPE_TRACK;
                game.addShieldTeach();
                game.pause();
            }
            // Called on every countdown frame with the player's current shield state.
            game.startShield(player.isShieldEnabled());
            if (attack_tick <= 0)
            {
                game.stopShield();
                
                // The lateral target is drawn across the full road width, from -roadHalfWidth to
                // +roadHalfWidth.
                float target_dis = 0;
                target_dis = Utils.randomInRange(-game.roadInfo.roadHalfWidth, game.roadInfo.roadHalfWidth);
                switch (target.missile_type)
                {
                case RandomMissile.MISSILE_TYPE_TRACK:
                    // A tracking missile hits directly and launches no road missile.
                    player.onAttackedByMissile();
                    Debug.logd("TAR_MISSILE", "必中导弹发射");
                    break;
                case RandomMissile.MISSILE_TYPE_USELESS:
                    // The target is redrawn until it lies at least half a car width from the
                    // player's offset. The case then falls through to LINE, which launches the
                    // missile.
                    while(Math.abs(target_dis - player.offset) < player.carType.carWidth * 0.5f)
                    {
                        target_dis = Utils.randomInRange(-game.roadInfo.roadHalfWidth, game.roadInfo.roadHalfWidth);
                    }
                    Debug.logd("TAR_MISSILE", "必然不中的导弹发射");
                case RandomMissile.MISSILE_TYPE_LINE:
                    // Launched 2 units behind the player's distance.
                    game.dynaObjManager.startMissile(player.distance - 2, target_dis, null);
                    Debug.logd("TAR_MISSILE", "随机导弹发射");
                    break;
                }
                Debug.logd("TAR_MISSILE", "导弹来袭警告");
                // Clearing target lets the block below arm the next passed record in this same
                // call.
                target = null;
            }
        }
        
        if (target == null)
        {
            if (missile_list.size() > 0)
            {
                RandomMissile tmp = missile_list.peekFirst();
                if (tmp.distance < player.distance)
                {
                    missile_list.removeFirst();
                    // A passed record is dropped whatever the rank, so a leading player never
                    // faces it later.
                    if (player.rank < 0x05)
                    {
                        target = tmp;
                        attack_tick = KMissileAttackPre;
                    }
                }
            }
        }
    }
}
