package com.netflix.mediaclient.util.filesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSystemImplTest {
    private static final int MB2 = 2 * 1024 * 1024;

    @Test
    public void oldestEntriesAreEvictedToStayUnderTheCap() throws Exception {
        File root = Files.createTempDirectory("fs").toFile();
        FileSystemImpl fs = new FileSystemImpl(root, false);
        byte[] last = new byte[MB2];
        last[7] = 42;
        // Writes must run off the main thread.
        String[] names = Executors.newSingleThreadExecutor().submit(() -> {
            String a = fs.save("key-a", new byte[MB2], "profile-1");
            Thread.sleep(20);
            String b = fs.save("key-b", new byte[MB2], null);
            Thread.sleep(20);
            String c = fs.save("key-c", last, "profile-1");
            return new String[] {a, b, c};
        }).get();

        Map<String, String> kept = new HashMap<>();
        long total = 0;
        for (FileSystem.Entry entry : fs.getEntries()) {
            kept.put(entry.getFileName(), entry.getProfileId());
            total += entry.getSizeInBytes();
        }
        assertEquals(2, kept.size());
        assertTrue(kept.containsKey(names[1]) && kept.containsKey(names[2]));
        assertTrue(total <= 5 * 1024 * 1024);
        fs.read(names[0], (fileName, profileId, data, ts) -> assertNull(data));

        // A new instance finds the same files, with the profile read back from the directory name.
        FileSystemImpl reloaded = new FileSystemImpl(root, false);
        reloaded.load(entries -> assertEquals(2, entries.length));
        reloaded.read(names[2], (fileName, profileId, data, ts) -> {
            assertEquals("profile-1", profileId);
            assertArrayEquals(last, data);
        });
    }
}
