// Stand-in for jPCT-AE's com.threed.jpct.TextureManager: the one registry of textures by name
// (the game locks on the instance), each with the id that Object3D.setTexture gives its triangles.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;

public class TextureManager {

	private static final TextureManager INSTANCE = new TextureManager();

	private final HashMap<String, Texture> textures = new HashMap<String, Texture>();
	private final ArrayList<String> ids = new ArrayList<String>();

	private TextureManager() {
	}

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addTexture(String name, Texture texture) {
		textures.put(name, texture);
		if (!ids.contains(name))
			ids.add(name);
	}

	public synchronized void replaceTexture(String name, Texture texture) {
		addTexture(name, texture);
	}

	public synchronized boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	public synchronized Texture getTexture(String name) {
		return textures.get(name);
	}

	public synchronized void removeTexture(String name) {
		textures.remove(name);
	}

	synchronized int getTextureID(String name) {
		return ids.indexOf(name);
	}

	// GL memory only: nothing to free or pack
	public void unloadTexture(FrameBuffer buffer, Texture texture) {
	}

	public void compress() {
	}
}
