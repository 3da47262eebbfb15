package simple.output;

import inlogic.android.app.InlogicSimpleActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files by name in the application's private files directory.
 */
public class FileSystem
{
	private static final FileSystem pSingleton = new FileSystem();

	public static FileSystem getSingleton()
	{
		return pSingleton;
	}

	private java.io.File getPath(String strPath)
	{
		return new java.io.File(InlogicSimpleActivity.DEFAULT_ACTIVITY.getFilesDir(), strPath);
	}

	public boolean fileExistsAtPath(String strPath)
	{
		return getPath(strPath).exists();
	}

	public void deleteFileAtPath(String strPath)
	{
		getPath(strPath).delete();
	}

	/**
	 * A new empty file for writing, or null when it cannot be created.
	 */
	public File createFileAtPath(String strPath)
	{
		try
		{
			return new File(new FileOutputStream(getPath(strPath)));
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * The file for reading, or null when there is no such file.
	 */
	public File openFileAtPathForReadingOnly(String strPath)
	{
		try
		{
			return new File(new FileInputStream(getPath(strPath)));
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
