/*
 * Stores screen geometry in a lazily created singleton. init records the original size and sets
 * Debug.LOW_DEVICES. lockWidth and lockHeight ignore their argument and recompute centre and
 * bounds through updateConfig. Until one of them runs, the bounds and centres read 0. destory
 * drops the instance, so the next sharedScreenManager call starts again from the defaults.
 */
package com.raldador.tools;

/*
 * 保存屏幕尺寸与坐标信息
 */
public class ScreenManager {
	private static ScreenManager g_instance = null;

	private float m_left = 0.0f;
	private float m_right = 0.0f;
	private float m_top = 0.0f;
	private float m_bottom = 0.0f;

	/**
	 * No method here assigns these, so every bound and centre comes from 854 x 480.
	 */
	private float m_width = 854.0f;
	private float m_height = 480.0f;
	private float m_org_width = 0.0f;
	private float m_org_height = 0.0f;
	private float m_center_x = 0.0f;
	private float m_center_y = 0.0f;

	public static ScreenManager sharedScreenManager() {
		if (g_instance == null) {
			g_instance = new ScreenManager();
		}
		return g_instance;
	}

	/**
	 * Callers that keep the old reference still use the old object.
	 */
	public static void destory() {
		g_instance = null;
	}

	public void init(float org_w, float org_h) {
		m_org_width = org_w;
		m_org_height = org_h;
		// Both sides must be under 855: 800 x 480 gives true, but 1280 x 720 gives false.
		Debug.LOW_DEVICES = ((org_w < 855) && (org_h < 855));
	}

	/**
	 * 宽固定，参数未使用，仅刷新配置
	 * 
	 * @param width
	 */
	public void lockWidth(float width) {
		updateConfig();
	}

	/**
	 * 长固定，参数未使用，仅刷新配置
	 * 
	 * @param height
	 */
	public void lockHeight(float height) {
		updateConfig();
	}

	private void updateConfig() {
		// With the defaults this gives a centre of 427, 240 and bounds of 0..854 by 0..480.
		m_center_x = m_width * 0.5f;
		m_center_y = m_height * 0.5f;

		m_left = 0;
		m_top = 0;
		m_right = m_width;
		m_bottom = m_height;
	}

	public float geTeft() {
		return m_left;
	}

	public float getRight() {
		return m_right;
	}

	public float geTop() {
		return m_top;
	}

	public float geTottom() {
		return m_bottom;
	}

	public float getWidth() {
		return m_width;
	}

	public float getHeight() {
		return m_height;
	}

	public float getOrgWidth() {
		return m_org_width;
	}

	public float getOrgHeight() {
		return m_org_height;
	}

	public float getCenterX() {
		return m_center_x;
	}

	public float getCenterY() {
		return m_center_y;
	}

	@Override
	public String toString() {
		return "ScreenManager [m_left=" + m_left + ", m_right=" + m_right
				+ ", m_top=" + m_top + ", m_bottom=" + m_bottom + ", m_width="
				+ m_width + ", m_height=" + m_height + ", m_org_width="
				+ m_org_width + ", m_org_height=" + m_org_height
				+ ", m_center_x=" + m_center_x + ", m_center_y=" + m_center_y
				+ "]";
	}

}
