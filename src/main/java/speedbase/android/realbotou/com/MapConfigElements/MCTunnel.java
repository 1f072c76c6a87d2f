/*
 * Holds one tunnel setting: two texture names plus wall and top sizes, a gap and a range, all
 * public and unchecked.
 */
package speedbase.android.realbotou.com.MapConfigElements;

public class MCTunnel
{
    public String tex;
    public String frontTex;
    public float wallHeight;
    public float wallWidth;
    public float topHeight;
    public float topWidth;
    public float gap;
    public float start;
    public float end;

    public MCTunnel(){}

    /**
     * Order is tex, frontTex, wall height and width, top height and width, gap, start, end; since
     * the sizes are all floats, swapped arguments compile and are stored silently.
     */
    public MCTunnel(String tex, String frontTex, float wallHeight, float wallWidth, float topHeight, float topWidth, float gap, float start, float end){
        this.tex = tex;
        this.frontTex = frontTex;
        this.wallHeight = wallHeight;
        this.wallWidth = wallWidth;
        this.topHeight = topHeight;
        this.topWidth = topWidth;
        this.gap = gap;
        this.start = start;
        this.end = end;
    }
}
