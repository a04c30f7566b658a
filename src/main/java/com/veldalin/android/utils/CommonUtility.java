/*
 * Static helpers: a connectivity test through ConnectivityManager, OK-only alerts built by one
 * private method, and toasts posted to the main thread. The alert entry points differ only in
 * whether pressing OK also finishes an activity.
 */
package com.veldalin.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Network checks, alerts and toasts shared by the screens.
 */
public class CommonUtility {

	public CommonUtility() {
	}

	/**
	 * True when a network connection is up.
	 */
	public static boolean CheckNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// first; that case answers false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Gives the same answer as CheckNetworkState, true for any connected network type.
	 */
	public static boolean checkWIFI(Context context) {
		return CheckNetworkState(context);
	}

	public static void showMessage(Context context, String title, String message) {
		alert(context, title, message, null);
	}

	/**
	 * Unlike showMessageEnd, this alert leaves the activity running.
	 */
	public static void showDialog(Context context, Activity activity, String title, String message) {
		alert(context, title, message, null);
	}

	/**
	 * OK closes the alert and finishes the activity.
	 */
	public static void showMessageEnd(Context context, Activity activity, String title, String message) {
		alert(context, title, message, activity);
	}

	/**
	 * setCancelable(false) blocks the back key and outside taps, so OK is the only way to close
	 * the alert.
	 */
	private static void alert(Context context, String title, String message, final Activity toFinish) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (toFinish != null)
							toFinish.finish();
					}
				}).show();
	}

	public static void showSmallToast(Context context, String text) {
		toast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showlongToast(Context context, String text) {
		toast(context, text, Toast.LENGTH_LONG);
	}

	/**
	 * Posted to the main thread, so it may be called from any thread.
	 */
	private static void toast(final Context context, final String text, final int duration) {
		// The toast is shown after the caller returns, not during the call, even when called on
		// the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}
}
