/*
 * Static helpers for an Android Activity that report this process's memory use, the app's version
 * name and the device's total and free memory read from /proc/meminfo. The methods share no state,
 * and each can be called on its own.
 */
package com.LANTATRA.SGNPlugin;

import android.app.Activity;
import android.app.ActivityManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SGNPlugin
{
    /**
     * Queries the ActivityManager for this process id only, so the returned array holds a single
     * entry.
     */
    public static long GetMemoryString(Activity activity)
    {
        int pids[] = new int[1];
        int pid = android.os.Process.myPid();

        pids[0] = pid;
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(activity.ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo[] process_memory_info_list = mActivityManager.getProcessMemoryInfo(pids);
        // getTotalPss reports proportional set size in kilobytes, and the next step multiplies by
        // 1024 to return bytes; for example, 20480 KB becomes 20971520.
        long memUSS = process_memory_info_list[0].getTotalPss();
        memUSS *= 1024;
        return memUSS;
    }
    /**
     * If the package lookup throws, the method returns the fallback "0001" instead of failing.
     */
    public static String _GetBuildVersion(Activity activity)
    {
        String defaultRet = "0001";
        try {
            defaultRet = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {}
        return defaultRet;
    }
    private static MemorySize getMemorySize() {
        // Each group 1 is the leading letters before the colon and group 2 is the first run of
        // digits after it, so "MemFree:   812345 kB" yields MemFree and 812345.
        Pattern pattern = Pattern.compile("([a-zA-Z]+):\\s*(\\d+)");
        MemorySize memorySize = new MemorySize();
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = null;
            while((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if(matcher.find()) {
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    if(key.equalsIgnoreCase("MemTotal")) {
                        memorySize.total = Long.parseLong(value);
                    } else if(key.equalsIgnoreCase("MemFree")
                            || key.equalsIgnoreCase("Buffers")
                            || key.equalsIgnoreCase("Cached")
                            || key.equalsIgnoreCase("SwapFree")) {
                        // Free memory is counted as MemFree plus Buffers plus Cached plus
                        // SwapFree; for example, 100, 20, 300 and 0 give 420.
                        memorySize.free += Long.parseLong(value);
                    }
                }
            }
            reader.close();
            // Scaling from kilobytes to bytes happens only after a full read, so on an IOException
            // the fields keep their unscaled partial sums.
            memorySize.total *= 1024;
            memorySize.free *= 1024;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return memorySize;
    }
    private static class MemorySize {
        public long total = 0;
        public long free = 0;
    }
}
