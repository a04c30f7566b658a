/*
 * Provides a cache-through image loader for files under MDH_Roadies/<ids>/ on external storage,
 * plus a stream copy helper. getImageBitmap first reads the cached file. Only when that file is
 * missing does it call convertBitmap to download the URL, then addImagesToSDcard to save a
 * non-null result as PNG so the next call finds it on disk. Both storage methods refresh the
 * shared static ext_storage_directory before building paths. Errors are logged or printed rather
 * than thrown, so callers see null or a skipped write.
 */
package com.veldalin.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

	private static File ext_storage_directory;
	/**
	 * Copies is to os in chunks of up to 1024 bytes until read returns -1. Neither stream is
	 * closed here, and any exception stops the copy and is only printed.
	 */
	public static void CopyStream(InputStream is, OutputStream os)
    {
		try {
            final int buffer_size=1024;
            byte[] bytes=new byte[buffer_size];
            for(;;) {
              int count=is.read(bytes, 0, buffer_size);
              if(count==-1)
                  break;
              // Only count bytes are written, since the last read usually fills part of the
              // buffer: 2500 bytes go out as 1024, 1024 and 452.
              os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){System.out.println(ex);
        }
    }
	
	/*
     * getImageBitmap()is Use to get bitmap from SD card
     * or from server 
     */
    public static Bitmap getImageBitmap(String ids, String image_name, String ImageUrl)
    {
    	ext_storage_directory = Environment.getExternalStorageDirectory();
	    Bitmap bm = null;
    	String path = ext_storage_directory + "/MDH_Roadies/"+ids+"/"+image_name;
	    try {
	    	Environment.getExternalStorageState();
	    	FileInputStream fileInputStream = new FileInputStream(path);
	    	BufferedInputStream bufferInputStream = new BufferedInputStream(fileInputStream);
	    	bm = BitmapFactory.decodeStream(bufferInputStream);
	    	bufferInputStream.close();
	        
	    }catch (FileNotFoundException e) {
	    	// A missing file is the cache-miss signal. Other I/O errors below skip the download
	    	// and return whatever bm holds.
	    	try{
	    		
	    		bm = Utils.convertBitmap(ImageUrl);
				/*
				 * if URL is valid and Bitmap is not null
				 * then add image to SD card
				 */
				if(bm != null)
				{
					Utils.addImagesToSDcard(bm,ids,image_name);
				}
				else
				{
					Log.d("URL Bitmap","URL not working=="+ bm);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
	    }catch (IOException e) {
	    	e.printStackTrace();
	    }
	    return bm;
   }
    
    /*
     * convertBitmap() is Use to convert URL to Bitmap
     */
    public static Bitmap convertBitmap(String imageUrl) 
    {
    	Bitmap bitmap = null;
		try 
		{
			URL myImageURL = new URL (imageUrl);
			HttpURLConnection myConnection = (HttpURLConnection) myImageURL.openConnection();    
			myConnection.setDoInput(true);
			myConnection.connect();
			// Only 404 is skipped. Other error statuses make getInputStream throw, which the catch
			// below turns into a null result.
			if(myConnection.getResponseCode() != 404)
            {
				InputStream myInputStream = myConnection.getInputStream();
				bitmap = BitmapFactory.decodeStream(myInputStream);
				myInputStream.close();
            }
			myConnection.disconnect();
		} 
		catch (Exception e) 
		{
			Log.d("Exception", e + "==convertBitmap==" + e.getMessage());
		} 
		return bitmap;
    	
    }
    
    /*
     * addImagesToSDcard()is Use to add Images to SD card
     */
    public static void addImagesToSDcard(Bitmap bitmap, String ids, String image_name) 
    {
    	ext_storage_directory = Environment.getExternalStorageDirectory();
        File file = null;
		try 
		{
			Environment.getExternalStorageState();
			file = new File(ext_storage_directory + "/MDH_Roadies/" + ids + "/");
	    	if (!file.exists())
	    	{
	    		file.mkdirs();
	    	}
			file = new File(ext_storage_directory+"/MDH_Roadies/"+ids+"/", image_name);
		}
		catch (Exception e) 
		{
			Log.d("Exception", e + "==addImagesToSDcard==" + e.getMessage());
		}

        try 
        {
        	Environment.getExternalStorageState();
			OutputStream outStreamFile = new FileOutputStream(file);
			Environment.getExternalStorageState();
			// PNG is lossless, so the quality value 100 is ignored for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStreamFile);
			outStreamFile.flush();
			outStreamFile.close();
		} 

		catch (FileNotFoundException e) 
		{
			Log.d("Message::::", "FileNotFoundException::::::::::completed " + e.getMessage());

			e.printStackTrace();
		}
		catch (IOException e) 
		{
			Log.d("Message::::", "IOException::::::::::completed "+ e.getMessage());
			e.printStackTrace();

		}
        Log.d("Message::::", "addImagesToSDcard::::::::::completed ===imageName:="+image_name);
    }
    
}
