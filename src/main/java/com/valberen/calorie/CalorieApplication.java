/*
 * Initialises the base application, then the AppBrain SDK, at app start.
 */
package com.valberen.calorie;

import com.activeandroid.app.Application;
import com.appbrain.AppBrain;

public class CalorieApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		AppBrain.init(this);
	}
}
