/*
 * Holds one static handle to the private "interval" preferences file, which the first init call
 * with a non-null context opens.
 */
package com.velberia.media.httpcache.stats.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class IntervalPreferences {

	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	
	public static void init(Context context){
		
		if(sharedPreferences == null && context != null){
			sharedPreferences = context.getSharedPreferences("interval", Context.MODE_PRIVATE);
		}
		
	}

}
