/*
 * A modal wait dialog with one line of text, centred on screen, that taps outside it do not
 * dismiss.
 */
package com.welbeno.wckc.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.welbeno.wckc.R;

public class WaitDialog extends AlertDialog{
	private TextView textview;

	public WaitDialog(Context context) {
		super(context, R.style.MyDialog);
		setCanceledOnTouchOutside(false);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.dialog_wait_layout);
		textview = (TextView) findViewById(R.id.tv_wait_dialog_text);
	}

	/**
	 * Setting the text from a string also shows the dialog; the resource-id overload below only
	 * changes the text.
	 */
	public void setText(CharSequence content) {
		textview.setText(content);
		show();
	}
	
	public void setText(int contentResId) {
		textview.setText(contentResId);
	}
	
}
