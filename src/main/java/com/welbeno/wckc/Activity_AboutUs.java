/*
 * Shows a static about screen by inflating the activity_aboutme layout, with no further logic.
 */
package com.welbeno.wckc;

import android.app.Activity;
import android.os.Bundle;

public class Activity_AboutUs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutme);
    }
}
