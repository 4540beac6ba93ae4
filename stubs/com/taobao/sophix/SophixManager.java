// Stand-in for Sophix hot-patching (Aliyun, com.taobao.sophix): not served here, and the real one loads
// native code and patches from Aliyun's server. Only the members the app calls. Plain stand-in: there is
// no patch server, so no patch is ever found or loaded.
package com.taobao.sophix;

public class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
    }
}
