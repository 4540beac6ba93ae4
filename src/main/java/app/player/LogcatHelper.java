/*
 * Starts a background logcat process that writes to a new "c_"-prefixed, timestamped file under
 * the AcsConfig root path. Before that, startLogcat trims older captures and deletes
 * "log.txt."-prefixed files. trimOldLogs relies on listLogFiles returning captures sorted oldest
 * first. applySerialProperty is separate: it runs a shell command or deletes a file, with both
 * strings taken from AcsPlayer.nativeString.
 */
package app.player;

import android.os.Build;

import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.utils.LogHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * Helper for logcat capture and rotation.
 */
public final class LogcatHelper {
    /**
     * Pattern is month-day_hour-minute-second with no year; this one shared instance is used by
     * newLogFilePath.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd_HH-mm-ss");

    /**
     * Deletes the oldest captures so that only two are left before a new one is added. Example: 5
     * "c_" files gives removeCount 3, so the three oldest go; with two or fewer, removeCount is
     * not positive and the loop does not run.
     */
    private static void trimOldLogs() {
        File dir = new File(AcsConfig.getRootPath());
        File[] files = listLogFiles(dir);
        if (files != null) {
            int max = 2;
            int removeCount = files.length - max;
            for (int i = 0; i < removeCount; i++) {
                File f = files[i];
                // The result of delete is not checked; the log line is written either way.
                f.delete();
                LogHelper.info("LogcatHelper", "delete: " + f.getAbsolutePath());
            }
        }
    }

    private static File[] listLogFiles(File dir) {
        // listFiles returns null when the directory cannot be listed, and callers check for that.
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("c_");
            }
        });
        // Sorting is needed only above two files, because at two or fewer nothing is deleted and
        // order does not matter.
        if (files != null && files.length > 2) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    Date t1 = new Date(file1.lastModified());
                    Date t2 = new Date(file2.lastModified());
                    // Ascending by modification time, so index 0 is the oldest file.
                    return t1.compareTo(t2);
                }
            });
        }
        return files;
    }

    public static void applySerialProperty(boolean enable) {
        try {
            if (enable) {
                // The native string is used as a String.format template with Build.SERIAL
                // substituted, then run through sh -c.
                String cmd = AcsPlayer.nativeString(1);
                Process p = Runtime.getRuntime().exec(
                        new String[] {
                                "sh",
                                "-c",
                                String.format(
                                        cmd,
                                        Build.SERIAL
                                )
                        }
                );
                // Blocks the caller until the shell exits; every failure on either branch is
                // swallowed.
                p.waitFor();
            } else {
                new File(AcsPlayer.nativeString(2)).delete();
            }
        } catch (Exception ignore) {
        }
    }

    private static void deleteRotatedLogs() {
        File dir = new File(AcsConfig.getRootPath());
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("log.txt.");
            }
        });
        if (files != null && files.length > 0) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static void startLogcat(boolean clear) {
        try {
            trimOldLogs();
            deleteRotatedLogs();
            if (clear) {
                // A shell is needed for "&&"; clearing the buffer first means the file holds only
                // entries logged from now on.
                String cmd = "logcat -c && logcat -f " + newLogFilePath();
                LogHelper.info("LogcatHelper", cmd);
                Runtime.getRuntime().exec(new String[] {"sh", "-c", cmd});
            } else {
                String cmd = "logcat -f " + newLogFilePath();
                LogHelper.info("LogcatHelper", cmd);
                // exec(String) splits on whitespace and runs logcat without a shell; neither
                // branch waits, because logcat -f keeps running.
                Runtime.getRuntime().exec(cmd);
            }
        } catch (IOException e) {
            LogHelper.error("LogcatHelper", e.toString());
            e.printStackTrace();
        }
    }

    private static String newLogFilePath() {
        String timestamp = timestampFormat.format(new Date());
        // No separator is inserted, so the root path string must supply one.
        return AcsConfig.getRootPath() + "c_" + timestamp + ".txt";
    }
}
