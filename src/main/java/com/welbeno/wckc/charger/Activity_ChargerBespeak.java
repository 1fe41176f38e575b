/*
 * Lets a logged-in user reserve a charger. It reads the charger and user passed in the intent,
 * then runs a background ChargingTask that checks for an unpaid order before the form is filled.
 * The task reports back through the shared handler: message 3 fills the form and fetches
 * reservation prices, and message 2 sends the user to pay the existing order. The fetched price
 * list supplies both the default selection and a dropdown popup anchored under the time field.
 * Submitting checks the plate and planned duration, posts the reservation, and then opens the
 * reservation details screen or the payment screen depending on the returned order number.
 */
package com.welbeno.wckc.charger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.mybespeak.Activity_MyBespeakInfo;
import com.welbeno.wckc.net.WebService;
import com.welbeno.wckc.order.Activity_AllOrder_Balance;
import com.welbeno.wckc.po.BespeakPrice;
import com.welbeno.wckc.po.User;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.BaseActivity;
import com.welbeno.wckc.tools.util.ChargingTask;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.user.Activity_Login;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChargerBespeak extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout backLayout;
	private RelativeLayout bespeakTimeLayout;
	private TextView bespeakTimeView, tipsView, bespeakTimeItemView,
			bespeakPriceItemView, priceView, bespeakTotalView,
			chargerNumberView, parkingSpotView, operatorNameView, distanceView,
			chargerLevelView, selectChargerView;
	private Button submitButton;
	private LinearLayout chargerInfoLayout;
	private EditText chargingTimeInput, plateNumberInput;

	/**
	 * Charger and user come from the serializable intent extras "chargerinfo" and "userinfo".
	 * Either may be null, and the fill and price-loading steps skip their work when it is.
	 */
	private Ws_ChargerInfo_new chargerInfo;
	private User user;
	/**
	 * Height of the time dropdown in pixels, because PopupWindow takes its size in pixels. The
	 * width comes from the time field when the popup is first built.
	 */
	private int popupHeight = 500;

	private PopupWindow popupWindow;
	private ListView listView;
	/**
	 * Filled by the price callback. The adapter, the item click handler and the default selection
	 * all index into it, and the dropdown is only built after a non-empty list has arrived.
	 */
	private List<BespeakPrice> bespeakPrices;
	private PriceAdapter priceAdapter;

	private WebService bespeakApi = new WebService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chargerbespeak);
		// Keeps the soft keyboard hidden on entry, even though the screen has two text inputs.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = getIntent();
		if (intent != null) {
			chargerInfo = (Ws_ChargerInfo_new) intent.getSerializableExtra("chargerinfo");
			user = (User) intent.getSerializableExtra("userinfo");
		}
		initViews();
		// 校验是否存在未支付订单
		if (isLogin()) {
			// The task runs off the main thread and answers through handler. The form stays empty
			// until message 3 arrives, so prices are not loaded while an unpaid order is reported.
			new Thread(new ChargingTask(getAccount(), "NoPayOrder", handler)).start();
		} else {
			toast("请先登录！");
			// Without a login this screen opens the login screen and closes itself, so the user
			// has to come back through the charger page to book.
			Intent _intent = new Intent();
			_intent.setClass(this, Activity_Login.class);
			startActivity(_intent);
			this.finish();
		}
		this.fullScreen(this);
	}

	private void initViews() {
		this.backLayout = (LinearLayout) this.findViewById(R.id.llayout_back);
		this.backLayout.setOnClickListener(this);
		this.chargerInfoLayout = (LinearLayout) this.findViewById(R.id.llayout_chargerinfo);

		this.selectChargerView = (TextView) this.findViewById(R.id.tv_selectcharger);
		this.selectChargerView.setOnClickListener(this);
		this.bespeakTotalView = (TextView) this.findViewById(R.id.tv_bespeaktotal);
		this.parkingSpotView = (TextView) this.findViewById(R.id.tv_id);
		this.chargerNumberView = (TextView) this.findViewById(R.id.tv_chargernumber);
		this.chargerLevelView = (TextView) this.findViewById(R.id.tv_chargerlevel);
		this.operatorNameView = (TextView) this.findViewById(R.id.tv_operatorname);
		this.priceView = (TextView) this.findViewById(R.id.tv_price);
		this.distanceView = (TextView) this.findViewById(R.id.tv_distance);
		this.tipsView = (TextView) this.findViewById(R.id.tv_tips);

		this.bespeakTimeLayout = (RelativeLayout) this.findViewById(R.id.rlayout_bespeaktime);
		this.bespeakTimeView = (TextView) this.findViewById(R.id.tv_bespeaktime);
		this.bespeakTimeView.setOnClickListener(this);

		this.plateNumberInput = (EditText) this.findViewById(R.id.et_platenumber);
		this.chargingTimeInput = (EditText) this.findViewById(R.id.et_chargingtime);

		this.submitButton = (Button) this.findViewById(R.id.bt_submit);
		this.submitButton.setOnClickListener(this);
	}

	private void fillBespeakInfo() {
		if (user != null) {
			// The stored plate number is pre-filled in upper case, which is also how it is sent on
			// submit.
			plateNumberInput.setText(user.getPlatenumber().toUpperCase());
		}
		if (chargerInfo != null) {
			selectChargerView.setText(chargerInfo.getChargepointserialnumber());
			// The charger is fixed by the caller, so the selector is disabled and the detail block
			// is shown instead.
			selectChargerView.setEnabled(false);
			chargerInfoLayout.setVisibility(View.VISIBLE);
			parkingSpotView.setText(chargerInfo.getParkinglot() + "车位");
		}
	}

	/**
	 * 预约时间下拉框
	 */
	class PriceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bespeakPrices.size();
		}

		@Override
		public Object getItem(int position) {
			return bespeakPrices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BespeakPrice bespeakPrice = bespeakPrices.get(position);
			// Each row is inflated fresh rather than reusing convertView, and the shared item
			// fields end up pointing at the last row built. A row shows minutes and yuan, e.g. 15
			// and 5 render as "15分钟" and "5元".
			convertView = View.inflate(Activity_ChargerBespeak.this,
					R.layout.activity_selectbespeakprice, null);
			bespeakTimeItemView = (TextView) convertView.findViewById(R.id.tv_bespeaktime);
			bespeakPriceItemView = (TextView) convertView.findViewById(R.id.tv_bespeakprice);
			bespeakTimeItemView.setText(bespeakPrice.getAppointment_time() + "分钟");
			bespeakPriceItemView.setText(bespeakPrice.getPrice() + "元");
			return convertView;
		}

	}

	private void showPriceList() {
		// A new list and adapter are built on every successful price load. The click handler
		// copies the chosen entry's time, total and tip text into the form, the same three fields
		// the default selection sets.
		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		priceAdapter = new PriceAdapter();
		listView.setAdapter(priceAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bespeakTimeView.setText(bespeakPrices.get(position).getAppointment_time());
				bespeakTotalView.setText(bespeakPrices.get(position).getPrice() + "元");
				tipsView.setText("\t\t预约成功，" + bespeakPrices.get(position).getAppointment_time() + "分钟后预约失效，需重新预约，预约费不退，请准时到达！");
				popupWindow.dismiss();
			}
		});

	}

	private void showPopup() {
		// Until prices have arrived the list does not exist, so tapping the time field does
		// nothing.
		if (listView == null) {
			return;
		}
		if (popupWindow == null) {
			// Built once and reused, so its width stays at the time field's width as measured on
			// the first tap.
			popupWindow = new PopupWindow(listView, bespeakTimeView.getWidth(), popupHeight);
		}
		popupWindow.setFocusable(true);
		// Focusable together with outside-touchable lets a tap outside the popup, or the back key,
		// dismiss the dropdown.
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAsDropDown(bespeakTimeView, 0, 0);

	}

	/**
	 * 加载预约时间和预约金额
	 */
	private void loadBespeakPrices() {
		if (chargerInfo != null) {
			bespeakApi.getBespeakPrices(getAccount(), chargerInfo.getChargepointid(), chargerInfo.getOperatorsid(),
					new WebService.Callback() {
						@Override
						public void ResultCallBack(String result) {
							bespeakPrices = AppUtils.parseList(result,
											"appointment", BespeakPrice.class);
							// The first entry becomes the default, so a user who never opens the
							// dropdown submits that time. An empty or unparsable list closes the
							// screen, since there is nothing to book.
							if(bespeakPrices!=null&&bespeakPrices.size()>0){
								BespeakPrice _bespeakPrice = bespeakPrices.get(0);
								bespeakTimeView.setText(_bespeakPrice.getAppointment_time());
								bespeakTotalView.setText(_bespeakPrice.getPrice() + "元");
								tipsView.setText("\t\t预约成功，" + _bespeakPrice.getAppointment_time() + "分钟后预约失效，需重新预约，预约费不退，请准时到达！");
								showPriceList();
							}else{
								Activity_ChargerBespeak.this.finish();
							}
						}
					});
		}
	}

	/**
	 * 提交预约
	 */
	private void submitBespeak() {
		// The plate must be exactly 7 characters long, so a 7-character plate passes and one of 6
		// or 8 is rejected. The planned duration must also pass AppUtils.isNumber before any
		// request is sent.
		if (!"".equals(plateNumberInput.getText())
				&& plateNumberInput.getText().length() == 7) {
			if (!AppUtils.isNumber(chargingTimeInput
					.getText().toString())) {
				toast("请输入正确的计划充电时长");
			} else {
				bespeakApi.addBespeak(getAccount(),
								chargerInfo.getChargepointid(),
								plateNumberInput.getText().toString().toUpperCase(),
								bespeakTimeView.getText().toString(),
								chargingTimeInput.getText().toString(),
								chargerInfo.getOperatorsid(),
								new WebService.Callback() {
									@Override
									public void ResultCallBack(String result) {
										String orderno = AppUtils.parseString(result,"orderno");
										// A null orderno means the response had none and the
										// booking is treated as failed. An empty one means no fee
										// is due and leads to the reservation details. Any other
										// value is an order to pay, opened on the balance screen
										// with that number.
										if(orderno!=null){
											if("".equals(orderno)){
												toast("预约成功！");
												Intent _intent = new Intent();
												_intent.setClass(Activity_ChargerBespeak.this,Activity_MyBespeakInfo.class);
												startActivity(_intent);
												Activity_ChargerBespeak.this.finish();
											}else{
												toast("预约成功！请支付预约费用！");
												Intent _intent = new Intent();
												_intent.putExtra("orderno", orderno);
												_intent.setClass(Activity_ChargerBespeak.this, Activity_AllOrder_Balance.class);
												// CLEAR_TOP removes the screens above an existing
												// balance screen in the task, so that screen comes
												// to the top instead of stacking a second one.
												_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(_intent);
												Activity_ChargerBespeak.this.finish();
											}
										}else{
											toast("预约失败，请重新预约");
										}
									}
								});
			}
		} else {
			toast("请输入正确的车牌！");
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only codes 3 and 2 are acted on; any other code leaves the form empty.
			switch (msg.what) {
			case 3:
				fillBespeakInfo();
				loadBespeakPrices();
				break;
			case 2:
				toast("存在未支付订单，请先支付订单！");
				try {
					// For code 2 the task supplies a JSONObject. If it has no orderno, the screen
					// just closes instead of opening payment.
					JSONObject json = (JSONObject) msg.obj;
					Intent _intent = new Intent();
					_intent.putExtra("orderno", json.getString("orderno"));
					_intent.setClass(Activity_ChargerBespeak.this, Activity_AllOrder_Balance.class);
					_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(_intent);
					Activity_ChargerBespeak.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
					Activity_ChargerBespeak.this.finish();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Dispatches by view id: back closes the screen, submit validates and posts, and the time
		// field opens the price dropdown.
		switch (v.getId()) {
		case R.id.llayout_back:
			this.finish();
			break;
		case R.id.bt_submit:
			submitBespeak();
			break;
		case R.id.tv_bespeaktime:
			showPopup();
			break;
		}
	}

}
