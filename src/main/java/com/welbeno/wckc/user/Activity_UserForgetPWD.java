/*
 * Resets a forgotten password in two stages: first a captcha is requested for a phone number, then
 * the captcha is verified and the new password is set. The send-captcha click checks the phone and
 * swaps the send button for the resend button. A successful reply stores the session id and
 * account in preferences, sets captchaSent and starts a 60-second countdown that later brings back
 * the send button. The confirm click needs captchaSent and valid fields, then chains verifyCaptcha
 * and resetPassword; on success it saves login state and opens the main page. The countdown
 * subscription is disposed on back, after a successful reset and in onDestroy.
 */
package com.welbeno.wckc.user;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.mainpage.MainPageActivity;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.net.ApiClient.ResultCallback;
import com.welbeno.wckc.net.PasswordEncoder;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.MessageCodes;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class Activity_UserForgetPWD extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etPassword, etPasswordAgain, etCaptcha;
    private TextView messageView, title;
    private LinearLayout captchaLayout, backLayout;
    private Animation shakeAnimation;
    private Button btnAddUser, btnCaptchaSend, btnCaptchaResend;
    private ImageView ivPasswordVisible, ivPasswordAgainVisible;
    private boolean passwordVisible = false;
    private boolean passwordAgainVisible = false;
    /**
     * Set only after the server confirms the captcha was sent; nothing in this class sets it back
     * to false, so one successful send unlocks the confirm button for the rest of the activity's
     * life.
     */
    private boolean captchaSent;
    /**
     * Overwritten from the send-captcha reply, then read again from preferences just before
     * verification.
     */
    private String sessionId = "";
    /**
     * Handle of the running countdown; it stays null until the first countdown subscribes, which
     * is why cancelCountdown checks it.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//软键盘不会自动弹出

        initViews();
        fullScreen(this);
    }

    public void initViews() {
        etPhone = findViewById(R.id.username);
        etPassword = (EditText) findViewById(R.id.password);
        etPasswordAgain = (EditText) findViewById(R.id.password_again);
        etCaptcha = (EditText) findViewById(R.id.et_captcha);
        btnAddUser = (Button) findViewById(R.id.bt_adduser);
        btnAddUser.setOnClickListener(this);
        messageView = (TextView) findViewById(R.id.message);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        captchaLayout = findViewById(R.id.llayout_captcha);
        backLayout = findViewById(R.id.btn_back_bar);
        backLayout.setOnClickListener(this);
        title = findViewById(R.id.title_bar);
        title.setText("忘记密码");
        ivPasswordVisible = findViewById(R.id.iv_password_visilbe);
        ivPasswordVisible.setOnClickListener(this);
        ivPasswordAgainVisible = findViewById(R.id.iv_password_again_visilbe);
        ivPasswordAgainVisible.setOnClickListener(this);
        btnCaptchaResend = findViewById(R.id.btn_captcha_resend);
        btnCaptchaSend = findViewById(R.id.btn_captcha_send);
        btnCaptchaResend.setOnClickListener(this);
        btnCaptchaSend.setOnClickListener(this);

        // The same watcher type sits on all four inputs, so editing any field hides the current
        // error message.
        etPhone.addTextChangedListener(new HideErrorWatcher());
        etPassword.addTextChangedListener(new HideErrorWatcher());
        etPasswordAgain.addTextChangedListener(new HideErrorWatcher());
        etCaptcha.addTextChangedListener(new HideErrorWatcher());
    }

    @Override
    public void onClick(View v) {
        // Repeated fast clicks are dropped before any field is read; this covers every registered
        // view, including back and the visibility toggles.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }

        // All four inputs are read and trimmed on every click, even for back or a toggle; spaces
        // around a password are removed before it is checked and encoded.
        final String userpassword = etPassword.getText().toString().trim();
        final String againPassword = etPasswordAgain.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        final String captcha = etCaptcha.getText().toString().trim();
        final ApiClient api = new ApiClient();
        switch (v.getId()) {

            case R.id.bt_adduser:
                EventTracker.trackEvent("登录注册", "忘记密码", "点击确定按钮");
                // This check comes before any field check, so with no captcha sent the user sees
                // only this toast, even if the phone field is empty.
                if (!captchaSent) {
                    toast("请先获取验证码！");
                    return;
                }
                // Checks run in a fixed order: phone, non-empty captcha, password rule, then
                // matching confirmation. Only the first failure shows its message and shakes its
                // field.
                if (!AppUtils.isValidPhone(phone)) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("请输入正确的手机号码");
                    etPhone.selectAll();
                    etPhone.startAnimation(shakeAnimation);
                } else if (captcha.length() == 0) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("请输入正确的验证码");
                    captchaLayout.startAnimation(shakeAnimation);
                } else if (!AppUtils.isValidPassword(userpassword)) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(getString(R.string.password_hint));
                    etPassword.selectAll();
                    etPassword.startAnimation(shakeAnimation);
                } else if (!userpassword.equals(againPassword)) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("两次密码输入不一致");
                    etPasswordAgain.selectAll();
                    etPasswordAgain.startAnimation(shakeAnimation);
                } else {
                    // The value stored in preferences by the send-captcha reply replaces the field
                    // before it is sent with the verification request.
                    sessionId = AppUtils.getPref(MainApplication.instance.SP_USERINFO_SESSIONID);

                    // The new password is encoded before it is sent. resetPassword is called only
                    // from inside this callback and only after verification succeeds, so the two
                    // requests always run one after the other.
                    api.verifyCaptcha(phone, PasswordEncoder.encode(userpassword), captcha, sessionId, new ResultCallback() {
                        @Override
                        public void ResultCallBack(String result) {
                            if (AppUtils.isSuccess(result)) { //如果验证成功，就提交重置密码请求
                                // This local client shadows the outer one, and it is the instance
                                // passed to getAuthfile below.
                                final ApiClient api = new ApiClient();
                                api.resetPassword(phone, PasswordEncoder.encode(userpassword), new ResultCallback() {
                                    @Override
                                    public void ResultCallBack(String result) {
                                        if (AppUtils.isSuccess(result)) {
                                            toast("密码已重置成功！", 5000);
                                            // This local sessionId shadows the field. Credentials,
                                            // the login flag and the push alias are saved only
                                            // when the reply carries a session id, but the
                                            // countdown is cancelled and the main page opens
                                            // either way.
                                            String sessionId = AppUtils.getJsonValue(result, "sessionid");
                                            if (sessionId != null) {
                                                AppUtils.putPref(MainApplication.instance.SP_USERINFO_PWD, PasswordEncoder.encode(userpassword));
                                                AppUtils.putBooleanPref(MainApplication.instance.SP_USERINFO_ISLOGIN, true); //用户是否登录
                                                AppUtils.putPref(MainApplication.instance.SP_USERINFO_SESSIONID, sessionId);
                                                // The account used for the alias was stored under
                                                // SP_USERINFO_ACCOUNT as the phone number when the
                                                // captcha was sent.
                                                JPushInterface.setAlias(getApplicationContext(), getAccount(), null); //记录推送别名，就是用户登录帐号
                                                getAuthfile(api, phone);
                                            }
                                            // The countdown is disposed before finishing so its
                                            // onComplete cannot update buttons of a finished
                                            // activity.
                                            cancelCountdown();//取消倒计时
                                            startActivity(new Intent(Activity_UserForgetPWD.this, MainPageActivity.class));
                                            finish();
                                        }else {
                                            // On failure the server's resultmsg is shown. If the
                                            // reply is not JSON or has no resultmsg, only a stack
                                            // trace is printed and the user sees nothing.
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                String resultmsg = json.getString("resultmsg");
                                                toast(resultmsg);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Same handling for a failed verification: the reset request is
                                // never made.
                                try {
                                    JSONObject json = new JSONObject(result);
                                    String resultmsg = json.getString("resultmsg");
                                    toast(resultmsg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
                break;

            case R.id.btn_captcha_send:
                EventTracker.trackEvent("登录注册", "忘记密码", "点击获取验证码");
                if (!AppUtils.isValidPhone(phone)) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText("请输入正确的手机号码");
                    etPhone.selectAll();
                    etPhone.startAnimation(shakeAnimation);
                } else {
                    // The buttons are swapped before the request so the send button cannot be
                    // pressed again while waiting. Each failure branch below swaps them back.
                    btnCaptchaSend.setVisibility(View.GONE);
                    btnCaptchaResend.setVisibility(View.VISIBLE);
                    api.sendCaptcha(phone, "forgetpwd", new ResultCallback() {

                        @Override
                        public void ResultCallBack(String result) {
                            // A null or empty reply is treated as a lost connection, and the send
                            // button is restored.
                            if (result == null || "".equals(result)) {
                                toast("与服务器失去联系，请稍候重试！");
                                btnCaptchaSend.setVisibility(View.VISIBLE);
                                btnCaptchaResend.setVisibility(View.GONE);
                            } else {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    // On success the session id and phone are saved for the
                                    // confirm step, captchaSent is set and the countdown starts.
                                    // The success toast is shown before sessionid is read, so a
                                    // reply that lacks sessionid shows that toast and then the
                                    // failure toast from the catch, and captchaSent stays false.
                                    if ("true".equals(json.getString("result"))) {
                                        toast(json.getString("resultmsg"));
                                        sessionId = json.getString("sessionid");
                                        AppUtils.putPref(MainApplication.instance.SP_USERINFO_ACCOUNT, phone);
                                        AppUtils.putPref(MainApplication.instance.SP_USERINFO_SESSIONID, sessionId);
                                        captchaSent = true;
                                        startCountdown();
                                    } else {
                                        toast(json.getString("resultmsg"));
                                        btnCaptchaSend.setVisibility(View.VISIBLE);
                                        btnCaptchaResend.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    // Reached when the reply is not valid JSON or lacks result,
                                    // resultmsg or, on success, sessionid.
                                    toast("获取验证码失败，请重试！");
                                    btnCaptchaSend.setVisibility(View.VISIBLE);
                                    btnCaptchaResend.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                break;

            case R.id.btn_back_bar:
                // The countdown is stopped before leaving so it does not keep emitting after the
                // activity closes.
                cancelCountdown();
                finish();
                break;

            case R.id.iv_password_visilbe:
                // The flag tracks the current state. true shows plain text through
                // HideReturnsTransformationMethod, and false masks the text again with
                // PasswordTransformationMethod; the icon changes to match.
                if(passwordVisible) {
                    passwordVisible = false;
                    ivPasswordVisible.setBackgroundResource(R.drawable.icon_password_invisible);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    ivPasswordVisible.setBackgroundResource(R.drawable.icon_password_visible);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

            case R.id.iv_password_again_visilbe:
                if(passwordAgainVisible) {
                    passwordAgainVisible = false;
                    ivPasswordAgainVisible.setBackgroundResource(R.drawable.icon_password_invisible);
                    etPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordAgainVisible = true;
                    ivPasswordAgainVisible.setBackgroundResource(R.drawable.icon_password_visible);
                    etPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a countdown still running when the activity is destroyed, so no
        // later emissions reach its views.
        cancelCountdown();
        super.onDestroy();
    }

    /**
     * A non-static inner class because it writes to the activity's messageView. INVISIBLE keeps
     * the message's space in the layout, so the form does not shift as the error hides.
     */
    public class HideErrorWatcher implements TextWatcher {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            messageView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Message code 1001 puts msg.obj's text on the resend button. MESSAGE_COUNTDOWN_END shows the
     * send button with msg.obj's text and hides the resend button. Both cases call toString on
     * msg.obj, so the sender must supply a non-null obj.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                btnCaptchaResend.setText(msg.obj.toString());
            } else if (msg.what == MessageCodes.MESSAGE_COUNTDOWN_END) {
                btnCaptchaSend.setVisibility(View.VISIBLE);
                btnCaptchaSend.setText(msg.obj.toString());
                btnCaptchaResend.setVisibility(View.GONE);
            }
        }
    };

    /**
     * interval starts with no delay, and take(61) passes indices 0 through 60. The map turns them
     * into 60, 59, … 0, so the first label appears at once and the last one 60 seconds later,
     * after which onComplete runs.
     */
    public void startCountdown() {
        // 每秒发出一次，共 61 次，显示 60 到 0 的倒计时
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long incre) {
                        return 60 - incre;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so cancelCountdown can stop the sequence early.
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long num) {
                        showCountdown(num);
                    }

                    private void showCountdown(Long num) {
                        btnCaptchaResend.setText(num.toString() + "s 后重发");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Restores the send button with its original label and hides the resend
                        // button, so the user can request a new captcha.
                        cancelCountdown();
                        btnCaptchaSend.setVisibility(View.VISIBLE);
                        btnCaptchaSend.setText("获取验证码");
                        btnCaptchaResend.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Disposing an already completed or disposed subscription has no effect, so this can be called
     * from back, reset success, onComplete and onDestroy in any order.
     */
    public void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }
}
