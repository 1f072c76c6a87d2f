package com.raldador.tar.data;

/**
 * Axis-aligned box of a car on the road: offset is across the road, distance is along it.
 */
public class CarBody{
	public static final int FRONT = 1;
	public static final int BACK = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	
    /**
     * Starts at a value no real offset uses, so the first setOffset call always computes the
     * bounds. Until some setter runs, all bounds are 0.
     */
    private float  m_offset = Float.MAX_VALUE;
    private float  m_distance = 0;
    private float m_front;
    private float m_back;
    private float m_left;
    private float m_right;
    private float m_car_width = 1.5f;
    private float m_car_length = 2f;
    
    public float hit_delta = 0.0f;

    /**
     *  @return returns true only if the two
     *  cars are in the same road
     */
    public boolean isInSameRoad( CarBody _car)
    { 
        // Compares only the sideways extent; edges that just touch count as the same road.
        return (!(_car.m_left > m_right) && !(_car.m_right < m_left));
    }

    /**
     *  @return returns the gap between the two cars
     *  along the road; negative numbers are returned
     *  if they overlap.
     */
    public float getDistance( CarBody _car) {
        float ds = _car.m_distance - m_distance;
        float length = (m_car_length + _car.m_car_length) * 0.5f;
        
        // Example: distances 10 and 14 with lengths 2 and 2 give 4 - 2 = 2.
        return (float) Math.abs(ds) - length;
    }

    /** @return returns the offset of this car
    * from the center of the road
    */
    public float getOffset() {
        return m_offset;
    }

    /**
     *   Sets the distance of this car along the road.
     */
    public void setDistance( float _distance) {
        m_distance = _distance;

        updateBound();
    }

    /**
     *   Sets the offset of this car from the center of the
     * road.
     */
    public void setOffset( float _offset) {
        // Skips recomputing the bounds when the offset is unchanged.
        if( Float.compare(m_offset , _offset) != 0) {
            m_offset = _offset;

            updateBound();
        }
    }

    public int isHit( CarBody _car) {
           
    	int ret = 0;
    	float bottom = m_back - _car.m_front;
        float top = _car.m_back - m_front;
        float left = m_left - _car.m_right;
        float right = _car.m_left - m_right;

        // Any positive gap means the boxes are apart and 0 is returned. Otherwise sides are
        // checked in the order back, front, left, right, and the first negative gap sets the
        // result and hit_delta.
        if (!(bottom > 0 || top > 0 || left > 0 || right > 0)) {
            if ( bottom  < 0)
            {
                // Example: this back at 9 and other front at 10 give -1, so BACK is returned with
                // hit_delta -1.
                hit_delta = bottom ;
                ret = BACK;
            }
            else if( top  < 0)
            {
                hit_delta = top ;
                ret = FRONT;
            }
            else if( left  < 0)
            {
                hit_delta = left ;
                ret = LEFT;
            }
            else if( right  < 0)
            {
                hit_delta = right ;
                ret = RIGHT;
            }
        }

        // hit_delta keeps its previous value whenever 0 is returned.
        return ret;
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
     *   Sets length of this car in the direction
     * of its motion.
     */
    public void setCarLength( float _car_length) {
        m_car_length = _car_length;

        updateBound();
    }

    public float getCarLength() {
        return m_car_length;
    }

    /**
     *   Sets width of this car across the road.
     */
    public void setCarWidth( float _car_width) {
        if ( Float.compare(_car_width , m_car_width) != 0) {
            m_car_width = _car_width;

            updateBound();
        }
    }

    private void updateBound() {
        m_left = m_offset - m_car_width / 2.0f;
        m_right = m_offset + m_car_width / 2.0f;

        m_front = m_distance + (m_car_length / 2.0f);
        m_back = m_distance - (m_car_length / 2.0f);
    }
}
