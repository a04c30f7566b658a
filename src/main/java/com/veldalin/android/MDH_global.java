/*
 * Application subclass whose onCreate only runs the default platform setup.
 */
package com.veldalin.android;

import android.app.Application;

public class MDH_global extends Application {
	
  @Override
  public void onCreate() {
      super.onCreate();
  }

}
