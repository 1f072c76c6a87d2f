/*
 * Holds a textured strip setting as public fields and renders all of them as one readable line
 * through toString.
 */
package speedbase.android.realbotou.com.MapConfigElements;

public class MCRoadBase
{
    public String tex;
    public float gap;
    public float offset;
    public float start;
    public float end;
    public int mirror;

    public MCRoadBase(){

    }
    public MCRoadBase(String tex, float gap, float offset, float start, float end, int mirror){
        this.tex = tex;
        this.gap = gap;
        this.offset = offset;
        this.start = start;
        this.end = end;
        this.mirror = mirror;
    }

    @Override
    public String toString(){
        return "tex = " + tex + "; gap = " + gap + "; offset = " + offset + "; start = " + start + "; end = " + end + "; mirror = " + mirror;
    }
}
