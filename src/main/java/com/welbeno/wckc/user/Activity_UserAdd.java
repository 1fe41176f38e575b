/*
 * Runs the account registration screen, which collects an account phone number, password, SMS
 * captcha, plate and car type, checks them, asks for confirmation and then calls
 * ApiClient.register. On success it returns the username and plain password to the caller as the
 * activity result and finishes. Requesting a captcha swaps the send button for a resend button and
 * starts a 60-second RxJava countdown. The countdown's Disposable is shared state that is
 * cancelled on back, on success, on completion and in onDestroy. Partly entered fields are saved
 * as JSON on every pause and restored on resume, except when coming back from the plate or car
 * type pickers.
 */
package com.welbeno.wckc.user;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.RegisterEvent;
import cn.jpush.android.api.JPushInterface;

import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.CarPlateActivity;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.json.JsonParser;
import com.welbeno.wckc.net.PasswordEncoder;
import com.welbeno.wckc.po.RegisterData;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.EventTracker;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.StringConverter;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_UserAdd extends BaseActivity implements
		View.OnClickListener {
	private EditText phoneInput;
	private TextView carNumView;//车牌号
	private EditText usernameInput;
	private EditText passwordInput;
	private EditText captchaInput;//验证码
	private Button addUserButton;
	/**
	 * Toggle state for the eye icon; false means the password is masked.
	 */
	private boolean passwordVisible = false;
	private TextView messageView;//显示错误信息
	private TextView carTypeView;
	private Animation shakeAnimation;
	private LinearLayout captchaLayout;
	private LinearLayout backLayout;
	private TextView titleView;
	private ImageView passwordToggle;
	private Button resendButton;
	private Button sendButton;
	private CheckBox agreementCheckBox;
	private TextView agreementView;
	/**
	 * Set in the countdown's onSubscribe and disposed by cancelCountdown; null until a captcha
	 * request first succeeds.
	 */
	private Disposable countdownDisposable;
	/**
	 * Filled from the "sessionid" of a successful captcha response and sent with register; stays
	 * empty if no captcha was ever obtained.
	 */
	private String sessionId = "";//短信验证码返回的sesssionId
	/**
	 * Set just before finishing on success, because finish() still triggers onPause, which would
	 * otherwise save the form again after it was cleared.
	 */
	private boolean registered = false;
	/**
	 * Set by onActivityResult, which Android runs before onResume, so returning from a picker
	 * skips the restore that would overwrite the chosen plate or car type.
	 */
	private boolean resultReturned = false;//是否处于选择车型返回
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adduser);
		initViews();
		fullScreen(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Saves on every pause, including when a picker screen or the agreement screen is opened.
		saveRegisterData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restore is skipped once a picker has returned, so the view keeps the value the picker
		// just set.
		if (!resultReturned) {
			restoreRegisterData();
			resultReturned = false;
		}
		
		AppLog.logInfoWithTag("register", "onResume");
		JPushInterface.onResume(this);
	}

	public void initViews() {

		phoneInput = (EditText) findViewById(R.id.edt_user_name);//手机号输入框
		carNumView = (TextView) findViewById(R.id.tv_carnum);//车牌号
		usernameInput = (EditText) findViewById(R.id.username);//账号输入框
		passwordInput = (EditText) findViewById(R.id.password);//密码输入框	
		captchaInput = (EditText) findViewById(R.id.et_captcha);//验证码输入框
		addUserButton = (Button) findViewById(R.id.bt_adduser);//注册按钮
		addUserButton.setOnClickListener(this);

		messageView = (TextView) findViewById(R.id.message);//提示信息
		carTypeView = (TextView) findViewById(R.id.tv_car_type);//车类型
		//输入错误时的抖动动画
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		captchaLayout = (LinearLayout) findViewById(R.id.llayout_captcha);
		
		//标题文字赋值及返回按钮监听
		backLayout = (LinearLayout) findViewById(R.id.llayout_back);
		backLayout.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("账号注册");
		
		//显示和隐藏密码监听
		passwordToggle = (ImageView) findViewById(R.id.iv_password_visilbe);
		passwordToggle.setOnClickListener(this);
		
		//跳转到选择车牌及车型界面的监听
		carTypeView.setOnClickListener(this);
		carNumView.setOnClickListener(this);
		
		//重发和发送验证码监听
		resendButton = (Button) findViewById(R.id.btn_captcha_resend);
		sendButton = (Button) findViewById(R.id.btn_captcha_send);
		resendButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
		agreementView = (TextView) findViewById(R.id.tv_agreement);
		agreementView.setOnClickListener(this);
		
		//输入框内容改变监听
		usernameInput.addTextChangedListener(new ClearErrorWatcher());
		passwordInput.addTextChangedListener(new ClearErrorWatcher());
		captchaInput.addTextChangedListener(new ClearErrorWatcher());
	}



	/**
	 * 恢复之前保存的注册信息
	 */
	private void restoreRegisterData() {
		// An empty string means nothing is saved; only phone, account, plate and car type are
		// stored, never the password or captcha.
		String data = AppUtils.getRegisterData();
		if (!TextUtils.isEmpty(data)) {
			AppLog.logInfoWithTag("heng", "恢复注册数据:" +data);
			RegisterData registerData = JsonParser.fromJson(data, RegisterData.class);
			if (registerData != null) {
				phoneInput.setText(registerData.getPhoneNumber());
				usernameInput.setText(registerData.getUserName());
				carNumView.setText(registerData.getCarNum());
				carTypeView.setText(registerData.getCarType());
			}
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Drops rapid repeat taps for every view handled below.
		if (ClickGuard.INSTANCE.isFastClick()) return;
		// All fields are read up front and made final so the dialog and network callbacks can
		// capture them.
		final String passwd = passwordInput.getText().toString().trim();
		final String username = usernameInput.getText().toString().trim();
		// The plate is trimmed and upper-cased and then passed through StringConverter.convert.
		// For example, "ab123" becomes "AB123" before conversion, and this converted form is what
		// is shown and sent.
		final String plate = StringConverter.convert(carNumView.getText().toString().trim()
                .toUpperCase());
		final String phone = "" + phoneInput.getText().toString().trim();
		final String verifyCode = captchaInput.getText().toString().trim();
		final ApiClient apiClient = new ApiClient();
		switch (v.getId()) {
		case R.id.bt_adduser:
			EventTracker.track("登录注册", "注册", "点击立即登录");
			// The account field, not phoneInput, must pass the phone-number check; the captcha is
			// also sent to this value.
			if (AppUtils.isPhoneNumber(username)) {
				;
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView
						.setText("请输入正确的手机号码");
				usernameInput.selectAll();
				usernameInput
						.startAnimation(shakeAnimation);
				return;
			}
			// Exactly six characters are accepted; "12345" or "1234567" shows the error and shakes
			// the captcha row.
			if (verifyCode.length() == 6) {
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView
						.setText("请输入正确的验证码");//验证码发过来是六位
				captchaInput.selectAll();
				captchaLayout
						.startAnimation(shakeAnimation);
				return;
			}
			if ("".equals(phone)) {
			}
			// Checks the raw plate text, not the converted value.
			if (TextUtils.isEmpty(carNumView.getText().toString().trim())) {
				toast("请填写车牌号");
				return;
			}
			// Length is tested without trimming, so a car type of only spaces passes.
			if (carTypeView.getText().toString().length() <= 0) {
				toast("请选择车型");
				return;
			}
			// The allowed password format is defined by AppUtils.isPassword; the hint text comes
			// from the string resource.
			if (AppUtils.isPassword(passwd)) {
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView
						.setText(getString(R.string.password_hint));
				passwordInput.selectAll();
				passwordInput
						.startAnimation(shakeAnimation);
				return;
			}
			if (!agreementCheckBox.isChecked()) {
				toast("注册新用户请先阅读并同意用户服务协议");
				return;
			}
			// Nothing is sent until the user confirms the plate and car type shown in this dialog.
			AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("请确认车辆信息：\n" + " 车牌："
						+ plate + "\n 车型：" + carTypeView.getText().toString())
						.setPositiveButton("确定",
								new DialogInterface
								.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The password is encoded before sending, and sessionId
										// ties the request to the earlier captcha request.
										apiClient.register(username, PasswordEncoder.encode(passwd), verifyCode, sessionId, plate, carTypeView.getText().toString(), phone ,new ApiClient.ResultCallback() {
													@Override
													public void ResultCallBack(String result) {
														if (AppUtils.isResultSuccess(result)) {
															RegisterEvent re = new RegisterEvent("app", true);
                                                            JAnalyticsInterface.onEvent(getApplicationContext(), re);
                                                            
                                                            toast("注册成功!");
                                                            // The caller receives the trimmed account and the
                                                            // unencoded password, not the encoded one.
                                                            Intent intent2 = new Intent();
                                                            intent2.putExtra("username", username);
                                                            intent2.putExtra("password", passwd);
                                                            setResult(RESULT_OK, intent2);
                                                            // Stop the countdown and mark registration done
                                                            // before clearing saved data and finishing, so the
                                                            // onPause run by finish() does not save the form
                                                            // again.
                                                            cancelCountdown();
                                                            registered = true;
                                                            AppUtils.clearRegisterData();
                                                            finish();
														} else {
                                                            // On failure the server's "resultmsg" is shown and
                                                            // the form stays as it is.
                                                            String msg = AppUtils.getJsonValue(result, "resultmsg");
                                                            toast(msg);
														}
													}
												});
									}
								})
						.setNegativeButton("取消",
								new DialogInterface
								.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				alertDialog.show();
			break;
		case R.id.btn_captcha_send:
			EventTracker.track("登录注册", "注册", "点击获取验证码");
			if (AppUtils.isPhoneNumber(username)) {
				;
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView
						.setText("请输入正确的手机号码");
				usernameInput.selectAll();
				usernameInput
						.startAnimation(shakeAnimation);
				return;
			}
			
			//切换为重发按钮
			sendButton.setVisibility(View.GONE);
			resendButton.setVisibility(View.VISIBLE);
			//验证码接口
			apiClient.sendCaptcha(username, "regedit", new ApiClient.ResultCallback() {
				
				@Override
				public void ResultCallBack(String result) {
					// Success needs a non-empty body whose "result" string is "true". An empty
					// body, a false result or malformed JSON each restore the send button without
					// starting the countdown.
					if (result != null && !"".equals(result)) {
						try {
							JSONObject object = new JSONObject(result);
							boolean success = "true".equals(object.getString("result"));
							if (success) {
								toast(object.getString("resultmsg"));
								// Stored here for the later register call.
								sessionId = object.getString("sessionid");
								startCountdown();
							} else {
								toast(object.getString("resultmsg"));
								//验证码发送失败//仍然显示发送验证码
								sendButton.setVisibility(View.VISIBLE);
								resendButton.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							toast("获取验证码失败，请重试!");
							//验证码发送失败//仍然显示发送验证码
							sendButton.setVisibility(View.VISIBLE);
							resendButton.setVisibility(View.GONE);
							e.printStackTrace();
						}
					} else {
						toast("获取验证码失败，请重试!");
						//验证码发送失败//仍然显示发送验证码
						sendButton.setVisibility(View.VISIBLE);
						resendButton.setVisibility(View.GONE);
					}
				}
			});
			break;
		case R.id.iv_password_visilbe://密码完全隐藏和完全显示的切换
			if (passwordVisible) {
				passwordVisible = false;
				passwordToggle.setBackgroundResource(R.drawable.icon_password_invisible);
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				passwordVisible = true;
				passwordToggle.setBackgroundResource(R.drawable.icon_password_visible);
				// HideReturnsTransformationMethod shows the text in plain form.
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			break;
		case R.id.llayout_back:
			//停止倒计时
			cancelCountdown();
			finish();//关闭页面
			break;
		case R.id.tv_car_type://车型选择
			Intent chooseCar = new Intent(this, Activity_ChooseCar.class);
			// Request code 1 is matched in onActivityResult as the car type result.
			startActivityForResult(chooseCar, 1);
			EventTracker.track("登录注册", "注册", "打开选择车型页面");
			break;
		case R.id.tv_carnum://车牌
			Intent carPlate = new Intent(this, CarPlateActivity.class);
			// The current plate is passed under "car_plate" for prefilling, and the result comes
			// back under the same key with request code 2.
			carPlate.putExtra("car_plate", carNumView.getText().toString().trim());
			startActivityForResult(carPlate, 2);
			
			EventTracker.track("登录注册", "注册", "打开填写车牌页面");
			break;
		case R.id.tv_agreement://进入服务协议页面
			Intent intent = new Intent();
			intent.putExtra("type", 0);
			intent.setClass(this, Activity_ServiceAgreement.class);
			startActivity(intent);
			EventTracker.track("登录注册", "注册", "打开服务协议页面");
			break;
		default :
			break;
		}
	}

	/**
	 * Filled from the car type picker's "type" and "model" extras.
	 */
	String carType;
	String carModel;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; only a null data intent leaves the view unchanged.
		if (requestCode == 1 ) {
			resultReturned = true;
			AppLog.logInfoWithTag("register", "onActivityResult");
			if (data != null) {
				carType = data.getStringExtra("type");
				carModel = data.getStringExtra("model");
				AppLog.logInfoWithTag("aa", "选择了" + carType + carModel);
				// Shown as type and model joined by "--", e.g. "A" and "B" give "A--B"; a missing
				// extra appears as "null".
				carTypeView.setText(carType + "--" + carModel);
			}
		} else if (requestCode == 2) {//选择车牌
			// Also marks a picker return so onResume does not overwrite the plate with saved data.
			resultReturned = true;
			if (data != null) {
				String carNum = data.getStringExtra("car_plate");
				carNumView.setText(carNum);
			}
		}
	}

	@Override
	protected void onDestroy() {
		cancelCountdown();
		AppLog.logInfoWithTag("register", "onDestroy");
		AppLog.logInfoWithTag("bb", "销毁");
		super.onDestroy();
	}

	/**
	 * Hides the error message as soon as the account, password or captcha text changes; the phone
	 * input is not watched.
	 */
	public class ClearErrorWatcher implements TextWatcher {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			messageView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 保存注册期间的用户信息
	 */
	private void saveRegisterData() {
		//注册成功后不再保存
		if (registered) {
			return;
		}
		//保存用户输入的信息
		RegisterData data = new RegisterData();
		// Stores the raw view text, so the plate is saved unconverted.
		data.setPhoneNumber(phoneInput.getText().toString());
		data.setUserName(usernameInput.getText().toString());
		data.setCarNum(carNumView.getText().toString());
		data.setCarType(carTypeView.getText().toString());
		AppLog.logInfoWithTag("heng", "保存注册数据:" + JsonParser.toJson(data));
		//保存注册信息
		AppUtils.saveRegisterData(JsonParser.toJson(data));
	}
	
	/**
	 * 启动发送验证码倒计时
	 */
	public void startCountdown() {
		// interval(0, 1s) emits 0, 1, 2 and so on, with the first value at once, and take(61)
		// stops after 61 values. Mapping 60 - n yields 60 down to 0, so the third tick, n=2, shows
		// "58s 后重发". Values are observed on the main thread so they can update the button.
		Observable.interval(0, 1, TimeUnit.SECONDS).take(61).map(new Function<Long, Long>() {
            public Long apply(Long aLong) {
                return 60 - aLong;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
			
			@Override
			public void onSubscribe(Disposable d) {
				// Kept so cancelCountdown can stop the timer from back, success or onDestroy.
				countdownDisposable = d;
			}
			
			@Override
			public void onNext(Long value) {
				resendButton.setText(value.toString()+"s 后重发");
			}
			
			@Override
			public void onError(Throwable e) {
			}
			
			@Override
			public void onComplete() {
                // After the 0 tick the buttons switch back to the send state with its original
                // label.
                cancelCountdown();
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setText("获取验证码");
                resendButton.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Does nothing before any countdown has started, and disposing an already disposed timer has
	 * no further effect.
	 */
	public void cancelCountdown() {
		if (countdownDisposable != null) {
			countdownDisposable.dispose();
		}
	}
}
