/*
 * Shows whether the camera, storage and phone-state permissions are granted. Each row is labelled
 * allowed in gray, or as needing setup in blue. The check runs in onResume, so the labels refresh
 * when the user comes back from system settings. onClick opens the notification settings, and the
 * title bar's left button closes the screen.
 */
package com.bz.zh.ui.personinfo

import android.Manifest
import android.view.View
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityPermissionBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.openNotificationSettings
import com.velraria.util.PermissionHelper2

/**
 * 权限开启
 */
class PermissionActivity : BaseAppCompatActivity<ActivityPermissionBinding>(ActivityPermissionBinding::inflate),
    View.OnClickListener {

    override fun onResume() {
        super.onResume()
        // Permissions are read afresh on each resume, so a change made elsewhere shows up without
        // restarting.
        val instance = PermissionHelper2.instance
        val hasCameraPer = instance.hasPermission(this, Manifest.permission.CAMERA)
        // READ_EXTERNAL_STORAGE drives the tvRead row.
        val hasStoragePer = instance.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val hasPhonePer = instance.hasPermission(this, Manifest.permission.READ_PHONE_STATE);
        refreshPermissionStatus(hasCameraPer, hasStoragePer, hasPhonePer);
    }
    private fun refreshPermissionStatus(
        cameraStatus: Boolean,
        storageStatus: Boolean,
        phoneReadStatus: Boolean
    ){
        // For each row, granted shows "已允许" in color_df_gray_level1, and missing shows "权限设置" in
        // color_df_1e78ff.
        binding.tvCamera.text = if(cameraStatus) "已允许" else "权限设置"
        binding.tvCamera.setTextColor(if(cameraStatus) getColorValue(this@PermissionActivity,R.color.color_df_gray_level1) else getColorValue(this@PermissionActivity,R.color.color_df_1e78ff))
        binding.tvRead.text = if(storageStatus) "已允许" else "权限设置"
        binding.tvRead.setTextColor(if(storageStatus) getColorValue(this@PermissionActivity,R.color.color_df_gray_level1) else getColorValue(this@PermissionActivity,R.color.color_df_1e78ff))
        // The condition is inverted compared with the rows above, but the mapping is the same:
        // granted shows "已允许".
        binding.tvPhone.text = if(!phoneReadStatus) "权限设置" else "已允许"
        binding.tvPhone.setTextColor(if(phoneReadStatus) getColorValue(this@PermissionActivity,R.color.color_df_gray_level1) else getColorValue(this@PermissionActivity,R.color.color_df_1e78ff))

    }

    override fun onClick(v: View) {
        // The clicked view is ignored, so every click leads to the same settings screen.
        openNotificationSettings(this)
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
    }


}
