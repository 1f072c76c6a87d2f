/*
 * Plays short sound effects through one SoundPool shared by all instances. Each constructor
 * creates the pool if needed, loads a sample from a resource ID or an asset path, and keeps the
 * returned sample ID. Every play overload passes its defaults to the four-argument form, which
 * plays at full left and right volume until close unloads the sample. release frees the shared
 * pool, and the next constructor builds a new one.
 */
package a5game.common.media;

import a5game.common.XTool;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class XSound
{
	private static SoundPool pool = null;
	
	private int
	 soundID;

	private boolean
	 bClosed;

	public XSound(int resourceID)
	{
		initSoundPool();
		soundID = pool.load(XTool.getActivity(), resourceID, 1);
		bClosed = false;
	}

	public XSound(String fileStr)
	{
        try
        {
			initSoundPool();
			AssetFileDescriptor fd = XTool.getAssets().openFd(fileStr);
        	soundID = pool.load(fd.getFileDescriptor(),fd.getStartOffset(), fd.getLength(), 1);
			bClosed = false;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	private static void initSoundPool()
	{
		if ( pool == null )
		{
			// SoundPool arguments: at most ten streams at once, played on the music stream, with
			// the last argument as the sample-rate converter quality.
			pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}
	}
	
	public static void release()
	{
        if (pool != null)
        {
            pool.release();
        	pool = null;
        }
	}

	public void play()
	{
		if ( !bClosed )
			play(0,0,1.0f);
	}

	public void play(int priority)
	{
		if ( !bClosed )
			play(priority, 0, 1.0f);
	}

	public void play(int priority, int loop)
	{
		if ( !bClosed )
			play(priority, loop, 1.0f);
	}

	public void play(int priority, int loop, float rate)
	{
		if ( !bClosed )
			pool.play(soundID, 1, 1, priority, loop, rate);
	}
	
	public void close()
	{
		pool.unload(soundID);
		bClosed = true;
	}
	
	public boolean isClosed()
	{
		return bClosed;
	}
}
