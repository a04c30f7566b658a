/*
 * Loads a saved map image from the maps folder under MDH_Roadie on external storage. The file name
 * is the image name with the country string appended directly. getImageFromSD checks that the file
 * exists and only then calls getMapBitmap, which opens, decodes and closes the stream.
 */
package com.veldalin.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GetSavedParkBitmap {

	public static Bitmap getImageFromSD(String image_name, String country)
	{
		Bitmap map_bitmap = null ;
		// Example: image_name "park" and country "SE" give .../MDH_Roadie/maps/parkSE.
		String  Path  =  Environment.getExternalStorageDirectory().toString()+"/" +"MDH_Roadie"+"/"+"maps"+"/"+image_name + "" + country;
		File file = new File(Path);    
		if(file.exists())
		{
		 	map_bitmap =  getMapBitmap(image_name,country);
		}
		return map_bitmap;  
	}

	public static Bitmap getMapBitmap(String image_name, String country)
	{
		FileInputStream f = null;

		try 
		{
			f = new FileInputStream(Environment.getExternalStorageDirectory().toString()+"/"+"MDH_Roadie"+"/"+"maps"+"/"+image_name+""+country);
		} 
		catch (FileNotFoundException e)
		{
			System.out.println(e);
		} 

		BufferedInputStream bf = new BufferedInputStream(f);
		Bitmap b = BitmapFactory.decodeStream(bf);
		if( bf != null )
		{
			try 
			{
				bf.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return b;
	}
}
