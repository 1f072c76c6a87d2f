/*
 * Holds one decoration setting with a single texture name, set by the constructor or by direct
 * writes to the public fields, with no checks.
 */
package speedbase.android.realbotou.com.MapConfigElements;

public class MCRegularDeco
{
    public String tex;
    public float gap;
    public float offset;
    public float width;
    public float height;
    public float down;
    public float start;
    public float end;
    public float angle;
    public int   mirror;
    public int   roadBased;

    public MCRegularDeco(){

    }
    /**
     * Unlike MCRandomDeco, angle comes after start and end here; mirror and roadBased are ints
     * stored with no range check.
     */
    public MCRegularDeco(String tex, float gap, float offset, float width, float height, float down, float start, float end, float angle, int mirror, int roadBased){
        this.tex = tex;
        this.gap = gap;
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.down = down;
        this.start = start;
        this.end = end;
        this.angle = angle;
        this.mirror = mirror;
        this.roadBased = roadBased;
    }
}
