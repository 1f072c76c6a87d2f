/*
 * Holds one decoration setting as public fields plus a growable list of texture names; callers
 * fill it through a constructor or field writes, then append textures with addTex.
 */
package speedbase.android.realbotou.com.MapConfigElements;

import java.util.ArrayList;

public class MCRandomDeco
{
    public ArrayList<String> texList = new ArrayList<String>();
    public float gap;
    public float offset;
    public float width;
    public float height;
    public float down;
    public float angle;
    public float start;
    public float end;

    public MCRandomDeco(){

    }
    /**
     * Values are stored unchecked in this order, with angle before start and end; texList starts
     * empty under either constructor because it is initialised at its declaration.
     */
    public MCRandomDeco(float gap, float offset, float width, float height, float down, float angle, float start, float end){
        this();
        this.gap = gap;
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.down = down;
        this.angle = angle;
        this.start = start;
        this.end = end;
    }

    public void addTex(String tex){
        texList.add(tex);
    }
}
