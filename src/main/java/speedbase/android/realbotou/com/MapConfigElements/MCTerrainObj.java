/*
 * Pairs a mesh name and a texture name with a tile factor, and can be written with Java
 * serialization.
 */
package speedbase.android.realbotou.com.MapConfigElements;

import java.io.Serializable;

public class MCTerrainObj implements Serializable
{
    /**
     * Fixed so saved copies still load after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    public String mesh;
    public String tex;
    public float tileFactor;

    public MCTerrainObj(){
    }

    public MCTerrainObj(String mesh, String tex, float tileFactor){
        this.mesh = mesh;
        this.tex = tex;
        this.tileFactor = tileFactor;
    }
}
