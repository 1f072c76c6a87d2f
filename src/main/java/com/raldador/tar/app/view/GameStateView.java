/*
 * Abstract base for screen states hosted by an activity. It holds the activity, a Handler that
 * subclasses must create, and a numeric state id. The send and post helpers do nothing until
 * handler is set. The key callbacks default to false, so the hosting activity falls back to its
 * own handling. Lifecycle methods are left abstract for each state to implement.
 */
package com.raldador.tar.app.view;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.raldador.tar.xui.core.XUIEventListener;

/**
 * 游戏主要显示状态的基类
 *
 */
public abstract class GameStateView implements SensorEventListener,
		Handler.Callback, KeyEvent.Callback, XUIEventListener
{
	/**
	 * Stays -1 until setGameStateID is called.
	 */
	protected int game_state_id = -1;
	protected Activity activity = null;
	/**
	 * Null until a subclass assigns it; HomeViewState sets it in its constructor, and messages
	 * sent before that are silently dropped.
	 */
	protected Handler handler = null;

	public GameStateView(Activity activity)
	{
		this.activity = activity;
	}

	public abstract void onCreate();
	public abstract void onDestroy();
	public abstract void onStart();
	public abstract void onStop();
	public abstract void onResume();
	public abstract void onPause();
	
	public void sendMessage(Message msg)
	{
		if (handler != null)
		{
			handler.sendMessage(msg);
		}
	}

	public void sendMessage(Message msg, long delayed)
	{
		if (handler != null)
		{
			handler.sendMessageDelayed(msg, delayed);
		}
	}

	public void sendMessage(int msgid)
	{
		if (handler != null)
		{
			handler.sendEmptyMessage(msgid);
		}
	}

	public void postMessage(Runnable r)
	{
		if (handler != null)
		{
			handler.post(r);
		}
	}

	public void postMessage(Runnable r, long delayed)
	{
		if (handler != null)
		{
			handler.postDelayed(r, delayed);
		}
	}

	public int getGameStateID()
	{
		return game_state_id;
	}

	public void setGameStateID(final int id)
	{
		game_state_id = id;
	}

	/**
	 * Returning false tells CoverActivity.onKeyDown to pass the key to the activity's default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		return false;
	}

	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event)
	{
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
}
