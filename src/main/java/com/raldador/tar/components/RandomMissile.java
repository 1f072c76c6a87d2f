/*
 * Reads one missile record from a table reader: an id, a distance range and a type bit mask. It
 * then picks a trigger distance inside that range and one type among the mask's set flags.
 * Instances sort by trigger distance, in ascending order.
 */
package com.raldador.tar.components;

import com.raldador.tar.data.XDReader;
import com.raldador.tar.service.Utils;

import java.util.ArrayList;

public class RandomMissile implements Comparable<RandomMissile>
{
    public static final int MISSILE_TYPE_USELESS = 0x01;
    public static final int MISSILE_TYPE_LINE = 0x02;
    public static final int MISSILE_TYPE_TRACK = 0x04;
    
    private static ArrayList<Integer> cache = new ArrayList<Integer>(3);
    public float distance = -1;
    public int missile_type = 0;
    
    public RandomMissile(XDReader reader)
    {
        int id = reader.readInt();
        
        float distance1 = reader.readFloat();
        float distance2 = reader.readFloat();
        int missileTypes = reader.readInt();
        
        // The four reads above must stay in record order, or the later fields come out shifted.
        distance = Utils.randomInRange(distance1, distance2);
        
        // The candidate list is shared by all instances and is rebuilt for each record. For
        // example, a mask of 0x05 yields USELESS and TRACK as candidates.
        cache.clear();
        for (int i = 0; i < 0x03; i++)
        {
            if ((0x01 << i & missileTypes) > 0)
            {
                cache.add(0x01 << i);
            }
        }
        
        // One of the candidate flags becomes this missile's type.
        int index = Utils.randomInRange(0, cache.size());
        missile_type = cache.get(index);
    }

    @Override
    public int compareTo(RandomMissile another)
    {
        return Float.compare(distance, another.distance);
    }
}
