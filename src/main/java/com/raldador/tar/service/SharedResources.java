package com.raldador.tar.service;

import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.GameConfig;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车库、比赛共用的模型：每种车的车身、车轮、阴影（只读入一次），以及对手头像的公告板。
 * 车的模型是 res/raw 下名为 CarInfo.object 的 OBJ 文件：名字以 wheel_fl、wheel_fr 开头的
 * 物体是左右前轮，以 wheel_r 开头的是后轮，其余合成车身；贴图是 raw 的 CarInfo.texture。
 */
public class SharedResources {

	public static final String SHADOW_TEX = "CarViewShadow";

	private static SharedResources instance = null;

	private HashMap<Integer, CarModelResource> carModels = new HashMap<Integer, CarModelResource>();
	private Object3D headerModel;

	public static SharedResources instance() {
		if (instance == null) {
			instance = new SharedResources();
		}
		return instance;
	}

	private SharedResources() {
		addTexture(SHADOW_TEX, "car_shadow");

		headerModel = Object3D.mergeAll(Loader.loadOBJ(Utils.rawIS("game_header"), null, 1));
		headerModel.build();
	}

	private static void addTexture(String key, String raw) {
		TextureManager tm = TextureManager.getInstance();
		if (!tm.containsTexture(key)) {
			tm.addTexture(key, new Texture(Utils.rawIS(raw), true));
		}
	}

	/**
	 * 指定车型的模型（第一次用到时读入）
	 */
	public CarModelResource getCarModels(int carTypeIndex) {
		CarModelResource res = carModels.get(carTypeIndex);
		if (res == null) {
			res = new CarModelResource(GameConfig.instance().carTypes.get(carTypeIndex));
			carModels.put(carTypeIndex, res);
		}
		return res;
	}

	/**
	 * 对手头像（每个对手一份，贴图各自设置）
	 */
	public Object3D getHeaderModel() {
		return headerModel.cloneObject();
	}

	public static class CarModelResource {
		private Object3D body;
		private Object3D fwheel;
		private Object3D rwheel;
		private Object3D fwheelLeft;
		private Object3D fwheelRight;
		private Object3D shadow;

		CarModelResource(CarInfo info) {
			addTexture(info.texture, info.texture);

			ArrayList<Object3D> parts = new ArrayList<Object3D>();
			for (Object3D obj : Loader.loadOBJ(Utils.rawIS(info.object), null, info.scale)) {
				String name = obj.getName().toLowerCase();
				if (name.startsWith("wheel_fl")) {
					fwheelLeft = obj;
				} else if (name.startsWith("wheel_fr")) {
					fwheelRight = obj;
				} else if (name.startsWith("wheel_r")) {
					rwheel = obj;
				} else {
					parts.add(obj);
				}
			}
			body = Object3D.mergeAll(parts.toArray(new Object3D[parts.size()]));
			fwheel = Object3D.mergeAll(new Object3D[] { fwheelLeft, fwheelRight });
			for (Object3D obj : new Object3D[] { body, fwheel, rwheel, fwheelLeft, fwheelRight }) {
				obj.setTexture(info.texture);
				obj.build();
			}

			// 阴影：车身大小的贴图方片
			float w = info.carWidth / 2, l = info.carLength / 2;
			SimpleVector s00 = new SimpleVector(-w, 0, l);
			SimpleVector s01 = new SimpleVector(-w, 0, -l);
			SimpleVector s11 = new SimpleVector(w, 0, -l);
			SimpleVector s10 = new SimpleVector(w, 0, l);
			shadow = new Object3D(2);
			shadow.addTriangle(s10, 1, 0, s00, 0, 0, s01, 0, 1);
			shadow.addTriangle(s10, 1, 0, s01, 0, 1, s11, 1, 1);
			shadow.setTexture(SHADOW_TEX);
			shadow.setTransparency(255);
			shadow.build();
		}

		public Object3D getBody() {
			return body;
		}

		public Object3D getFWheel() {
			return fwheel;
		}

		public Object3D getRWheel() {
			return rwheel;
		}

		public Object3D getFrontLeftWheel() {
			return fwheelLeft;
		}

		public Object3D getFrontRightWheel() {
			return fwheelRight;
		}

		public Object3D getShadow() {
			return shadow;
		}
	}
}
