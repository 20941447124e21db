/*
 * Base class for bug-report SDKs: it stores the app id and key, and leaves empty hooks for
 * subclasses to fill. uploadToBugReport wraps a message in an Exception and reports it to each
 * instance returned by SDKCenter.bugReport().
 */
package com.ok.unitysdk;

import java.util.HashMap;
import java.util.Iterator;

public class BugReportSDK extends ISDK {
	public static final String Name = "BugReportSDK";
	public String mAppId;
	public String mAppKey;
	
	public void setAppId(String appId){
		mAppId = appId;
	}
	
	public void setAppKey(String appKey){
		mAppKey = appKey;
	}
	
	public void setTag(int i) {
	}

	public void setUserIdentifier(String userID) {
	}

	public void setUserValue(String keyName, String value) {
	}

	public void reportException(Throwable throwable) {
	}

	public void reportExceptionWithCategory(int category, String exceptionName, String exceptionReason, String extraInfo, String callstack, boolean fatal) {
	}

	public static void uploadToBugReport(String msg){
		HashMap<String, ISDK> instances = SDKCenter.bugReport();
		if (instances != null)
		{
			Iterator<String> iterator = instances.keySet().iterator();
			// One Exception is built per call and shared by all instances, and its stack trace is
			// the one from this call.
			Exception e = new Exception(msg);
			while (iterator.hasNext())
			{
				String name = iterator.next();
				// The cast assumes every registered entry is a BugReportSDK, and any other type
				// throws ClassCastException.
				BugReportSDK sdk = (BugReportSDK) instances.get(name);
				sdk.reportException(e);
			}
		}
	}

}
