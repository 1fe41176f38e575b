/*
 * A feedback form whose text box shows a live count of characters left out of 300 and whose submit
 * button sends the trimmed text with the user's account. Input that is blank or only whitespace is
 * not sent, and a prompt is shown instead. Clicks on back and on submit both pass through
 * ClickGuard, so a rapid repeat tap is ignored.
 */
package com.welbeno.wckc.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.tools.util.BaseActivity;
import app.util.ClickGuard;

public class Activity_Feedback extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private LinearLayout backButton;
	private EditText feedbackInput;
	private TextView inputCountText;
	private Button submitButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
		fullScreen(this);
	}
	
	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.commontitle_backlayout);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.commontitle_title);
		titleText.setText("意见反馈");
		feedbackInput = (EditText) findViewById(R.id.et_feedback);
		feedbackInput.addTextChangedListener(new InputLengthWatcher());
		inputCountText = (TextView) findViewById(R.id.tv_feedback_inputnumber);
		submitButton = (Button) findViewById(R.id.btn_feedback_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(!ClickGuard.INSTANCE.isFastClick()) {
			switch (v.getId()) {
			case R.id.commontitle_backlayout:
				this.finish();
				break;
			case R.id.btn_feedback_submit:
				if(feedbackInput.getText().toString().trim().length() > 0) {
					// The success toast and the clearing of the box happen only in the callback,
					// so the text stays in the box until a result comes back.
					new ApiClient().submitFeedback(getAccount(), feedbackInput.getText().toString().trim(), new ApiClient.ResultCallback() {
						@Override
						public void ResultCallBack(String result) {
							toast("你的宝贵意见我们已收到，谢谢你对我们的支持！");
							// Clearing the box fires the watcher again, which resets the counter
							// to 300.
							feedbackInput.setText("");
						}
					});
				}else {
					toast("你还没留下宝贵的意见");
				}
				break;
			}
		}
	}
	
	public class InputLengthWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			// Counts the raw, untrimmed length; for example, 12 typed characters, spaces included,
			// show 288.
			int charNums = feedbackInput.getText().length(); 
			inputCountText.setText(String.valueOf(300-charNums));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	}
	
}
