package com.netflix.mediaclient.util.filesystem;

/**
 * Files kept under one root directory, optionally in a directory per profile.
 */
public interface FileSystem {
    void load(LoadCallback callback);

    /** Writes the data and returns the file name, or null when the write failed. */
    String save(String key, byte[] data, String profileId);

    void remove(String fileName);

    void read(String fileName, ReadCallback callback);

    Entry[] getEntries();

    interface Entry {
        long getTimestamp();

        long getSizeInBytes();

        String getFileName();

        String getProfileId();
    }

    interface LoadCallback {
        void onLoaded(Entry[] entries);
    }

    interface WriteCallback {
        void onWritten(String fileName);
    }

    interface ReadCallback {
        void onRead(String fileName, String profileId, byte[] data, long timestamp);
    }
}
