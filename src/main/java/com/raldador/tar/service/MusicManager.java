package com.raldador.tar.service;

import android.media.MediaPlayer;

import com.raldador.tar.data.UserDataNew;
import com.vallavia.piaoyi.R;

/**
 * 背景音乐：曲目 1 = 菜单音乐，2、3 = 比赛音乐。UserDataNew.music 关闭时不出声。
 */
public class MusicManager {

	private static MediaPlayer player = null;
	private static int track = 0;
	private static float volume = 1.0f;

	/**
	 * 播放曲目（循环）；-1 表示继续当前曲目。
	 */
	public static void start(int id) {
		start(id, true);
	}

	public static void start(int id, boolean loop) {
		if (id != -1 && (id != track || player == null)) {
			if (player != null) {
				player.release();
			}
			track = id;
			player = null;
			try {
				player = MediaPlayer.create(Utils.getActivity(), id == 1 ? R.raw.music_menu : R.raw.music_game_1);
			} catch (Exception e) {
			}
			if (player == null) {
				return;
			}
			player.setVolume(volume, volume);
		}
		if (player != null) {
			if (id != -1) {
				player.setLooping(loop);
			}
			if (UserDataNew.instance().music && !player.isPlaying()) {
				player.start();
			}
		}
	}

	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public static void setVolume(float v) {
		volume = v;
		if (player != null) {
			player.setVolume(v, v);
		}
	}
}
