/*
 * Keeps a size-capped cache of byte blobs as files under a root directory, with one sub directory
 * per encoded profile id, and mirrors them in an in-memory map plus a running byte total. load
 * scans the disk to rebuild the map and total; save, read and remove consult only the map, so
 * files on disk stay invisible to them until load has run. save goes through writeFile, which
 * evicts the oldest entries by timestamp when the cap or free disk space would be exceeded, then
 * writes the file and records it. Every public method is synchronized on the instance, guarding
 * the shared map and total.
 */
package com.netflix.mediaclient.util.filesystem;

import android.os.SystemClock;

import com.netflix.mediaclient.util.EncodingUtils;
import com.netflix.mediaclient.util.StringUtils;
import com.netflix.mediaclient.util.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileSystemImpl implements FileSystem
{
    private int mLargestEntrySize;
    /**
     * Keyed by bare file name without its profile directory, so the same name under two profiles
     * shares one slot and the later put replaces the earlier.
     */
    private final Map<String, FileSystem.Entry> mEntries = new HashMap<>();
    /**
     * Sum of recorded entry sizes; each decrement is guarded so the value never drops below zero.
     */
    private long mTotalSize = 0L;
    private final File mRootDir;
    private final int mMaxSizeInBytes;

    private FileSystemImpl(File rootDir)
    {
        mRootDir = rootDir;
        mMaxSizeInBytes = 5242880;
    }

    public FileSystemImpl(File rootDir, boolean unusedFlag)
    {
        this(rootDir);
    }

    /**
     * Registers every file below the given directory as an entry and returns how many were found.
     */
    private int scanDirectory(File dir)
    {
        File[] files = dir.listFiles();
        if (files == null)
        {
            return 0;
        }
        int count = 0;
        for (File child : files)
        {
            if (child != null && child.exists())
            {
                if (child.isDirectory())
                {
                    count += scanDirectory(child);
                }
                else
                {
                    addEntry(child);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the written file name, or null on an I/O error, and passes the same value to the
     * callback when one is given.
     */
    private synchronized String writeFile(String key, byte[] data, String profileId, FileSystem.WriteCallback callback, String fileName)
    {
        // File writes and deletions happen here, so callers must be off the main thread.
        ThreadUtils.assertNotMainThread();
        int length = data.length;
        if (length > mLargestEntrySize)
        {
            mLargestEntrySize = length;
        }
        long totalSize = mTotalSize;
        long requiredSize = length;
        boolean notEnoughSpace = false;
        boolean overLimit;
        // Example: total 5,000,000 plus 500,000 new bytes gives 5,500,000, above 5242880, so
        // eviction runs.
        if (totalSize + requiredSize > 5242880L)
        {
            overLimit = true;
        }
        else
        {
            overLimit = false;
        }
        Boolean.valueOf(overLimit);
        // break evict skips eviction when the cap holds and usable disk space covers the data;
        // otherwise control falls into the eviction that follows.
        evict:
        {
            if (!overLimit)
            {
                File root = mRootDir;
                long usableSpace;
                if (root != null && root.exists() && root.isDirectory())
                {
                    usableSpace = root.getUsableSpace();
                }
                else
                {
                    root.exists();
                    usableSpace = 0L;
                }
                if (requiredSize > usableSpace)
                {
                    notEnoughSpace = true;
                }
                Long.valueOf(mTotalSize);
                Long.valueOf(usableSpace);
                Boolean.valueOf(notEnoughSpace);
                if (!notEnoughSpace)
                {
                    break evict;
                }
            }
            SystemClock.elapsedRealtime();
            // Remove the oldest entries first until the new data fits
            List<FileSystem.Entry> entries = new ArrayList<>(mEntries.values());
            Collections.sort(entries, new Comparator<FileSystem.Entry>()
            {
                @Override
                public int compare(FileSystem.Entry first, FileSystem.Entry second)
                {
                    if (first.getTimestamp() == second.getTimestamp())
                    {
                        return 0;
                    }
                    if (first.getTimestamp() < second.getTimestamp())
                    {
                        return -1;
                    }
                    return 1;
                }
            });
            // Each entry leaves the map even if its file cannot be deleted, but the total shrinks
            // only for files actually deleted; if every entry is removed, the write still goes
            // ahead.
            for (FileSystem.Entry entry : entries)
            {
                File file = getFile(entry.getProfileId(), entry.getFileName());
                long fileLength = file.length();
                if (file.delete())
                {
                    if (mTotalSize >= fileLength)
                    {
                        mTotalSize -= fileLength;
                    }
                }
                else
                {
                    file.getName();
                }
                mEntries.remove(entry.getFileName());
                // Only the byte cap is checked here, strictly below it; continuing the example,
                // deleting a 300,000-byte file gives 4,700,000 + 500,000 = 5,200,000, so eviction
                // stops.
                if (mTotalSize + requiredSize < 5242880L)
                {
                    break;
                }
            }
        }
        File root = mRootDir;
        long usableSpace;
        if (root != null && root.exists() && root.isDirectory())
        {
            usableSpace = root.getUsableSpace();
        }
        else
        {
            root.exists();
            usableSpace = 0L;
        }
        if (usableSpace < data.length)
        {
            Long.valueOf(usableSpace);
            Integer.valueOf(data.length);
        }
        File target = getFile(profileId, FileSystemEntryImpl.buildFileName(key, fileName));
        OutputStream stream = null;
        try
        {
            // A caller-supplied name is opened in append mode, so repeated writes accumulate in
            // one file; a name derived from the key overwrites the file.
            boolean append = StringUtils.isNotBlank(fileName);
            stream = new BufferedOutputStream(new FileOutputStream(target, append));
            stream.write(data);
            stream.flush();
            stream.close();
            FileSystem.Entry entry = new FileSystemEntryImpl(profileId, target);
            // The old size is subtracted before the new full length is added, so an appended file
            // is counted once: a 1000-byte entry appended with 200 bytes becomes 1200, raising the
            // total by 200.
            FileSystem.Entry previous = mEntries.put(target.getName(), entry);
            if (previous != null && mTotalSize >= previous.getSizeInBytes())
            {
                mTotalSize -= previous.getSizeInBytes();
            }
            mTotalSize += entry.getSizeInBytes();
            if (callback != null)
            {
                callback.onWritten(entry.getFileName());
            }
            return entry.getFileName();
        }
        catch (IOException e)
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException closeError)
                {
                }
            }
            // On failure the target is deleted and the callback gets null; the map and total are
            // not updated on this path.
            if (!target.delete())
            {
                target.getAbsolutePath();
            }
            if (callback != null)
            {
                callback.onWritten(null);
            }
            return null;
        }
    }

    /**
     * Loops because one read may return fewer bytes than requested; an early end of stream throws,
     * so callers never receive a partly filled buffer.
     */
    private static byte[] readFully(InputStream stream, int length) throws IOException
    {
        byte[] buffer = new byte[length];
        int offset;
        int read;
        for (offset = 0; offset < length; offset += read)
        {
            read = stream.read(buffer, offset, length - offset);
            if (read == -1)
            {
                break;
            }
        }
        if (offset != length)
        {
            throw new IOException(new StringBuilder("Expected ").append(length).append(" bytes, read ").append(offset)
                    .append(" bytes").toString());
        }
        return buffer;
    }

    /**
     * Files of a profile live in a sub directory named after the encoded profile id;
     * files without a profile live in the root directory.
     */
    private File getFile(String profileId, String fileName)
    {
        String dirName;
        // A blank profile places the file directly in the root directory.
        if (StringUtils.isBlankString(profileId))
        {
            dirName = null;
        }
        else
        {
            dirName = EncodingUtils.encode(profileId.getBytes());
        }
        if (dirName == null)
        {
            return new File(mRootDir, fileName);
        }
        File dir = new File(mRootDir, dirName);
        // A missing profile directory is created and the file placed inside; only an error thrown
        // here falls back to the root, as does an existing non-directory with that name.
        if (!dir.exists())
        {
            try
            {
                dir.mkdir();
                return new File(dir, fileName);
            }
            catch (Throwable e)
            {
                return new File(mRootDir, fileName);
            }
        }
        if (dir.isDirectory())
        {
            return new File(dir, fileName);
        }
        return new File(mRootDir, fileName);
    }

    private void addEntry(File file)
    {
        // The profile is recovered from the parent directory name, and the file's size is added to
        // the running total.
        String profileId = FileSystemEntryImpl.decodeProfileId(mRootDir, file);
        FileSystem.Entry entry = new FileSystemEntryImpl(profileId, file);
        mEntries.put(file.getName(), entry);
        mTotalSize += entry.getSizeInBytes();
    }

    @Override
    public final synchronized void load(FileSystem.LoadCallback callback)
    {
        // A missing root is created and the callback receives null rather than an array, since
        // there is nothing to scan.
        if (!mRootDir.exists())
        {
            if (!mRootDir.mkdirs())
            {
                mRootDir.getAbsolutePath();
            }
            if (callback != null)
            {
                callback.onLoaded(null);
            }
            return;
        }
        // Reset first because addEntry adds each scanned file's size to the total.
        mTotalSize = 0L;
        scanDirectory(mRootDir);
        if (callback != null)
        {
            // The map's values are copied into an array, so the callback gets a snapshot.
            Collection<FileSystem.Entry> entries = mEntries.values();
            callback.onLoaded(entries.toArray(new FileSystem.Entry[entries.size()]));
        }
    }

    @Override
    public final synchronized String save(String key, byte[] data, String profileId)
    {
        return writeFile(key, data, profileId, null, null);
    }

    @Override
    public final synchronized void remove(String fileName)
    {
        FileSystem.Entry entry = mEntries.remove(fileName);
        // The map entry is removed first; the total shrinks only when the file was really deleted
        // and is at least the entry's size.
        if (entry != null && getFile(entry.getProfileId(), fileName).delete() && mTotalSize >= entry.getSizeInBytes())
        {
            mTotalSize -= entry.getSizeInBytes();
        }
    }

    @Override
    public final synchronized void read(String fileName, FileSystem.ReadCallback callback)
    {
        FileSystem.Entry entry = mEntries.get(fileName);
        if (entry == null)
        {
            // An unknown name is reported with a null profile, null data and a zero timestamp.
            callback.onRead(fileName, null, null, 0L);
            return;
        }
        File file = getFile(entry.getProfileId(), fileName);
        CountingInputStream stream = null;
        try
        {
            stream = new CountingInputStream(new FileInputStream(file));
            // mBytesRead is still zero here, so the whole file length is requested.
            byte[] data = readFully(stream, (int) (file.length() - stream.mBytesRead));
            callback.onRead(fileName, entry.getProfileId(), data, file.lastModified());
            return;
        }
        catch (IOException e)
        {
            file.getAbsolutePath();
            // A failed or short read drops the entry and its file, then falls through to the null
            // callback once finally has closed the stream.
            remove(fileName);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        callback.onRead(fileName, null, null, 0L);
    }

    @Override
    public final synchronized FileSystem.Entry[] getEntries()
    {
        // Copies the values, so callers can hold the array without touching the map.
        return mEntries.values().toArray(new FileSystem.Entry[mEntries.size()]);
    }

    /**
     * Counts bytes returned by both read overloads, adding nothing when a call reports end of
     * stream.
     */
    static class CountingInputStream extends FilterInputStream
    {
        private int mBytesRead = 0;

        private CountingInputStream(InputStream inputstream)
        {
            super(inputstream);
        }

        @Override
        public int read()
            throws IOException
        {
            int i = super.read();
            if (i != -1)
            {
                mBytesRead++;
            }
            return i;
        }

        @Override
        public int read(byte[] buffer, int offset, int count)
            throws IOException
        {
            int read = super.read(buffer, offset, count);
            if (read != -1)
            {
                mBytesRead += read;
            }
            return read;
        }
    }
}
