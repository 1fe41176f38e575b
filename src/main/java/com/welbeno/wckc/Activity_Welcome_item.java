/*
 * Welcome-page fragment that shows one image, whose drawable resource id is passed in the
 * arguments under "resid".
 */
package com.welbeno.wckc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Activity_Welcome_item extends Fragment {
	private int resid;
	private ImageView iv_webcome;
	
	@SuppressLint({ "NewApi", "ValidFragment" })
	public Activity_Welcome_item(int postion) {
		Bundle args = new Bundle();
		args.putInt("resid", postion);
		setArguments(args);
	}
	
	/**
	 * The framework needs this constructor to recreate the fragment. Used on its own, without
	 * arguments, onCreateView would throw on the null arguments.
	 */
	public Activity_Welcome_item() {
		
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_welcome_item, container,false);
		
		iv_webcome = (ImageView) view.findViewById(R.id.iv_welcome);
		resid = getArguments().getInt("resid");
		iv_webcome.setImageResource(resid);
		return view;	
    }
}
