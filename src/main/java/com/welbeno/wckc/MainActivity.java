/*
 * Inflates the home layout, binds the input field and the result text view from it, and logs the
 * current text of each under the tag "aa"; both lookups must follow setContentView or they return
 * null.
 */
package com.welbeno.wckc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.util.AppLog;

import org.json.JSONObject;

public class MainActivity extends Activity {
    protected boolean loaded = false;
    EditText inputText;
    TextView resultText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        new JSONObject();
        inputText = (EditText) findViewById(R.id.ed);
        resultText = (TextView) findViewById(R.id.result);
        AppLog.logInfoWithTag("aa", inputText.getText().toString());
        AppLog.logInfoWithTag("aa", resultText.getText().toString());
    }


}
