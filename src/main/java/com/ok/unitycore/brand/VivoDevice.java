/*
 * Adapts BrandDevice for one device family. Notch presence comes from a reflective feature query,
 * the notch height is taken to be the status bar height, and one listed model is graded VERY_HIGH
 * without measuring.
 */
package com.ok.unitycore.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class VivoDevice extends BrandDevice {
    @Override
    protected boolean hasNotchInScreen(Context context) {
        // Calls the first declared method named isFeatureSupport, in any letter case, passing a
        // fixed feature flag; any exception is printed and the result stays false.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method[] methods = FtFeature.getDeclaredMethods();
            if (methods != null) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    if (method != null) {
                        String name = method.getName();
                        if (name.equalsIgnoreCase("isFeatureSupport")) {
                            ret = (boolean) method.invoke(FtFeature, 0x00000020);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected int[] getNotchSize(Context context) {
        // The notch width is reported as 0 and the height as the system status bar height, which
        // is 0 if that dimension isn't defined.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return new int[]{0, statusHeight};
    }

    @Override
    public int judgeDeviceLevel(Context context) {
        // Build.MODEL is matched exactly; every other model falls through to the memory and CPU
        // grading.
        switch (Build.MODEL) {
            case "vivo V1916A":
                return DEVICE_LEVEL_VERY_HIGH;
            default:
                return super.judgeDeviceLevel(context);
        }
    }
}
