package com.ok.unitycore.core;

import android.util.Log;

/**
 * The SDK's logging: every message goes to logcat under the tag "[OKSDK]", led by the calling
 * class and method, since messages such as "start" or "success" name neither.
 */
public class OKSDK {
    public static final String TAG = "[OKSDK]";

    public static void log(String format, Object... args) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        String where = className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName();
        Log.d(TAG, where + ": " + String.format(format, args));
    }
}
