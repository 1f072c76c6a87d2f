/*
 * Builds a jPCT scene for a level and keeps what it needs to restyle and animate it later. loadMap
 * sets ambient light and first calls prepareTextures, so each texture name is registered in the
 * shared TextureManager before a model refers to it. It then runs one loader chosen by map
 * version: version 0 uses serialized meshes on one atlas texture, while versions 1 and 2 read an
 * OBJ file and choose textures by model-name prefix. Models loaded by versions 1 and 2 keep a
 * normal and a blur texture name for setBlurEffect, and light_ models swing under
 * updateAnimObjects.
 */
package com.raldador.tar.components;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.tar.data.ConfigUtils;
import com.raldador.tar.data.LevelInfo;
import com.raldador.tar.service.Utils;
import com.raldador.tools.Debug;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.SkyBox;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import speedbase.android.realbotou.com.DebugLog;
import speedbase.android.realbotou.com.GeometryUtils;
import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.MapConfigElements.MCTerrainObj;
import speedbase.android.realbotou.com.RoadItemFactory;
import speedbase.android.realbotou.com.Scene;
import speedbase.android.realbotou.com.SubTexList;

public class SceneA extends Scene{

	/**
	 * Names under which version 1 maps register their textures in the TextureManager; each key has
	 * a _BLUR partner that holds the blurred image of the same part.
	 */
	public static final String KTexAdvRoadKey = "SCENE_TEX";
	public static final String KTexAdvRoadBlurKey = "SCENE_TEX_BLUR";
	public static final String KTexAdvTerrainKey = "SCENE_TEX_ADV_TERRAIN";
	public static final String KTexAdvTerrainBlurKey  = "SCENE_TEX_ADV_TERRAIN_BLUR";
	public static final String KTexAdvSkyboxKey  = "SCENE_TEX_ADV_SKYBOX";
	public static final String KTexAdvSkyboxBlurKey  = "SCENE_TEX_ADV_SKYBOX_BLUR";
	public static final String KTexAdvTransKey = "SCENE_TEX_ADV_TRANS";
	public static final String KTexAdvTransBlurKey = "SCENE_TEX_ADV_TRANS_BLUR";
	public static final String KTexAdvOpaqueKey = "SCENE_TEX_ADV_OPAQUE";
	public static final String KTexAdvOpaqueBlurKey = "SCENE_TEX_ADV_OPAQUE_BLUR";
	
	/**
	 * Each row pairs an image file with a model-name prefix that is also the texture's internal
	 * name, the same layout prepareTextures builds from a version 2 JSON file; a .png file marks
	 * the texture as transparent, and one image can serve several prefixes.
	 */
	public static final String[][] KModelTexPairAdv2Beach = {
		{"scene_tex_beach_opaque.jpg", "obj_opaque"},
		{"scene_tex_beach_road.jpg", "road"},
		{"scene_tex_beach_skybox.jpg", "skybox"},
		{"scene_tex_beach_terrain1.jpg", "terrain1"},
		{"scene_tex_beach_terrain2.jpg", "terrain2"},
		{"scene_tex_beach_terrain3.jpg", "terrain3"},
		{"scene_tex_beach_trans1.png", "obj_trans1"},
		{"scene_tex_beach_trans2.png", "obj_trans2"},
		{"scene_tex_beach_trans1.png", "windmill" }};
	
	//对应obj里模型的名字的前缀，来判断使用什么贴图
	public static final String[][] KModelTexPairAdv2City = {
		{"scene_tex_city_skybox.jpg", "skybox"},
		{"scene_tex_city_road.jpg", "road"},
		{"scene_tex_city_luya.jpg", "luya"},
		{"scene_tex_city_terrain.jpg", "terrain"},
		{"scene_tex_city_trans.png", "obj_trans"},
		{"scene_tex_city_guanggaopai.jpg", "guanggaopai"},
		{"scene_tex_city_opaque.jpg", "obj_opaque"}};
	
	/**
	 * Models whose texture setBlurEffect swaps; version 1 and 2 loads create this list anew, and
	 * version 0 loads leave it untouched.
	 */
	private ArrayList<Object3D> blurObjs = null;
	/**
	 * Blurred and normal texture names keyed by a model's hashCode, which setBlurEffect recomputes
	 * from the same model object to find them.
	 */
	private SparseArray<String> texSceneBlurOn;
	private SparseArray<String> texSceneBlurOff;
	private String[][] modelTexPairAdv2 = null;	
	
	public Object3D skybox = null;
	/**
	 * Internal name of the sky texture: for version 2 the last row whose name contains skybox, for
	 * version 1 KTexAdvSkyboxKey.
	 */
	public String skyboxOriginalTex = null;
	
	/**
	 * Swinging light models found in the scene; the list is created when the first light_ model is
	 * met.
	 */
	private ArrayList<Light> lights = null;
		
	@Override
	public InputStream raw(String fileName){
		return Utils.rawIS(fileName);
	}
	
	public void loadMap(LevelInfo levelinfo, MapComponent map,
			World world, FrameBuffer fb) throws Exception {
		world.setAmbientLight(map.ambientLightRed, map.ambientLightGreen, map.ambientLightBlue);
		prepareTextures(levelinfo, map, fb);
		
		this.level = map.level;
		this.roadInfo = map.roadInfo;
		
		// The previous factory's items are removed from the world before a new factory places this
		// level's road items, so a reload does not leave duplicates.
		if (level != null) {
			if (this.roadItemFactory != null) {
				roadItemFactory.clean(world);
			}			
			roadItemFactory = new RoadItemFactory(level);
			roadItemFactory.place(world, this);
		}
		
		Object3D[] tmpObjs;

		if (levelinfo.map_ver == 2) {
			blurObjs = new ArrayList<Object3D>();
			texSceneBlurOn = new SparseArray<String>();
			texSceneBlurOff = new SparseArray<String>();
			
			InputStream inobj = Utils.rawIS(levelinfo.map_prefix + ".obj");
			tmpObjs = Loader.loadOBJ(inobj, null, 1);
			
			for (int i = 0; i < tmpObjs.length; i++) {
				Object3D m = tmpObjs[i];
				String tex1 = null;
				String tex2 = null;
				String objName = m.getName().toLowerCase();
				boolean isTrans = false;
				// The first row whose prefix starts the lower-cased model name wins, so row order
				// decides overlaps; for example terrain2_hill matches the terrain2 row and gets
				// texture terrain2, transparent only if that row's image ends in .png. Models that
				// match no row are never added to the world.
				for (int j = 0; j < modelTexPairAdv2.length; j++) {
					if (objName.startsWith(modelTexPairAdv2[j][1])) {
						tex1 = modelTexPairAdv2[j][1];
						// Version 2 has no separate blur image, so the blur name equals the normal
						// one and setBlurEffect keeps these models on the same texture.
						tex2 = tex1;
						isTrans = modelTexPairAdv2[j][0].endsWith(".png");
						break;
					}
				}
				if (tex1 != null) {
					final String texName = tex1;
					m.setTexture(texName);
					if (isTrans) {
						m.setTransparency(255);
					}
					m.compile();
					m.strip();
					m.build();
					// Models named low_ are left out of the world on low-end devices, yet they
					// still join blurObjs below; this test uses the name before lower-casing.
					if (!m.getName().startsWith("low_") || !Debug.LOW_DEVICES) {
						world.addObject(m);
					}
					
					blurObjs.add(m);
					int id = m.hashCode();
					texSceneBlurOn.put(id, tex2);
					texSceneBlurOff.put(id, tex1);
					if(objName.startsWith("weilan")){
						Debug.logd("TAR_SCENE", "找到一个围栏");
						m.setCulling(false);
					}
					if (objName.startsWith("light_")) {
						if (lights == null) {
							lights = new ArrayList<Light>();
						}
						
						Light light;
						// Angles are radians: a light_1 model swings at π/3 per time unit between
						// -π/4 and π/12, and any other light_ model swings at +π/3 between -π/12
						// and π/4.
						if (objName.startsWith("light_1")) {
							light = new Light(m, -1.0471976f, -0.7853982f, 0.2617994f);
						} else {
							light = new Light(m, 1.0471976f, -0.2617994f, 0.7853982f);
						}
						
						lights.add(light);
					}
				}
			}
			if (lights != null) {
				for (int i = 0; i < lights.size(); i++) {
					Light light = lights.get(i);
					light.prepare();
				}
			}
		}else if (levelinfo.map_ver == 0) {
			// Each terrain piece is a serialized mesh tiled with its sub-rectangle of the shared
			// SCENE_TEX_NAME atlas; all pieces are then merged into one object that collision
			// checks test against and that terrainDown shifts along Y.
			int num_terrain = map.terrain.size();
			if (num_terrain > 0) {
				tmpObjs = new Object3D[num_terrain];
				for (int i = 0; i < num_terrain; i++) {
					MCTerrainObj t = map.terrain.get(i);
					tmpObjs[i] = Loader.loadSerializedObject(raw(t.mesh));
					tmpObjs[i].setTexture("SCENE_TEX_NAME");
					GeometryUtils.tileTexture(tmpObjs[i], subTexList.get(t.tex), t.tileFactor);
				}
				terrainObj = Object3D.mergeAll(tmpObjs);
				
				terrainObj.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
				terrainObj.translate(0.0f, map.terrainDown, 0.0f);
				terrainObj.compile();
				terrainObj.strip();
				world.addObject(terrainObj);
			}
								
			if (map.skyTex != null) {
				addTexture(map.skyTex, map.skyTex,fb);
				addTexture(map.farlandTex, map.farlandTex,fb);
				// SkyBox takes left, front, right, back, up and down textures, so the four sides
				// show farlandTex and the top and bottom show skyTex.
				sky = new SkyBox(map.farlandTex, map.farlandTex, map.farlandTex, map.farlandTex, map.skyTex, map.skyTex  , 1000);
			}
			InputStream sceneMesh;
			if (map.sceneMesh != null) {
				if (subTexList.texFilename != null) {
					sceneMesh = raw(levelinfo.map_prefix + "_scene_obj.ser");
					if (sceneMesh == null) {
						DebugLog.log("!!!!!!!!!!! null scene mesh");
					}
					this.sceneObjs = Loader.loadSerializedObjectArray(sceneMesh);
					// Every scene object is drawn double-sided with transparency 255; the road
					// objects below are double-sided but not transparent.
					for (Object3D m : this.sceneObjs) {	
						m.setTexture("SCENE_TEX_NAME");
						m.setCulling(false);
						m.setTransparency(255);
						m.compile();
						m.strip();
						world.addObject(m);
					}
				}
			}
			if (map.sceneRoadMesh != null) {
				if (subTexList.texFilename != null) {
					sceneMesh = raw(levelinfo.map_prefix + "_road_obj.ser");
					this.roadObjs = Loader.loadSerializedObjectArray(sceneMesh);
					for (Object3D m : this.roadObjs) {	
						m.setTexture("SCENE_TEX_NAME");
						m.setCulling(false);
						m.compile();
						m.strip();
						world.addObject(m);
					}
				}
			}
		
		
		} else if (levelinfo.map_ver == 1) {
			blurObjs = new ArrayList<Object3D>();
			texSceneBlurOn = new SparseArray<String>();
			texSceneBlurOff = new SparseArray<String>();
			
			InputStream inobj = Utils.rawIS(levelinfo.map_prefix + "_adv_scene.obj");
			tmpObjs = Loader.loadOBJ(inobj, null, 1);
			
			for (int i = 0; i < tmpObjs.length; i++) {
				Object3D m = tmpObjs[i];
				String tex1 = null;
				String tex2 = null;
				String objName = m.getName().toLowerCase();
				// Fixed prefixes pick one of four texture pairs registered by prepareTextures; for
				// example obj_trans_tree gets KTexAdvTransKey normally and KTexAdvTransBlurKey
				// when blurred, and is made transparent. Other names are never added.
				if (objName.startsWith("terrain")) {
					tex1 = KTexAdvTerrainKey;
					tex2 = KTexAdvTerrainBlurKey;
				} else if (objName.startsWith("skybox")) {
					tex1 = KTexAdvSkyboxKey;
					tex2 = KTexAdvSkyboxBlurKey;
					
				} else if (objName.startsWith("obj_trans")) {
					tex1 = KTexAdvTransKey;
					tex2 = KTexAdvTransBlurKey;
					m.setTransparency(255);

				} else if (objName.startsWith("obj_opaque")) {
					tex1 = KTexAdvOpaqueKey;	
					tex2 = KTexAdvOpaqueBlurKey;
				} 
				if (tex1 != null) {
					final String texName = tex1;
					m.setTexture(texName);
					m.compile();
					m.strip();
					m.build();
					world.addObject(m);
					
					blurObjs.add(m);
					int id = m.hashCode();
					texSceneBlurOn.put(id, tex2);
					texSceneBlurOff.put(id, tex1);
				}
			}

			if (map.sceneRoadMesh != null) {
				if (subTexList.texFilename != null) {
					InputStream sceneMesh = raw(levelinfo.map_prefix + "_road_obj.ser");
					this.roadObjs = Loader.loadSerializedObjectArray(sceneMesh);
					for (Object3D m : this.roadObjs) {	
						m.setTexture(KTexAdvRoadKey);
						m.setCulling(false);
						m.compile();
						m.strip();
						world.addObject(m);
						
						// Road meshes join blurObjs as well, so blur switches them between
						// KTexAdvRoadKey and KTexAdvRoadBlurKey along with the scene.
						blurObjs.add(m);
						int id = m.hashCode();
						texSceneBlurOn.put(id, KTexAdvRoadBlurKey);
						texSceneBlurOff.put(id, KTexAdvRoadKey);

					}
				}
			}
		}
	}
	
	/**
	 * Applies the blurred or normal name stored for each recorded model; it does nothing before
	 * any version 1 or 2 load.
	 */
	public void setBlurEffect(boolean isOn) {
		if (blurObjs != null) {
			for (int i = 0; i < blurObjs.size(); i++) {
				Object3D m = blurObjs.get(i);
				int id = m.hashCode();
				if (isOn) {
					m.setTexture(texSceneBlurOn.get(id));
				} else {
					m.setTexture(texSceneBlurOff.get(id));
				}
			}
		}
	}
	
	public void updateAnimObjects(float deltaTime) {
		if (lights != null) {
			for (int i = 0; i < lights.size(); i++) {
				Light l = lights.get(i);
				l.update(deltaTime);
			}
		}
	}
	
	
	/**
	 * Registers the textures the map version needs. Version 2 parses a JSON array of img/tex
	 * objects into modelTexPairAdv2 and loads each image under its tex name, first unloading any
	 * texture of that name; a bad parse leaves the table null, and a failed image is logged and
	 * skipped. Version 1 derives every file from the atlas file name.
	 */
	private void prepareTextures(LevelInfo levelinfo, MapComponent map,
			FrameBuffer fb) {
		int map_ver = levelinfo.map_ver;
		int level_id = levelinfo.level_id;
		if (map_ver == 2) {
			TextureManager tm = TextureManager.getInstance();
			modelTexPairAdv2 = null;
			InputStream res_define = raw(levelinfo.map_prefix + "_res_define.txt");
			String jsonstr = ConfigUtils.getString(res_define);
			try {
				JSONArray configs = new JSONArray(jsonstr);
				modelTexPairAdv2 = new String[configs.length()][2];
				for (int i = 0; i < configs.length(); i++) {
					JSONObject config = configs.getJSONObject(i);
					modelTexPairAdv2[i][0] = config.getString("img");
					modelTexPairAdv2[i][1] = config.getString("tex");
				}
			} catch (Exception je){
				je.printStackTrace();
				Debug.loge("TAR_SCENEA", "王小明填错配置文件了，json格式不对");
			}
			
			if (modelTexPairAdv2 != null) {
				for (int i = 0; i < modelTexPairAdv2.length; i++) {
					String texName = modelTexPairAdv2[i][0];
					String texInternalName = modelTexPairAdv2[i][1];
					boolean isTrans = texName.endsWith(".png");
					try {
						if (tm.containsTexture(texInternalName)) {
							tm.unloadTexture(fb, tm.getTexture(texInternalName));
							tm.removeTexture(texInternalName);
						}
						Texture newT = new Texture(Utils.rawIS(texName), isTrans);
						newT.enable4bpp(true);
						newT.compress();
						tm.addTexture(texInternalName, newT);
					} catch (Exception e) {
						Log.d("TAR_TEXTURE", "加载纹理" + texName +"失败了");
					}
					
					if (texInternalName.indexOf("skybox") != -1) {
						skyboxOriginalTex = texInternalName;
					}
				}
				
			}
		} else if (map_ver == 1) {
			subTexList = new SubTexList(raw(map.sceneTexInfo));
			addOrReplaceTexture(KTexAdvRoadKey, subTexList.texFilename, false, fb);

			// The theme is the atlas file name without its extension: city.jpg gives city, so the
			// terrain pair becomes city_adv_terrain.jpg and city_adv_terrain_blur.jpg.
			String theme = subTexList.texFilename.substring(0, subTexList.texFilename.lastIndexOf('.'));
			String texName = subTexList.texFilename;
			String infoFilename = getBlurTextureName(texName);
			
			addOrReplaceTexture(KTexAdvRoadBlurKey, infoFilename, false, fb);
			
			texName = theme + "_adv_terrain.jpg";
			infoFilename = getBlurTextureName(texName);

			addOrReplaceTexture(KTexAdvTerrainKey, texName, false, fb);
			addOrReplaceTexture(KTexAdvTerrainBlurKey, infoFilename, false, fb);

			skyboxOriginalTex = KTexAdvSkyboxKey;
			texName = theme + "_adv_skybox.jpg";
			infoFilename = getBlurTextureName(texName);
			
			addOrReplaceTexture(KTexAdvSkyboxKey, texName, false, fb);
			addOrReplaceTexture(KTexAdvSkyboxBlurKey, infoFilename, false, fb);

			texName = theme + "_adv_trans.png";
			infoFilename = getBlurTextureName(texName);
			
			addOrReplaceTexture(KTexAdvTransKey, texName, true, fb);
			addOrReplaceTexture(KTexAdvTransBlurKey, infoFilename, true, fb);

			texName = theme + "_adv_opaque.jpg";
			infoFilename = getBlurTextureName(texName);
			
			addOrReplaceTexture(KTexAdvOpaqueKey, texName, false, fb);
			addOrReplaceTexture(KTexAdvOpaqueBlurKey, infoFilename, false, fb);
		}
	}
		
	/**
	 * Registers fileName under name, or if the name is taken, unloads the old texture from the
	 * frame buffer and swaps in the new one under the same name. Only the new-name path enables
	 * 4bpp and compresses. Any failure, such as a missing file, is logged and the method returns
	 * normally.
	 */
	private void addOrReplaceTexture(String name, String fileName, boolean alpha, FrameBuffer fb) {
		try {
			TextureManager tm = TextureManager.getInstance();
			if (!tm.containsTexture(name)) {
				// texture doesn't exist, add texture
				Texture tex = new Texture(raw(fileName), alpha);
				tex.enable4bpp(true);
				tex.compress();
				tm.addTexture(name, tex);
			} else {
				Texture tex = tm.getTexture(name);
				tm.unloadTexture(fb, tex);
				Texture newT = new Texture(raw(fileName), alpha);
				tm.replaceTexture(name, newT);
				
			}
		} catch (Exception e) {
			Log.e("TAR_TEXTURE","Missing texture: " + fileName);
		}
	}
	
	/**
	 * Inserts _blur before the last dot: city_adv_skybox.jpg becomes city_adv_skybox_blur.jpg. A
	 * name without a dot makes substring(-1) throw.
	 */
	private String getBlurTextureName(String name) {
		int p = name.lastIndexOf('.');
		String ext = name.substring(p);
		String out = name.substring(0, p);
		out += "_blur" + ext;
		return out;
	}
	
	@Override
	public void clear() {
		super.clear();
		TextureManager tm = TextureManager.getInstance();
		
		synchronized (TextureManager.getInstance()) {
			// only version 2 maps load the texture pair list
			if (modelTexPairAdv2 != null) {
				for (String[] texInfo : modelTexPairAdv2) {
					try {
						tm.removeTexture(texInfo[1]);
					} catch (Exception e1) {
					}
				}
			}
		}
		
	}
	
	/**
	 * Swings one model back and forth about X: angle grows by speed × dir × deltaTime, and dir
	 * reverses once angle leaves [rangeMin, rangeMax].
	 */
	private class Light {
		private Object3D model;
		private float speed;
		private float rangeMin;
		private float rangeMax;
		private float dir;
		private float angle;
		
		private Light(Object3D model, float speed, float rangeMin, float rangeMax) {
			this.model = model;
			this.speed = speed;
			this.rangeMin = rangeMin;
			this.rangeMax = rangeMax;
			
			this.dir = 1.0f;
			this.angle = 0;
		}
		
		/**
		 * Offsets the rotation pivot by 20.5 units along Y, so the model swings about a point away
		 * from its own pivot.
		 */
		private void prepare() {
			SimpleVector p = model.getRotationPivot();
			p.add(new SimpleVector(0, 20.5f, 0));
			model.setRotationPivot(p);
		}
		
		private void update(float deltaTime) {
			angle += speed * dir * deltaTime;
			model.clearRotation();
			model.rotateX(angle);
			
			// The range test runs after rotating, so the angle can overshoot by one step: for
			// light_1 with deltaTime 0.1, angle reaches about -0.838 on the eighth frame, past
			// -0.785, and only then does dir flip.
			if (angle < rangeMin || angle > rangeMax) {
				dir *= -1.0f;
			}
		}
		
	}
}
