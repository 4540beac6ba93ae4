/*
 * Asks SophixManager to query for and load a new patch.
 */
package com.bz.zh.ui.main

import com.taobao.sophix.SophixManager

suspend fun applyHotfixOnMain() {
    SophixManager.getInstance().queryAndLoadNewPatch()
}
