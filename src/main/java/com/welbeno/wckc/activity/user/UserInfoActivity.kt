/*
 * Shows and edits the user's profile: name, birthday and avatar. onCreate gets UserViewModel, asks
 * it for the user and observes its LiveData to fill the fields, report save results and errors,
 * and start an avatar upload when an OSS config arrives. The avatar path runs: tap, storage
 * permission, gallery pick, compressed file into avatarPath, fetchOssConfig, uploadAvatar, then
 * onAvatarUploaded stores the remote URL in avatarUrl. Saving passes avatarUrl, the trimmed name
 * and the birthday text to updateUser, and updateResultLiveData decides whether the screen closes.
 */
package com.welbeno.wckc.activity.user

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welbeno.base.BaseActivity
import com.welbeno.base.utils.BindLayout
import com.welbeno.base.widget.DrawableTextView
import com.welbeno.base.widget.RoundImageView
import com.welbeno.wckc.MainApplication
import com.welbeno.wckc.R
import com.welbeno.wckc.model.bean.OssConfigBean
import com.welbeno.wckc.model.bean.PermissionEnums
import com.welbeno.wckc.viewmodel.user.UserViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.UCropOptions
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.luck.picture.lib.tools.PictureFileUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import lib.core.app.helper.ImageEngine
import app.permission.util.PermissionRequester
import app.net.OssUploader
import app.util.AppLog
import app.util.CommonUtils
import app.util.ImageHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@BindLayout(id = R.layout.activity_user_info)
class UserInfoActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any observer is registered; the click handlers that use it run
     * only after that.
     */
    lateinit var viewModel: UserViewModel

    /**
     * Remote URL, set only in onAvatarUploaded; it stays null until an upload succeeds and is
     * passed to updateUser as it is.
     */
    var avatarUrl: String? = null
    /**
     * Local compressed image path from the gallery; uploadAvatar refuses to upload when it is
     * null, blank or missing on disk.
     */
    var avatarPath: String? = null

    override fun initData2(savedInstanceState: Bundle?) {

    }

    /**
     * data is the current birthday text in yyyy-MM-dd form; date is the value the confirm button
     * writes back, starting as data or today's date and replaced by pickerScroll each time the
     * picker changes.
     */
    private fun showBirthdayDialog(data: String) {
        var date : String? = data
        if (data.isEmpty()) {
            date = SimpleDateFormat("yyyy-MM-dd").format(Date()) // 获取当前时间
        }


        //dialog
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.bottom_date_picker, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(contentView)
        val cancel = contentView.findViewById<TextView>(R.id.select_cancel)
        val confirm = contentView.findViewById<TextView>(R.id.select_ok)
        cancel.setOnClickListener { view -> dialog.dismiss() }
        // The lambda captures the var date, so it writes whatever pickerScroll last stored, not
        // the value at dialog creation.
        confirm.setOnClickListener { view ->
            this.findViewById<DrawableTextView>(R.id.tv_birthday).text = date
            dialog.dismiss()
        }


        //data Picker
        fun pickerScroll(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            //系统时间是从0开始的 所以要加 1
            val month = monthOfYear + 1
            //进行日期拼接
            date = "" + year +
                    '-' + (if ((month < 10)) '0' + month.toString() else month)
                .toString() + '-' + (if (dayOfMonth < 10) '0' + dayOfMonth.toString() else dayOfMonth)
        }

        // Today is the upper limit, so no future birthday can be picked.
        contentView.findViewById<DatePicker>(R.id.date_picker).maxDate = Date().time
        val calendar: Calendar = Calendar.getInstance()
        // Starts the picker at today and registers pickerScroll as its change listener; it adds 1
        // to the zero-based month and zero-pads, e.g. monthOfYear 2, dayOfMonth 5 gives "-03-05".
        contentView.findViewById<DatePicker>(R.id.date_picker).init(
            calendar.get(Calendar.YEAR), calendar.get(
                Calendar.MONTH
            ), calendar.get(Calendar.DAY_OF_MONTH), ::pickerScroll
        )

        var fmt = SimpleDateFormat("yyyy-MM-dd")
        //如果有时间先选中时间
        if (data.isNotEmpty()) {
            // Parsing expects the same yyyy-MM-dd pattern that confirm writes and that the
            // birthday field holds.
            val parse = fmt.parse(data)
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = parse
            // Moves the picker to the stored birthday so the dialog opens on it instead of today.
            contentView.findViewById<DatePicker>(R.id.date_picker).updateDate(
                calendar.get(Calendar.YEAR), calendar.get(
                    Calendar.MONTH
                ), calendar.get(Calendar.DAY_OF_MONTH)
            )
        }

        dialog.show()
    }

    /**
     * Sets the title and an orange right-hand save button, and wires the avatar row and birthday
     * row taps.
     */
    override fun initView() {
        setTitleBar("个人资料")
        setRightButton("保存", { view ->
            saveUserInfo(view)
        })
        // rightText is nullable here, so the colour is only applied when the base class created
        // it.
        rightText?.setTextColor(ContextCompat.getColor(this, R.color.color_orange))

        findViewById<LinearLayout>(R.id.ll_avatar).setOnClickListener {
            requestAvatarPermission()
        }
        findViewById<LinearLayout>(R.id.llayout_userinfo_birthday).setOnClickListener {
            // Passes the shown text so the dialog can preselect it; an empty field makes the
            // dialog start at today.
            showBirthdayDialog(
                findViewById<DrawableTextView>(R.id.tv_birthday).text.toString()
            )
        }
    }

    /**
     * An empty trimmed name stops with a toast and nothing is sent; the outcome arrives later
     * through updateResultLiveData, not as a return value.
     */
    private fun saveUserInfo(view: View) {
        val strName: String = findViewById<EditText>(R.id.et_name).text.toString().trim()
        if (strName.isEmpty()) {
            showSystemToast("请输入姓名")
            return
        }

        var strBirthday: String? = findViewById<DrawableTextView>(R.id.tv_birthday).text.toString().trim()
        // An empty birthday becomes null; otherwise the field is read and trimmed again, giving
        // the same text.
        strBirthday = if (strBirthday!!.isEmpty()) {
            null
        } else {
            findViewById<DrawableTextView>(R.id.tv_birthday).text.toString().trim()
        }

        viewModel.updateUser(
            this.avatarUrl,
            strName,
            strBirthday
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
        // The request is sent before observing; LiveData hands the latest value to the observer
        // once it becomes active.
        viewModel.fetchUserInfo()
        viewModel.userLiveData.observe(this) { userBean -> userBean ?: return@observe
            // The phone number is shown masked and is not editable here.
            findViewById<TextView>(R.id.tv_mobile).text = CommonUtils.maskPhoneNumber(userBean.mobile)
            findViewById<EditText>(R.id.et_name).setText(userBean.nickName?:"")
            // The avatar is loaded only for a non-blank URL; otherwise the layout's default image
            // stays.
            if (userBean.headUrl != null && userBean.headUrl.isNotBlank()) {
                ImageHelper.loadImageWithPlaceholder(
                    MainApplication.getInstance(),
                    findViewById<RoundImageView>(R.id.iv_avatar),
                    userBean.headUrl,
                    R.mipmap.headpic
                )

            }
            // An empty birthday leaves the field as it was instead of clearing it.
            if (userBean.birthday != null && userBean.birthday!!.length > 0) {
                findViewById<DrawableTextView>(R.id.tv_birthday).text = userBean.birthday
            }
        }
        // Success closes the screen; failure only shows a toast so the user can retry.
        viewModel.updateResultLiveData.observe(this) {
            if (it) {
                showSystemToast("修改成功")
                finish()
            } else {
                showSystemToast("修改失败")
            }
        }
        // This error path also dismisses dialogs, closing the upload loading dialog; errorLiveData
        // only shows a toast.
        viewModel.chargeErrorLiveData.observe(this) {
            dismissDialogs()
            showSystemToast(it.errorMessage)
        }
        viewModel.errorLiveData.observe(this) {
            showSystemToast(it?.errorMessage)
        }

        // A null config is ignored; a non-null one starts uploading the file in avatarPath.
        viewModel.ossConfigLiveData.observe(this) {
            uploadAvatar(it ?: return@observe)
        }
    }

    private fun uploadAvatar(config: OssConfigBean.Data) {
        // Every failed check dismisses the loading dialog shown in onResult, so it does not stay
        // on screen.
        if (this.avatarPath == null || this.avatarPath!!.isBlank() || !File(this.avatarPath).exists()) {
            this.dismissDialogs()
            this.showSystemToast("头像上传失败")
            return
        }

        val ossUploader = OssUploader(this, config)
        val filePath: String = this.avatarPath!!
        ossUploader.uploadFile(filePath, object : OssUploader.UploadListener {
            override fun onProgress(bytesWritten: Long, contentLength: Long) {

            }

            override fun onSuccess(fileUrls: List<String>) {
                // The first returned URL is taken as the avatar.
                val fileStr: String = fileUrls[0]
                if (fileStr != null) {
                    onAvatarUploaded(fileStr)
                }
            }

            override fun onFailure(exception: Exception) {
                this@UserInfoActivity.dismissDialogs()
                this@UserInfoActivity.showSystemToast("头像上传失败")
            }

        })
    }


    /**
     * Requests storage permission and opens the gallery only when it is granted; denial does
     * nothing.
     */
    private fun requestAvatarPermission() {
        PermissionRequester.requestPermissions(
            this,
            object : PermissionRequester.PermissionCallback {
                override fun onGranted(permissionEnum: PermissionEnums) {
                    openGallery2()
                }

                override fun onDenied(permissionEnum: PermissionEnums) {

                }
            },
            false,
            PermissionEnums.STORAGE_PERMISSION
        )
    }

    private fun openGallery2() {
        // 图片裁剪配置
        val uCropOptions = UCropOptions().apply {
            setMaxScaleMultiplier(2f)
            setToolbarTitle("图片裁剪")
            setToolbarColor(Color.BLACK)
        }

        // 设置动画
        val windowAnimationStyle = PictureWindowAnimationStyle().apply {
            ofAllAnimation(R.anim.slide_right_in, R.anim.slide_right_out)
        }

        // Single-image pick with no camera and compression on; the result listener reads
        // compressPath.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .isSingleDirectReturn(true)
            .imageSpanCount(4)
            .maxSelectNum(1)
            .isCamera(false)
            .isAndroidQTransform(true)
            .isEnableCrop(false)
            .withAspectRatio(1, 1)
            .cropImageWideHigh(200, 200)
            .isCompress(true)
            .showCropFrame(true)
            .basicUCropConfig(uCropOptions)
            .synOrAsy(false)
            .minimumCompressSize(100)
            .imageEngine(ImageEngine.getInstance())
            .setPictureWindowAnimationStyle(windowAnimationStyle)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(selectionData: MutableList<LocalMedia?>) {
                    // Single selection mode, so only the first item is read.
                    val info = selectionData[0]
                    AppLog.logInfo("选择图片成功：" + info?.compressPath)
                    avatarPath = info?.compressPath
                    // The loading dialog stays up until uploadAvatar fails, an error observer
                    // dismisses it, or onAvatarUploaded runs.
                    showLoading("头像上传中，请稍后……")
                    viewModel.fetchOssConfig()
                }

                override fun onCancel() {}
            })
    }

    /**
     * Called from the upload success callback, so the toast and the Glide load are posted to the
     * UI thread.
     */
    fun onAvatarUploaded(fileStr: String) {
        this.dismissDialogs()
        this.avatarUrl = fileStr
        this.runOnUiThread {
            this.showSystemToast("头像上传成功")
            Glide.with(this.applicationContext).load(fileStr)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.headpic)
                .into(this.findViewById<RoundImageView>(R.id.iv_avatar))
        }

        // 释放缓存
        PictureFileUtils.deleteAllCacheDirFile(getApplicationContext());

    }

    /**
     * Only delegates to the base class.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
