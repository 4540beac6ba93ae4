/*
 * Runs a foreground service that shows a small floating button over other apps; tapping it opens
 * VBoxUninstallStopActivity with the stored game package, and that activity kills the game and
 * stops this service. onCreate builds the overlay window parameters once. Each onStartCommand
 * stores the "gamepkg" extra, posts the foreground notification and replaces any existing overlay
 * with a newly inflated one. isAdded records whether floatingView is attached, so onStartCommand
 * and onDestroy each remove it only when it is present.
 */
package com.bz.zh.ui.fastlogin

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.app.NotificationCompat

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper

import com.bz.zh.R
import com.bz.zh.extension.dpToPx

/**
 * 显示悬浮窗按钮的前台服务，点击按钮后结束盒子中的游戏进程
 */
class VBoxFloatService : Service() {

    private lateinit var windowManager: WindowManager
    private lateinit var layoutParams: WindowManager.LayoutParams

    private var notificationManager: NotificationManager? = null
    private lateinit var floatingView: View
    private var isAdded = false // 悬浮窗是否已经添加

    /**
     * Set from the "gamepkg" extra on every start and handed to the stop activity when the button
     * is tapped.
     */
    private var gamePkg = ""

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Width in pixels, used only to put the overlay's left edge at the horizontal center of
        // the screen.
        val screenWidth = windowManager.defaultDisplay.width
        layoutParams = WindowManager.LayoutParams()
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use TYPE_PHONE.
        layoutParams.type =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.gravity = Gravity.START or Gravity.TOP
        // Touches outside the button go to the app underneath, and the overlay never takes
        // keyboard focus.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.width = dpToPx(this, 160f)
        layoutParams.height = dpToPx(this, 65f)
        // With START|TOP gravity, x and y are pixel offsets from the top-left corner, so the
        // button starts at mid-width and 20 px from the top.
        layoutParams.x = screenWidth / 2
        layoutParams.y = 20
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isAdded) {
            windowManager.removeViewImmediate(floatingView)
            isAdded = false
        }
        // Uses the same id, 1000, that startForeground posts under.
        notificationManager?.cancel(1000)
        stopForeground(true) //去掉通知

    }

    private fun showForegroundNotification() {
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(this, VBoxFloatService::class.java)
        val pendingIntent: PendingIntent
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent
                .getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, 0, notificationIntent, 0)
        }
        // This channel id must match the channel created below for Android 8.0 and later.
        val builder = NotificationCompat.Builder(this, "AudioCaptureService_nofity")
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_quamedex_launcher))
            .setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_quamedex_launcher)
            .setContentTitle("租号玩").setContentText("租号玩上号服务").setTicker("RecorderApp")
            .setContentIntent(pendingIntent)
        val notification = builder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //如果是android8.0以上的系统，创建一个通知频道
            val name = "AudioCaptureService"
            val description = "AudioCaptureService"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel =
                NotificationChannel("AudioCaptureService_nofity", name, importance)
            mChannel.description = description
            notificationManager?.createNotificationChannel(mChannel)
        }
        startForeground(1000, notification)
    }

    @SuppressLint("PrintStackTraceCall")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the intent or the extra is null, toString() on the nullable result gives the text
        // "null".
        gamePkg = intent?.getStringExtra("gamepkg").toString()
        showForegroundNotification()
        // Without this step, repeated starts would stack a second overlay window; the old view is
        // detached before floatingView is replaced.
        if (isAdded) {
            windowManager.removeViewImmediate(floatingView)
            isAdded = false
        }
        floatingView = LayoutInflater.from(this).inflate(R.layout.layout_vbox_float, null)
        floatingView.findViewById<TextView>(R.id.btn_open_login).setOnClickListener {
            onStopClick(startId, it)
        }
        windowManager.addView(floatingView, layoutParams)
        isAdded = true
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun onStopClick(startId: Int, view: View) {
        val stopIntent = Intent(this, VBoxUninstallStopActivity::class.java)
        stopIntent.putExtra("gamepkg", gamePkg)
        stopIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(stopIntent)
        // stopSelf(startId) stops the service only if no later start has arrived; the plain
        // stopSelf() below stops it regardless.
        this@VBoxFloatService.stopSelf(startId)
        try {
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }
}
