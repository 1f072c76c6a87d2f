/*
 * Models a car-sized rectangle on the road by a lateral offset and a distance along the road, and
 * caches its left, right, front and back edges, which every setter recomputes through updateBound.
 * Queries compare two bodies: lateral overlap, the lengthwise gap, and a hit test that also
 * reports a side of contact.
 */
package com.raldador.tar.data;

import a5game.common.XPoint;

public class ItemBody {
	public static final int FRONT = 1;
	public static final int BACK = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	
    /**
     * The edge fields stay 0 until a setter calls updateBound, since no constructor does.
     */
    private float m_offset = Float.MAX_VALUE;
    private float m_distance = 0;
    private float m_car_width = 1.5f;
    private float m_car_length = 2.0f;

    private float m_front;
    private float m_back;
    private float m_left;
    private float m_right;

    public float hit_delta = 0.0f;
    public float diagonal_length = 0.0f;
    public float diagonal_angle;
    
    XPoint vector = new XPoint();
    
    public boolean isInSameRoad(ItemBody another) {
        if (another.m_left > m_right) return false;
        if (another.m_right < m_left) return false;
        return true;       
    }
    
    // gap along the road between the two bodies' ends
    public float getDistance(ItemBody another) {
        // With centres at 10 and 13 and both lengths 2, the result is |3| - 2 = 1; a negative
        // result means the bodies overlap lengthwise.
        float distance = another.m_distance - m_distance;
        float distanceMin = (m_car_length + another.m_car_length) * 0.5f;
        	  
        return (Math.abs(distance) - distanceMin);
    }
    
    public float getOffset() {
    	return m_offset;
    }
    
    public void setDistance(float distance) {
    	m_distance = distance;
    	
        updateBound();    
    }

    public void setOffset(float offset) {
    	if (Float.compare(m_offset, offset) != 0) {
            m_offset = offset;
            
            updateBound();     		
    	}
    }    
    
    // returns the side the other body touches from, or 0 if the bounds don't overlap
    public int isHit(ItemBody another) {
    	// Edges that only touch still count as a hit, because each test rejects only on a strictly
    	// positive gap.
    	if ((m_back - another.m_front) > 0) return 0;
    	if ((another.m_back - m_front) > 0) return 0;
    	
    	if ((m_left - another.m_right) > 0) return 0;
    	if ((another.m_left - m_right) > 0) return 0;

    	float offset = another.m_offset - m_offset;
        float distance = another.m_distance - m_distance;

        XPoint temp = new XPoint(Math.abs(offset), Math.abs(distance));    	
    	temp.normalize();
    	
    	// The positive, normalised centre difference is compared with the normalised (width,
    	// length) direction: for 1.5 by 2.0 that is (0.6, 0.8), and a difference of offset 1.0,
    	// distance 0.5 gives (0.894, 0.447), so 0.894 > 0.6 and a positive offset returns RIGHT.
    	// Otherwise a larger distance on the other body returns BACK, and an equal or smaller one
    	// FRONT.
    	if (temp.getX() > vector.getX()) {
    		if (offset > 0) 
    			return RIGHT;
    		else 
    			return LEFT;
    	} else {
    		if (distance > 0)
    			return BACK;
    		else 
    			return FRONT;
    	}
    }
    
    public float getLeft() {
    	return m_left;
    }

    public float getRight() {
    	return m_right;
    }    
    
    public float getCarWidth() {
    	return m_car_width;
    }
    
    /**
     * Unlike setCarWidth, this recomputes even when the length is unchanged; for 1.5 by 2.0
     * diagonal_length becomes 2.5.
     */
    public void setCarLength(float carLength) {
    	m_car_length = carLength;
    	
    	updateBound();
    	
    	vector.setX(m_car_width);
    	vector.setY(m_car_length);
    	diagonal_length = vector.getLength();
        diagonal_angle = vector.getAngle();
    	
    	vector.normalize();
    }
    
    public float getCarLength() {
    	return m_car_length;
    }
    
    public void setCarWidth(float carWidth) {
    	if (Float.compare(carWidth, m_car_width) != 0) {
    		m_car_width = carWidth;
    		
            updateBound();        	

            vector.setX(m_car_width);
        	vector.setY(m_car_length);
        	diagonal_length = vector.getLength();
            diagonal_angle = vector.getAngle();
            
        	vector.normalize();  
            
    	}
    }    
    
    private void updateBound() {
    	m_left = m_offset - m_car_width / 2.0f;
        m_right = m_offset + m_car_width / 2.0f;
        
        m_front = m_distance + m_car_length / 2.0f;
        m_back = m_distance - m_car_length / 2.0f;
    }
}
