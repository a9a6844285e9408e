/*
 * Wraps a java.util.Properties that is loaded from one file path and stored back to it. Call
 * Ready() before reading; Write* calls followed by CommitWrite() persist values. Values are kept
 * as strings, so a non-numeric value under an int key makes ReadInt throw NumberFormatException.
 */
package co.kr.quatatra.quickburstshutter_free;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

// Preferences kept as "key=value" lines of plain text in the file at the given path. Writes stay
// in memory until CommitWrite() stores them; a key that was never written gives the default.
public class TextPref
{
	private String mPath;
	private Properties mProps=new Properties();
	
	public TextPref(String path)
	{
		mPath=path;
	}
	
	public void Ready()
	{
		try(FileInputStream in=new FileInputStream(mPath))
		{
			mProps.load(in);
		}
		catch(IOException e)
		{
			// No file yet: every key gives its default.
		}
	}
	
	public int ReadInt(String key, int def)
	{
		return Integer.parseInt(mProps.getProperty(key, String.valueOf(def)));
	}
	
	public boolean ReadBoolean(String key, boolean def)
	{
		return Boolean.parseBoolean(mProps.getProperty(key, String.valueOf(def)));
	}
	
	public void WriteInt(String key, int value)
	{
		mProps.setProperty(key, String.valueOf(value));
	}
	
	public void WriteBoolean(String key, boolean value)
	{
		mProps.setProperty(key, String.valueOf(value));
	}
	
	public void CommitWrite()
	{
		try(FileOutputStream out=new FileOutputStream(mPath))
		{
			// Rewrites the whole file with every key, after a date comment line that Properties
			// adds.
			mProps.store(out, null);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
