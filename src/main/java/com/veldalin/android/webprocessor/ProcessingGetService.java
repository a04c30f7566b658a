/*
 * Performs a blocking HTTP GET with the Apache HttpClient and returns the response body as a
 * string. connect replaces spaces in the URL, runs the request on a new DefaultHttpClient, passes
 * the entity stream to convertStreamToString, and then shuts the client's connection manager down.
 */
package com.veldalin.android.webprocessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ProcessingGetService {

	private static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			// readLine drops line terminators, so each line gets "\n" back; "a\r\nb" becomes
			// "a\nb\n". The reader decodes with the platform default charset.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Only spaces are encoded, as %20. With no entity or a caught error this gives null.
	 */
	public static String connect(String url) throws IOException {
		String result = null;
		if(url.contains(" "))
			url=url.replace(" ", "%20");
		
		HttpClient httpclient = new DefaultHttpClient();

		HttpGet httpget = new HttpGet(url);

		HttpResponse response;

		try {
			response = httpclient.execute(httpget);
			
			HttpEntity entity = response.getEntity();

			if (entity != null) {

				InputStream instream = entity.getContent();
				result = convertStreamToString(instream);
				instream.close();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, releasing the connections of the client created
			// for this call.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
}
