/*
 * Checks and requests the permission to draw over other apps, choosing a check and a settings
 * screen by SDK level and by vendor flags read from Build fields or a system property. It also
 * checks runtime permissions and whether notifications are enabled. checkOverlayPermission and
 * requestOverlayPermission branch in the same order: from M on, only isFlyme is handled apart and
 * everything else uses the platform overlay API; below M, isMiui, isFlyme, isHuawei and isOppo are
 * tried in that order. Every screen opens through the caller's ActivityResultLauncher, so the
 * result goes back to the caller. The launch helpers catch failures and fall through to more
 * general screens.
 */
package com.velraria.util

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.util.Locale

object PermissionHelper2 {
    /**
     * Returns the object itself, for callers written against an instance accessor.
     */
    val instance: PermissionHelper2 get() = this

    /**
     * Holds phone-state, external-storage-write and audio-record permissions.
     * hasStoragePermissions checks these by index 0 to 2, so adding or reordering entries must be
     * matched there.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * hasCameraPermissions reads indexes 0 and 1 of this array.
     */
    private val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * Callers reach this only behind an SDK_INT >= M check, which satisfies the RequiresApi bound.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun canDrawOverlays(context: Context): Boolean {
        return Settings.canDrawOverlays(context)
    }

    /**
     * Looks up the checkOp(int, int, String) method on the AppOpsManager class and invokes it with
     * op 24, the calling uid and this package. Outside a binder call, Binder.getCallingUid returns
     * this process's own uid. Only MODE_ALLOWED counts as granted. Any exception, such as a
     * missing method or a failed cast, gives false.
     */
    private fun checkOverlayOpByClass(context: Context): Boolean {
        try {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method: Method =
                AppOpsManager::class.java.getDeclaredMethod(
                    "checkOp",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
            val result = method.invoke(
                manager, 24, Binder.getCallingUid(), context.packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Performs the same lookup and call as checkOverlayOpByClass. It is the check used whenever
     * isFlyme is true, at any SDK level.
     */
    private fun checkOverlayOpStatic(context: Context): Boolean {
        try {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method: Method =
                AppOpsManager::class.java.getDeclaredMethod(
                    "checkOp",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
            val result = method.invoke(
                manager, 24, Binder.getCallingUid(), context.packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Performs the same lookup and call as checkOverlayOpByClass. It is used for isOppo below M.
     */
    private fun checkOverlayOpDirect(context: Context): Boolean {
        try {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method: Method =
                AppOpsManager::class.java.getDeclaredMethod(
                    "checkOp",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
            val result = method.invoke(
                manager, 24, Binder.getCallingUid(), context.packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * getDeclaredMethod searches only the class it is called on, not its superclasses. The lookup
     * therefore depends on the runtime class of the service object. If the method is not declared
     * there, the result is false.
     */
    private fun checkOverlayOpByInstance(context: Context): Boolean {
        try {
            val manager =
                context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method: Method =
                manager.javaClass.getDeclaredMethod(
                    "checkOp",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
            val result = method.invoke(
                manager, 24, Binder.getCallingUid(), context.packageName
            ) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Opens the general system settings screen. Nothing is caught here, so a launch failure
     * reaches the caller.
     */
    private fun launchAppSettings(launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Targets one explicit vendor component. If launching it throws, control falls back to
     * launchOverlaySettings.
     */
    private fun launchColorOsSettings(
        launcher: ActivityResultLauncher<Intent>,
        pkgName: String
    ) {
        try {
            val intent = Intent()
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setClassName(
                "com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"
            )
            launcher.launch(intent)
        } catch (e: Exception) {
            launchOverlaySettings(launcher, pkgName)
        }
    }

    /**
     * Uses an explicit vendor component, with the same fallback to launchOverlaySettings when the
     * launch throws.
     */
    private fun launchHuaweiSettings(
        launcher: ActivityResultLauncher<Intent>,
        pkgName: String
    ) {
        try {
            val intent = Intent()
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setClassName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"
            )
            launcher.launch(intent)
        } catch (e: Exception) {
            launchOverlaySettings(launcher, pkgName)
        }
    }

    /**
     * Uses a vendor action rather than a component, and passes the package in the packageName
     * extra. A failure falls back to launchOverlaySettings.
     */
    private fun launchMeizuSettings(
        launcher: ActivityResultLauncher<Intent>,
        pkgName: String
    ) {
        try {
            val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
            intent.putExtra("packageName", pkgName)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launcher.launch(intent)
        } catch (e: Exception) {
            launchOverlaySettings(launcher, pkgName)
        }
    }

    /**
     * Makes up to four attempts in turn: two vendor permission-editor activities, then this app's
     * details page, then general settings. The first launch that does not throw returns
     * immediately.
     */
    private fun launchMiuiPermissionEditor(
        launcher: ActivityResultLauncher<Intent>,
        pkgName: String
    ) {
        try {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
            intent.putExtra("extra_pkgname", pkgName)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launcher.launch(intent)
            return
        } catch (e: Exception) {
        }
        try {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
            )
            intent.putExtra("extra_pkgname", pkgName)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launcher.launch(intent)
            return
        } catch (e: Exception) {
        }
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.setData(Uri.fromParts("package", pkgName, null))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launcher.launch(intent)
            return
        } catch (e: Exception) {
        }
        // If the first launchAppSettings call throws, it is called once more. A second failure
        // propagates to the caller.
        try {
            launchAppSettings(launcher)
        } catch (e: Exception) {
            launchAppSettings(launcher)
        }
    }

    /**
     * From M on, opens the overlay-permission screen for this package and falls back to general
     * settings if that throws. Below M, it goes straight to general settings.
     */
    private fun launchOverlaySettings(
        launcher: ActivityResultLauncher<Intent>,
        pkgName: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.setData(Uri.parse("package:$pkgName"))
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                launcher.launch(intent)
            } catch (e: Exception) {
                launchAppSettings(launcher)
            }
        } else {
            launchAppSettings(launcher)
        }
    }

    /**
     * Runs getprop for the named property and returns the first line of its output. It returns
     * null when the output ends before any line, or on an IOException. Other exceptions from exec
     * are not caught and reach the caller.
     */
    private fun getSystemProperty(s: String): String? {
        var bufferedReader: BufferedReader? = null
        return try {
            val inputStream = Runtime.getRuntime().exec("getprop $s").inputStream
            bufferedReader = BufferedReader(InputStreamReader(inputStream), 1024)
            val readLine = bufferedReader.readLine()
            // The reader is closed here, and the finally block closes it again. Closing a
            // BufferedReader that is already closed has no effect.
            bufferedReader.close()
            readLine
        } catch (e: IOException) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
            null
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
        }
    }

    /**
     * For example, on an SDK 22 device with isMiui and isFlyme false and isHuawei true,
     * launchHuaweiSettings runs. If its launch throws, launchOverlaySettings runs, and below M
     * that opens general settings.
     */
    fun requestOverlayPermission(
        intentActivityResultLauncher: ActivityResultLauncher<Intent>,
        pkgName: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFlyme) {
                launchMeizuSettings(intentActivityResultLauncher, pkgName)
            } else {
                launchOverlaySettings(intentActivityResultLauncher, pkgName)
            }
        } else if (isMiui) {
            launchMiuiPermissionEditor(intentActivityResultLauncher, pkgName)
        } else if (isFlyme) {
            launchMeizuSettings(intentActivityResultLauncher, pkgName)
        } else if (isHuawei) {
            launchHuaweiSettings(intentActivityResultLauncher, pkgName)
        } else if (isOppo) {
            launchColorOsSettings(intentActivityResultLauncher, pkgName)
        } else {
            launchOverlaySettings(intentActivityResultLauncher, pkgName)
        }
    }

    /**
     * 判断应用是否开启了通知功能
     *
     * @param context 上下文
     * @return true表示开启了，false表示未开启
     */
    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    private val isHuawei: Boolean
        get() {
            // Build.MANUFACTURER is uppercased in the default locale before the substring test.
            val upperCase = Build.MANUFACTURER.uppercase(Locale.getDefault())
            return upperCase.contains("HUAWEI")
        }
    /**
     * True if Build.DISPLAY contains FLYME, or else if Build.MANUFACTURER contains MEIZU, compared
     * in upper case.
     */
    private val isFlyme: Boolean
        get() {
            val display = Build.DISPLAY
            if (!TextUtils.isEmpty(display)) {
                val upperCase = display.uppercase(Locale.getDefault())
                if (upperCase.contains("FLYME")) {
                    return true
                }
            }
            val upperCase2 = Build.MANUFACTURER.uppercase(Locale.getDefault())
            return upperCase2.contains("MEIZU")
        }
    /**
     * Every read starts a getprop process. Any non-empty value counts as true, and a null result
     * from getSystemProperty counts as false.
     */
    private val isMiui: Boolean
        get() = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
    private val isOppo: Boolean
        get() {
            val upperCase = Build.MANUFACTURER.uppercase(Locale.getDefault())
            return upperCase.contains("OPPO")
        }

    /**
     * 检查权限
     */
    /** The overlay check under the name the place-order flow uses. */
    fun checkPermission(context: Context): Boolean = checkOverlayPermission(context)

    /**
     * The order matches requestOverlayPermission, so the check agrees with the screen that was
     * opened. Below M, a device with none of the vendor flags is reported as granted without any
     * check; for example, at SDK 21 with all flags false, this returns true.
     */
    fun checkOverlayPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return if (isFlyme) {
                checkOverlayOpStatic(context)
            } else {
                canDrawOverlays(context)
            }
        }
        if (isMiui) {
            return checkOverlayOpByInstance(context)
        }
        if (isFlyme) {
            return checkOverlayOpStatic(context)
        }
        if (isHuawei) {
            return checkOverlayOpByClass(context)
        }
        if (isOppo) {
            return checkOverlayOpDirect(context)
        }
        return true
    }

    /**
     * Returns the backing array itself. A caller that writes into it changes what
     * hasCameraPermissions checks.
     */
    fun getCameraPermissions(): Array<String> {
        return cameraPermissions
    }

    /**
     * Returns the backing array itself, so writes by callers change what hasStoragePermissions
     * checks.
     */
    fun getStoragePermissions(): Array<String> {
        return storagePermissions
    }

    /**
     * True only when both entries of cameraPermissions are granted.
     */
    fun hasCameraPermissions(context: Context): Boolean {
        return hasPermission(
            context,
            cameraPermissions[0]
        ) && hasPermission(
            context,
            cameraPermissions[1]
        )
    }

    /**
     * Returns true if the given permission has been granted.
     */
    fun hasPermission(context: Context, manifestPermission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            manifestPermission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True only when all three entries of storagePermissions are granted.
     */
    fun hasStoragePermissions(context: Context): Boolean {
        return hasPermission(
            context,
            storagePermissions[0]
        ) && hasPermission(
            context,
            storagePermissions[1]
        ) && hasPermission(
            context,
            storagePermissions[2]
        )
    }
}

/** The name some screens use for this helper. */
typealias PermissionUtil = PermissionHelper2
