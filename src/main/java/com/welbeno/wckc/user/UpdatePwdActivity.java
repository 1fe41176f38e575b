/*
 * Changes a logged-in user's password. changePassword encodes the typed old password and compares
 * it with the stored encoded one. It then requires a new password of 6 to 16 characters that
 * matches its confirmation, and calls updatePassword with the encoded old and new values. On
 * success it stores the new encoded password, returns RESULT_OK and finishes.
 */
package com.welbeno.wckc.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.net.ApiClient.ResultCallback;
import com.welbeno.wckc.net.PasswordEncoder;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import com.welbeno.wckc.tools.util.MainApplication;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText etNewPassword, etOldPassword, etConfirmPassword;
    private ImageView ivBack;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpwd);
        initViews();
        fullScreen(this);
    }

    public void initViews() {
        ivBack = (ImageView)findViewById(R.id.iv_back);
        btnOk = (Button)findViewById(R.id.btn_ok);
        etNewPassword = (EditText)findViewById(R.id.et_password);
        etOldPassword = (EditText)findViewById(R.id.et_oldpassword);
        etConfirmPassword = (EditText)findViewById(R.id.et_confirm_pwd);
        btnOk.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void changePassword(){
        // These inputs are not trimmed, so surrounding spaces count toward the length and are
        // encoded.
        String oldPwd = etOldPassword.getText().toString();
        String newPwd = etNewPassword.getText().toString();
        String confirmPwd = etConfirmPassword.getText().toString();
        
        // 与本地保存的加密密码比对
        if(!PasswordEncoder.encode(oldPwd).equals(prefs.getAccountPWD())){
            toast("原密码输入不正确");
            return;
        }
        
        // For example, a 5-character or 17-character password is rejected, while 6 or 16
        // characters pass.
        if(TextUtils.isEmpty(newPwd) || newPwd.length() > 16 || newPwd.length() < 6){
            toast("请输入6-16位的新密码");
            return;
        }
        
        if(!newPwd.equals(confirmPwd)){
            toast("两次输入不一致，请重新输入！");
            return;
        }
        new ApiClient().updatePassword(getAccount(), PasswordEncoder.encode(oldPwd), PasswordEncoder.encode(newPwd), new ResultCallback(){
            
                @Override
                public void ResultCallBack(String result) {
                    // A failed reply does nothing here: no message is shown and the screen stays
                    // open.
                    if(AppUtils.isSuccess(result)){
                        EventTracker.trackEventWithValue("我的", "个人信息", "点击个人信息修改密码按钮", "", Long.valueOf(0L));
                        toast("密码修改成功！");
                        // Saving the new encoded password keeps the old-password comparison in
                        // step with the server for the next change.
                        AppUtils.putPref(MainApplication.instance.SP_USERINFO_PWD ,PasswordEncoder.encode(newPwd));
                        setResult(RESULT_OK);
                        finish();
                    }
                }
        });
        
    }
    
    @Override
    public void onClick(View v) {
        // Repeated fast clicks are ignored, which keeps a double tap from sending two update
        // requests.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ok:
                changePassword();
                break;
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }
}
