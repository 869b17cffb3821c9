/*
 * Static entry points for starting an SDK and posting exceptions. Every method body is empty, so
 * calls return without doing anything.
 */
package com.DorsaZo;

import android.content.Context;

import java.util.Map;

public class DorsaZo {
	
	public static void initSDK(Context activity, String appId) {
		
	}
	
    public static void postException(int exceptionType, String name, String message, String stackTrace, Map<String, String> sdkItems) {
    	
    }
    
    public static void postException(int exceptionType, String name, String message, String stackTrace) {
    	
	}
}
