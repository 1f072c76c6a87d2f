/*
 * Starts the game download when the confirm button is tapped. With a network connection it shows a
 * start toast, passes the file name, game name and URL to MiscUtils.downloadFile and closes the
 * dialog; without one it only shows an error toast.
 */
package com.bridetra.starcraft.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.bridetra.starcraft.net.NetworkInfo2;

import java.util.HashMap;
import java.util.Map;

class StartDownloadListener implements OnClickListener {
	private final Context context;
	private final String gameId;
	private final String fileName;
	private final String gameName;
	private final String downloadUrl;
	private final Dialog dialog;
	
	StartDownloadListener(Context context, 
			String gameId, String fileName,
			String gameName, String downloadUrl,Dialog dialog){
		this.context = context;
		this.gameId = gameId;
		this.fileName = fileName;
		this.gameName = gameName;
		this.downloadUrl = downloadUrl;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped before any download is requested.
		if (ClickGuard.getInstance().isRapidTap()) {
			return;
		}
		
		//游戏下载对话框：点击开始下载
		if(NetworkInfo2.isConnected()){//判断网络是否畅通
			Toast.makeText(context, 
					ResourceUtil.getStringId(context, "dk_btn_start_download"), 
					Toast.LENGTH_LONG).show();

			Map<String,String> eventMap = new HashMap<String, String>();
			eventMap.put("game", gameId);

			//开始下载游戏
			MiscUtils.downloadFile(context,fileName, gameName,downloadUrl);
			dialog.dismiss();
		} else {//网络异常.
			// The dialog stays open here, so the user can tap start again once the network is
			// back.
			Toast.makeText(context, 
					ResourceUtil.getStringId(context, "dk_payment_error_2003"), 
					Toast.LENGTH_LONG).show();
		}
	}
}
