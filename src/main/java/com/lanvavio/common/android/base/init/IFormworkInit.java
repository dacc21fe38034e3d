/*
 * Startup hooks: one runs from Application.onCreate with the application, and the other runs when
 * the first activity is created.
 */
package com.lanvavio.common.android.base.init;

import android.app.Application;

public interface IFormworkInit {
	
	/**
	 * 随着进入APP的时候调用(ApplicationOnCreate<br> 
	 * @param application
	 */
	void initAtApplicationStart(Application application);
	
	/**
	 * 程序第一次启动的时候调用(FirstActivityCreate)
	 */
	void initAtFirstActivityStart();
}
