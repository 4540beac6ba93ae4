/*
 * Shows and edits the signed-in user's profile. initEvent fills the fields from userCache and
 * listens on LiveEventBus so the alias and sex labels refresh when they change elsewhere. Taps
 * route through onLazyClick. The avatar row leads to a gallery or camera pick with a circular
 * crop, and the image is uploaded before its returned URL is saved as the head photo. The birthday
 * row first checks verification status, and request() runs either at once or after
 * RealNameVerifyActivity returns code 1000. Each VM call is LiveData observed with this activity
 * as owner, and loadingState is switched on before a call and off in its handler.
 */
package com.bz.zh.ui.personinfo

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityPersonInfoBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.GlideImageEngine
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.openNotificationSettings
import com.bz.zh.extension.orDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.ui.main.PermissionDialog
import com.velraria.util.PermissionHelper2
import com.velraria.util.StringUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * 个人信息
 */
class PersonInfoActivity : BaseAppCompatActivity<ActivityPersonInfoBinding>(ActivityPersonInfoBinding::inflate), LazyClickListener {

    /**
     * Created lazily by viewModels(), so the VM lives as long as the activity's ViewModel scope.
     */
    val vm: PersonInfoVM by viewModels()

    /**
     * Sends only token, type 4 and sync_flag 1, with no birthday value in params, so the shown
     * birthday comes from response.data on success.
     */
    private fun request(){
        val params: HashMap<String, Any> = HashMap()
        params["token"] = userToken
        params["type"] = 4              // 修改生日类型
        params["sync_flag"] = 1
        loadingState.value = true
        vm.updateProfile(params).observe(this) { updateProfile(it) }
    }

    /**
     * Status 1 is the only success case. data's toString() becomes the label text and the cached
     * user_birthday, so loadUserInfo shows it on the next open.
     */
    private fun updateProfile(response: ApiResponse<Any>) {
        loadingState.value = false
        when (response.status) {
            1 -> {
                showToast("生日更新成功")
                binding.tvBirthday.text = response.data.toString()
                userCache.put("user_birthday", response.data.toString())
            }

            else -> {
                showToast(response.message)
            }
        }
    }

    /**
     * Two chained calls: a multipart upload under field avatartemp0_jpg, then the first element of
     * the returned data is sent to updateHeadPhoto as the URL. modifyHeadPhoto runs only after
     * that second call answers, and a failed upload stops the chain with a toast.
     */
    private fun uploadImg(file: File) {
        val requestFile = file.asRequestBody("image/jpg".toMediaTypeOrNull())        // 创建RequestBody
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("avatartemp0_jpg", file.name, requestFile)    // 表单字段名和文件名
        vm.uploadHeadImage(part).observe(this) {
            if (it.isSuccess()) {
                val headPhotoUrl = it.data?.get(0).toString()
                vm.updateHeadPhoto(userToken, headPhotoUrl).observe(this) { modifyHeadPhoto(headPhotoUrl, it) }
            } else {
                showToast(it.message)
            }
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity starts. Only result
     * code 1000 triggers request(), and any other code, such as RESULT_CANCELED from back, does
     * nothing.
     */
    val verifyActivityForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 1000)
            request()
    }

    private fun modifyHeadPhoto(headPhotoUrl:String, response: ApiResponse<String>?) {
        // A null response falls into else and toasts a null message.
        when (response?.status) {
            1 -> {
                showToast("修改成功")
                userCache.put("user_photo_img", headPhotoUrl)
                // Other listeners on this channel refresh; this activity's own listener in
                // initEvent re-reads only the alias.
                LiveEventBus.get<Boolean>("update_main_person_info").post(true)
                binding.ivPhoto.loadImage(this, headPhotoUrl)
            }

            else -> {
                showToast(response?.message)
            }
        }
    }

    private fun checkVerifyRequest() {
        loadingState.value = true
        vm.getVerifyStatus(userToken).observe(this) {
            loadingState.value = false
            // Example: 102 gives title 温馨提示 and button 去实名, and 103 gives 信息异常 and 查看实名信息; both
            // open RealNameVerifyActivity. 1 gives 温馨提示 and 好的, which calls request() directly.
            // Any other status or a null response only shows a toast.
            when (it?.status) {
                1, 102, 103 -> {
                    val finalTitle = when (it.status) {
                        103 -> "信息异常"
                        else -> "温馨提示"
                    }

                    val finalRight = when (it.status) {
                        1 -> "好的"
                        102 -> "去实名"
                        else -> "查看实名信息"
                    }

                    // Inside the right-button lambda, it still means the status response, because
                    // that lambda names its own parameter dialog.
                    CommonTipBtn2Dialog.create().run {
                        setTitle(finalTitle)
                        setContent(it.message.orDefault())
                        setRightButton(finalRight) { dialog ->
                            dialog.dismissWithoutStateLoss()
                            when (it.status) {
                                1 ->
                                {
                                    request()
                                }

                                else -> {
                                    val intent = Intent(this@PersonInfoActivity, RealNameVerifyActivity::class.java)
                                    // Passes the cached user_center_face_token string as the
                                    // needFaceVerify extra.
                                    intent.putExtra("needFaceVerify", userCache.getString("user_center_face_token"))
                                    verifyActivityForResult.launch(intent)
                                }
                            }
                        }
                        setLeftButton("取消") { dialog ->
                            dialog.dismissWithoutStateLoss()
                        }
                        showDialog(supportFragmentManager)
                    }
                }

                else -> {
                    showToast(it?.message)
                }
            }
        }
    }

    /**
     * Back on the title bar finishes the activity. The cached profile is drawn once here, and
     * later changes arrive only through the two bus listeners.
     */
    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        loadUserInfo()

        //监听昵称、性别更新
        LiveEventBus.get("update_main_person_info", Boolean::class.java).observe(this) {
            // Ignores the posted Boolean and re-reads user_alias from the cache.
            binding.tvAlias.text = userCache.getString("user_alias")
        }

        LiveEventBus.get("modify_sex", String::class.java).observe(this){
            // The posted string is shown as is, and the cache is not written here.
            binding.tvSex.text = it
        }
    }

    /**
     * Reads cached values only, with no network call. The real name and the phone are masked
     * through StringUtil, and an empty phone shows 未绑定 instead.
     */
    private fun loadUserInfo() {
        binding.ivPhoto.loadImage(this, userCache.getString("user_photo_img"))
        binding.tvAlias.text = userCache.getString("user_alias")
        binding.tvSex.text = userCache.getString("user_sex")
        binding.tvBirthday.text = userCache.getString("user_birthday")
        binding.tvCardId.text = userCache.getString("user_card_id")
        binding.tvRealName.text = StringUtil.maskName(userCache.getString("user_real_name"))
        val phone = userCache.getString("user_phone")
        if (phone.isNotEmpty()) {
            binding.tvPhone.text = StringUtil.maskPhone(phone)
        } else {
            binding.tvPhone.text = "未绑定"
        }
    }

    // 选择头像
    private fun selectHead() {
        // The dialog is shown before its listener is attached, and the choice comes back through
        // setOnHeadSelectDialogListener.
        val dialog = ModifyHeadDialog().also {
            it.showDialog(supportFragmentManager)
        }

        dialog.setOnHeadSelectDialogListener(object : ModifyHeadDialog.OnHeadSelectListener {
            override fun onCameraSelected() {
                checkCameraPermission()
            }

            override fun onAlbumSelected() {
                PictureSelector.create(this@PersonInfoActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .isWeChatStyle(true)
                    .maxSelectNum(1)
                    .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                    .isGif(false)
                    .imageEngine(GlideImageEngine.getInstance())
                    .isEnableCrop(true)
                    .circleDimmedLayer(true)
                    .showCropGrid(false)
                    .showCropFrame(false)
                    .cropImageWideHigh(200, 200)
                    .forResult(object : OnResultCallbackListener<LocalMedia?>{
                        override fun onResult(result: MutableList<LocalMedia?>?) {
                            // Accepts exactly one result. The cropped cutPath is preferred, and
                            // the original path is used when crop output is empty.
                            if(!result.isNullOrEmpty() && result.size == 1){
                                val media = result[0]
                                val path = if(!media?.cutPath.isNullOrEmpty()) media?.cutPath else media?.path
                                uploadImg(File(path))
                            }
                        }

                        override fun onCancel() { }
                    })
            }
        })
    }

    /**
     * Same 200x200 circular crop and single-result handling as the gallery path. Called directly
     * when CAMERA is already granted.
     */
    fun needCameraPermission() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.getInstance())
            .isEnableCrop(true)
            .circleDimmedLayer(true)
            .showCropGrid(false)
            .showCropFrame(false)
            .cropImageWideHigh(200, 200)
            .forResult(object : OnResultCallbackListener<LocalMedia?>{
                override fun onResult(result: MutableList<LocalMedia?>?) {
                    if(!result.isNullOrEmpty() && result.size == 1){
                        val media = result[0]
                        val path = if(!media?.cutPath.isNullOrEmpty()) media?.cutPath else media?.path
                        uploadImg(File(path))
                    }
                }

                override fun onCancel() {}
            })
    }

    private fun checkCameraPermission() {
        // Without CAMERA, a rationale dialog comes first, and only onAgree continues to
        // needCameraPermissionWithPermissionCheck.
        if(PermissionHelper2.hasPermission(this, Manifest.permission.CAMERA)){
            needCameraPermission()
        }else{
            PermissionDialog.create(getFormattedString(this, R.string.permission_dialog_camera)).run {
                setCallback(object : PermissionDialog.Callback2 {
                    override fun onAgree() {
                        needCameraPermissionWithPermissionCheck()
                    }
                })
                showDialog(supportFragmentManager)
            }
        }
    }

    fun cameraPermissionDenied() {
    }

    fun showNeverAskAgain(){
        // Shows the camera permission text as a toast, then calls openNotificationSettings.
        showToast(getFormattedString(this, R.string.permission_dialog_camera))
        openNotificationSettings(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After super, passes requestCode and grantResults to the two-argument overload.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onLazyClick(view: View?) {
        // Dispatches by view id, and ids not listed are ignored. The birthday row goes through the
        // verification check, not a date picker.
        when(view?.id){
            R.id.rl_photo -> {
                selectHead()
            }
            R.id.rl_alias -> {
                AliasDialog().showDialog(supportFragmentManager)
            }
            R.id.rl_sex -> {
                SexSelectDialog().showDialog(supportFragmentManager)
            }
            R.id.rl_birthday -> {
                checkVerifyRequest()
            }
        }
    }

}
