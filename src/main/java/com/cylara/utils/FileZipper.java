package com.cylara.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Not safe for concurrent zipFile calls on one instance: rootPath, zipCount and buffer are shared
 * by the whole recursive walk.
 */
public final class FileZipper {
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private final boolean logEnabled;
    private final byte[] buffer;
    private String rootPath = null;
    private int zipCount = 0;


    public FileZipper() {
        this(false);
    }


    public FileZipper(boolean logEnabled) {
        this.logEnabled = logEnabled;
        // 0x40000 is 262144 bytes (256 KiB), reused for every entry.
        this.buffer = new byte[0x40000];
    }


    private void addToZip(ZipOutputStream zos, File file) {
        // A hidden directory is skipped with its whole subtree.
        if (file.isHidden()) {
            return;
        }

        if (file.isFile()) {
            writeEntry(zos, file);
            return;
        }

        File[] children = file.listFiles();

        for (File child : children) {
            addToZip(zos, child);
        }
    }

    private void writeEntry(ZipOutputStream zos, File file) {
        // Entry names are relative to the source's parent, so the source's own name is the first
        // segment. Example: rootPath "/data", file "/data/logs/a.txt" gives "/logs/a.txt", stored
        // as "logs/a.txt".
        String path = file.getAbsolutePath().substring(rootPath.length());
        ZipEntry entry =
                new ZipEntry(path.startsWith(FILE_SEPARATOR) ? path.substring(1) : path);
        FileInputStream fis = null;

        try {
            zos.putNextEntry(entry);
            fis = new FileInputStream(file);
            int len;

            while ((len = fis.read(buffer)) > 0) {
                zos.write(buffer, 0, len);
            }

            // Counted only after the whole file is copied; a file that fails is logged and
            // skipped, and the walk goes on with the rest.
            zipCount++;

            if (logEnabled) {
                LogHelper.info("Zipper", "[zip] " + entry.getName());
            }
        } catch (Exception e) {
            LogHelper.error("Zipper", e.toString());
        } finally {
            FileHelper.closeQuietly(fis);
        }
    }

    @SuppressWarnings ("unused")
    public boolean zipFile(File source, File target) {
        if (!source.exists()) {
            return false;
        }

        // If an existing target cannot be deleted, it is left as is and false is returned.
        if (target.exists()) {
            if (!target.delete()) {
                // can't delete target zip file if exists
                return false;
            }

            if (logEnabled) {
                LogHelper.info("Zipper", "[delete] " + target.getAbsolutePath());
            }
        }

        // Reset so the result reflects only this call; a source with nothing zipped, such as an
        // empty or all-hidden folder, returns false.
        zipCount = 0;
        ZipOutputStream zos = null;

        try {
            zos = new ZipOutputStream(new FileOutputStream(target));
            // Must be set before addToZip, because writeEntry strips this prefix from every path.
            rootPath = source.getParent();
            addToZip(zos, source);

            return (zipCount > 0);
        } catch (Exception e) {
            LogHelper.error("Zipper", e.toString());
        } finally {
            FileHelper.closeQuietly(zos);
        }

        return false;
    }
}
