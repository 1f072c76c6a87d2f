/*
 * Holds one fence setting as public fields, set field by field after the empty constructor or all
 * at once.
 */
package speedbase.android.realbotou.com.MapConfigElements;

public class MCRoadFence
{
    public String tex;
    public float gap;
    public float height;
    public float offset;
    public float start;
    public float end;
    public int mirror;

    public MCRoadFence(){}
    /**
     * Order is gap, height, offset, start, end, mirror; every value is stored unchecked.
     */
    public MCRoadFence(String tex, float gap, float height, float offset, float start, float end, int mirror){
        this.tex = tex;
        this.gap = gap;
        this.height = height;
        this.offset = offset;
        this.start = start;
        this.end = end;
        this.mirror = mirror;
    }
}
