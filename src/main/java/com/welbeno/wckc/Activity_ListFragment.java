/*
 * Shows a list of charging sites that the host activity fills in, and lets the user open one site
 * or tap a scan button. The host pushes data in through RefreshData, the current position through
 * updatecurrentpoint and the charging state through isCharging; this fragment calls back into the
 * host through ListFragmentListener. Tapping an item puts the site in the application-wide map and
 * starts the site-info screen with the stored coordinates and charging flag. The host activity
 * must implement ListFragmentListener, because the refresh paths cast getActivity() to it without
 * checking.
 */
package com.welbeno.wckc;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.wckc.charger.Activity_ChargerSiteInfo;
import com.welbeno.wckc.interfaceI.DataLoadingComplete;
import com.welbeno.wckc.interfaceI.UpdateCurrentPoint;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.search.SearchResultListAdapter;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.ui.AutoListView;

import java.util.List;

public class Activity_ListFragment extends Fragment implements
		DataLoadingComplete, UpdateCurrentPoint {
	/**
	 * Set only by isCharging(); forwarded as "ischarging" when a site is opened.
	 */
	private boolean isCharging = false;// 是否正在充电
	private AutoListView lv_chargerlist;
	private double positionLon;
	private double positionLat;
	private View view;
	private ImageView iv_scanqrcode;

	private RelativeLayout rlayout_scanqrcode;
	private String mCurrentCity = "";
	private String searchkey = "";
	private String speed = "";
	private String orderby = "";
	private boolean isfree = false;
	private String operator = "";

	private SearchResultListAdapter mSearchResultAdapter;
	private Activity_Control ac;
	private AnimationDrawable anim;
	private TextView tv_scanqrcode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_listfragment, container,
				false);
		lv_chargerlist = (AutoListView) view.findViewById(R.id.lv_chargerlist);
		rlayout_scanqrcode = (RelativeLayout) view
				.findViewById(R.id.rlayout_scanqrcode);

		rlayout_scanqrcode.setOnClickListener(new MyViewOnClickListener());

		iv_scanqrcode = (ImageView) view.findViewById(R.id.iv_scanqrcode);
		tv_scanqrcode = (TextView) view.findViewById(R.id.tv_scanqrcode);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter starts with no list, and RefreshData writes into this adapter, so data can
		// only be pushed after the view has been created.
		mSearchResultAdapter = new SearchResultListAdapter(getActivity(), null);
		lv_chargerlist.setAdapter(mSearchResultAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A charging animation that is still running is stopped on resume; it only starts again
		// when the host calls isCharging(true).
		if (anim != null && anim.isRunning())
			anim.stop();
		initdata();
	}

	private void initdata() {
		// updatecurrentpoint only stores the fields, so the adapter receives a new position only
		// at the next onResume.
		mSearchResultAdapter.updateNaviLatLng(positionLat, positionLon);
		// Both listeners are set again on every resume, replacing the ones set before.
		lv_chargerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListView listView = (ListView) parent;
				ChargingSite csite = null;
				csite = (ChargingSite) listView.getItemAtPosition(position);
				gotoChargerSiteInfo(csite);
			}
		});

		lv_chargerlist.setonRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				((ListFragmentListener) getActivity()).LFRefresh();
				// Marks the refresh done as soon as LFRefresh returns, without waiting for new
				// data to arrive through RefreshData.
				lv_chargerlist.onRefreshComplete();
			}

		});
	}

	private void gotoChargerSiteInfo(ChargingSite mCurrentSite) {
		try {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();

			// The site object goes through the application map under "siteinfo", while only the
			// coordinates and charging flag travel in the intent extras.
			MainApplication.instance.addMap("siteinfo", mCurrentSite);
			mBundle.putDouble("positionLon", positionLon);
			mBundle.putDouble("positionLat", positionLat);
			mBundle.putBoolean("ischarging", isCharging);
			intent.putExtras(mBundle);
			intent.setClass(getActivity(), Activity_ChargerSiteInfo.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否登录
	 */
	public boolean isLogin() {
		return Activity_Control.getUserSetting(
				MainApplication.instance.SP_USERINFO_ISLOGIN, false);
	}

	/**
	 * 获得帐号
	 */
	public String getAccount() {
		return Activity_Control.getAccount();
	}

	@Override
	public void isLoadingComplete() {
		((ListFragmentListener) getActivity()).LFRefresh();
	}

	@Override
	public void isCharging(boolean ischarging) {
		this.isCharging = ischarging;
		if (isCharging) {
			// The charginganim drawable must be an AnimationDrawable, or the cast on the next
			// lines throws ClassCastException.
			iv_scanqrcode.setImageResource(R.drawable.charginganim);
			tv_scanqrcode.setText("正在充电");
			anim = (AnimationDrawable) iv_scanqrcode.getDrawable();
			// setOneShot(false) makes the frames loop until stop() is called from the non-charging
			// branch or from onResume.
			anim.setOneShot(false);
			anim.start();
		} else {
			iv_scanqrcode.setImageResource(R.drawable.ic_scanning_charge);
			tv_scanqrcode.setText("扫码充电");
			if (anim != null && anim.isRunning())
				anim.stop();
		}
	}

	@Override
	public void updatecurrentpoint(double lat, double lon) {
		positionLat = lat;
		positionLon = lon;
	}

	public static interface ListFragmentListener {
		public void LFRefresh();

		public void LFScanQrCode();
	}

	@Override
	public void RefreshData(List<ChargingSite> lists) {
		mSearchResultAdapter.updateListData(lists);
	}

	private class MyViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Rapid repeated taps are dropped, and the host is only called if it implements the
			// listener.
			if (!ClickGuard.INSTANCE.isFastClick()) {
				if (getActivity() instanceof ListFragmentListener) {
					((ListFragmentListener) getActivity()).LFScanQrCode();
				}
			}
		}
	}
}
