/*
 * Reads a binary data file through a DataInputStream. The file starts with a header, and the
 * caller then pulls record fields one at a time in the file's own order. create() returns null
 * when the file is missing or its header can't be read. The read methods swallow every exception
 * and return 0 or an empty string instead, so a short or malformed file yields default values
 * rather than an error.
 */
package com.raldador.tar.data;

import a5game.common.XTool;

import android.util.Log;

import java.io.DataInputStream;

public class XDReader {
	private DataInputStream dis;
	private String describe;
	private int version;
	private int recordCount;
	private String error_info;

	public static XDReader create(String path)
	{
		XDReader xd=new XDReader();
		// Null tells callers that the file could not be opened or its header could not be read.
		if(!xd.init(path))
			return null;
		return xd;
	}
	boolean init(String filename)
	{
		dis = XTool.getXdFileDataInput(filename);
		if(dis == null)
		{
			error_info = "File not found";
			return false;
		}

		try
		{
			
			// The header order is fixed: an int version, a UTF description, then an int record
			// count. Records start right after it.
			version = dis.readInt();
			describe = dis.readUTF();
			recordCount = dis.readInt();
		}
		catch(Exception e)
		{
			Log.e("XDReader", "error while read file");
			return false;
		}
		error_info = null;
		return true;
	}

	public void close()
	{
		try{
			dis.close();
		}catch(Exception e){}
		// After close, dis is null, so any later read throws NullPointerException inside its try,
		// which is caught, and the read returns its default.
		dis = null;
	}

	public String getLastError()
	{
		return error_info;
	}

	public int readInt()
	{
		int value = 0;
		try
		{
			// At end of file or on any failure this returns 0, so a stored 0 can't be told apart
			// from a failed read.
			value = dis.readInt();
		}
		catch(Exception e)
		{
		}
		return value;
	}
	
	public float readFloat()
	{
		float value = 0;
		try
		{
			value = dis.readFloat();
		}
		catch(Exception e)
		{
		}
		return value;
	}

	public String readString()
	{
		String value = "" ;
		try
		{
			// readUTF reads a two-byte length followed by modified UTF-8 bytes. On failure the
			// empty string is returned.
			value = dis.readUTF();
		}
		catch(Exception e)
		{
		}
		return value;
	}

	public byte readByte()
	{
		byte value=0;
		try
		{
			value = dis.readByte();
		}
		catch(Exception e)
		{
		}
		return value;		
	}

	public short readShort()
	{
		short value=0;
		try
		{
			value = dis.readShort();
		}
		catch(Exception e)
		{
		}
		return value;		
	}

	public int getVersion()
	{
		return version;
	}

	public int getRecordCount()
	{
		return recordCount;
	}

	public String getDescribe()
	{
		return describe;
	}
}
