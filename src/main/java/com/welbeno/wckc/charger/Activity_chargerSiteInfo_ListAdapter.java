/*
 * Shows one row per charging point of a site, with a filter that limits the rows to points whose
 * status contains "ready". updateListData stores the full list and the site and rebuilds the
 * ready-only list. ShowData then points mListData at one of the two lists and refreshes the view,
 * and showReadyOnly flips the filter through the same path. getView fills each row from the item
 * and the stored site, and hands row and lock-area taps to a ChargingPileClickListener set through
 * setListener. The class also holds a confirm-dialog helper and a nested click handler that drives
 * the ground-lock web call or opens the charging parameter screen.
 */
package com.welbeno.wckc.charger;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.interfaceI.ChargingPileClickListener;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.po.ws_ChargerPromotion;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.ui.CustomView;
import com.welbeno.wckc.ui.ToastUtils;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.util.ArrayList;
import java.util.List;

public class Activity_chargerSiteInfo_ListAdapter extends BaseAdapter {

	/**
	 * After ShowData runs, this points at either mListDataALL or mListDataReadyOnly. It starts
	 * empty, so getCount is 0 until updateListData or showReadyOnly runs.
	 */
	private List<Ws_ChargerInfo_new> mListData;
	private List<Ws_ChargerInfo_new> mListDataALL;
	/**
	 * Refilled in place by updateListData, so when mListData points here it sees the new rows
	 * without being reassigned.
	 */
	private List<Ws_ChargerInfo_new> mListDataReadyOnly;
	private LayoutInflater mInflater;
	private ChargingPileClickListener listener;
	private Context context;

	/**
	 * Defaults to true, so the first updateListData shows only ready points until
	 * showReadyOnly(false) is called.
	 */
	private boolean isShowReadyOnly = true;// 只显示空闲枪
	/**
	 * Only updateListData sets the site, and getView reads it for every row, so updateListData has
	 * to run before any rows are drawn.
	 */
	private ChargingSite csite;

	/**
	 * Holds the most recent dialog from showHintDialog; each call replaces it, so
	 * DissMissHintDialog closes only the latest one.
	 */
	Dialog Hintdialog;
	public Activity_chargerSiteInfo_ListAdapter(Context context,
			List<Ws_ChargerInfo_new> wscilist) {
		mListDataALL = wscilist;
		mListData = new ArrayList<Ws_ChargerInfo_new>();
		mListDataReadyOnly = new ArrayList<Ws_ChargerInfo_new>();
		mInflater = LayoutInflater.from(context);
		this.context = context;
		if (wscilist == null)
			mListDataALL = new ArrayList<Ws_ChargerInfo_new>();
		else
			mListDataALL = wscilist;
	}
		
	public void setListener(ChargingPileClickListener listener){
		this.listener = listener;
	}
	/**
	 * 更新充电站的信息
	 * 
	 * @param wscilist
	 * @param site
	 */
	public void updateListData(List<Ws_ChargerInfo_new> wscilist,
			ChargingSite site) {
		csite = site;
		mListDataALL = wscilist;
		mListDataReadyOnly.clear();
		// A point counts as ready when its lowercased status contains "ready", so "Ready" and
		// "ready_x" both pass; the status must be non-null.
		for (int i = 0; i < mListDataALL.size(); i++) {
			if (mListDataALL.get(i).getChargestatus().toLowerCase()
					.contains("ready")) {
				mListDataReadyOnly.add(mListDataALL.get(i));
			}
		}
		ShowData();
	}

	public void showReadyOnly(boolean isshow) {
		isShowReadyOnly = isshow;
		ShowData();
	}

	// 根据条件显示显示数据源中的数据
	private void ShowData() {
		// Assigns the list reference rather than copying it, then notifyDataSetChanged makes the
		// list view call getCount and getView again.
		if (isShowReadyOnly) {
			mListData = mListDataReadyOnly;
		} else {
			mListData = mListDataALL;
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Ws_ChargerInfo_new wsci = (Ws_ChargerInfo_new) getItem(position);
		// Copies the site name and self-support flag into the item every time it is drawn, so the
		// item handed to the listener carries them. The flag text must parse as an int or
		// Integer.parseInt throws.
		wsci.setSitename(csite.getSitename());
		wsci.setSelfsupport(Integer.parseInt(csite.getSelfsupport()));
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_chargingsitedetails_item2, null);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.iv_chargerstatus = (ImageView) convertView
					.findViewById(R.id.iv_chargerstatus);
			holder.tv_chargerstatus = (TextView) convertView
					.findViewById(R.id.tv_chargerstatus);
			holder.tv_chargernumber = (TextView) convertView
					.findViewById(R.id.tv_chargernumber);
			holder.tv_chargerlevel = (TextView) convertView
					.findViewById(R.id.tv_chargerlevel);
			holder.tv_operatorname = (TextView) convertView
					.findViewById(R.id.tv_operatorname);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.btn_siteinfo_bespeak = (Button) convertView
					.findViewById(R.id.btn_siteinfo_bespeak);
			holder.v_line = convertView.findViewById(R.id.v_line);
			holder.llayout_saleinfo = (LinearLayout) convertView
					.findViewById(R.id.llayout_saleinfo);
			holder.iv_saleinfo = (ImageView) convertView
					.findViewById(R.id.iv_saleinfo);
			holder.tv_saleinfo = (TextView) convertView
					.findViewById(R.id.tv_saleinfo);
			
			holder.llayout_bespeakinfo = (LinearLayout) convertView
					.findViewById(R.id.llayout_bespeakinfo);
			holder.iv_bespeakinfo = (ImageView) convertView
					.findViewById(R.id.iv_bespeakinfo);
			holder.tv_bespeakinfo = (TextView) convertView
					.findViewById(R.id.tv_bespeakinfo);
			holder.lin_listItem = (LinearLayout) convertView
					.findViewById(R.id.lin_listItem);
			holder.tv_circle_view = (CustomView)convertView.findViewById(R.id.tv_circle_view);
			holder.linea_ground_lock_contain=(LinearLayout)convertView.findViewById(R.id.linea_ground_lock_contain);
			holder.tv_lockrstatus=(TextView)convertView.findViewById(R.id.tv_lockrstatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//得到地锁状态
		if (wsci.getLock_status()!=null&&!"".equals(wsci.getLock_status())) {
			holder.linea_ground_lock_contain.setVisibility(View.VISIBLE);
			holder.tv_lockrstatus.setText("0".equals(wsci.getLock_status())?"降下地锁":"车位占用");
			holder.linea_ground_lock_contain.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onClick2(v, wsci);
					
				}
			});

		} else {
			holder.linea_ground_lock_contain.setVisibility(View.GONE);
		}
		// Set on every call because recycled rows may come from earlier items.
		holder.btn_siteinfo_bespeak.setVisibility(View.GONE);
		holder.lin_listItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick1(v, wsci);
			}
		});
		// 车位号，无车位号时显示枪编号
		if (wsci.getParkinglot() != null && !"".equalsIgnoreCase(wsci.getParkinglot())) {
			holder.tv_id.setVisibility(View.VISIBLE);
			holder.tv_id.setText("车位号：" + wsci.getParkinglot());
		} else {
			holder.tv_id.setVisibility(View.VISIBLE);
			holder.tv_id.setText("枪编号：" + wsci.getChargepointqrcode());
		}

		// 充电枪编号
		holder.tv_chargernumber.setText(wsci.getChargepointqrcode());
		// 充电类型
		String devicetype = "";
		// Only "0" and "1" get a current-type label; any other value leaves it empty.
		if ("0".equals(wsci.getDevicetype())) {
			devicetype = "直流";
		} else if ("1".equals(wsci.getDevicetype())) {
			devicetype = "交流";
		}
		// 充电功率等级
		int level = Integer.valueOf(wsci.getLevel());
		String levelstr = "";

		switch (level) {
		case 1:
			levelstr = "慢充";
			break;
		case 2:
			levelstr = "快充";
			break;
		case 3:
			levelstr = "超快充";
			break;
		}
		// 功率
		double p = Double.parseDouble(wsci.getGldef()) / 1000;
		if (wsci.getChargingPile().size() > 0) {
			p = p / wsci.getChargingPile().size();
		}
		String pstr = new java.text.DecimalFormat("0.##").format(p);
		holder.tv_chargerlevel.setText(context.getResources().getString(R.string.type)
				+ "   " + pstr+"kW" + "  "
				+ "\t\t" + devicetype + levelstr);
		// getsiteState reduces the raw status to one canonical word, and these comparisons ignore
		// case, so its "Charging" matches "charging" here. Anything it does not recognise comes
		// back as 未知 and lands in the last branch.
		if ("ready".equalsIgnoreCase(getsiteState(wsci))) {
			holder.iv_chargerstatus.setImageResource(R.drawable.icon_charger_ready);
			holder.tv_chargerstatus.setText("空闲");
			holder.tv_chargerstatus.setTextColor(0xFF27CB9A);
			if ("yes".equalsIgnoreCase(context.getResources().getString(R.string.display_mybespeak))) {
			}
		} else if ("charging".equalsIgnoreCase(getsiteState(wsci))) {
			holder.iv_chargerstatus.setImageResource(R.drawable.icon_charger_charging);
			holder.tv_chargerstatus.setText("充电中");
			holder.tv_chargerstatus.setTextColor(0xFF2788FB);
		} else if ("faulted".equalsIgnoreCase(getsiteState(wsci))) {
			holder.iv_chargerstatus.setImageResource(R.drawable.icon_charger_fault);
			holder.tv_chargerstatus.setText("非开放时段");
			holder.tv_chargerstatus.setTextColor(0xFFFFAE01);
		} else if ("offline".equalsIgnoreCase(getsiteState(wsci))) {
			holder.iv_chargerstatus.setImageResource(R.drawable.icon_charger_offline);
			holder.tv_chargerstatus.setText("离线");
			holder.tv_chargerstatus.setTextColor(0xFF626262);
		} else if ("chargestop".equalsIgnoreCase(getsiteState(wsci))) {
			holder.iv_chargerstatus.setImageResource(R.drawable.icon_charger_charging);
			holder.tv_chargerstatus.setText("充电停止");
			holder.tv_chargerstatus.setTextColor(0xFF2788FB);
		} else {
			holder.iv_chargerstatus.setImageResource(R.drawable.icon_charger_fault);
			holder.tv_chargerstatus.setText("暂不开放");
			holder.tv_chargerstatus.setTextColor(0xFF626262);
		}
		// The divider and both info sections are hidden first so a recycled row does not keep
		// sections shown for an earlier item; the checks below show them again only when this item
		// has data.
		holder.v_line.setVisibility(View.GONE);
		holder.llayout_saleinfo.setVisibility(View.GONE);
		holder.llayout_bespeakinfo.setVisibility(View.GONE);
		// 预约状态设定
		if ((wsci.getAppointmentInfo() != null)
				&& !("".equals(wsci.getAppointmentInfo().getMustTime()))
				&& (wsci.getAppointmentInfo().getMustTime() != null)) {
			holder.v_line.setVisibility(View.VISIBLE);
			holder.llayout_bespeakinfo.setVisibility(View.VISIBLE);
			holder.tv_bespeakinfo.setText(wsci.getAppointmentInfo().getMustTime() + " 必须预约才能充电");
		}

		//促销状态
		if (wsci.getPromotion() != null) {
			// 促销描述 拼接
			String saleinfo = "";
			// Joins the promotion descriptions with a newline between them but not after the last,
			// so "A" and "B" become "A\nB". If the joined text is empty, the section stays hidden.
			for (int i = 0; i < wsci.getPromotion().size(); i++) {
				ws_ChargerPromotion wscp = wsci.getPromotion().get(i);
				saleinfo += wscp.getProgramDescription();
				if (i < wsci.getPromotion().size() - 1) {
					saleinfo += "\n";
				}
			}

			if (!"".equals(saleinfo)) {
				holder.v_line.setVisibility(View.VISIBLE);
				holder.llayout_saleinfo.setVisibility(View.VISIBLE);
				holder.tv_saleinfo.setText(saleinfo);
			}
		}
		return convertView;
	}

	/**
	 * Checks the lowercased status for substrings in a fixed order, and the first match wins:
	 * "ready", then "charging", "faulted", "offline" and "chargestop". For example, "Charging"
	 * lowercases to "charging", contains no "ready", and yields "Charging".
	 */
	private String getsiteState(Ws_ChargerInfo_new wsci) {
		return (wsci.getChargestatus().toString().toLowerCase()
				.contains("ready")) ? "ready" : (wsci.getChargestatus()
				.toString().toLowerCase().contains("charging")) ? "Charging"
				: (wsci.getChargestatus().toString().toLowerCase()
						.contains("faulted")) ? "Faulted" : (wsci
						.getChargestatus().toString().toLowerCase()
						.contains("offline")) ? "Offline" : (wsci
						.getChargestatus().toString().toLowerCase()
						.contains("chargestop")) ? "ChargeStop" : "未知";
	}

	/**
	 * Caches every child view of one row; it is stored in the row's tag so findViewById runs only
	 * when a row is first inflated.
	 */
	public class ViewHolder {
		public TextView tv_id;
		public ImageView iv_chargerstatus;
		public TextView tv_chargerstatus;
		public TextView tv_chargernumber;
		public TextView tv_chargerlevel;
		public TextView tv_operatorname;
		public TextView tv_price;
		public Button btn_siteinfo_bespeak;
		public View v_line;
		public LinearLayout llayout_saleinfo;
		public ImageView iv_saleinfo;
		public TextView tv_saleinfo;

		public LinearLayout llayout_bespeakinfo;
		public ImageView iv_bespeakinfo;
		public TextView tv_bespeakinfo;

		public LinearLayout lin_listItem;
		public CustomView tv_circle_view ;

		public LinearLayout linea_ground_lock_contain;
		public TextView tv_lockrstatus;
	}

	/**
	 * Keeps the item it was built for and dispatches on the tapped view's id. Taps that ClickGuard
	 * reports as too fast are dropped before any branch runs.
	 */
	class MyOnClickListener implements View.OnClickListener {
		Ws_ChargerInfo_new wsci;

		public MyOnClickListener(Ws_ChargerInfo_new chargerinfo) {
			this.wsci = chargerinfo;
		}

		public void onClick(View v) {
			if (ClickGuard.INSTANCE.isFastClick()) {
				return;
			}
			switch (v.getId()) {
			case R.id.linea_ground_lock_contain://地锁
				
				// When not logged in, a login-required notice is shown. When logged in with lock
				// status "0", it asks for confirmation. Confirming sends command "1" with the
				// gun's QR code as the serial number and an empty port, and analysisJSON's verdict
				// on the reply picks the success or failure toast. Any other status shows only an
				// occupied notice.
				if(Activity_Control.isLogin()){
					if("0".equals(wsci.getLock_status())){//降下地锁的情况
						showHintDialog(context, "提示", "是否打开地锁？", "点错了",
								new View.OnClickListener() {
									public void onClick(View v) {
										DissMissHintDialog();
									}
								}, "是的", new View.OnClickListener() {
									public void onClick(View v) {
										DissMissHintDialog();
										ToastUtils.toast("正在执行命令，请稍候", 1000);
										String serialnumber=wsci.getChargepointqrcode();
										ControlGround_lock("1", serialnumber,"", new WebServiceUtils.WebServiceCallBack() {
											
											@Override
											public void ResultCallBack(String result) {
												
												if(Activity_Control.analysisJSON(result)){
													ToastUtils.toast("解锁成功，请稍候");
												}else{
													ToastUtils.toast("解锁失败，请重试");
												}
												
											}
										});
									}
								});
					}else{
						showHintDialog(context, "提示", "车位占用中", "",
								null, "确定", new View.OnClickListener() {
									public void onClick(View v) {
										DissMissHintDialog();
									}
								});
					}
				}else{
					showHintDialog(context, "提示", "该操作需要登录才能进行", "",
							null, "确定", new View.OnClickListener() {
								public void onClick(View v) {
									DissMissHintDialog();
								}
							});
				}
				break;
			case R.id.lin_listItem:
				AppLog.logInfoWithTag("cc", "lin_listItem");
				// Opens Activity_ChargingParam in non-charging mode with the QR code in the
				// bundle; the full item goes through MainApplication's map under "chargerinfo"
				// rather than through the intent.
				Intent resultIntent = new Intent();
				resultIntent.setClass(context, Activity_ChargingParam.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("ischarging", false);
				bundle.putString("qrcode", wsci.getChargepointqrcode());
				MainApplication.instance.addMap("chargerinfo", wsci);
				
				resultIntent.putExtras(bundle);
				context.startActivity(resultIntent);
				break;

			}

		}
	}
	
	/**
	 * Creates a new WebServiceUtils per call and sends the request for the account from
	 * Activity_Control.getAccount; the reply arrives through the given callback.
	 */
	private void ControlGround_lock(String command,String chargepointserialnumber,String chargePort,WebServiceUtils.WebServiceCallBack webServiceCallBack ){
		WebServiceUtils webServiceUtils = new WebServiceUtils();
		webServiceUtils.openGroundLock(Activity_Control.getAccount(), command, chargepointserialnumber, chargePort, webServiceCallBack);
	}
	
	/**
	 * Builds a dialog from the recharge dialog layout. An empty button text hides that button
	 * without attaching its listener, so a null listener is fine for a hidden button, but both
	 * texts must be non-null because length() is called on them. The dialog cannot be dismissed
	 * with back, so a visible button must close it, as every caller's listeners do through
	 * DissMissHintDialog.
	 */
	public void showHintDialog(Context context,String title1,String msg,String cancekstr,
			View.OnClickListener cancelLIstener ,String confirmstr ,View.OnClickListener  confirmListener){
		Hintdialog = new Dialog(context, R.style.rechargedialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.recharge_dialog_layout, null);
        Hintdialog.setContentView(view);
        TextView btn_cancel_recharge = (TextView)view.findViewById(R.id.btn_cancel);
        TextView btn_gorecharge = (TextView)view.findViewById(R.id.btn_go_recharge);
        TextView tv_dialog_context=(TextView)view.findViewById(R.id.tv_context);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_titile);
        tv_dialog_context.setText(msg);
        tv_title.setText(title1);
        if(cancekstr.length()>0){
        	btn_cancel_recharge.setText(cancekstr);
        	btn_cancel_recharge.setVisibility(View.VISIBLE);
        	btn_cancel_recharge.setOnClickListener(cancelLIstener);
        }else{
        	btn_cancel_recharge.setText(cancekstr);
        	btn_cancel_recharge.setVisibility(View.GONE);
        }
        if(confirmstr.length()>0){
        	btn_gorecharge.setText(confirmstr);
        	btn_gorecharge.setVisibility(View.VISIBLE);
        	btn_gorecharge.setOnClickListener(confirmListener);
        }else{
        	btn_gorecharge.setText(confirmstr);
        	btn_gorecharge.setVisibility(View.GONE);
        }
       
        Hintdialog.setCancelable(false);
        Hintdialog.show();
	}
	public void DissMissHintDialog(){
		Hintdialog.dismiss();
	}
}
