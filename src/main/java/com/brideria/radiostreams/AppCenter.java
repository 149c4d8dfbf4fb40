/*
 * Application subclass that only runs AFApplication's own startup.
 */
package com.brideria.radiostreams;

import com.jalvonex.tools.superclass.AFApplication;

public class AppCenter extends AFApplication{
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
