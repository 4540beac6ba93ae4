package app.util;

import com.cylara.utils.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of backup files.
 */
public final class FileArchive {

    private FileArchive() {
    }

    /**
     * Unpacks the archive into the folder. Entries that would land outside it are refused.
     */
    public static void decompress(String archivePath, File destDir) throws IOException {
        // The trailing separator keeps a sibling such as "/data/out2" from passing as inside
        // "/data/out".
        String root = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(archivePath));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                // Canonical paths resolve "../" and links, so an entry like "../x" is refused
                // before it is written. Entries before a refused one stay on disk.
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made as needed, because an archive may hold files without
                // entries for their folders.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(zis, os);
                } finally {
                    FileHelper.closeQuietly(os);
                }
            }
        } finally {
            FileHelper.closeQuietly(zis);
        }
    }

    /**
     * Writes the files (folders with their content) into a new archive, each under its own name.
     */
    public static void compress(String archivePath, File[] files) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archivePath));
        try {
            if (files != null) {
                for (File file : files) {
                    add(zos, file, file.getName());
                }
            }
            // Closed inside the try so a failure writing the end of the archive reaches the
            // caller; closeQuietly then only matters on the failure path.
            zos.close();
        } finally {
            FileHelper.closeQuietly(zos);
        }
    }

    private static void add(ZipOutputStream zos, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // A trailing "/" marks a folder entry, and entry names always use "/" whatever the
            // platform separator.
            zos.putNextEntry(new ZipEntry(name + "/"));
            zos.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(zos, child, name + "/" + child.getName());
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        InputStream is = new FileInputStream(file);
        try {
            copy(is, zos);
        } finally {
            FileHelper.closeQuietly(is);
        }
        zos.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
