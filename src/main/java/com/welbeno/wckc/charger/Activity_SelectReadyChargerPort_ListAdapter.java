/*
 * Binds a list of charging-gun records to rows that each show a gun label plus a status icon, text
 * and colour. The constructor and updateListData both replace a null list with an empty one, so
 * getCount, getItem and getView never see null. updateListData also calls notifyDataSetChanged so
 * the attached list redraws. getView reuses row views through a ViewHolder kept in each row's tag.
 */
package com.welbeno.wckc.charger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.ws_ChargerPile;
import com.welbeno.wckc.tools.util.Activity_Control;

import java.util.ArrayList;
import java.util.List;

public class Activity_SelectReadyChargerPort_ListAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, not a copy, and getItem indexes into it directly.
	 */
	private List<ws_ChargerPile> mListData;
	private LayoutInflater mInflater;

	public Activity_SelectReadyChargerPort_ListAdapter(Context context,List<ws_ChargerPile> mlistdata) {
		mInflater = LayoutInflater.from(context);
		if(mlistdata==null){
			this.mListData=new ArrayList<ws_ChargerPile>();
		}else{
			this.mListData = mlistdata;
		}
	}
	/**
	 * 更新充电枪列表
	 * @param wscplist
	 */
	public void updateListData(List<ws_ChargerPile> wscplist) {
		if(wscplist==null){
			mListData=new ArrayList<ws_ChargerPile>();
		}else{
			mListData=wscplist;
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
		final ws_ChargerPile wscp = (ws_ChargerPile) getItem(position);
		final ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated once and
		// its child views are cached in the holder; later calls read the holder back from the tag
		// instead of searching the view tree again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_selectreadychargerport_item, null);
			holder.tv_chargerportname = (TextView) convertView.findViewById(R.id.tv_chargerportname);
			holder.tv_chargerportstatus = (TextView) convertView.findViewById(R.id.tv_chargerportstatus);
			holder.iv_chargerportstatus=(ImageView) convertView.findViewById(R.id.iv_chargerportstatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A numeric interface number is shown one higher, so "0" becomes "1号充电枪"; any other value
		// is shown unchanged.
		if(Activity_Control.isNumeric(wscp.getChargeinterfaceno())){
			holder.tv_chargerportname.setText((Integer.valueOf(wscp.getChargeinterfaceno())+1)+"号充电枪");
		}else{
			holder.tv_chargerportname.setText(wscp.getChargeinterfaceno()+"号充电枪");
		}
		
		
		// Matching is exact apart from case, so "Ready" matches but "ready1" falls to the final
		// branch. Every branch sets icon, text and colour, so a recycled row never keeps the
		// previous item's status.
		if("ready".equalsIgnoreCase(wscp.getChargestatus())){
			holder.iv_chargerportstatus.setImageResource(R.drawable.icon_charger_ready);
			holder.tv_chargerportstatus.setText("(空闲)");
			holder.tv_chargerportstatus.setTextColor(0xFF27CB9A);
		}else if("charging".equalsIgnoreCase(wscp.getChargestatus())){
			holder.iv_chargerportstatus.setImageResource(R.drawable.icon_charger_charging);	
			holder.tv_chargerportstatus.setText("(充电中)");
			holder.tv_chargerportstatus.setTextColor(0xFF2788FB);
		}else if("faulted".equalsIgnoreCase(wscp.getChargestatus())){
			holder.iv_chargerportstatus.setImageResource(R.drawable.icon_charger_fault);
			holder.tv_chargerportstatus.setText("(暂不可用)");
			holder.tv_chargerportstatus.setTextColor(0xFFFFAE01);
		}else if("offline".equalsIgnoreCase(wscp.getChargestatus())){
			holder.iv_chargerportstatus.setImageResource(R.drawable.icon_charger_offline);	
			holder.tv_chargerportstatus.setText("(离线)");
			holder.tv_chargerportstatus.setTextColor(0xFF626262);
		}else if("chargestop".equalsIgnoreCase(wscp.getChargestatus())){
			// chargestop reuses the charging icon and colour and differs only in its text.
			holder.iv_chargerportstatus.setImageResource(R.drawable.icon_charger_charging);	
			holder.tv_chargerportstatus.setText("(充电停止)");
			holder.tv_chargerportstatus.setTextColor(0xFF2788FB);
		}else{
			holder.iv_chargerportstatus.setImageResource(R.drawable.icon_charger_offline);
			holder.tv_chargerportstatus.setText("(未知)");
			holder.tv_chargerportstatus.setTextColor(0xFF626262);
		}
		return convertView;
	}

	/**
	 * Caches the three child views of one row so findViewById runs only when a row is first
	 * inflated.
	 */
	public class ViewHolder {
		TextView tv_chargerportname;
		TextView tv_chargerportstatus;
		ImageView iv_chargerportstatus;
	}
}
