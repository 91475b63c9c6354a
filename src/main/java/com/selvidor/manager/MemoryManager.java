package com.selvidor.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;

public class MemoryManager {

	private static final String TAG = "MemoryManager";

	/**
	 * Created eagerly when the class loads.
	 */
	private static final MemoryManager ourInstance = new MemoryManager();// 单例类

	private static final int LOW_MEMORY = 20;// 低内存20M

	private static final int MEGABYTE = 1000000;// 兆字节

	public static MemoryManager getInstance() {
		return ourInstance;
	}

	private MemoryManager() {

	}

	/**
	 * 内存管理器
	 * @param aty
	 * @return
	 */
	public synchronized boolean isLowMemoryRunning(Activity aty) {
		ActivityManager activityManager = (ActivityManager) aty
				.getSystemService(Context.ACTIVITY_SERVICE);

		// getLargeMemoryClass is in megabytes, and availMem is in bytes scaled to decimal
		// megabytes. For example, min(512, 500,000,000 / 1,000,000) = 500, which is more than 20,
		// so this returns false.
		int totalMemory = activityManager.getLargeMemoryClass(); 
		MemoryInfo info = new MemoryInfo();
		activityManager.getMemoryInfo(info);
		long availableMemory = info.availMem / MEGABYTE;
		
		int leftMemory = (int) Math.min(totalMemory, availableMemory);
		if (leftMemory <= LOW_MEMORY) {// 如果接近内存警戒线
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 内存管理器
	 */
	public void clearMemory() {
		
	}
}
