/*
 * Reads hardware facts from ActivityManager and from /proc and /sys files, and grades the device
 * into a performance level from total memory and top CPU frequency. The static readers fall back
 * from one source to the next and return -1 when none of them works. init runs the
 * hasNotchInScreen and getNotchSize hooks, which subclasses override, then judgeDeviceLevel, and
 * caches the results. The getters only return those cached values, so before init they give false
 * and 0.
 */
package com.ok.unitycore.brand;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.ok.unitycore.core.OKSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BrandDevice {
    /**
     * 不存在
     */
    public static final int DEVICEINFO_UNKNOWN = -1;
    /**
     * Levels returned by judgeDeviceLevel; the base grading always yields one of the four known
     * levels, never DEVICE_LEVEL_UNKNOWN.
     */
    public static final int DEVICE_LEVEL_LOW = 0;
    public static final int DEVICE_LEVEL_MID = 1;
    public static final int DEVICE_LEVEL_HIGH = 2;
    public static final int DEVICE_LEVEL_VERY_HIGH = 3;
    public static final int DEVICE_LEVEL_UNKNOWN = -1;

    private boolean _hasNotchInScreen = false;
    private int _notchWidth = 0;
    private int _notchHeight = 0;

    private int _devicePerform = 0;

    /**
     * 获取总内存大小
     *
     * @param context the context
     * @return 设备总内存  byte of total memory for this android device
     */
    public static long getTotalMemory(Context context) {
        //API 16以上可用. For API 16 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // MemoryInfo.totalMem is already in bytes, so this path needs no conversion.
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(info);
            return info.totalMem;
        }

        //Below API 16, read MemTotal (in KB) from /proc/meminfo and convert it to bytes.
        long mem = DEVICEINFO_UNKNOWN;
        int value;
        try {
            FileInputStream stream = new FileInputStream("/proc/meminfo");
            try {
                value = parseFileForValue("MemTotal", stream);
                // Example: MemTotal 3915360 gives 4 009 328 640 bytes; the long cast keeps the
                // product from overflowing int.
                mem = ((long) value) * 1024;
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mem;
    }

    /**
     * Looks for textToMatch at the start of a line within the first 1024 bytes only (a single read
     * call), so a key further into the file is not found. On a match it hands the index of the
     * key's last character to extractValue. An empty stream (read returns -1) skips the loop and
     * gives -1.
     */
    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    // Step past the newline so the comparison starts at the line's first
                    // character; index 0 is already a line start.
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < length; j++) {
                        int text = j - i;
                        if (buffer[j] != textToMatch.charAt(text)) break;
                        if (text == textToMatch.length() - 1) return extractValue(buffer, j);
                    }
                }
            }
        }
        //file could not be read
        catch (IOException e) {
        }
        //data can't be parsed
        catch (NumberFormatException e) {
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * Returns the first run of digits after index on the same line, stopping at any non-digit.
     * Example: "MemTotal:  3915360 kB" gives 3915360, and "cpu MHz : 1800.000" gives 1800. A line
     * with no digits gives -1; a run too large for int throws NumberFormatException, which the
     * caller turns into -1.
     */
    private static int extractValue(byte[] buffer, int index) {
        while (index < buffer.length && buffer[index] != '\n') {
            if (Character.isDigit(buffer[index])) {
                int start = index;
                index++;
                while (index < buffer.length && Character.isDigit(buffer[index])) index++;
                String str = new String(buffer, start, index - start);
                OKSDK.log("%s", str);
                return Integer.parseInt(str);
            }
            index++;
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * 获取可用内存大小
     *
     * @param context the context
     * @return 设备当前可用内存  byte of free memory for this android device
     */
    public static long getAvailMemory(Context context) {
        // availMem is in bytes and is read fresh on each call, unlike the values cached by init.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * /sys/devices/system/cpu/possible
     * /sys/devices/system/cpu/present
     */
    private static int getCoresFromFileInfo(String fileLocation) {
        InputStream stream = null;
        try {
            stream = new FileInputStream(fileLocation);
            BufferedReader buf = new BufferedReader(new InputStreamReader(stream));
            // Only the first line is parsed; a missing file or a read error gives -1.
            String line = buf.readLine();
            buf.close();

            return getCoresFromFileString(line);
        } catch (IOException e) {
            return DEVICEINFO_UNKNOWN;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Parses a range string such as "0-4" into a core count.
     * 使用正则表达式过滤"0-6"中的数字
     *
     * @param str A string like "0-4"
     * @return The number of cores represented by this string
     */
    private static int getCoresFromFileString(String str) {
        // Only a single range starting at 0 is accepted: "0-7" gives 7 + 1 = 8 cores, while "0",
        // "0-3,5-7" or "1-3" give -1.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return DEVICEINFO_UNKNOWN;
        }
        return Integer.parseInt(str.substring(2)) + 1;
    }

    /**
     * 获取有效CPU核数.
     *
     * @return number of cores
     */
    public static int getNumberOfCPUCores() {
        // API 10 and below count as single-core without reading any file.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }

        int cores;
        try {
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == DEVICEINFO_UNKNOWN) cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            // Last fallback counts cpuN directory entries; listFiles returns null when the
            // directory can't be listed, and the resulting NullPointerException becomes -1.
            if (cores == DEVICEINFO_UNKNOWN) cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException | NullPointerException e) {
            cores = DEVICEINFO_UNKNOWN;
        }
        return cores;
    }

    /**
     * 过滤含有数字的系统路径
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // Accepts "cpu" followed only by digits, e.g. "cpu0" and "cpu12" but not "cpufreq" or
            // "cpuidle"; the bare name "cpu" also passes because the loop has nothing to check.
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 获取CPU最大频率（单位KHZ）
     *
     * @return CPU最大频率 cpu max freq
     */
    public static int getCPUMaxFreqKHz() {
        // Takes the highest cpuinfo_max_freq over all cores, in kHz. The core count is recomputed
        // on each loop test, and a count of -1 skips the loop.
        int freq = DEVICEINFO_UNKNOWN;
        try {
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        // A file that doesn't start with a digit gives an empty string; its
                        // NumberFormatException is swallowed, so that core is skipped.
                        int freqBound = Integer.parseInt(str);
                        if (freqBound > freq) {
                            freq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        //Do nothing.
                    } finally {
                        stream.close();
                    }
                }
            }
            // Fallback when no per-core file gave a value: the first "cpu MHz" line of
            // /proc/cpuinfo times 1000. If it isn't found, -1 × 1000 = -1000 is not above -1, so
            // the result stays -1.
            if (freq == DEVICEINFO_UNKNOWN) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseFileForValue("cpu MHz", stream);
                    freqBound *= 1000; //MHz --> kHz
                    if (freqBound > freq) freq = freqBound;
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            freq = DEVICEINFO_UNKNOWN;
        }
        return freq;
    }

    /**
     * 获取CPU硬件信息.
     *
     * @return the hard ware
     */
    public static String getHardWare() {
        String line = "";
        String hardWare = Build.HARDWARE;
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String next;
            //Keep the last line of the file.
            while ((next = br.readLine()) != null) {
                line = next;
            }
            // Example: a last line "Hardware\t: ABC" splits at the first colon and the whitespace
            // after it, giving "ABC". If the key is not on the last line, Build.HARDWARE is kept,
            // as it is when the file can't be read.
            if (line.contains("Hardware")) {
                String[] array = line.split(":\\s+", 2);
                hardWare = array[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hardWare;
    }

    /**
     * The notch size is requested only when a notch was found, and kept only if the hook returns
     * exactly two values (width, height); otherwise both stay 0.
     */
    public void init(Context context) {
        _hasNotchInScreen = hasNotchInScreen(context);
        if (_hasNotchInScreen) {
            int[] size = getNotchSize(context);
            if (2 == size.length) {
                _notchWidth = size[0];
                _notchHeight = size[1];
            }
        }
        _devicePerform = judgeDeviceLevel(context);
    }

    public boolean getHasNotch() {
        return _hasNotchInScreen;
    }

    public int getNotchWidth() {
        return _notchWidth;
    }

    public int getNotchHeight() {
        return _notchHeight;
    }

    public int getDevicePerformance() {
        return _devicePerform;
    }


    /**
     * The base hook returns the cached flag, which is still false during the first init, so the
     * base class reports no notch.
     */
    protected boolean hasNotchInScreen(Context context) {
        return _hasNotchInScreen;
    }

    protected int[] getNotchSize(Context context) {
        return new int[]{0, 0};
    }

    /**
     * Memory gates the level and CPU refines it. A memory score of 0 or 1 (up to 3000 MB) or a LOW
     * CPU gives LOW; score 2 gives the CPU level capped at HIGH; score 3 gives VERY_HIGH only with
     * a VERY_HIGH CPU, HIGH with a HIGH CPU, else MID; score 4 gives VERY_HIGH. Example: 4096 MB
     * (score 2) with a 2200 MHz CPU (HIGH) gives HIGH.
     */
    public int judgeDeviceLevel(Context context) {
        int level = DEVICE_LEVEL_UNKNOWN;
        int memoryScore = judgeMemory(context);
        int cpuScore = judgeCPU();
        if (memoryScore <= 1 || cpuScore == DEVICE_LEVEL_LOW) {
            level = DEVICE_LEVEL_LOW;
        } else if (memoryScore == 2) {
            if (cpuScore >= DEVICE_LEVEL_HIGH) {
                level = DEVICE_LEVEL_HIGH;
            } else if (cpuScore >= DEVICE_LEVEL_MID) {
                level = DEVICE_LEVEL_MID;
            } else {
                level = DEVICE_LEVEL_LOW;
            }
        } else if (memoryScore == 3) {
            if (cpuScore == DEVICE_LEVEL_VERY_HIGH) {
                level = DEVICE_LEVEL_VERY_HIGH;
            } else if (cpuScore == DEVICE_LEVEL_HIGH) {
                level = DEVICE_LEVEL_HIGH;
            } else {
                level = DEVICE_LEVEL_MID;
            }
        } else if (memoryScore == 4) {
            level = DEVICE_LEVEL_VERY_HIGH;
        }
        OKSDK.log("judgeDeviceLevel: %d",level);
        return level;
    }

    /**
     * Grades the top frequency in whole MHz: up to 1600 is LOW, up to 2000 MID, up to 2500 HIGH,
     * and above that VERY_HIGH. An unknown frequency of -1 kHz becomes 0 MHz and so LOW.
     */
    private static int judgeCPU() {
        getHardWare();
        int cpuMaxFreqKHz = getCPUMaxFreqKHz();
        int level = DEVICE_LEVEL_LOW;
        int mhz = cpuMaxFreqKHz / 1000;
        if (mhz <= 1600) {
            level = DEVICE_LEVEL_LOW;
        } else if (mhz <= 2000) {
            level = DEVICE_LEVEL_MID;
        } else if (mhz <= 2500) {
            level = DEVICE_LEVEL_HIGH;
        } else {
            level = DEVICE_LEVEL_VERY_HIGH;
        }

        OKSDK.log("%d level: %d", mhz, level);
        return level;
    }

    /**
     * Scores total memory in MB (bytes / 1 048 576): up to 2000 gives 0, up to 3000 gives 1, up to
     * 6000 gives 2, up to 8000 gives 3, above that 4. Example: 5 800 000 000 bytes is 5531 MB,
     * score 2; an unknown total of -1 gives 0 MB and score 0.
     */
    private static int judgeMemory(Context context) {
        long totalMemory = getTotalMemory(context);
        long mb = totalMemory / (1024 * 1024);
        int scores = 0;
        if (mb <= 2000) {//低内存
            scores = 0;
        } else if (mb <= 3000) {//中内存
            scores = 1;
        } else if (mb <= 6000) {//高内存
            scores = 2;
        } else if (mb <= 8000) {//高内存
            scores = 3;
        } else {//超高内存
            scores = 4;
        }
        OKSDK.log("%d level: %d", mb, scores);
        return scores;
    }
}
