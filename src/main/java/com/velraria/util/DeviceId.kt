package com.velraria.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

object DeviceId {
    /** The device fingerprint id (dfid): MD5 of ANDROID_ID and the build's hardware fields. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        // A missing ANDROID_ID counts as empty, so the id then rests on the build fields alone.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        // Fields are joined with "|" in this order; changing the order or the fields changes every
        // id.
        val seed = listOf(androidId, Build.BOARD, Build.BRAND, Build.DEVICE, Build.HARDWARE, Build.MANUFACTURER,
            Build.MODEL, Build.PRODUCT, Build.FINGERPRINT).joinToString("|")
        return MessageDigest.getInstance("MD5").digest(seed.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    /** Runs a shell command and waits for it: its exit code and what it wrote to stdout and stderr. */
    fun runCommand(command: String): CommandResult = try {
        val process = Runtime.getRuntime().exec(arrayOf("sh", "-c", command))
        val out = process.inputStream.bufferedReader().use { it.readText() }
        val err = process.errorStream.bufferedReader().use { it.readText() }
        CommandResult(process.waitFor(), out.trim(), err.trim())
    } catch (e: Exception) {
        // The exception text goes to errorMsg.
        CommandResult(errorMsg = e.toString())
    }
}
