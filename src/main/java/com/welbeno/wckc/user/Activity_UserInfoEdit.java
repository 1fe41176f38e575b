/*
 * Edits the signed-in user's profile in one form. The User is taken from the MainApplication map
 * under "userinfo", or fetched with ApiClient when the map has none, and its fields are copied
 * into the views. Dialogs and popups write only to the views. The gender list, the birthday wheel,
 * the car chooser (request 2201), the plate-prefix grid and the avatar picker all work this way.
 * Saving copies the views back into that same User, sends it with updateUserInfo and, on success,
 * stores it again under "userinfo" and finishes. imagePicker exists only after an avatar source is
 * chosen, and activity and permission results are forwarded to it.
 */
package com.welbeno.wckc.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.ProvinceAdapter;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.model.bean.OssConfigBean;
import com.welbeno.wckc.po.User;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.ImagePicker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.oss.OssUploader;
import com.welbeno.wckc.ui.wheel.WheelMain;
import com.sobot.chat.utils.ToastUtil;
import com.bumptech.glide.Glide;
import app.util.ImageHelper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * One onClick handles every clickable row and button, switching on the view id.
 */
public class Activity_UserInfoEdit extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private TextView saveButton;
    private EditText nameEdit;
    private EditText telnumEdit;
    private TextView mobileText;
    private EditText qqEdit;
    private EditText emailEdit;
    private EditText addressEdit;
    private EditText remarkEdit;
    private EditText plateNumberEdit;
    private LinearLayout picLayout;
    private LinearLayout nameLayout;
    private LinearLayout genderLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout telnumLayout;
    private LinearLayout mobileLayout;
    private LinearLayout qqLayout;
    private LinearLayout emailLayout;
    private LinearLayout addressLayout;
    private LinearLayout remarkLayout;
    private LinearLayout modifyPwdLayout;
    private TextView genderText;
    private TextView birthdayText;
    private TextView carTypeText;//车型
    private TextView carWordText;
    private View plateLayout;
    private ImageView avatarImage;
    /**
     * A new instance is made on each gallery or camera choice, and the field stays null until the
     * first choice, so result forwarding must check it.
     */
    private ImagePicker imagePicker;
    /**
     * These are the 31 one-character choices for the plate's first character. The grid position a
     * user taps indexes straight into this array, so the adapter must get the entries in this
     * order.
     */
    String[] provinces = new String[]{
            "京", "津", "沪", "渝", "冀", "豫",
            "云", "辽", "黑", "湘", "皖", "鲁",
            "新", "苏", "浙", "赣", "鄂", "桂",
            "甘", "晋", "蒙", "陕", "吉", "闽",
            "贵", "粤", "青", "藏", "川", "宁",
            "琼",
    };
    /**
     * The popup is built on the first showProvincePopup call and reused after that, together with
     * its animation, content view and grid.
     */
    private PopupWindow provincePopup;
    private Animation popupAnimation;
    /**
     * The order matters: index 0 opens the gallery and index 1 the camera, matching the switch in
     * showAvatarSheet.
     */
    private String[] pictureOptions = new String[]{"选择本地图片", "拍照"};
    /**
     * Set from the "type" and "model" extras returned by the car chooser.
     */
    String carType;
    String carModel;
    GridView provinceGrid;
    View popupContentView = null;
    private int selectedIndex = 0;

    private User userInfo;//用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edituserinfo);
        // Views must be bound before either fill path runs, because fillUserInfo writes into them.
        bindViews();
        // The same User object read here is changed in place on save.
        userInfo = (User) MainApplication.instance.getMap("userinfo");

        if (userInfo != null) {

            fillUserInfo();
        } else {
            // The fetch is asynchronous, so the form stays empty until its callback fills it.
            // Until then userInfo is null and save taps are ignored.
            loadUserInfo();
        }
        fullScreen(this, getResources().getColor(R.color.public_color));
    }

    /**
     * Every row is routed to onClick, but only ids with a case there react. The name, phone,
     * mobile, QQ, email, address, remark and plate rows have no case and do nothing.
     */
    private void bindViews() {
        carWordText = (TextView) findViewById(R.id.tv_car_word);
        backLayout = (LinearLayout) findViewById(R.id.llayout_back);
        saveButton = (TextView) findViewById(R.id.btn_save);
        backLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_userinfo_name);
        carTypeText = (TextView) findViewById(R.id.et_userinfo_cartypt);
        genderText = (TextView) findViewById(R.id.tv_userinfo_gender);
        birthdayText = (TextView) findViewById(R.id.tv_userinfo_birthday);
        telnumEdit = (EditText) findViewById(R.id.et_userinfo_telnum);
        mobileText = (TextView) findViewById(R.id.tv_userinfo_mobile);
        qqEdit = (EditText) findViewById(R.id.et_userinfo_qq);
        emailEdit = (EditText) findViewById(R.id.et_userinfo_email);
        addressEdit = (EditText) findViewById(R.id.et_userinfo_address);
        remarkEdit = (EditText) findViewById(R.id.et_userinfo_remark);

        plateNumberEdit = (EditText) findViewById(R.id.et_userinfo_platenumber);
        picLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_pic);
        nameLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_name);
        genderLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_gender);
        birthdayLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_birthday);
        telnumLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_telnum);
        mobileLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_mobile);
        qqLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_qq);
        emailLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_email);
        addressLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_address);
        remarkLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_remark);
        // This is kept as a plain View because it only needs a click listener.
        plateLayout = findViewById(R.id.llayout_userinfo_platenumber);
        avatarImage = (ImageView) findViewById(R.id.iv_userinfo_pic);
        picLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        telnumLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        carTypeText.setOnClickListener(this);
        carWordText.setOnClickListener(this);
        plateLayout.setOnClickListener(this);
        modifyPwdLayout = (LinearLayout) findViewById(R.id.llayout_userinfo_modifypwd);
        modifyPwdLayout.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void fillUserInfo() {
        if (!userInfo.equals(null)) {
            nameEdit.setText(userInfo.getUser_name());
            genderText.setText(userInfo.getUser_gender());
            birthdayText.setText(userInfo.getUser_birthday());
            telnumEdit.setText(userInfo.getTelnum());
            mobileText.setText(userInfo.getAccount());
            qqEdit.setText(userInfo.getUser_qq());
            emailEdit.setText(userInfo.getEmail());
            addressEdit.setText(userInfo.getUser_address());
            carTypeText.setText(userInfo.getModels());
            remarkEdit.setText(userInfo.getRemark());
            // Example: "粤b12345" is upper-cased to "粤B12345", giving the prefix "粤" and the rest
            // "B12345". A null or empty plate shows "粤" with an empty edit field.
            carWordText.setText(userInfo.getPlatenumber() != null && userInfo.getPlatenumber().length() >= 1 ? userInfo.getPlatenumber().toUpperCase().substring(0, 1) : "粤");
            plateNumberEdit.setText(userInfo.getPlatenumber() != null && userInfo.getPlatenumber().length() >= 1 ? userInfo.getPlatenumber().toUpperCase().substring(1, userInfo.getPlatenumber().length()) : "");
            // The avatar comes from AppUtils.getAvatarUrl, not from a field of the User.
            ImageHelper.INSTANCE.loadImage(this, avatarImage, AppUtils.getAvatarUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // When ClickGuard reports a fast click, the tap is dropped before any case runs.
        if (ClickGuard.INSTANCE.isFastClick()) return;

        switch (v.getId()) {
            case R.id.llayout_userinfo_pic:
                showAvatarSheet();
                break;
            case R.id.btn_save:
                // Nothing is saved before a User exists, for example while loadUserInfo is still
                // waiting.
                if (userInfo == null) break;
                toast("正在保存资料...");
                userInfo.setAccount(getAccount());
                userInfo.setUser_name(nameEdit.getText().toString());
                // Gender is written as "1" when the comparison with "男" succeeds and as "0"
                // otherwise.
                userInfo.setUser_gender("男".equals(genderText.getText()) ? "1" : "0");
                userInfo.setTelnum(telnumEdit.getText().toString());
                userInfo.setUser_qq(qqEdit.getText().toString());
                userInfo.setEmail(emailEdit.getText().toString());
                userInfo.setRemark(remarkEdit.getText().toString());
                userInfo.setUser_address(addressEdit.getText().toString());
                userInfo.setUser_birthday(birthdayText.getText().toString());
                // Joins the prefix and the rest again, the inverse of the split in fillUserInfo.
                // For example "粤" + "b12345" becomes "粤B12345".
                userInfo.setPlatenumber((carWordText.getText().toString() + plateNumberEdit.getText().toString()).toUpperCase());
                userInfo.setModels(carTypeText.getText().toString());
                // The account is set on the object and also passed as its own argument. The
                // object's fields already hold the edits before the server answers.
                new ApiClient().updateUserInfo(getAccount(), userInfo, new ApiClient.ResultCallback() {
                    @Override
                    public void ResultCallBack(String Result) {
                        if (AppUtils.isSuccess(Result)) {
                            ToastUtil.showLongToast(Activity_UserInfoEdit.this.getApplicationContext(), "资料保存完成");
                            // Storing the object again lets other screens that read "userinfo" see
                            // the saved values.
                            MainApplication.instance.addMap("userinfo", userInfo);
                            // Saving and going back both return result code 0.
                            setResult(0);
                            finish();
                        } else {
                            ToastUtil.showLongToast(Activity_UserInfoEdit.this.getApplicationContext(), "保存失败，请重试！");
                        }
                    }
                });

                break;

            case R.id.llayout_back:
                setResult(0);
                finish();
                break;
            case R.id.llayout_userinfo_gender:
                showGenderDialog(genderText.getText().toString());
                break;
            case R.id.llayout_userinfo_birthday:
                showBirthdayDialog(birthdayText.getText().toString());
                break;
            case R.id.llayout_userinfo_modifypwd:
                openModifyPassword();
                break;
            case R.id.et_userinfo_cartypt:
                // The request code 2201 is matched in onActivityResult to read the chosen car.
                startActivityForResult(new Intent(this, Activity_ChooseCar.class),
                        2201);
                break;
            case R.id.tv_car_word:
                closeKeyBord();
                showProvincePopup();
                break;
        }
    }

    private void openModifyPassword() {
        startActivity(new Intent(this, UpdatePwdActivity.class));
    }

    /**
     * Shows a two-option sheet built from pictureOptions. Cancelling or tapping outside only
     * closes it, because onDismiss is empty.
     */
    private void showAvatarSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(pictureOptions)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                pickAvatarFromGallery();
                                break;
                            case 1:
                                takeAvatarPhoto();
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                }).show();
    }

    private void pickAvatarFromGallery() {
        imagePicker = new ImagePicker(this);
        // Uses the same crop arguments (1, 1, 350, 350) as the camera path.
        imagePicker.setCrop(1, 1, 350, 350);
        imagePicker.pickFromGallery();
        // The listener is attached after the pick starts. The result can only come back through
        // onActivityResult later, so the listener is in place by then.
        imagePicker.setListener(new ImagePicker.PickListener() {
            @Override
            public void onPicked(boolean isCamera, File imagePath, Uri imageUri) {
                AppLog.logInfoWithTag("devtag", "选择图片成功：" + imageUri);
                // Both pick paths hand the local file and its Uri to uploadAvatar.
                uploadAvatar(imagePath, imageUri);
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                AppLog.logInfoWithTag("devtag", "选择图片失败：" + requestCode);
                // On failure the code only logs the request code and shows a toast. The denied
                // permissions list is not used.
                toast("设置头像失败");
            }
        });
    }

    private void takeAvatarPhoto() {
        imagePicker = new ImagePicker(this);
        // Uses the same crop arguments as the gallery path, so both sources give the same shape.
        imagePicker.setCrop(1, 1, 350, 350);
        imagePicker.takePhoto();
        imagePicker.setListener(new ImagePicker.PickListener() {
            @Override
            public void onPicked(boolean isCamera, File imagePath, Uri imageUri) {
                AppLog.logInfoWithTag("devtag", "拍照成功：" + imageUri);
                uploadAvatar(imagePath, imageUri);
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                AppLog.logInfoWithTag("devtag", "拍照失败：" + requestCode);
                toast("设置头像失败");
            }
        });
    }

    /**
     * Uploads in two steps: first it fetches the OSS config, then it uploads the file under its
     * own file name. The loading dialog opened here is closed on upload success, upload failure
     * and config error, and again in onDestroy.
     */
    private void uploadAvatar(File imagePath, Uri imageUri) {
        ShowLoadingDialog("头像上传中，请稍后……");
        OssUploader.fetchConfig(new OssUploader.UploadConfigCallback() {
            @Override
            public void onConfig(OssConfigBean.Data configData) {
                OssUploader.upload(configData, imagePath.getName(), imagePath.getAbsolutePath(), new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        DisMissLoadingDialog();
                        toast("头像上传成功");
                        // The Glide call is posted with runOnUiThread so the ImageView is updated
                        // on the main thread, whatever thread the upload callback uses.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the local Uri rather than downloading the uploaded copy.
                                Glide.with(Activity_UserInfoEdit.this).load(imageUri).into(avatarImage);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        DisMissLoadingDialog();
                        toast("头像上传失败");
                    }
                });
            }

            @Override
            public void onError(String Error) {
                toast(Error);
                DisMissLoadingDialog();
            }

        });
    }

    /**
     * Preselects index 0 when the current text is "男" and index 1 otherwise, including when the
     * text is empty. Tapping an item sets the text and closes the dialog at once.
     */
    private void showGenderDialog(final String genderInit) {
        String[] genders = {"男", "女"};
        new AlertDialog.Builder(this).setTitle("你的性别")
                .setSingleChoiceItems(genders, "男".equals(genderInit) ? 0
                        : 1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:// 男性
                                genderText.setText("男");
                                dialog.dismiss();
                                break;
                            case 1:// 女性
                                genderText.setText("女");
                                dialog.dismiss();
                                break;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes back the text the dialog opened with, so cancelling leaves the
                        // field as it was.
                        genderText.setText(genderInit);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds a WheelMain over the timePicker1 container in dialog_time. Confirming writes
     * wheelMain.getTime() as plain text, and that text is sent as the birthday on save.
     */
    private void showBirthdayDialog(final String birthdayInit) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_time, null);
        LinearLayout timePickerContainer = (LinearLayout) contentView.findViewById(R.id.timePicker1);
        final WheelMain wheelMain = new WheelMain(timePickerContainer);
        wheelMain.initDateTimePicker();

        new AlertDialog.Builder(this).setTitle("你的生日").setView(contentView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                birthdayText.setText(wheelMain.getTime());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Restores the text from before the dialog opened.
                birthdayText.setText(birthdayInit);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Any result for 2201 that carries data updates the car text,
        // and a null Intent is skipped.
        if (requestCode == 2201 && null != data) {
            carType = data.getStringExtra("type");
            carModel = data.getStringExtra("model");
            AppLog.logInfoWithTag("aa", "选择了" + carType + carModel);
            // The text has the form type + "--" + model, so type "X" and model "Y" show "X--Y".
            // Save sends that same string as the car model.
            carTypeText.setText(carType + "--" + carModel);
        }
        // the picker only exists once an avatar source has been chosen
        if (imagePicker != null) {
            // Every request code is forwarded, and the picker is left to decide which results
            // belong to it.
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.logInfoWithTag("devtag", "onRequestPermissionsResult:" + requestCode);
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fetches the profile by account and parses the "userinfo" node into a User. On success it
     * stores the plate with savePlatenumber and fills the form. On a parse failure it shows a
     * toast and closes the screen. The fetched User is not put into the MainApplication map here.
     */
    private void loadUserInfo() {
        new ApiClient().getUserInfo(getAccount(), new ApiClient.ResultCallback() {
            @Override
            public void ResultCallBack(String Result) {
                userInfo = AppUtils.parseData(Result, "userinfo", User.class);
                if (userInfo != null) {

                    AppUtils.savePlatenumber(userInfo.getPlatenumber());
                    fillUserInfo();
                } else {
                    toast("获取用户信息失败，请稍候再试!");
                    finish();
                }
            }
        });
    }

    private void showProvincePopup() {
        if (provincePopup == null) {
            provincePopup = new PopupWindow(this);
            // The content slides up from one parent height below its place to its place: Y goes
            // from 1 to 0 relative to the parent.
            popupAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
            popupAnimation.setInterpolator(new AccelerateInterpolator());
            // The slide takes 200 ms and speeds up as it goes because of the
            // AccelerateInterpolator.
            popupAnimation.setDuration(200);

            popupContentView = LayoutInflater.from(this).inflate(R.layout.choose_provice_grid_pop_layout, null, false);
            provinceGrid = (GridView) popupContentView.findViewById(R.id.gv);

            provincePopup.setOnDismissListener(() -> onPopupDismissed());
            provincePopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            provincePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            provincePopup.setContentView(popupContentView);
            // A focusable popup that accepts outside touches is closed by a tap outside it. That
            // dismissal also runs onPopupDismissed.
            provincePopup.setFocusable(true);
            provincePopup.setOutsideTouchable(true);
            // This is semi-transparent black. PopupWindow needs a background drawable on older
            // platform versions before outside touches can close it.
            PaintDrawable backround = new PaintDrawable(0x55000000);
            provincePopup.setBackgroundDrawable(backround);

            provinceGrid.setAdapter(new ProvinceAdapter(this, Arrays.asList(provinces)));
            provinceGrid.setOnItemClickListener((adapterView, view, i, l) -> onProvinceSelected(adapterView, view, i, l));
        }
        // Dims the whole activity window to 40% while the popup is open.
        setWindowAlpha(0.4f);
        // birthdayText is used only as the anchor view that supplies the window. The popup itself
        // sits at the bottom, centred horizontally.
        provincePopup.showAtLocation(birthdayText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The animation is restarted on every show, not only the first.
        popupContentView.startAnimation(popupAnimation);
    }

    /**
     * Restores full opacity however the popup closes, whether by a selection or by a tap outside.
     */
    private void onPopupDismissed() {
        setWindowAlpha(1f);
    }

    /**
     * The tapped position i selects provinces[i], so position 0 gives the first entry. The dismiss
     * call then triggers onPopupDismissed.
     */
    private void onProvinceSelected(AdapterView adapterView, View view, int i, long l) {
        carWordText.setText(provinces[i]);
        if (provincePopup.isShowing())
            provincePopup.dismiss();
    }

    /**
     * Sets the alpha of the whole activity window through its layout params. 0.4 dims it and 1
     * restores it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog in case an avatar upload is still running when the screen is
        // destroyed.
        DisMissLoadingDialog();
    }
}
