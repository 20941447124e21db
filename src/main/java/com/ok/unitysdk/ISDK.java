/*
 * Base class for SDK plug-ins. It is a Handler whose activity lifecycle hooks and handleMessage
 * all do nothing, so subclasses override only what they need. It also provides a static helper
 * that diffs two string maps and access to the game activity through SDKCenter.
 */
package com.ok.unitysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ISDK extends Handler {

	/** 是否Debug */
	public boolean isDebug=false;

	/** 进行相应的触发 */
	public void onCreate(Bundle savedInstanceState, Activity activity){}
	public void onStart(Activity activity){}
	public void onRestart(Activity activity){}
	public void onResume(Activity activity){}
	public void onPause(Activity activity){}
	public void onStop(Activity activity){}
	public void onDestroy(Activity activity){}
	public void onSaveInstanceState(Bundle outState, Activity activity){}
	public void finish(Activity activity){}
	public void clear(){}
	public void onNewIntent(Intent intent){}
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data,
								 Activity activity){}
	public void onConfigurationChanged(Configuration newConfig, Activity activity){}
	public void onWindowFocusChanged(boolean hasFocus, Activity activity) {}
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {}
	@Override
	public void handleMessage(Message msg){}

	// 计算新旧数据差异，并同步缓存
	public static void dealDiffInfo(HashMap<String, String> newInfo, HashMap<String, String> cache, HashMap<String, String> resultMap) {
		// After the call, cache equals newInfo and resultMap holds only the changes. For example,
		// cache {a=1,b=2} and newInfo {a=1,b=3,c=4} give {b=3,c=4}; a key missing from newInfo is
		// reported as the string "null".
		resultMap.clear();

		// 遍历副本，循环中需要修改cache
		for (Map.Entry<String, String> entry : new LinkedHashMap<>(cache).entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();

			if(newInfo.containsKey(key) == false){  //1.如果值不在新数据中，那么传送为null，删除这条数据
				cache.remove(key);
				resultMap.put(key, "null");
				continue;
			}

			// newInfo must not map a key to null, because equals is called on the value.
			String newValue = newInfo.get(key);

			if(newValue.equals(value) == false){ 	//2.如果新数据中与老数据值不一样，那么修改值
				// Remove-then-put moves the key to the end when cache is a LinkedHashMap, as it is
				// in PurchaseSDK.
				cache.remove(key);
				cache.put(key, newValue);
				resultMap.put(key, newValue);
				continue;
			}
		}

		for (Map.Entry<String, String> entry : newInfo.entrySet()) {
			// Keys already in cache are either unchanged or were just updated, so only keys that
			// are new get through.
			if(cache.containsKey(entry.getKey()) == true)
				continue;

			cache.put(entry.getKey(), entry.getValue());  //3.新数据中新增，再次发绑定消息
			resultMap.put(entry.getKey(), entry.getValue());
		}

	}




	public Activity getGameActivity()
	{
		// The activity comes from SDKCenter, so it is shared by every plug-in.
		return SDKCenter.getsGameActivity();
	}



}
