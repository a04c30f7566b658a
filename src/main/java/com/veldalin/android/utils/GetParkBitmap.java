/*
 * Downloads an image over HTTP and decodes it into a Bitmap after encoding spaces and the &amp;
 * entity in the URL string. The one method opens, reads and disconnects its connection in a single
 * call. The parsed URL is kept in a static field shared by all calls.
 */
package com.veldalin.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetParkBitmap {
	private static URL myImageURL;
	
	/*
     * convertBitmap() is Use to convert URL to Bitmap
     */
    public static Bitmap convertBitmap(Activity mContext, String imageUrl) throws IOException 
    {
    	Bitmap myBitmap = null;
    	if(imageUrl.contains(" "))
		{
			// Example: "a b.png" becomes "a%20b.png".
			imageUrl = imageUrl.replace(" ", "%20");
		}
		if(imageUrl.contains("&amp;"))
		{
			// The entity is turned back into "&": "a=1&amp;b=2" becomes "a=1&b=2".
			imageUrl = imageUrl.replace("&amp;", "&");
		}
		myImageURL = new URL (imageUrl);
		HttpURLConnection myConnection = (HttpURLConnection) myImageURL.openConnection();    
		myConnection.setDoInput(true);
		myConnection.connect();
		// Only a 404 leaves the result null. Other error statuses make getInputStream throw an
		// IOException to the caller.
		if(myConnection.getResponseCode() != 404)
        {
			InputStream myInputStream = myConnection.getInputStream();
			myBitmap = BitmapFactory.decodeStream(myInputStream);
			myInputStream.close();
        }
		myConnection.disconnect();
		return myBitmap;
    }

}
