/*
 * Overrides the notch hooks of BrandDevice by calling static methods of a system class, loaded by
 * name through reflection, that report whether the screen has a notch and how large it is. On
 * devices without that class or method the hooks fall back to no notch and {0, 0}.
 */
package com.ok.unitycore.brand;

import android.content.Context;

import com.ok.unitycore.core.OKSDK;

import java.lang.reflect.Method;

public class HuaweiDevice extends BrandDevice {
    @Override
    protected int[] getNotchSize(Context context) {
        // The array from the system method is passed through as is, and init keeps it only if it
        // has two entries. Because the return sits in finally, any failure ends with the {0, 0}
        // default.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            OKSDK.log("getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            OKSDK.log("getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            OKSDK.log("getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    @Override
    protected boolean hasNotchInScreen(Context context) {
        // Any failure is logged by kind and the result stays false.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            OKSDK.log("hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            OKSDK.log("hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            OKSDK.log("hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }
}
