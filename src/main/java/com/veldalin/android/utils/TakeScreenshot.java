/*
 * Captures what a MapView currently shows and writes it as a JPEG at quality 90 into the
 * MDH_Roadie/maps folder. The file is named by the same image-name-plus-country rule that
 * GetSavedParkBitmap reads back.
 */
package com.veldalin.android.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.android.maps.MapView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TakeScreenshot {

	public void takeScreenShot(MapView map_view, String img_name, String country) throws Exception
	{
		String Path = Environment.getExternalStorageDirectory().toString()+"/" +"MDH_Roadie"+"/"+"maps"+"/";
    	File file = new File(Path);
    	if (!file.exists()) // create folder " MDH_Roadie/maps " if not exist
    	{
    		file.mkdirs();
    	}

		String mPath = Environment.getExternalStorageDirectory().toString()+"/"+"MDH_Roadie"+"/"+"maps"+"/"+ img_name + country;
		map_view.setDrawingCacheEnabled(true);


		// The cache has to be enabled first so getDrawingCache has a rendering to return. The
		// bitmap is taken from it before the cache is turned off and destroyed on the next lines.
		Bitmap bitmap = Bitmap.createBitmap(map_view.getDrawingCache());
		map_view.setDrawingCacheEnabled(false);
		map_view.destroyDrawingCache();
		File imageFile = new File ( mPath );

		try 
		{
			OutputStream fout = new FileOutputStream (imageFile);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
			fout.flush();
			fout.close();
		}
		catch (FileNotFoundException e)
		{
			throw e;
		}
		catch (IOException e) 
		{
			throw e;
		}
	}
}
