/*
 * Turns a one-line config string of the form key:value,key:value into a string map, and serves
 * typed lookups on it that fall back to a caller default. One constructor parses a given string;
 * the other reads the first line of a file and uses a default string when that line is empty. The
 * static helpers create, locate, read and delete config files in an hm_rtc_debug folder under
 * external storage, and also delete plain files and directories. Every getter reads only the map
 * built at construction.
 */
package org.webrtc.privilin;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.webrtc.Logging;

public class FiledStringParser {
    private static final String TAG = "FiledStringParser";
    /**
     * Keys and values are stored untrimmed and exactly as split, and a repeated key keeps its last
     * value.
     */
    private Map<String, String> mFileds;

    public FiledStringParser(String content) {
        // Null content is logged and leaves the map empty, so every getter then returns its
        // default.
        Logging.e(TAG, "FiledStringParser:" + (content == null ? "null" : content));
        mFileds = new HashMap<String, String>();
        parseConfig(content);
    }

    public FiledStringParser(File defaultFile, String defaultContent) {
        // Only the first line of the file is read; a missing file gives "" and an empty file gives
        // null.
        String content = readFileByLines(defaultFile);
        // Both "" and null fall back to defaultContent, and a null default becomes "" so that
        // parsing still runs.
        if (TextUtils.isEmpty(content)) {
            content = defaultContent == null ? "" : defaultContent;
            Logging.e(TAG, "FiledStringParser file content is null. default value:" + content);
        } else {
            Logging.e(TAG, "FiledStringParser file content:" + content);
        }

        mFileds = new HashMap<String, String>();
        parseConfig(content);
    }


    public static boolean isExistConfigFile(String fileName) {
        return (getConfigFile(fileName) != null);
    }

    /**
     * Returns def_value if the key is absent or its value does not parse. For example, "n:5" gives
     * 5, while "n: 5" or "n:abc" gives def_value, because the space is kept.
     */
    public int getIntValue(String key, int def_value) {
        String sValue = null;
        if (mFileds.containsKey(key)) {
            sValue = mFileds.get(key);
        }

        if (sValue == null) {
            return def_value;
        }

        try {
            return Integer.parseInt(sValue);
        } catch (Exception e) {

        }

        return def_value;
    }

    /**
     * Same lookup rules as getIntValue, but parsed as a long.
     */
    public long getLongValue(String key, long def_value) {
        String sValue = null;
        if (mFileds.containsKey(key)) {
            sValue = mFileds.get(key);
        }

        if (sValue == null) {
            return def_value;
        }

        try {
            return Long.parseLong(sValue);
        } catch (Exception e) {
        }

        return def_value;
    }

    /**
     * Stored values are never null, so def_value is returned only when the key is absent.
     */
    public String getStringValue(String key, String def_value) {
        String sValue = null;
        if (mFileds.containsKey(key)) {
            sValue = mFileds.get(key);
        }

        if (sValue == null) {
            return def_value;
        }

        return sValue;
    }

    /**
     * Turns backslashes and pipes into slashes, so "a\b|c" becomes "a/b/c". A missing key with a
     * null default returns null.
     */
    public String getPathValue(String key, String def_value) {
        String path = getStringValue(key, def_value);
        if (path != null) {
            path = path.replace("\\", "/");
            path = path.replace("|", "/");
        }

        return path;
    }

    /**
     * "true" or "false" match in any case; otherwise an integer is parsed, where 0 means false and
     * any other number means true. For example, "enable:1" gives true, "enable:0" gives false, and
     * "enable:yes" gives def_value.
     */
    public boolean getBoolValue(String key, boolean def_value) {
        String sValue = null;
        if (mFileds.containsKey(key)) {
            sValue = mFileds.get(key);
        }

        if (sValue == null) {
            return def_value;
        }

        try {
            if (sValue.equalsIgnoreCase("true")) {
                return true;
            }
            if (sValue.equalsIgnoreCase("false")) {
                return false;
            }
            int n = Integer.parseInt(sValue);
            if (n == 0)
                return false;
            else
                return true;
        } catch (NumberFormatException e) {

        }
        return def_value;
    }

    private void parseConfig(String config) {
        if (config == null) {
            return;
        }

        // String.split drops trailing empty parts, so "a:1,b:2," yields two entries.
        String[] fileds = config.split(",");
        if (fileds == null || fileds.length == 0) {
            return;
        }

        for (String filed : fileds) {

            // An entry must split into exactly two parts. "a:b:c" and "a" are skipped, "a:" is
            // also skipped because its trailing empty part is dropped, and ":b" stores an empty
            // key. Values therefore cannot contain ':' or ','.
            String[] keyValues = filed.split(":");
            if (fileds == null || keyValues.length != 2) {
                continue;
            }

            mFileds.put(keyValues[0], keyValues[1]);
        }
    }

    /**
     * The hm_rtc_debug directory must already exist, because only the file is created here. If the
     * directory is missing, createNewFile throws and false is returned.
     */
    public static boolean createConfigFile(String fileName, String content) {
        String configDir = Environment.getExternalStorageDirectory().getPath() + File.separator
                + "hm_rtc_debug";
        String configPath = configDir + File.separator + fileName;
        try {
            File file = new File(configPath);
            if (!file.exists()) {
                file.createNewFile(); //新建文件
            }

            // With append set to false, any existing content is truncated and replaced.
            FileWriter fileWriter = new FileWriter(file, false); //文件写入
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter); //缓冲流写入
            bufferedWriter.write(content);
            bufferedWriter.close(); //关闭缓冲流
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The result of delete is ignored, so true is returned even when the file could not be
     * removed.
     */
    public static boolean deleteConfigFile(String fileName) {
        File file = getConfigFile(fileName);
        if (file != null) {
            file.delete();
        }

        return true; // 不存在就不用删除就是删除成功了
    }

    /**
     * Builds the same path as getConfigFile but does not check whether the file exists.
     */
    public static String getConfigFilePath(String fileName) {
        String configDir = Environment.getExternalStorageDirectory().getPath() + File.separator
                + "hm_rtc_debug";
        String configPath = configDir + File.separator + fileName;
        return configPath;
    }

    /**
     * Returns null when the path is missing or names a directory.
     */
    public static File getConfigFile(String fileName) {
        String configDir = Environment.getExternalStorageDirectory().getPath() + File.separator
                + "hm_rtc_debug";
        String configPath = configDir + File.separator + fileName;

        File file = new File(configPath);
        if (file.exists() && file.isFile()) {
            return file;
        }

        return null;
    }

    /**
     * Returns "" for a null or missing file and null for an empty file. Otherwise it returns the
     * first line only. If opening or reading fails, the stack trace is printed and the result
     * stays "".
     */
    public static String readFileByLines(File file) {
        String line = "";
        if (file == null || !file.exists()) {
            return line;
        }

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            line = br.readLine(); // 只读一行

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                }
            }
        }
        return line;
    }

    /**
     * An existing path returns true only if it is a directory. For a new path, the mkdir result is
     * ignored, so true is returned even if creation failed; mkdir also creates just one level.
     */
    public static boolean createDir(String dir) {
        try {
            File file = new File(dir);
            if (file.exists()) {
                return file.isDirectory();
            }

            file.mkdir();
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Returns false for null, for a missing path and for a directory; otherwise it returns the
     * delete result.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }

        try {
            if (file.exists() && !file.isDirectory()) {
                return file.delete();
            }
        } catch (Exception ex) {

        }

        return false;
    }

    /**
     * Only the direct child files are removed. A subdirectory inside stays, so the final delete
     * fails and false is returned. A null result from listFiles throws inside the try, which also
     * yields false.
     */
    public static boolean deleteDir(String dir) {
        try {
            File file = new File(dir);

            if (!file.exists() || file.isFile()) {
                return false;
            }

            File[] files = file.listFiles();
            for (File sub : files) {
                deleteFile(sub);
            }

            return file.delete();
        } catch (Exception ex) {

        }
        return false;
    }

    public static boolean deleteFile(String path) {
        try {
            File file = new File(path);
            if (file.exists() && !file.isDirectory()) {
                return file.delete();
            }
        } catch (Exception e) {

        }

        return false;
    }
}
