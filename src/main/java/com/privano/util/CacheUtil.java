/*
 * Stores Java-serialized objects as files under the app's internal files directory, one file per
 * key, through a lazily created singleton. putObjectById and getObjectById write and read the file
 * named by the key. The deprecated overloads delegate to them, and clear deletes everything under
 * the directory. All instance methods are synchronized on the singleton.
 */
package com.privano.util;

import com.privano.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheUtil {

	private static CacheUtil mInstance;
	/**
	 * Absolute path of the files directory; each key is appended after a slash, so a key
	 * containing slashes names a path in a subdirectory.
	 */
	private String mPath;
	private CacheUtil()
	{
		mPath = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
	}
	
	public static CacheUtil getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new CacheUtil();
		}
		return mInstance;
	}
	
	/**
	 * 删除文件，可以是文件或文件夹
	 * 
	 * @param file
	 *            要删除的文件夹或文件
	 */
	private void deleteAllFiles(File file) {
		// Deletes depth-first, so each directory is already empty when its own delete runs.
		if (!file.exists())
			return;
		File[] files = file.listFiles();
		if(files != null)
		{
			for (File f : files) {
				if (f.isDirectory()) {
					deleteAllFiles(f);
					f.delete();
				} else if (f.isFile()) {
					f.delete();
				}
			}
		}
		file.delete();
	}

	@Deprecated
	public synchronized void putObject(String key,Serializable obj)
	{
		putObjectById(key, obj);
	}
	
	@Deprecated
	public synchronized <T extends Serializable> T getObject(String key,Class<? extends T> clazz)
	{
		return getObjectById(key);
	}
	
	@Deprecated
	public synchronized <T extends Serializable> T getObject(String key)
	{
		return getObjectById(key);
	}
	
	@Deprecated
	public synchronized void putObject(Serializable obj)
	{
		// A null key becomes the file name "null" through string concatenation.
		putObject(null,obj);
	}
	
	@Deprecated
	public synchronized <T extends Serializable> T getObject(Class<? extends T> clazz)
	{
		// The class argument is not used; the cast to T is unchecked.
		return getObject(null,clazz);
	}
	
	@SuppressWarnings("unchecked")
	public synchronized <T extends Serializable> T getObjectById(String key)
	{
		String path = mPath + "/" + key;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		// Stays null on any failure, such as a missing file or a read error, which is only logged.
		T result = null;
		try {
			fis = new FileInputStream(path);
			ois = new ObjectInputStream(fis);
			result = (T) ois.readObject();
		} catch (Exception e) {
			Log.e(e.getMessage());
		}finally
		{
			IoUtils.close(fis);
			IoUtils.close(ois);
		}
		return result;
	}
	
	public synchronized void putObjectById(String key,Serializable obj)
	{
		String path = mPath + "/" + key;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// Opening with append set to false truncates any existing file before the write.
			fos = new FileOutputStream(path, false);
			oos = new ObjectOutputStream(fos);
			if(obj != null)
			{
				oos.writeObject(obj);
				oos.flush();
			}
			else
			{
				// With a null object the truncated file holds only the stream header, and it is
				// marked for deletion when the VM exits rather than now.
				new File(path).deleteOnExit();
			}
		} catch (Exception e) {
			Log.w(e.getMessage());
		}finally
		{
			IoUtils.close(fos);
			IoUtils.close(oos);
		}
	}
	
	public synchronized boolean hashCache(String key)
	{
		String path = mPath + "/" + key;
		// Checks only that the file exists, not that it can be read back.
		return new File(path).exists();
	}
	
	public synchronized File getFile(String key)
	{
		String path = mPath + "/" + key;
		return new File(path);
	}
	
	public synchronized void clear()
	{
		try {
			// Removes each entry in the files directory but keeps the directory itself.
			File[] files = BaseApplication.getInstance().getFilesDir().listFiles();
			for(File file : files)
			{
				deleteAllFiles(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
