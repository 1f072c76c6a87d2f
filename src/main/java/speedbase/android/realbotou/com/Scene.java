/*
 * Builds and tears down a jPCT world for one map. load reads a MapComponent and registers one
 * shared atlas texture. It then merges the terrain meshes into a single collidable object,
 * optionally makes a sky box, loads the road and scene mesh arrays and places road items. clear
 * releases the objects and texture list that load created, so the expected cycle is load followed
 * by clear. Every texture goes through addTexture, which replaces a name already registered
 * instead of adding it twice.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Logger;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.SkyBox;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import speedbase.android.realbotou.com.MapConfigElements.MCTerrainObj;

public class Scene{

	// { road info }
	public RoadInfo roadInfo = null;

	// { 3D scene: parts }
	protected Object3D terrainObj = null; // merged terrain
	protected Object3D[] sceneObjs = null; // main scene mesh
	protected Object3D[] roadObjs = null; // road meshes
	protected SkyBox sky = null; // sky box

	//  { texture & texture info }
	public SubTexList subTexList = null;
	public LevelData level = null;
	/**
	 * Key under which the atlas named by subTexList.texFilename is registered. Terrain, road and
	 * scene meshes all bind to this one key, so each load replaces the same texture.
	 */
	static protected final String sceneTexName = "SCENE_TEX_NAME";

	// { road item factory }
	protected RoadItemFactory roadItemFactory = null;

	//  { constructor }
	public Scene(){
	}

	//  { clear scene }
	public void clear(){
		// Each resource is released only when present, so clear may run before any load has
		// happened.
		roadInfo = null;

		if( terrainObj != null ) {
			terrainObj.clearObject();
			terrainObj = null;
		}

		if( sky != null ) {
			sky.dispose();
		}

		if( subTexList != null ) {
			subTexList.clear();
		}

		if( sceneObjs != null ) {
			for(Object3D obj : sceneObjs){
				obj.clearObject();
			}
			sceneObjs = null;
		}

		if( roadObjs != null ) {
			for(Object3D obj : roadObjs){
				obj.clearObject();
			}
			roadObjs = null;
		}
	}

	//  { open raw file to inputStream }
	public InputStream raw(String res) throws FileNotFoundException{
		// Map paths are opened as plain filesystem paths. A missing file makes the FileInputStream
		// constructor throw FileNotFoundException instead of returning null.
		return new FileInputStream( res );
	}

	//  { load scene }
	public void load(MapComponent mapComponent, World world, FrameBuffer fb) throws Exception {
		// Same as the four-argument load with doubleFacedRoad set to false.
		load( mapComponent, world, fb, false );
	}

	public void load(MapComponent mapComponent, World world, FrameBuffer fb, boolean doubleFacedRoad) throws Exception {

		world.setAmbientLight( mapComponent.ambientLightRed, mapComponent.ambientLightGreen, mapComponent.ambientLightBlue );

		//  { physical terrain }
		//////////////////////////////////////////

		subTexList = new SubTexList( raw(mapComponent.sceneTexInfo) );
		// The atlas must be registered before any mesh below calls setTexture(sceneTexName).
		addTexture( sceneTexName, subTexList.texFilename, fb );

		int n = mapComponent.terrain.size();
		if( n > 0 ){

			Object3D[] terrainObjs = new Object3D[ n ];

			// Each terrain piece is loaded, bound to the atlas and has its UVs mapped to its named
			// sub-rectangle with its tile factor. All pieces are then merged, so the world holds
			// one terrain object.
			for( int i = 0; i < n; i ++ ){
				MCTerrainObj mcTerrainObj = mapComponent.terrain.get( i );
				terrainObjs[ i ] = Loader.loadSerializedObject( raw(mcTerrainObj.mesh) );
				terrainObjs[ i ].setTexture( sceneTexName );
				GeometryUtils.tileTexture( terrainObjs[ i ], subTexList.get( mcTerrainObj.tex ), mcTerrainObj.tileFactor );
			}

			terrainObj = Object3D.mergeAll( terrainObjs );
			// Other objects can test collisions against the merged terrain, which is shifted
			// vertically by terrainDown. compile and strip run after the merge and translate, so
			// they act on the final mesh.
			terrainObj.setCollisionMode( Object3D.COLLISION_CHECK_OTHERS );
			terrainObj.translate( 0, mapComponent.terrainDown, 0 );
			terrainObj.compile();
			terrainObj.strip();
			world.addObject( terrainObj );
		}

		///////////////////////////////////

		if(mapComponent.skyTex != null){
			// Texture names equal their file paths, so reloading the same sky files replaces them
			// rather than duplicating them. The farland image fills the four sides, the sky image
			// fills the top and bottom, and 1000f is the box size.
			addTexture( mapComponent.skyTex, mapComponent.skyTex, fb );
			addTexture( mapComponent.farlandTex, mapComponent.farlandTex, fb );
		  sky = new SkyBox( mapComponent.farlandTex, mapComponent.farlandTex, mapComponent.farlandTex, mapComponent.farlandTex, mapComponent.skyTex, mapComponent.skyTex, 1000f );
		}

		//  { road }
		//////////////////////////////////////////

		roadInfo = mapComponent.roadInfo;
		// Without road info the method stops here, and road meshes, scene meshes and road items
		// are not loaded.
		if( roadInfo == null ) { DebugLog.log("empty roadinfo"); return; }

		// Road and scene meshes need the atlas path from a TEX: line in the sub-texture list;
		// without one they are skipped. Culling is off so both faces of each triangle render.
		if( mapComponent.sceneRoadMesh != null && subTexList.texFilename != null ) {
			roadObjs = Loader.loadSerializedObjectArray( raw(mapComponent.sceneRoadMesh) );
			for(Object3D obj : roadObjs){
				obj.setTexture( sceneTexName );
				obj.setCulling( false );
				obj.compile();
				obj.strip();
				world.addObject( obj );
			}
		}

		//  { scene meshes }
		//////////////////////////////////////////

		if( mapComponent.sceneMesh != null && subTexList.texFilename != null ) {

		  InputStream ism = raw(mapComponent.sceneMesh);
		  if( ism == null ){ DebugLog.log("!!!!!!!!!!! null scene mesh"); }

			sceneObjs = Loader.loadSerializedObjectArray( raw(mapComponent.sceneMesh) );
			for(Object3D obj : sceneObjs) {
				obj.setTexture( sceneTexName );
				obj.setCulling( false );
				obj.setTransparency( 0xff );
				obj.compile();
				obj.strip();
				world.addObject( obj );
			}
		}

		////////////////////////////////////////////////
		//	{ level: road items }
		level = mapComponent.level;
		// Items from a previous factory are removed from the world first, so reloading does not
		// stack them. place runs last, after terrain, road and scene meshes have been set on this
		// scene.
		if( level != null ) {
			if( roadItemFactory != null ) { roadItemFactory.clean( world ); }
			roadItemFactory = new RoadItemFactory( level );
			roadItemFactory.place( world, this );
		} else {
			Logger.log("!!!!!!! Level null ");
		}
	}

	public SkyBox getSky(){
		return sky;
	}

	public void setSky( SkyBox sky ){
		this.sky = sky;
	}

	public Object3D getTerrain(){
		return terrainObj;
	}

	/**
	 * Setters only swap the reference. clear later releases whatever object is held at that time.
	 */
	public void setTerrain( Object3D terrainObj ){
		this.terrainObj = terrainObj;
	}

	public Object3D[] getRoadObjs(){
		return roadObjs;
	}

	public void setRoadObjs( Object3D[] roadObjs ){
		this.roadObjs = roadObjs;
	}

	public Object3D[] getSceneObjs(){
		return sceneObjs;
	}

	public void setSceneObjs( Object3D[] sceneObjs ){
		this.sceneObjs = sceneObjs;
	}

	//  { add texture, or replace it if already registered }
	public void addTexture( String texName, String texFileName, FrameBuffer fb ){
		// An existing texture under the name is unloaded from the frame buffer and then replaced,
		// so the name stays registered. Textures are created with alpha. A missing file is
		// silently ignored.
		TextureManager tm = TextureManager.getInstance();
		try {
			if (!tm.containsTexture(texName)) {
				tm.addTexture(texName, new Texture(raw(texFileName), true));
			} else {
				Texture tex = tm.getTexture( texName );
				tm.unloadTexture( fb, tex );
				tm.replaceTexture( texName, new Texture(raw(texFileName), true) );
			}
		} catch(FileNotFoundException e){}
	}

}
