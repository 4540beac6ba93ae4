/*
 * Shows no UI of its own: it kills the game named by the "gamepkg" extra through BoxSDK, stops
 * VBoxFloatService, and finishes itself even if stopping the service throws.
 */
package com.bz.zh.ui.fastlogin

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.dofunbox.BoxSDK

class VBoxUninstallStopActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pkg = intent.getStringExtra("gamepkg")
        BoxSDK.getInstance().killAppByPkg(pkg)
        try {
            stopService(Intent(this, VBoxFloatService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            finish()
        }
    }
}
