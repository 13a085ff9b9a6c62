// Stand-in for the device's part of ActivityManager.getProcessMemoryInfo, which Robolectric (the Android host
// here) leaves unanswered: it reports this process's real proportional set size from /proc/self/smaps_rollup
// (the simulated device runs one process, this one, under Process.myPid(); any other pid reads as empty).
// Registered for every run in src/test/resources/robolectric.properties.
package unityhost;

import android.app.ActivityManager;
import android.os.Debug;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(ActivityManager.class)
public class ShadowDeviceActivityManager extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) throws IOException {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            if (pids[i] != Process.myPid()) continue;
            for (String line : Files.readAllLines(Paths.get("/proc/self/smaps_rollup"))) {
                if (line.startsWith("Pss:")) {
                    infos[i].otherPss = Integer.parseInt(line.replaceAll("\\D", ""));
                }
            }
        }
        return infos;
    }
}
