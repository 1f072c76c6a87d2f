/*
 * Holds one terrace setting: a front texture, size and range fields, and a list of extra texture
 * names filled by addTex after construction.
 */
package speedbase.android.realbotou.com.MapConfigElements;

import java.util.ArrayList;

public class MCTerrace
{
    public String frontTex;
    public float height;
    public float width;
    public float offset;
    public float start;
    public float end;
    public int mirror;
    public ArrayList<String> texList;

    public MCTerrace(){
        texList = new ArrayList<String>();
    }
    public MCTerrace(String frontTex, float height, float width, float offset, float start, float end, int mirror){
        // Needed because texList is created only in the no-arg constructor; without this call it
        // stays null and addTex throws.
        this();
        this.frontTex = frontTex;
        this.height = height;
        this.width = width;
        this.offset = offset;
        this.start = start;
        this.end = end;
        this.mirror = mirror;
    }

    public void addTex(String tex){
        texList.add(tex);
    }
}
