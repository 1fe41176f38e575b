/*
 * Runs the sign-in screen: it restores saved accounts into a drop-down list, checks the phone
 * number and password, sends them to the server, and on success stores the session and login state
 * before fetching the user profile. The `records` list is shared by the adapter, the row click
 * handler and onResume, which prefills the fields from the first record. A successful reply goes
 * through onLoginResult to fetchUserInfo, which makes up to three profile requests before clearing
 * the stored session. Only a non-null profile closes the screen with RESULT_OK. Returning from
 * registration goes through onActivityResult, which fills in the fields and logs in.
 */
package com.welbeno.wckc.user;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import org.greenrobot.eventbus.EventBus;
import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.net.PasswordEncoder;
import com.welbeno.wckc.po.User;
import com.welbeno.wckc.po.UserRecordBean;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.CipherUtil;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * 登入
 */
public class Activity_Login extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout;
    private TextView titleText;
    private Button loginButton;
    private EditText userNameInput, passwordInput;
    private TextView addUserText;
    /**
     * True while the password is shown as plain text. Only the eye-icon branch of onClick flips
     * it, and that branch also swaps the icon and the transformation method.
     */
    private boolean passwordVisible = false;
    private ImageView passwordVisibleIcon, userChooseArrow;
    private LinearLayout passwordVisibleLayout, userChooseLayout;
    private ListView recordList;
    private UserRecordAdapter recordAdapter;
    private User user;
    private TextView messageText;
    private Animation shakeAnimation;
    private TextView forgetPasswordText;
    /**
     * Counts profile requests made after a successful login. onLoginResult resets it to 0, and
     * fetchUserInfo stops requesting once it reaches 3.
     */
    private int loginRetryCount = 0;
    /**
     * Starts as an empty list so the adapter and the arrow check still work when nothing is saved
     * or the saved JSON fails to parse. initViews may replace it with the parsed saved list before
     * the adapter is built.
     */
    private List<UserRecordBean> records = new ArrayList<>();

    // 重写onCreate方法
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, because every findViewById call there looks in
        // the layout it inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        fullScreen(this);
    }

    // 初始化数据
    public void initViews() {
        //从sp中读取用户的用户名与密码,用来填补用户名与密码一栏的内容
        try {
            // Saved accounts are read before the adapter is created so the list starts filled. A
            // parse error is printed and leaves the empty list in place.
            String records_json = AppUtils.getSavedRecords();
            if (!TextUtils.isEmpty(records_json)) {
                records = JsonParser.parseList(records_json, UserRecordBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recordAdapter = new UserRecordAdapter(this, records);
        recordList = (ListView) findViewById(R.id.lv_record);
        recordList.setAdapter(recordAdapter);
        // The row handler is registered before the input fields are looked up. This works because
        // the handler runs only on a later tap, and by then the fields are set.
        initRecordList();
// 密码可见
        passwordVisibleLayout = (LinearLayout) findViewById(R.id.ll_user_password_visilbe);
// 记录选择列表
        userChooseLayout = (LinearLayout) findViewById(R.id.ll_user_choose);
        userChooseArrow = (ImageView) findViewById(R.id.iv_user_choose);
        // With zero or one saved account the arrow is hidden, so switching accounts is offered
        // only when there are at least two.
        if (records.size() <= 1) {
            userChooseArrow.setVisibility(View.GONE);
        }
        userChooseLayout.setOnClickListener(this);
        addUserText = (TextView) findViewById(R.id.tv_adduser);
        addUserText.setOnClickListener(this);

        loginButton = (Button) findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this);
        userNameInput = (EditText) findViewById(R.id.et_name);
        passwordInput = (EditText) findViewById(R.id.et_password);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_name);
        titleText.setText("账号登录");

        passwordVisibleIcon = (ImageView) findViewById(R.id.iv_password_visilbe);
        passwordVisibleLayout.setOnClickListener(this);

        // 清除错误提示信息
        userNameInput.setOnKeyListener(new ErrorClearKeyListener());
        userNameInput.addTextChangedListener(new EmptyTextWatcher());
        passwordInput.setOnKeyListener(new ErrorClearKeyListener());
        // Pressing the keyboard's Done action on the password field logs in the same way as the
        // button. Returning false leaves the event unconsumed, so the default Done handling still
        // runs.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin();
                }
                return false;
            }
        });

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        messageText = (TextView) findViewById(R.id.login_message);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forgetpassword);
        forgetPasswordText.setOnClickListener(this);
    }

    /**
     * Any key event in either field hides the error message. Returning false leaves the key
     * unconsumed, so typing goes on normally.
     */
    private class ErrorClearKeyListener implements View.OnKeyListener {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 清除错误提示信息
            messageText.setVisibility(View.INVISIBLE);
            return false;
        }
    }


    private void initRecordList() {
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                try {
                    // Tapping a row copies its user name and decrypted password into the fields
                    // and collapses the list.
                    UserRecordBean record = records.get(position);
                    userNameInput.setText(record.getUserName());
                    passwordInput.setText(new String(CipherUtil.decrypt(record.getPassWord())));
                    toggleRecordList();
                    // The row's delete button gets its handler here, inside the row click, and
                    // acts on that row's position.
                    view.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            new AlertDialog.Builder(Activity_Login.this)
                                    .setMessage("是否删除该条账号记录？")
                                    .setTitle("温馨提示")
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        // If the deleted account is the one currently typed, both
                                        // fields are cleared so its password does not stay on
                                        // screen.
                                        if (records.get(position).getUserName().equals(userNameInput.getText().toString().trim())) {
                                            userNameInput.setText("");
                                            passwordInput.setText("");
                                        }
                                        records.remove(position);
                                        // The shortened list is written back to storage at once,
                                        // then the adapter redraws. When the last record is
                                        // removed, the list and the arrow are both hidden.
                                        AppUtils.saveUserRecords(JsonParser.toJson(records));
                                        recordAdapter.notifyDataSetChanged();
                                        if (records.size() <= 0) {
                                            recordList.setVisibility(View.GONE);
                                            userChooseArrow.setVisibility(View.GONE);
                                        }
                                    })
                                    .setNegativeButton("取消", (dialog, which) -> {
                                        dialog.dismiss();
                                    }).create().show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 登入之前先校验输入框，然后开始loading
    private void doLogin() {
        EventTracker.trackEvent("登录注册", "登录", "点击立即登录");
        messageText.setVisibility(View.INVISIBLE);
        final String account = userNameInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        // Checks run in order: password length first, then the phone number. The first failure
        // shows its message, selects and shakes that field, and returns before any request is
        // sent. For example, an empty password gets the empty message and "abc12" (5 characters)
        // gets the minimum-length message. Only a password of 6 or more characters reaches the
        // phone check.
        if (password.length() < 6) {
            if (password.length() == 0) {
                messageText.setText("密码不能为空");
                messageText.setVisibility(View.VISIBLE);
                passwordInput.selectAll();
                passwordInput.startAnimation(shakeAnimation);
            } else {
                messageText.setText("密码长度至少6位");
                messageText.setVisibility(View.VISIBLE);
                passwordInput.selectAll();
                passwordInput.startAnimation(shakeAnimation);
            }
            return;
        } else if (!AppUtils.isValidPhone(account)) {
            messageText.setText("手机号错误");
            messageText.setVisibility(View.VISIBLE);
            userNameInput.selectAll();
            userNameInput.startAnimation(shakeAnimation);
            return;
        }
        // The loading dialog shown here is closed at the end of onLoginResult on both the success
        // and failure paths.
        ShowLoadingDialog("正在登录...", false);
        ApiClient client = new ApiClient();
        // The server receives the PasswordEncoder form of the password. The raw text goes to the
        // callback, which stores it CipherUtil-encrypted in the record list and
        // PasswordEncoder-encoded in SharedPreferences.
        client.login(
                account,
                PasswordEncoder.encode(password),
                resultJson -> onLoginResult(account, password, client, resultJson),
                getDeviceInfo());
    }

    private void onLoginResult(String account, String password, ApiClient client, String resultJson) {
        // Login counts as successful only when the response has a sessionid field; every other
        // reply takes the failure branch.
        String sessionid = AppUtils.getFieldValue(resultJson, "sessionid");
        if (null != sessionid) {
            // The account is added to the record list first. Then the account, the encoded
            // password, the logged-in flag and the session id are written to SharedPreferences
            // before the profile is requested.
            saveUserRecord(account, password);
            AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, account);  //保存用户名到SharedPreferences
            AppUtils.saveString(MainApplication.instance.SP_USERINFO_PWD, PasswordEncoder.encode(password));  //保存密码（加密后的）到SharedPreferences
            AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);		//设置已登录标识到SharedPreferences
            AppUtils.saveString(MainApplication.instance.SP_USERINFO_SESSIONID, sessionid);
            // Resetting the counter here gives each successful login a fresh three profile
            // requests.
            loginRetryCount = 0;  //重置登录重试次数
            fetchUserInfo();  //请求服务器获取用户信息
            LoginEvent loginEvent = new LoginEvent("app", true);
            JAnalyticsInterface.onEvent(getApplicationContext(), loginEvent);
            // The push alias is set to the account. The callback only logs the returned code and
            // message.
            JPushInterface.setAlias(getApplicationContext(), account, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    AppLog.logInfoWithTag("cj_code", "" + i + "==" + s);
                }
            });
            getAuthfile(client, getAccount());

        } else {
            // Starts as an empty map so that a reply that fails to parse falls through to the
            // default error text.
            Map result = new HashMap<String, Object>();
            try {
                result = JsonParser.parseMap(resultJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Object resultMsg = result.get("resultmsg");
            // A missing or empty resultmsg shows the fixed wrong-credentials message; otherwise
            // the server's own text is shown.
            String msg = resultMsg == null ? "" : resultMsg + "";
            if (!"".equals(msg) && msg != null) {
                messageText.setText(msg);
            } else {
                messageText.setText("手机号或密码错误，请重新输入！");
            }
            messageText.setVisibility(View.VISIBLE);
        }
        // Runs after either branch, so the loading dialog closes whether the login succeeded or
        // failed.
        DisMissLoadingDialog();
    }

    private void saveUserRecord(String username, String password) {
        try {
            // Builds the new record with the password encrypted by CipherUtil. The current list is
            // read from storage rather than from the in-memory records.
            UserRecordBean record = new UserRecordBean();
            record.setUserName(username);
            record.setPassWord(CipherUtil.encrypt(password));
            String records_json = AppUtils.getSavedRecords();
            List<UserRecordBean> recordList;
            if (!TextUtils.isEmpty(records_json)) {
                recordList = JsonParser.parseList(records_json, UserRecordBean.class);
            } else {
                recordList = new ArrayList<UserRecordBean>();
            }
// 去重
            for (int i = 0; i < recordList.size(); i++) {
                if (recordList.get(i).getUserName().equals(username)) {
                    recordList.remove(i);
                    break;
                }
            }
// 输入记录放在首位
            recordList.add(0, record);
            AppUtils.saveUserRecords(JsonParser.toJson(recordList));
        } catch (Exception e) {
            // Any failure while reading, encrypting or writing is printed, and login carries on
            // without updating the stored records.
            e.printStackTrace();
        }
    }

    /**
     * Describes the screen as text such as "[1080x1920],density=3.0,densityDpi=480", followed by
     * the DisplayMetrics toString output. doLogin sends it with the login request.
     */
    public String getDeviceInfo() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        String device = "[" + mDisplayMetrics.widthPixels + "x" + mDisplayMetrics.heightPixels + "],density=" + mDisplayMetrics.density + ",densityDpi=" + mDisplayMetrics.densityDpi;
        String screen = "Screen mDisplayMetrics: " + mDisplayMetrics;
        device += screen;
        return device;
    }

    //登录成功后，请求用户信息
    private void fetchUserInfo() {
        // The counter goes 0→1, 1→2 and 2→3 over three requests. The fourth call, reached when the
        // third reply still has no user, clears the stored password, the login flag and the
        // session instead of requesting again.
        if (loginRetryCount < 3) {
            loginRetryCount++;
        } else {
            toast("登录失败，请稍候再试!");
            AppUtils.saveString(MainApplication.instance.SP_USERINFO_PWD, "");
            AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, false);
            AppUtils.saveString(MainApplication.instance.SP_USERINFO_SESSIONID, "");
            return;
        }
        ApiClient client = new ApiClient();
        String account = getAccount();
        client.getUserInfo(account, new ApiClient.ResultCallback() {
            public void ResultCallBack(String resultJson) {
                // A non-null user is written to SharedPreferences and the application map, posted
                // on EventBus, and closes the screen with RESULT_OK. A null user calls
                // fetchUserInfo again, which uses up one more attempt.
                user = AppUtils.parseObject(resultJson, "userinfo", User.class);
                if (user != null) {
                    AppUtils.savePlateNumber(user.getPlatenumber());  //设置车牌号到SP
                    AppUtils.saveShowMsg(user.getShowmsg()); //设置用户自定义消息
                    AppUtils.saveUid(user.getUid());  //设置uid到SP
                    AppUtils.saveDisplayInvoice(user.getDisplay_invoice()); //设置开票入口显示规则
                    AppUtils.saveHeadPic(user.getHead_pic());
                    MainApplication.instance.addMap("userinfo", user);
                    EventBus.getDefault().post(user);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    fetchUserInfo();  //请求服务器获取用户信息
                }
            }
        });
    }

    public void onClick(View v) {
        // Taps that ClickGuard reports as fast clicks are ignored for every button handled below.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_layout:
                // Back returns RESULT_CANCELED so the caller can tell that the user left without
                // logging in.
                setResult(RESULT_CANCELED, null);
                finish();
                break;
// 登陆
            case R.id.bt_login:
                doLogin();
                break;
            // Registration is opened with request code 1, which onActivityResult checks before
            // logging in with the returned account.
            case R.id.tv_adduser:
// 注册新用户
                startActivityForResult(new Intent(this, Activity_UserAdd.class), 1);
                EventTracker.trackEvent("登录注册", "登录", "打开注册页面");
                break;
            case R.id.ll_user_password_visilbe:
                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it plainly; the icon changes along with it.
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordVisibleIcon.setBackgroundResource(R.drawable.icon_password_invisible);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordVisible = true;
                    passwordVisibleIcon.setBackgroundResource(R.drawable.icon_password_visible);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.ll_user_choose:
                toggleRecordList();
                break;
            case R.id.tv_forgetpassword:
                Intent intent = new Intent();
                intent.setClass(this, Activity_UserForgetPWD.class);
                startActivity(intent);
                EventTracker.trackEvent("登录注册", "登录", "打开忘记密码页面");
                break;
        }
    }

    private void toggleRecordList() {
        // The arrow turns 180 degrees from its current angle over 500 ms, so repeated toggles go
        // 0→180→360 and it points the other way each time. The list's visibility flips in step.
        ObjectAnimator animator = ObjectAnimator.ofFloat(userChooseArrow, "rotation", userChooseArrow.getRotation(),
                (userChooseArrow.getRotation() + 180));
        animator.setDuration(500);
        animator.start();
        if (recordList.getVisibility() == View.VISIBLE) {
            recordList.setVisibility(View.GONE);
        } else {
            recordList.setVisibility(View.VISIBLE);
        }
    }

    public class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this); // 极光统计
    }

    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this); // 极光统计
// 更新Record
        try {
            // Each time the screen comes back, the fields are prefilled from the first saved
            // record, which saveUserRecord keeps as the latest login. Any failure reading or
            // decrypting it, including an empty list, blanks both fields.
            if (records.size() >= 0) {
                userNameInput.setText(records.get(0).getUserName());
                passwordInput.setText(new String(CipherUtil.decrypt(records.get(0).getPassWord())));
            }
        } catch (Exception e) {
            userNameInput.setText("");
            passwordInput.setText("");
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from registration is handled here. Both extras must be
        // non-empty before the fields are filled and doLogin runs, and doLogin applies the same
        // checks as a manual login.
        if (requestCode == 1 && resultCode == RESULT_OK) {
// 注册成功后返回登录界面自动登录
            String username = data.getStringExtra("username");
            String password = data.getStringExtra("password");
            if (username != null && password != null && !"".equals(username) && !"".equals(password)) {
                userNameInput.setText(username);
                passwordInput.setText(password);
                doLogin();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
