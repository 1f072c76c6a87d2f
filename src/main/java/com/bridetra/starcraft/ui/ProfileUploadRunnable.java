/*
 * Calls PersonActivity.uploadAvatar with profile.jpg inside the given file's path, sending it to a
 * fixed upload address. Protocol, I/O and JSON failures are printed as stack traces rather than
 * passed on to the caller.
 */
package com.bridetra.starcraft.ui;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

class ProfileUploadRunnable implements Runnable 
{
	final PersonActivity activity;
	private final File imageFile;
	  
	ProfileUploadRunnable(PersonActivity activity, File file)
	{
		this.activity = activity;
		this.imageFile = file;
	}
	  
	@Override
	public void run()
	{
		try
		{
			this.activity.uploadAvatar(this.imageFile.getPath() + 
					File.separator + "profile.jpg", 
					"http://images.example/incimg.php");
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
