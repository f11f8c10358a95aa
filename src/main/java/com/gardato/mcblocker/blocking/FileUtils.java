/*
 * Static helpers that write a stream or byte array to a file, read a text file, launch an APK
 * install, locate storage directories and read this app's manifest meta-data and version. Methods
 * that use Android services go through BlockerApp.appContext, so that context must be set before
 * they are called. Failures are logged and turned into a return value (null, -1 or an empty
 * string) rather than thrown, so callers must check the result.
 */
package com.gardato.mcblocker.blocking;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;

import com.gardato.mcblocker.BlockerApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils
{
    /**
     * Copies input into dirPath/fileName and returns the file, or null on a null or empty dirPath,
     * null input or any IOException. Once past the argument check the method closes input itself,
     * so the caller must not use the stream afterwards.
     */
    public static File saveStream(String dirPath, String fileName, InputStream input)
    {
        if (dirPath == null || dirPath.length() == 0 || input == null)
        {
            return null;
        }
        
        File dir = new File(dirPath);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        
        File saveFile = new File(dir, fileName);
        FileOutputStream output = null;
        byte[] buffer = new byte[1024];
        
        try
        {
            // If the file already exists, createNewFile just returns false and the
            // FileOutputStream truncates it, so old contents are replaced, not appended to.
            saveFile.createNewFile();
			output = new FileOutputStream(saveFile);
			
			while (true)
			{
				// read may fill less than the 1024-byte buffer, so only count bytes are written;
				// -1 marks the end of the stream.
				int count = input.read(buffer);
				if (count == -1)
				{
					break;
				}
				output.write(buffer, 0, count);
			}
			
            output.flush();
            input.close();
            output.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            saveFile = null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            saveFile = null;
        }
        finally
        {
            // Runs on both success and failure, so both streams are closed even when the copy
            // threw part-way.
            try
            {
                if (output != null)
                {
                    output.close();
                }
                if (input != null)
                {
                    input.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        return saveFile;
    }
	
    /**
     * Same contract as saveStream, for an in-memory array: null or empty dirPath or null data
     * gives null, an existing file is overwritten, and an IOException gives null.
     */
    public static File saveBytes(String dirPath, String fileName, byte[] data)
    {
        if (dirPath == null || dirPath.length() == 0 || data == null)
        {
            return null;
        }
        
        File dir = new File(dirPath);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        
        File saveFile = new File(dir, fileName);
        FileOutputStream output = null;
        
        try
        {
            saveFile.createNewFile();
            output = new FileOutputStream(saveFile);
            
            output.write(data);
            output.flush();
            output.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            saveFile = null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            saveFile = null;
        }
        finally
        {
            try
            {
                if (output != null)
                {
                    output.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        
        return saveFile;
    }
    
    /**
     * Returns null if the path is null, empty or missing, or if reading fails. readLine strips
     * line terminators and no separator is appended, so a file holding "ab\ncd" comes back as
     * "abcd"; an empty file gives "".
     */
    public static String readText(String path)
    {
        if (path == null || path.length() == 0 || !new File(path).exists())
        {
            return null;
        }
        
        BufferedReader reader = null;
        String text = null;
        
        try
        {
            StringBuilder builder = new StringBuilder();
            reader = new BufferedReader(new FileReader(path));
            
            while (true)
            {
                String line = reader.readLine();
                if (line == null)
                {
                    reader.close();
                    break;
                }
                builder.append(line);
            }
            text =  builder.toString();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        return text;
    }
    
    /**
     * Opens the system installer for the file through a file Uri and the APK MIME type.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context, not an Activity. A null file does nothing.
     */
    public static void installApk(File apkFile)
    {
        if (apkFile != null)
        {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            BlockerApp.appContext.startActivity(installIntent);
        }
    }
	
    public static boolean isExternalStorageMounted()
    {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only or missing storage returns false.
        return status.equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Returns the "mcblocker" folder at the external storage root, creating it if absent, or null
     * when storage is not mounted.
     */
    public static File getAppDir()
    {
        File appDir = null;
        
        if (isExternalStorageMounted())
        {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "mcblocker";
            appDir = new File(path);
            
            if (!appDir.exists())
            {
                appDir.mkdirs();
            }
        }
        
        return appDir;
    }
    
    public static String getMetaData(String name)
    {
        if (name == null || name.length() == 0)
        {
            return null;
        }
        
        String value = null;
        try
        {
            ApplicationInfo appInfo = BlockerApp.appContext.getPackageManager().getApplicationInfo(BlockerApp.appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getString gives null when the key is absent or holds a non-string value.
            value = appInfo.metaData.getString(name);
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        
        return value;
    }
	
	public static File getExternalDir()
	{
		File dir = null;
		if (isExternalStorageMounted()) {
			dir = Environment.getExternalStorageDirectory().getAbsoluteFile();
		}
		return dir;
	}
	
	public static File getInternalDir()
	{
		return BlockerApp.appContext.getFilesDir();
	}

    /**
     * Returns -1 when the package lookup fails.
     */
    public static int getVersionCode()
    {
        int versionCode = -1;
        try
        {
            PackageInfo info = BlockerApp.appContext.getPackageManager().getPackageInfo(BlockerApp.appContext.getPackageName(), 0);
            versionCode = info.versionCode;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        
        return versionCode;
    }
    
    /**
     * Returns "" when the package lookup fails.
     */
    public static String getVersionName()
    {
        String versionName = "";
        try
        {
            PackageInfo info = BlockerApp.appContext.getPackageManager().getPackageInfo(BlockerApp.appContext.getPackageName(), 0);
            versionName = info.versionName;
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        
        return versionName;
    }
}
