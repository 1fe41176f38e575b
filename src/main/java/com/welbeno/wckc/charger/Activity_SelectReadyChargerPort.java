/*
 * Dialog-style screen that lists the charging ports of one charger and returns the position of the
 * chosen port. The charger arrives as the serializable "chargerinfo" extra, and without it the
 * screen shows a message and closes. Tapping the close icon returns RESULT_CANCELED, and tapping a
 * row returns RESULT_OK with "index".
 */
package com.welbeno.wckc.charger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.BaseActivity;

public class Activity_SelectReadyChargerPort extends BaseActivity {

	private ImageView closeImage;//关闭
	private ListView portListView;//充电口列表
	
	private Ws_ChargerInfo_new chargerInfo;
	private Activity_SelectReadyChargerPort_ListAdapter portAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectreadychargerport_dialog);
		//隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
		//获得intent 里面的充电桩信息
		Intent intent = getIntent();
		if (intent != null) {
			chargerInfo = (Ws_ChargerInfo_new)intent.getSerializableExtra("chargerinfo");
		}
		if (chargerInfo == null) {
			toast("获取信息失败，请稍候再试");
			finish();
			// The return stops onCreate, so no views are bound when the charger is missing.
			return;
		}
		closeImage = (ImageView) findViewById(R.id.iv_close);
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED); //结果设置为取消
				finish();
			}
		});
		portListView = (ListView) findViewById(R.id.lv_chargerportlists);
		//增加适配器
		portAdapter = new Activity_SelectReadyChargerPort_ListAdapter(this, chargerInfo.getChargingPile());
		portListView.setAdapter(portAdapter);
		portListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//返回所配桩的充电口的index
				Intent i = new Intent();
				i.putExtra("index", position);
				//position是被选中充电口在chargerinfo的chargingpile中的序号。
				setResult(RESULT_OK,i);
				finish();
			}
		});
	}
	
	
}
