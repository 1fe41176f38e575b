/*
 * Keeps a short history of recently chosen cities as a Gson JSON list in one named
 * SharedPreferences file. setDataList reads the stored list through getDataList and drops entries
 * with the same city and province as the new one. It then trims the oldest entries, appends the
 * new city last and writes the list back.
 */
package com.welbeno.wckc.tools.util;

import app.util.AppLog;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbeno.wckc.po.HistoryCityBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ListDataSave {
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * 打开指定名称的SharedPreferences
	 * 
	 * @param mContext
	 * @param preferenceName
	 */
	public ListDataSave(Context mContext, String preferenceName) {
		preferences = mContext.getSharedPreferences(preferenceName, mContext.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Only the first element of datalist is used, and it must be a HistoryCityBean. A null or
	 * empty list changes nothing.
	 */
	public <T> void setDataList(String tag, List<T> datalist) {

		if (null == datalist || datalist.size() <= 0){
			return;
		}
		List<T> list=getDataList(tag);
		Gson go=new Gson();
		// With T erased, Gson cannot build HistoryCityBean objects directly, so the list is
		// written to JSON and read back as that type.
		List<HistoryCityBean> cityList= go.fromJson(go.toJson(list),new TypeToken<List<HistoryCityBean>>(){}.getType());
		for(int i=0;i<cityList.size();i++){
			if(cityList.get(i).getCityName().equals(((HistoryCityBean)datalist.get(0)).getCityName())&& cityList.get(i).getProviceName().equals(((HistoryCityBean)datalist.get(0)).getProviceName())){
				AppLog.logInfoWithTag("aa","删除了："+cityList.get(i).getCityName());
				AppLog.logInfoWithTag("aa","剩余了："+cityList.size());
				cityList.remove(i);
			}
		}
		// With three stored entries, the loop runs once with i = 2 and removes index 0, the
		// oldest, leaving two before the new city is added.
		if(cityList.size()>2){
			for(int i=2;i<cityList.size();i++){
				cityList.remove(i-2);
			}
		}
		cityList.add((HistoryCityBean)datalist.get(0));

		Gson gson = new Gson();

		//转换成json数据，再保存
		String strJson = gson.toJson(cityList);
		// clear() erases every key in this preferences file, not just tag.
		editor.clear();
		editor.putString(tag, strJson);
		editor.commit();

	}

	/**
	 * 获取保存的列表
	 * 
	 * @param <T>
	 * 
	 * @param tag
	 * @return
	 */
	public <T> List<T> getDataList(String tag) {
		List<T> datalist=new ArrayList<T>();
		String strJson = preferences.getString(tag, null);
		if (null == strJson) {
			return datalist;
		}
		Gson gson = new Gson();
		datalist= gson.fromJson(strJson, new TypeToken<List<T>>(){}.getType());
		return datalist;

	}
}
