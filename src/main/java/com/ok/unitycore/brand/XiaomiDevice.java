/*
 * Adapts BrandDevice's notch hooks. A notch is reported when the global "force_black" setting is 1
 * or the ro.miui.notch system property reads "1", and its size comes from the system status bar
 * dimensions. The performance grading is inherited unchanged.
 */
package com.ok.unitycore.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import com.ok.unitycore.core.OKSDK;

import java.lang.reflect.Method;

public class XiaomiDevice extends BrandDevice {
    private static final String LogTag = "Xiaomi_Adapt";

    @Override
    protected boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            // The setting is checked first; the system property is read, via reflection on
            // SystemProperties.get(String), only when the setting is not 1.
            if (Settings.Global.getInt(context.getContentResolver(), "force_black", 0) == 1) {
                ret = true;
            } else {
                ClassLoader classLoader = context.getClassLoader();
                @SuppressLint("PrivateApi") Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] paramTypes = {String.class};
                Method get = SystemProperties.getMethod("get", paramTypes);

                //参数
                Object[] params = {"ro.miui.notch"};
                Object object = get.invoke(SystemProperties, params);
                if (object != null) {
                    // The value is compared with the string "1", so any other value means no
                    // notch.
                    ret = object.equals("1");
                } else {
                    ret = false;
                }
            }
            OKSDK.log("%b", ret);
        } catch (ClassNotFoundException e) {
            OKSDK.log("error hasNotchInScreen_Xiaomi ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            OKSDK.log("error hasNotchInScreen_Xiaomi NoSuchMethodException");

        } catch (Exception e) {
            OKSDK.log("error hasNotchInScreen_Xiaomi Exception:%s", e.getMessage());
        } finally {
            return ret;
        }
    }

    @Override
    protected int[] getNotchSize(Context context) {
        // Returns {width, height} from the status_bar_width and status_bar_height dimensions; each
        // is 0 when getIdentifier finds no such resource and returns 0.
        int resourceId = 0;

        Resources resources = context.getResources();
        resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }

        resourceId = resources.getIdentifier("status_bar_width", "dimen", "android");
        int statusWidth = 0;

        if (resourceId > 0) {
            statusWidth = resources.getDimensionPixelSize(resourceId);
        }

        return new int[]{statusWidth, statusHeight};
    }
}
