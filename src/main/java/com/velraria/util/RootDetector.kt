/*
 * Reports the device as rooted when an su file exists at one of three fixed system paths, or when
 * an executable su file sits in any directory listed in PATH. The fixed paths are checked first,
 * and the first match ends the search.
 */
package com.velraria.util

import com.bz.zh.extension.nullToEmpty
import java.io.File

object RootDetector {

    private fun getPathDirs(): Array<String> {
        val pathEnv: String = nullToEmpty(System.getenv("PATH"))
        // An unset PATH becomes an empty string, which splits into one empty entry.
        return pathEnv.split(":".toRegex()).toTypedArray()
    }

    private fun hasSuInPath(): Boolean {
        val paths = getPathDirs()
        try {
            for (element in paths) {
                val su = File(element, "su")
                if (su.exists() && su.canExecute()) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun hasSuBinary(): Boolean {
        return fileExists("/system/bin/su")
                || fileExists("/system/xbin/su")
                || fileExists("/sbin/su")
    }

    /**
     * A null path makes the File constructor throw. The exception is caught and reported as false.
     */
    fun fileExists(path: String?): Boolean {
        return try {
            File(path).exists()
        } catch (e: Exception) {
            false
        }
    }

    fun isRooted(): Boolean {
        return hasSuBinary() || hasSuInPath()
    }
}
