/*
 * Turns level item data into scene objects. place first builds one untextured two-triangle quad
 * per group, keyed by gid. It then copies the matching quad for each item, loads that item's
 * texture if the manager lacks it, and positions the copy on the road from the item's distance and
 * offset. clean removes the placed objects from the world and drops the prototypes.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class RoadItemFactory
{
	public LevelData level;
	public ArrayList<Object3D> objs;
	public HashMap<Integer, Object3D> prototypes;

	public RoadItemFactory(LevelData level)
	{
		this.level = level;
		this.objs = new ArrayList<Object3D>();
		this.prototypes = new HashMap<Integer, Object3D>();
	}

	public void place(World world, Scene scene)
	{
		SimpleVector s00;
		SimpleVector s01;
		SimpleVector s11;
		SimpleVector s10;
		Object3D obj;
		RoadItemGroupData ug;
		
		for (RoadItemGroupData rig : this.level.groups)
		{
			// Flat groups lie in the xz plane centred on the origin; vertical ones stand in the xy
			// plane with the bottom edge at the origin and extend to y = -length.
			if (rig.vertical != 1)
			{
				float w2 = rig.width / 2f;
				float l2 = rig.length / 2f;
				s00 = new SimpleVector(-w2, -0.05f, l2);
				s01 = new SimpleVector(-w2, -0.05f, -l2);
				s11 = new SimpleVector(w2, -0.05f, -l2);
				s10 = new SimpleVector(w2, -0.05f, l2);
			}
			else
			{
				float w2 = rig.width / 2f;
				float l = -rig.length;
				s00 = new SimpleVector(-w2, l - 0.05f, 0f);
				s01 = new SimpleVector(-w2, -0.05f, 0f);
				s11 = new SimpleVector(w2, -0.05f, 0f);
				s10 = new SimpleVector(w2, l - 0.05f, 0f);
			}

			obj = new Object3D(2);
			obj.addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
			obj.addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
			// With culling off, both faces render.
			obj.setCulling(false);
			obj.setTransparency(255);

			obj.getMesh().compress();
			obj.build();
			
			this.prototypes.put(rig.gid, obj);
		}

		for(RoadItemData ri : this.level.items)
		{
			ug = this.level.getGroup(ri.gid);
			// Items whose gid has no group are skipped, as are items whose texture fails to load.
			if (ug == null)
				continue;
			
            TextureManager tm = TextureManager.getInstance();
            if (!tm.containsTexture(ug.tex))
            {
                try
				{
					tm.addTexture(ug.tex, new Texture(scene.raw(ug.tex), true));
				}
				catch (FileNotFoundException e1)
				{
					e1.printStackTrace();
					continue;
				}
            }
			
			obj = new Object3D(this.prototypes.get(ri.gid));
			obj.setTexture(ug.tex);

			WayPoint wp = scene.roadInfo.getLastWayPoint(ri.distance);
			float forward = scene.roadInfo.getForward(ri.distance);
			SimpleVector vec = wp.posAside(forward, ri.offset);

			obj.clearRotation();
			obj.rotateX(wp.angleV);
			// Pitch and heading come from the covering segment, with a quarter turn added to the
			// heading; the object then sits 0.1 lower than the road point.
			obj.rotateY(-wp.angleH + (float)Math.PI / 2f);
			obj.translate(vec.x, vec.y - 0.1f, vec.z);

			world.addObject(obj);
			this.objs.add(obj);
		}

	}

	public void clean(World world)
	{
		this.prototypes.clear();
		
		for (Object3D obj : this.objs)
		{
			world.removeObject(obj);
		}
	}

}
