package com.bz.zh.ui.main

import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAppUpdateBinding
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.vo.AppVersionVO
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 版本更新弹窗：显示新版本说明，下载安装包后通过 index_install_apk 事件交给当前页面安装。
 * 强制更新（ismust == 1）时不能关闭。
 */
class AppUpdateDialog : BaseDialogFragment<DialogAppUpdateBinding>(DialogAppUpdateBinding::inflate) {

    companion object {
        fun newInstance(appVersionVO: AppVersionVO) = AppUpdateDialog().apply {
            arguments = Bundle().apply { putSerializable("data", appVersionVO) }
        }
    }

    /**
     * Read from the arguments on each use; null when absent, which leaves the texts empty and
     * starts no download.
     */
    private val versionVO: AppVersionVO?
        get() = arguments?.getSerializable("data") as? AppVersionVO

    /** Path of the finished download, so a forced update can be installed again. */
    private var apkPath: String? = null
    /**
     * Keeps a second tap from starting another download while one runs.
     */
    private var downloading = false

    private val isMust: Boolean get() = versionVO?.ismust == 1

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {
        val vo = versionVO
        binding.tvVersion.text = "V${vo?.version_name.orEmpty()}"
        binding.tvDesc.text = vo?.desc.orEmpty()
        binding.tvProgress.text = "立即更新"
        binding.tvClose.visibility = if (isMust) View.GONE else View.VISIBLE
        binding.tvClose.setOnClickListener { dismissWithoutStateLoss() }
        binding.tvProgress.setOnClickListener {
            val path = apkPath
            when {
                // After a finished download the button installs again instead of downloading
                // again.
                path != null -> LiveEventBus.get<String>("index_install_apk").post(path)
                // A missing or empty url makes the button do nothing.
                !downloading -> vo?.url?.takeIf { it.isNotEmpty() }?.let { startApkDownload(it) }
            }
        }
    }

    override fun initData() {
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // A forced update blocks both the back key and outside taps.
        isCancelable = !isMust
        dialog?.setCanceledOnTouchOutside(!isMust)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /** Downloads [downloadApkPath] into the app's download folder, showing the progress. */
    fun downloadApk(downloadApkPath: String) {
        // A detached fragment has no context; nothing starts, and downloading stays false.
        val context = context ?: return
        downloading = true
        binding.tvProgress.text = "下载中 0%"
        // The app's external folder is used when available, with internal files as the fallback.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        // Named by version code, e.g. app_update_120.apk, and 0 when unknown; the same version
        // overwrites its file.
        val file = File(dir, "app_update_${versionVO?.version_code ?: 0}.apk")
        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                try {
                    // The blocking execute runs on the IO dispatcher; a missing body counts as a
                    // failure.
                    val body = Api.downloadService.downloadFile(downloadApkPath).execute().body()
                        ?: return@withContext false
                    val total = body.contentLength()
                    var done = 0L
                    var shown = -1
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                // E.g. 5,242,880 of 20,971,520 bytes gives 25; with an unknown
                                // length (-1) the text stays at 0%.
                                val percent = if (total > 0) (done * 100 / total).toInt() else 0
                                // The text changes only when the percentage does, at most about
                                // 101 times.
                                if (percent != shown) {
                                    shown = percent
                                    withContext(Dispatchers.Main) {
                                        // The view may be gone if the dialog was closed during the
                                        // download.
                                        if (!isBindingNull()) binding.tvProgress.text = "下载中 $percent%"
                                    }
                                }
                            }
                        }
                    }
                    true
                } catch (e: Exception) {
                    false
                }
            }
            // Reset after either result, so another tap can retry.
            downloading = false
            if (ok) {
                apkPath = file.absolutePath
                if (!isBindingNull()) binding.tvProgress.text = "立即安装"
                LiveEventBus.get<String>("index_install_apk").post(file.absolutePath)
                // A forced update stays open so the install can be tapped again.
                if (!isMust) dismissWithoutStateLoss()
            } else {
                if (!isBindingNull()) binding.tvProgress.text = "重新下载"
                showToast("下载失败，请稍后重试")
            }
        }
    }

    fun onStoragePermissionDenied() {
        showToast("需要存储权限才能下载新版本")
    }
}
