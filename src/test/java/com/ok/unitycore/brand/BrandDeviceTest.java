/*
 * Tests brand-specific device behaviour. A Xiaomi device must report the notch exactly as its own
 * measurement found it, while the base BrandDevice reports none. The device level follows total
 * memory, except that a vivo model can override it.
 */
package com.ok.unitycore.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BrandDeviceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theNotchIsReportedAsGetNotchSizeMeasuredIt() {
        // force_black is set to 1 before the Xiaomi device is measured and initialised; the test
        // then expects a notch.
        Settings.Global.putInt(context.getContentResolver(), "force_black", 1);
        XiaomiDevice xiaomi = new XiaomiDevice();
        int[] size = xiaomi.getNotchSize(context);
        // Width and height must differ, so that swapping them in init would fail the next checks.
        assertNotEquals(size[0], size[1]);
        xiaomi.init(context);
        assertTrue(xiaomi.getHasNotch());
        assertEquals(size[0], xiaomi.getNotchWidth());
        assertEquals(size[1], xiaomi.getNotchHeight());

        // The base class, with the same settings, reports no notch and a size of 0 by 0.
        BrandDevice plain = new BrandDevice();
        plain.init(context);
        assertFalse(plain.getHasNotch());
        assertEquals(0, plain.getNotchWidth());
        assertEquals(0, plain.getNotchHeight());
    }

    @Test
    public void deviceLevelFollowsMemoryAndVivoModels() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2 GiB of total memory rates a plain device as DEVICE_LEVEL_LOW.
        memory.totalMem = 2048L * 1024 * 1024;
        shadowOf(context.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        assertEquals(BrandDevice.DEVICE_LEVEL_LOW, new BrandDevice().judgeDeviceLevel(context));
        // With the same 2 GiB, the model "vivo V1916A" rates as DEVICE_LEVEL_VERY_HIGH through
        // VivoDevice.
        ShadowBuild.setModel("vivo V1916A");
        assertEquals(BrandDevice.DEVICE_LEVEL_VERY_HIGH, new VivoDevice().judgeDeviceLevel(context));
    }
}
