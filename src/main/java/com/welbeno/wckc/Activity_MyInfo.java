/*
 * Personal-center screen that shows the balance, unpaid orders, coupons, favorites and
 * monthly-rent marker, and links to the related screens. Each onResume runs initDate. When logged
 * in, it starts two CheckChargingInfoRunnable threads that report to the handler, loads the avatar
 * from external storage and asks WebServiceUtils for the counts. When logged out, it blanks all
 * counters. The count callback sets ishavfav and ishavcoupon, and onClick relies on them to decide
 * whether the favorites and coupon screens open. Login and settings results come back through
 * onActivityResult with request codes 2 and 3.
 */
package com.welbeno.wckc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon;
import com.welbeno.wckc.order.Activity_Monthly_Payment;
import com.welbeno.wckc.order.Activity_OrderRecord_2;
import com.welbeno.wckc.po.UserData;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.AndroidShare;
import com.welbeno.wckc.tools.util.CheckChargingInfoRunnable;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.Sensor_BaseActivity;
import com.welbeno.wckc.user.Activity_Login;
import com.welbeno.wckc.user.Activity_Message;
import com.welbeno.wckc.user.Activity_MyWallet;
import com.welbeno.wckc.user.Activity_ServiceAgreement;
import com.welbeno.wckc.user.Activity_Setting;
import com.welbeno.wckc.user.Activity_UserFav;
import com.welbeno.wckc.user.Activity_UserInfoEdit;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.util.List;

/**
 * 个人中心
 */
public class Activity_MyInfo extends Sensor_BaseActivity implements
		View.OnClickListener {
	private EditText edt_name;
	private ImageButton btn_back;
	private ImageButton btn_pen;
	private ImageView iv_user_icon;
	// 我的收藏
	private LinearLayout lina_collection;
	//我的钱包
	private LinearLayout lina_wollet;
	private LinearLayout lina_back;
	// 订单记录
	private LinearLayout lina_order;
	// 优惠券
	private LinearLayout lina_coupon;
	// 消息
	private LinearLayout lina_message;
	// 用户指南
	private LinearLayout lina_guide;
	// 设置
	private LinearLayout lina_setting;

	// 分享
	private LinearLayout lina_share;

	private TextView tv_money_num, tv_collection_num, tv_order_num,
			tv_coupon_num, tv_message_num,tv_monthly_count;
	List<CharSequence> favlist;

	private UserData userdata;
	private LinearLayout lina_monthly;

	/**
	 * Both flags stay false until the counts callback sets them, so tapping favorites or coupons
	 * before the response arrives shows the empty-state toast.
	 */
	private boolean ishavfav = false;
	private boolean ishavcoupon = false;
	/**
	 * Default coordinates, used when the intent extras do not carry positionLon and positionLat.
	 */
	private double positionLon = 113.323618;
	private double positionLat = 23.106375;

	/**
	 * A new instance is created on every getUserData call.
	 */
	WebServiceUtils wsu = null;

	private String money = "";
	private String state = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initview();
		fullScreen(this);
	}

	private void initDate() {
		if (isLogin()) {
			// The handler only acts on messages whose what is 8; any other message from these
			// runnables is ignored.
			new Thread(new CheckChargingInfoRunnable(Activity_MyInfo.this,
					getAccount(), "UserMoney", handler)).start();
			showHeadPic();
			new Thread(new CheckChargingInfoRunnable(Activity_MyInfo.this,
					getAccount(), "UserFav", handler)).start();
			edt_name.setText(getAccount());
			getUserData();
		} else {
			// Logged out, the name field becomes a login prompt, and tapping it opens the login
			// screen from onClick.
			edt_name.setText(Html.fromHtml("点<font color='#ffff1c'><B>这里</B></font>登录"));
			tv_order_num.setText("");
			ishavfav = false;
			tv_collection_num.setText("");
			tv_money_num.setText("");
			tv_monthly_count.setText("");
			ishavcoupon = false;
			tv_coupon_num.setText("");
		}

		// Extras without these keys keep the current coordinates.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			positionLon = bundle.getDouble("positionLon", positionLon);
			positionLat = bundle.getDouble("positionLat", positionLat);
		}
	}

	/**
	 * 显示用户头像
	 */
	private void showHeadPic() {
		// For account "abc" the file read is <external storage>/welbeno/abc/head.png. The default
		// icon is used when the file is missing, cannot be decoded, or the user is logged out.
		String pathString = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/welbeno/";
		String pathAccountString = pathString + getAccount();
		Bitmap bitmap = BitmapFactory.decodeFile(pathAccountString
				+ "/head.png");
		// The file is decoded even when logged out; the login check decides afterwards whether the
		// bitmap is shown.
		if (bitmap != null && isLogin()) {
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			iv_user_icon.setImageDrawable(bd);
		} else {
			iv_user_icon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_user_icon));
		}
	}

	private void initview() {
		iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
		tv_monthly_count = (TextView) findViewById(R.id.tv_monthly_count);
		lina_monthly = (LinearLayout)findViewById(R.id.lina_monthly);
		lina_back = (LinearLayout) findViewById(R.id.lina_back);
		edt_name = (EditText) findViewById(R.id.edt_name);
		lina_collection = (LinearLayout) findViewById(R.id.lina_collection);
		lina_wollet = (LinearLayout) findViewById(R.id.lina_wollet);
		lina_order = (LinearLayout) findViewById(R.id.lina_order);
		lina_coupon = (LinearLayout) findViewById(R.id.lina_coupon);
		lina_message = (LinearLayout) findViewById(R.id.lina_message);
		lina_guide = (LinearLayout) findViewById(R.id.lina_guide);
		lina_setting = (LinearLayout) findViewById(R.id.lina_setting);
		lina_share = (LinearLayout) findViewById(R.id.lina_share);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_pen = (ImageButton) findViewById(R.id.btn_pen);
		tv_collection_num = (TextView) findViewById(R.id.tv_collection_num);
		tv_money_num = (TextView) findViewById(R.id.tv_money_num);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_message_num = (TextView) findViewById(R.id.tv_message_num);
		tv_coupon_num = (TextView) findViewById(R.id.tv_coupon_num);
		setListener();
	}

	private void setListener() {
		edt_name.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_pen.setOnClickListener(this);
		iv_user_icon.setOnClickListener(this);
		lina_collection.setOnClickListener(this);
		lina_wollet.setOnClickListener(this);
		lina_order.setOnClickListener(this);
		lina_coupon.setOnClickListener(this);
		lina_message.setOnClickListener(this);
		lina_guide.setOnClickListener(this);
		lina_setting.setOnClickListener(this);
		lina_share.setOnClickListener(this);
		lina_back.setOnClickListener(this);
		lina_monthly.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Fast repeated clicks are ignored before any navigation happens.
		if (!ClickGuard.INSTANCE.isFastClick()) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.btn_back:
			case R.id.lina_back:
				finish();
				overridePendingTransition(R.anim.noanim, R.anim.slide_out_left);
				break;
			case R.id.btn_pen:
			case R.id.edt_name:
				if (isNetConn()) {
					if (!isLogin()) {
						intent = new Intent();
						intent.setClass(Activity_MyInfo.this, Activity_Login.class);
						// Request code 2: onActivityResult reloads the page data only when login
						// returns RESULT_OK.
						startActivityForResult(intent, 2);
					}
				} else {
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.iv_user_icon:
				if (isNetConn()) {
					if (isLogin()) {
						intent = new Intent();
						intent.setClass(Activity_MyInfo.this,
								Activity_UserInfoEdit.class);
						// onActivityResult has no case for request code 1, but returning here
						// triggers onResume, which runs initDate again.
						startActivityForResult(intent, 1);
					} else {
						toast("请先登录");
					}
				} else {
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.lina_collection:
				if (isNetConn()) {
					if (isLogin()) {
						if (ishavfav) {
							Intent it = new Intent();
							Bundle mBundle = new Bundle();
							mBundle.putDouble("positionLon", positionLon);
							mBundle.putDouble("positionLat", positionLat);
							it.putExtras(mBundle);
							it.setClass(Activity_MyInfo.this,
									Activity_UserFav.class);
							// FLAG_ACTIVITY_CLEAR_TOP reuses an existing favorites screen in the
							// task, clearing the activities above it.
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(it, 1);

						} else {
							toast("你还没有收藏充电地点");
						}
					} else {
						toast("请先登录");
					}
				} else {
					toast("网络中断，请稍候再试");
				}

				break;
			case R.id.lina_coupon:
				if (isNetConn()) {
					if (isLogin()) {
						if(ishavcoupon){
							intent = new Intent();
							intent.setClass(this,
									Activity_ChargingOrder_Coupon.class);
							startActivity(intent);
						}else{
							toast("你还没有优惠券，请留意优惠信息！");
						}
						
					} else {
						toast("请先登录");
					}
				} else {
					toast("网络中断，请稍候再试");
				}

				break;
			case R.id.lina_guide:
				intent = new Intent();
				// The guide opens without any network or login check; type 3 and the title and url
				// extras are read by the agreement screen.
				intent.putExtra("type", 3);
				intent.putExtra("title", "用户指南");
				intent.putExtra("url",
						"http://203.0.113.10/app/pages/system/phoneApp/appHelp.jsp");
				intent.setClass(this, Activity_ServiceAgreement.class);
				startActivity(intent);
				break;
			case R.id.lina_message:
				if (isNetConn()) {
					if (isLogin()) {
						intent = new Intent();
						intent.setClass(Activity_MyInfo.this,
								Activity_Message.class);
						intent.putExtra("messagetype", 2);
						startActivity(intent);
						overridePendingTransition(R.anim.push_up_in,
								R.anim.noanim);

					} else {
						toast("请先登录");
					}
				} else {
					toast("网络中断，请稍候再试");
				}

				break;
			case R.id.lina_monthly:
				if (isNetConn()) {
					if (isLogin()) {
						intent = new Intent();
						intent.putExtra("type","0");
						intent.setClass(this, Activity_Monthly_Payment.class);
						startActivity(intent);
					} else {
						toast("请先登录");
					}
				} else {
					toast("网络中断，请稍候再试");
				}
				
				break;
			case R.id.lina_order:
				if (isNetConn()) {
					if (isLogin()) {
						intent = new Intent();
						intent.setClass(Activity_MyInfo.this,
								Activity_OrderRecord_2.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}  else {
						toast("请先登录");
					}
				} else {
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.lina_setting:
				if (isNetConn()) {
					intent = new Intent();
					intent.setClass(Activity_MyInfo.this, Activity_Setting.class);
					// Request code 3: the avatar is redisplayed when settings closes, whatever the
					// result code.
					startActivityForResult(intent, 3);
				} else {
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.lina_share:
				// Sharing needs neither login nor network here.
				AndroidShare as = new AndroidShare(this,"关注充电服务公众号","http://charging.example/app/images/loadWX.png");	
				as.show();
				
				break;
			case R.id.lina_wollet:
				if (isNetConn()) {
					if(isLogin()){
						intent = new Intent();
						intent.setClass(this, Activity_MyWallet.class);
						startActivity(intent);
					}else{
						toast("请先登录");
					}
				}else{
					toast("网络中断，请稍候再试");
				}
	  
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			if(resultCode == RESULT_OK){
				// Login success reloads counts, balance and avatar right away, in addition to the
				// reload that onResume does.
				initDate();
			}
			break;
		case 3:
			// 刷新头像
			showHeadPic();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The base class's shake sensor is started in onResume and stopped here, so it only
		// listens while this screen is in the foreground.
		shakeSensor.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		shakeSensor.start();
		// Reloading on every resume keeps the counters current after returning from any of the
		// linked screens.
		initDate();
	}

	@SuppressLint("NewApi")
    private void getUserData(){
		wsu = new WebServiceUtils();
		wsu.getUserData(getAccount(), new WebServiceUtils.WebServiceCallBack() {
	    	@Override
			public void ResultCallBack(String result) {
	    		// If parsing the "counts" object yields null, the labels and flags keep their
	    		// previous values.
	    		userdata = Activity_Control.analysisJSON(result, "counts", UserData.class);
	    		if(userdata != null){
	    			// Integer.valueOf throws on a null or non-numeric count. For example,
	    			// ordercount "3" shows "3单未支付", and "0" clears the label.
	    			if(Integer.valueOf(userdata.getOrdercount()) > 0){
		    			tv_order_num.setText(userdata.getOrdercount()+"单未支付");
		    		}else{
		    			tv_order_num.setText("");
		    		}
	    			// A positive promotion count enables the coupon screen; zero shows "无" and
	    			// makes a coupon tap show a toast instead.
	    			if(Integer.valueOf(userdata.getPromotioncount()) > 0){
		    			ishavcoupon = true;
		    			tv_coupon_num.setText(userdata.getPromotioncount()+"张");
		    		}else{
		    			ishavcoupon = false;
		    			tv_coupon_num.setText("无");
		    		}
		    		if(Integer.valueOf(userdata.getCollectioncount()) > 0){
		    			ishavfav = true;
		    			tv_collection_num.setText(userdata.getCollectioncount()+"个");
		    		}else{
		    			ishavfav = false;
		    			tv_collection_num.setText("无");
		    		}
		    		// Null or "0" shows nothing; any other value shows the "新" marker.
		    		tv_monthly_count.setText((userdata.getMonthlyrentcount() == null || "0".equals(userdata.getMonthlyrentcount()))?"":"新");
		    		
	    		}
	    	}
	    });
	}
	
	/**
	 * Created with the activity, this Handler is bound to the main looper, so background runnables
	 * can post results to it that update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				String result = msg.obj.toString();
				money = Activity_Control.analysisJSON(result, "money");
				state = Activity_Control.analysisJSON(result, "state");
				// State "1" shows the refund label whatever the money value is.
				if("1".equalsIgnoreCase(state)){
					tv_money_num.setText("退款中..");
					tv_money_num.setVisibility(View.VISIBLE);
				}else{
					// For example, money "12.5" shows "12.5 元". An empty or missing value is
					// stored as "0", and the label is hidden.
					if(!"".equals(money) && money != null){
						tv_money_num.setVisibility(View.VISIBLE);
						tv_money_num.setText(money + " 元");
					}else{
						money = "0";
						tv_money_num.setText("0 元");
						tv_money_num.setVisibility(View.INVISIBLE);
					}
				}
				
				break;
			}
		}
	};
	
}
