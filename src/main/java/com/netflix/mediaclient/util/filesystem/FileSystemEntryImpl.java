/*
 * Records a cached file's name, last-modified time, length and owning profile as a
 * FileSystem.Entry, and provides two static helpers that map between profiles, keys and on-disk
 * names. FileSystemImpl calls buildFileName to choose the name it writes to. It creates entries
 * after each write or scan, and calls decodeProfileId to recover a scanned file's owner from its
 * parent directory.
 */
package com.netflix.mediaclient.util.filesystem;

import com.netflix.mediaclient.util.EncodingUtils;
import com.netflix.mediaclient.util.StringUtils;

import java.io.File;

public final class FileSystemEntryImpl implements FileSystem.Entry
{
    private final String mFileName;
    private final long mTs;
    private final long mSizeInBytes;
    private String mProfileId;

    /**
     * Name, time and length are read once here, so later changes to the file are not reflected;
     * FileSystemImpl builds a fresh entry after every write.
     */
    FileSystemEntryImpl(String profileId, File file)
    {
        mFileName = file.getName();
        mTs = file.lastModified();
        mSizeInBytes = file.length();
        mProfileId = profileId;
    }

    /**
     * Returns the profile id encoded in the name of the file's parent directory,
     * or null when the file lies directly in the root directory.
     */
    static String decodeProfileId(File rootDir, File file)
    {
        File parentFile = file.getParentFile();
        if (parentFile != null)
        {
            // Only directory names are compared, not full paths, so any parent named like the root
            // counts as having no profile.
            if (rootDir.getName().equals(parentFile.getName()))
            {
                return null;
            }
            String name = parentFile.getName();
            if (StringUtils.isNotBlank(name))
            {
                // The decoded bytes become a String in the platform default charset, matching the
                // default-charset getBytes() that FileSystemImpl.getFile encodes.
                return new String(EncodingUtils.decode(name));
            }
        }
        return null;
    }

    /**
     * Uses the given file name if present, otherwise builds one from the hash codes of both halves of the key.
     */
    static String buildFileName(String key, String fileName)
    {
        if (StringUtils.isNotBlank(fileName))
        {
            return fileName;
        }
        // Example: key "abcd" splits at 2 into "ab" (hash 3105) and "cd" (hash 3169), giving
        // "31053169"; an odd key such as "abc" puts the extra character in the second half, and an
        // empty key yields "00".
        int half = key.length() / 2;
        String firstHash = String.valueOf(key.substring(0, half).hashCode());
        return new StringBuilder().append(firstHash).append(String.valueOf(key.substring(half).hashCode())).toString();
    }

    @Override
    public final long getTimestamp()
    {
        return mTs;
    }

    @Override
    public final long getSizeInBytes()
    {
        return mSizeInBytes;
    }

    @Override
    public final String toString()
    {
        return new StringBuilder("FileSystemEntryImpl{mFileName='").append(mFileName).append('\'').append(", mTs=")
                .append(mTs).append(", mSizeInBytes=").append(mSizeInBytes).append(", mProfileId='")
                .append(mProfileId).append('\'').append('}').toString();
    }

    @Override
    public final String getFileName()
    {
        return mFileName;
    }

    @Override
    public final String getProfileId()
    {
        return mProfileId;
    }
}
