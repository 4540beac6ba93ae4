// Stand-in for internals of the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served here) that
// the in-tree Alipay fragments (com/alipay/sdk/m/w/b.java) call; only that member, named as that file calls it.
package com.alipay.sdk.m.w;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class c {

    /** The text of the file at that path under external storage, or "" when it cannot be read. */
    public static String a(String path) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
