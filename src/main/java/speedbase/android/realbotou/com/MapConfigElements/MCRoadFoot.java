/*
 * Holds one setting with three texture names and its size, placement and range as public fields,
 * filled by the constructor or by direct writes.
 */
package speedbase.android.realbotou.com.MapConfigElements;

public class MCRoadFoot
{
    public String insideTex;
    public String stepTex;
    public String outsideTex;
    public float height;
    public float width;
    public float offset;
    public float gap;
    public float start;
    public float end;
    public int mirror;

    public MCRoadFoot(){

    }
    /**
     * The three texture strings come first, then height, width, offset, gap, start, end and
     * mirror; nulls and any float values are kept as given.
     */
    public MCRoadFoot(String insideTex, String stepTex, String outsideTex, float height, float width, float offset, float gap, float start, float end, int mirror){
        this.insideTex = insideTex;
        this.stepTex = stepTex;
        this.outsideTex = outsideTex;
        this.height = height;
        this.width = width;
        this.offset = offset;
        this.gap = gap;
        this.start = start;
        this.end = end;
        this.mirror = mirror;
    }
}
