/*
 * Shows the signed-in user's profile page: avatar, name, wallet balance and badge counts for
 * orders, coupons, messages, favourites and monthly rent, plus entry rows into the matching
 * screens. Each onResume, pull-to-refresh and successful login return runs initDate. It starts two
 * background runnables that report through the handler and two web-service calls whose callbacks
 * fill the views and set ishavfav and ishavcoupon. onClick reads those two flags to decide whether
 * the favourites and coupon screens may open. setLinealayoutparam rearranges the header for the
 * signed-out or signed-in look and runs again once the user name arrives.
 */
package com.welbeno.wckc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.WebviewActivity;
import com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon;
import com.welbeno.wckc.db.DBManager;
import com.welbeno.wckc.httputils.APPConfig;
import com.welbeno.wckc.order.Activity_Monthly_Payment;
import com.welbeno.wckc.order.Activity_OrderRecord_v3;
import com.welbeno.wckc.po.User;
import com.welbeno.wckc.po.UserData;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.AndroidShare;
import com.welbeno.wckc.tools.util.CheckChargingInfoRunnable;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.User_Behavior_Analysis;
import com.welbeno.wckc.user.Activity_Login;
import com.welbeno.wckc.user.Activity_Message;
import com.welbeno.wckc.user.Activity_MyWallet;
import com.welbeno.wckc.user.Activity_Setting;
import com.welbeno.wckc.user.Activity_UserFav;
import com.welbeno.wckc.user.Activity_UserInfoEdit;
import com.welbeno.wckc.webservice.WebServiceUtils;

import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MyInfo_Fragement extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    // Builds the fragment through setArguments so the host's Bundle is kept across recreation.
    public static MyInfo_Fragement newInstance(Bundle args) {
        MyInfo_Fragement fragment = new MyInfo_Fragement();
        fragment.setArguments(args);
        return fragment;
    }

	// The view fields are looked up once in initview and are null until onCreateView has run, so
	// every method that touches them depends on the view existing.
	private  ImageView iv_user_icon;
	private LinearLayout lina_collection,lina_wollet,lina_coupon,lina_order,lina_guide,lina_setting,lina_message,lina_monthly_bill,lina_monthly,lina_order_monthly;
	private TextView edt_name,tv_monthly_count;
	private LinearLayout linea_money,linea_name;
	// Filled by the user-info callback in getUserData; stays null while signed out or until that
	// callback parses a non-null result.
	private User user;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private UserData userdata;
	private TextView tv_collection_num,tv_money_num,tv_order_num,tv_message_num,tv_coupon_num;
	// Gates the favourites row: set from the local database in initDate, then replaced by the
	// server's collection count when the counts callback runs.
	private boolean ishavfav = false;
	// Gates the coupon row; only the counts callback sets it true, when the promotion count is
	// above zero.
	private boolean ishavcoupon = false;
	// Fallback coordinates; initDate overwrites both whenever the host activity's intent has any
	// extras.
	private double positionLon = 113.323618;
	private double positionLat = 23.106375;
	private  Activity activity;
	private LinearLayout lina_share;
	List<CharSequence> favlist;
	WebServiceUtils wsu = null;
	// Last balance text parsed by the handler; set to "0" when the response has no balance.
	private  String money = "";
	View view;
	// Wallet state from the same response; "1" makes the balance view show the refunding text
	// instead of an amount.
	private  String state = "";
	// Start time of the current visible period, sent with the analytics event when the page is
	// hidden; 0 until the page first becomes visible.
	Long pageShowTime = 0L;
	// Receives results posted by the runnables started in initDate; only what == 8 is acted on and
	// any other code is ignored.
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			String result;
			switch (msg.what) {
			case 8:
				result = msg.obj.toString();
				money = Activity_Control.analysisJSON(result, "balance");
				state = Activity_Control.analysisJSON(result, "state");
				// The refund state takes priority over the amount, so a state of "1" hides the
				// balance even when one is present.
				if("1".equalsIgnoreCase(state)){
					tv_money_num.setText("退款中..");
					tv_money_num.setVisibility(View.VISIBLE);
				}else{
					// A null money fails the second test and falls to the else branch. For
					// example, a balance of "12.50" shows "¥12.50 元", while a missing one stores
					// "0" and hides the view.
					if(!"".equals(money) && money != null){
						tv_money_num.setVisibility(View.VISIBLE);
						tv_money_num.setText("¥"+money+" 元");
					}else{
						money = "0";
						tv_money_num.setText("¥0 元");
						tv_money_num.setVisibility(View.INVISIBLE);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflated without a parent, so layout params declared on the root in XML are not applied;
		// this is why InflateParams is suppressed.
		view = inflater.inflate(R.layout.activity_personal_center_v3, null);
		initview(view);
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for dip2px and the runnables, which run before or outside places where getActivity
		// is used.
		this.activity = activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * 初始化数据
	 */
	private void initDate(){

		// Signed in: fetch balance and favourites in the background, load the avatar and server
		// data, and use the left-aligned header. Signed out: clear every badge and use the centred
		// header.
		if(isLogin()){
			new Thread(new CheckChargingInfoRunnable(activity,getAccount(),"UserMoney",handler)).start();
			showHeadPic();
			// Both runnables share the one handler, so their results arrive as messages on it
			// rather than being returned here.
			new Thread(new CheckChargingInfoRunnable(activity,getAccount(),"UserFav",handler)).start();
			getUserData();
			// This local value can be replaced later by the counts callback in getUserData if that
			// callback runs after this line.
			ishavfav = DBManager.isHasSiteFav(getAccount());
			setLinealayoutparam(false);
		}else{
			// Stops the spinner right away, because the counts callback that normally stops it is
			// never requested while signed out.
			disMissRefresh();
			setLinealayoutparam(true);
			edt_name.setText("　未登录　");
			edt_name.setTextColor(getResources().getColor(R.color.public_color));
			edt_name.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_round_white));
			tv_order_num.setText("");
			ishavfav = false;
			tv_collection_num.setText("");
			ishavcoupon = false;
			tv_coupon_num.setText("");
			tv_money_num.setText("");
			tv_monthly_count.setText("");
			tv_message_num.setText("");
		}
		// Reads coordinates from the host activity's intent, not from this fragment's arguments.
		// If extras exist without these keys, getDouble yields 0.0 and replaces the defaults.
		Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle != null){
			positionLon = bundle.getDouble("positionLon");
			positionLat = bundle.getDouble("positionLat");
		}
	}
	/**
	 * 设置布局参数
	 */
	private void setLinealayoutparam(boolean isLogin){
		// params sizes linea_name and params1 sizes linea_money; params1 is applied only in the
		// signed-in branch.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams params_usericon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params_username = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// True is passed from the signed-out branch of initDate: the money block is hidden and the
		// icon and name are centred.
		if(isLogin){
			linea_money.setVisibility(View.GONE);
			params.gravity = Gravity.CENTER;
			params.setMargins(0, 0, 0, 0);
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			params_usericon.gravity = Gravity.CENTER;
			params_usericon.width = Activity_Control.dip2px(activity,43);
			params_usericon.height = Activity_Control.dip2px(activity,43);
			params_usericon.setMargins(0, Activity_Control.dip2px(activity,35), 0, 0);
			params_username.gravity = Gravity.CENTER;
			params_username.setMargins(0, Activity_Control.dip2px(activity,10), 0, 0);//添加外边距
			edt_name.setLayoutParams(params_username);
			iv_user_icon.setLayoutParams(params_usericon);
		}else{
			linea_money.setVisibility(View.VISIBLE);
			params_usericon.width = Activity_Control.dip2px(activity,43);
			params_usericon.height = Activity_Control.dip2px(activity,43);
			TextPaint paint = edt_name.getPaint();
			// Measures whatever text the name view holds now, so the offset is worked out again
			// after getUserData sets the real name.
			float textLength = paint.measureText(edt_name.getText().toString());
			int pandding;
			// Shifts the 43dp icon so its centre lines up with the left-aligned name. At density 3
			// the icon is 129px: a 200px name gives pandding 71 and a left margin of 35, while a
			// 100px name gives pandding 29 and a margin of -14, since Java integer division
			// truncates toward zero.
			if ( textLength > Activity_Control.dip2px(activity,43)) {
				pandding = (int)(textLength - Activity_Control.dip2px(activity,43));
				params_usericon.setMargins(pandding/2, Activity_Control.dip2px(activity,35), 0, 0);
				AppLog.logInfoWithTag("cc",pandding+"pandding");
			}else{
				pandding = (int) (Activity_Control.dip2px(activity,43)- textLength);
				params_usericon.setMargins(-pandding/2, Activity_Control.dip2px(activity,35), 0, 0);
				AppLog.logInfoWithTag("cc",pandding+"pandding");
			}
			params_username.gravity = Gravity.LEFT;
			params_username.setMargins(0, Activity_Control.dip2px(activity,10), 0, 0);//添加外边距
			edt_name.setLayoutParams(params_username);
			iv_user_icon.setLayoutParams(params_usericon);
			params.gravity = Gravity.NO_GRAVITY;
			// A 50dp left inset with weight 1 lets the name block and the money block (params1,
			// weight 1) split the row equally.
			params.setMargins(Activity_Control.dip2px(activity,50), 0, 0, 0);//添加外边距
			params.weight = 1;
			params1.weight = 1;
			params1.gravity = Gravity.CENTER_HORIZONTAL;
			linea_money.setLayoutParams(params1);
		}
		// Applied in both branches; the centred and left-aligned looks differ only in the params
		// built above.
		linea_name.setLayoutParams(params);
	}

	/**
	 * 显示头像
	 */
	private void showHeadPic(){
		// The avatar is read from a per-account folder on external storage; if no decodable
		// head.png exists there, the default icon is shown.
		String pathString = Environment.getExternalStorageDirectory().getAbsolutePath()+"/welbeno/"+getAccount();
		Bitmap bitmap = BitmapFactory.decodeFile(pathString+"/head.png");
		// isLogin is checked too, so a file left from an earlier account never shows while signed
		// out.
		if(bitmap != null && isLogin()){
			@SuppressWarnings("deprecation")
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			iv_user_icon.setImageDrawable(bd);
		}else{
			iv_user_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_icon));			
		}
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initview(View v){
		///***************************下拉刷新******************************
		mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
		// The refresh layout may be absent from the inflated layout; the listener is registered
		// only when it exists, which is what lets onRefresh use the field without a null check.
		if(mSwipeRefreshLayout != null){
			mSwipeRefreshLayout.setProgressViewOffset(false, 0, Activity_Control.dip2px(getActivity(), 48));//下拉刷新动画圆圈的位置
			mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
					android.R.color.holo_red_light, android.R.color.holo_orange_light,
					android.R.color.holo_green_light);//下拉移动过程中圆圈的颜色
			mSwipeRefreshLayout.setOnRefreshListener(this);
		}
		iv_user_icon = (ImageView) v.findViewById(R.id.iv_user_icon);
		tv_monthly_count = (TextView)v.findViewById(R.id.tv_monthly_count);
		lina_monthly = (LinearLayout)v.findViewById(R.id.lina_monthly);
		edt_name = (TextView) v.findViewById(R.id.edt_name);
		lina_collection = (LinearLayout) v.findViewById(R.id.lina_collection);
		lina_wollet = (LinearLayout) v.findViewById(R.id.lina_wollet);
		lina_order = (LinearLayout) v.findViewById(R.id.lina_order);
		lina_coupon = (LinearLayout) v.findViewById(R.id.lina_coupon);
		lina_message = (LinearLayout) v.findViewById(R.id.lina_message);
		lina_guide = (LinearLayout) v.findViewById(R.id.lina_guide);
		lina_setting = (LinearLayout) v.findViewById(R.id.lina_setting);
		lina_monthly_bill = (LinearLayout) v.findViewById(R.id.lina_monthly_bill);
		lina_order_monthly = (LinearLayout) v.findViewById(R.id.lina_order_monthly);
		tv_collection_num = (TextView) v.findViewById(R.id.tv_collection_num);
		tv_money_num = (TextView) v.findViewById(R.id.tv_money_num);
		tv_order_num = (TextView) v.findViewById(R.id.tv_order_num);
		tv_message_num = (TextView) v.findViewById(R.id.tv_message_num);
		tv_coupon_num = (TextView)v.findViewById(R.id.tv_coupon_num);
		linea_name = (LinearLayout) v.findViewById(R.id.linea_name);
		linea_money = (LinearLayout) v.findViewById(R.id.linea_money);
		// Listeners must be set after every findViewById above, because setListener dereferences
		// those fields.
		setListener();
	}

	/**
	 * 注册监听器
	 */
	private void setListener(){
		edt_name.setOnClickListener(this);
		iv_user_icon.setOnClickListener(this);
		lina_collection.setOnClickListener(this);
		lina_wollet.setOnClickListener(this);
		lina_order.setOnClickListener(this);
		lina_coupon.setOnClickListener(this);
		lina_message.setOnClickListener(this);
		lina_guide.setOnClickListener(this);
		lina_setting.setOnClickListener(this);
		lina_monthly.setOnClickListener(this);
		lina_monthly_bill.setOnClickListener(this);
		lina_order_monthly.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped, so double taps do not start the same screen twice.
		if (!ClickGuard.INSTANCE.isFastClick()) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.btn_back:
			case R.id.lina_back:
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.noanim,R.anim.slide_out_left);
				break;
			case R.id.edt_name:
			case R.id.btn_pen:
				// Tapping the name does something only while signed out; a signed-in tap on it
				// does nothing.
				if(isNetConn()){
					if(isLogin()==false){
						User_Behavior_Analysis.UploadUser_Behavior("首页", "我的","点击登录按钮","", 0l);
						intent = new Intent();
						intent.setClass(getActivity(), Activity_Login.class);
						// Request code 2 makes onActivityResult reload everything when login
						// returns RESULT_OK.
						startActivityForResult(intent,2);
					}	
				}else{
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.iv_user_icon:
				if(isNetConn()){
					if(isLogin()){
						User_Behavior_Analysis.UploadUser_Behavior("首页", "我的","点击个人信息","", 0l);
						intent = new Intent();
						intent.setClass(getActivity(), Activity_UserInfoEdit.class);
						// Request code 1 has no case in onActivityResult; the view is refreshed by
						// initDate in onResume when this screen returns.
						startActivityForResult(intent,1);
					}else{
						toast("请先登录");
						LogingActivity();
					}
				}else{
					toast("网络中断，请稍候再试");
				}
				break;
				//我的收藏
			case R.id.lina_collection:
				if(isNetConn()){
					if(isLogin()){
						User_Behavior_Analysis.UploadUser_Behavior("首页", "我的","点击我的收藏","", 0l);
						// Uses the flag from the database or counts response, so the screen opens
						// only when at least one favourite is known.
						if(ishavfav){
							intent = new Intent();
							Bundle mBundle = new Bundle();  
							// Passes the application's current position rather than the
							// positionLon/positionLat fields read in initDate.
							mBundle.putDouble("positionLon", MainApplication.instance.
									getPositionLon());
							mBundle.putDouble("positionLat", MainApplication.instance.
									getPositionLat());
							intent.putExtras(mBundle);
							intent.setClass(getActivity(), Activity_UserFav.class);  
							// CLEAR_TOP removes any activities above an existing instance of the
							// target in the back stack.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果存在则删除之上的Activity
							startActivityForResult(intent,1);
						}else{
							toast("你还没有收藏充电地点");
						}
					}else{
						toast("请先登录");
						LogingActivity();
					}	
				}else{
					toast("网络中断，请稍候再试");
				}
				break;
				//我的订单
			case R.id.lina_order:
				if(isNetConn()){	
					if(isLogin()){
						User_Behavior_Analysis.UploadUser_Behavior("首页", "我的","点击进入充电订单列表","", 0l);
						intent = new Intent();
						intent.setClass(getActivity(), Activity_OrderRecord_v3.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果存在则删除之上的Activity
						startActivity(intent);
					}else{
						toast("请先登录");
						LogingActivity();
					}
				}else{
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.lina_monthly:
				if(isNetConn()){	
					if(isLogin()){
						User_Behavior_Analysis.UploadUser_Behavior("首页", "我的","点击月租缴费","", 0l);
						intent = new Intent();
						intent.putExtra("type", "0");
						intent.setClass(getActivity(), Activity_Monthly_Payment.class);
						startActivity(intent);
					}else{
						toast("请先登录");
						LogingActivity();
					}
				}else{
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.lina_order_monthly:
				if(isNetConn()){	
					if(isLogin()){
						User_Behavior_Analysis.UploadUser_Behavior("首页", "我的","点击进入月度账单","", 0l);
						intent = new Intent();
						intent.setClass(getActivity(), WebviewActivity.class);
						intent.putExtra("title","月度账单");
						// Opens the monthly bill as a web page served under the configured base
						// URL.
						intent.putExtra("url", APPConfig.BASE_URL+"/h5/app/month.html");
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.noanim);
					}else{
						toast("请先登录");
						LogingActivity();
					}
				}
				else{
					toast("网络中断，请稍候再试");
				}
				break;
				//我的钱包
			case R.id.lina_wollet:
				if(isNetConn()){	
					if(isLogin()){
						User_Behavior_Analysis.UploadUser_Behavior("首页", "我的","点击我的钱包","", 0l);
						intent = new Intent();
						intent.setClass(getActivity(), Activity_MyWallet.class);
						startActivity(intent);
					}else{
						toast("请先登录");
						LogingActivity();
					}
				}else{
					toast("网络中断，请稍候再试");
				}
				break;
				//优惠券
			case R.id.lina_coupon:
				if(isNetConn()){
					if(isLogin()){
						//点击优惠券，进入优惠券列表界面,重复利用充电订单优惠券界面
						if(ishavcoupon){
							intent = new Intent();
							intent.setClass(getActivity(), Activity_ChargingOrder_Coupon.class);
							startActivity(intent);
						}else{
							toast("你还没有优惠券，请留意优惠信息！");
						}
					}else{
						toast("请先登录");
						LogingActivity();
					}
				}else{
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.lina_message:
				if(isNetConn()){	
					if(isLogin()){	
						User_Behavior_Analysis.UploadUser_Behavior("首页", "我的","点击进入我的消息中心","", 0l);
						intent = new Intent();
						intent.setClass(getActivity(), Activity_Message.class);
						intent.putExtra("messagetype", 2);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.noanim);
					}else{
						toast("请先登录");
						LogingActivity();
					}
				}else{
					toast("网络中断，请稍候再试");
				}
				break;
			case R.id.lina_share:
				AndroidShare as = new AndroidShare(getActivity(), "关注示例充电公众号", "http://www.charging-app.example/images/loadWX.png");
				as.show();
				break;
			// Settings need neither network nor login. Request code 3 reloads the avatar on
			// return, since it may have changed there.
			case R.id.lina_setting:
				User_Behavior_Analysis.UploadUser_Behavior("首页", "我的","点击进入设置","", 0l);
				intent = new Intent();
				intent.setClass(getActivity(), Activity_Setting.class);
				startActivityForResult(intent,3);
				break;
			default:
				break;
			}
		}
	}
	//在界面可见或者不可见时调用
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// On becoming visible only the start time is recorded; data loading happens in onResume.
		if(isVisibleToUser){  
			// 相当于Fragment的onResume  
			pageShowTime = System.currentTimeMillis();
		}else  
		{
			// When hidden, any running spinner is stopped and one analytics event is sent carrying
			// the time the page became visible.
			disMissRefresh();
			User_Behavior_Analysis.UploadUser_Behavior("首页", "首页", "个人中心", "", pageShowTime);
			// 相当于Fragment的onPause  
		}  
	}  

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch(requestCode)  
		{  
		case 2:
			// -1 is Activity.RESULT_OK, so a cancelled login leaves the page as it is until the
			// next onResume.
			if(resultCode==-1)
			{
				initDate();
			}
			break;
		case 3:
			showHeadPic();
			break;
		default:
			break;
		}  
	}
@Override
	public void onPause() {
		super.onPause();
	}
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps badges current after any screen opened from here
		// returns, whatever its request code.
		initDate();
	}
	//获取个人資訊
	@SuppressLint("NewApi")
	private void getUserData(){
		wsu=new WebServiceUtils();
		// Two independent requests; their callbacks may finish in either order, and each writes
		// only its own views and fields.
		wsu.getUserInfo(getAccount(), new WebServiceUtils.WebServiceCallBack() {

			@Override
			public void ResultCallBack(String result) {
				user=Activity_Control.analysisJSON(result, "userinfo", User.class);
				if(user != null){
					//保存用戶車牌 
					Activity_Control.setCarNumer(user.getPlatenumber());
					// The avatar file is decoded again here to attach it to the parsed user
					// object; the on-screen image is still set by showHeadPic.
					String pathString = Environment.getExternalStorageDirectory().getAbsolutePath()+"/welbeno/"+getAccount();
					Bitmap bitmap = BitmapFactory.decodeFile(pathString+"/head.png");
					if(bitmap != null ){
						user.setUser_pic(bitmap);
					}
					//移除背景
					edt_name.setBackground(null);
					edt_name.setTextColor(getResources().getColor(R.color.white));
					// An empty user name falls back to the account string. Full-width spaces pad a
					// real name on both sides.
					edt_name.setText(!"".equals(user.getUser_name()) ? "　"+user.getUser_name()+"　" : getAccount());
					// Runs the signed-in layout again so the icon offset is measured against the
					// new name width.
					setLinealayoutparam(false);
				}					
			}
		});
		wsu.getUserData(getAccount(), new WebServiceUtils.WebServiceCallBack() {							
			@Override
			public void ResultCallBack(String result) {
				// The spinner stops on this callback whether or not the response parses.
				disMissRefresh();
				userdata=Activity_Control.analysisJSON(result, "counts", UserData.class);
				if(userdata!=null){
					if(Integer.valueOf(userdata.getOrdercount()) > 0){
						tv_order_num.setText(userdata.getOrdercount()+"单未支付");
					}else{
						tv_order_num.setText("");
					}
					if(Integer.valueOf(userdata.getPromotioncount()) > 0){
						ishavcoupon = true;//ishavcoupon为true即代表有优惠券
						tv_coupon_num.setText(userdata.getPromotioncount()+"张");
					}else{
						ishavcoupon = false;
						tv_coupon_num.setText("无");
					}
					// An unpaid-order count is stored in shared preferences only when it is
					// numeric and positive; zero leaves any earlier stored value unchanged.
					if(Activity_Control.isNumeric(userdata.
							getOrdercount())&&Integer.valueOf(userdata.
									getOrdercount())>0){
						Activity_Control.addSharepreference(APPConfig.UNPAY_ORDER,
								Integer.parseInt(userdata.getOrdercount()));
					}
					// The message badge updates only for a numeric count; otherwise it keeps its
					// previous text.
					if(Activity_Control.isNumeric(userdata.
							getNewmsgcount())){
						if(Integer.valueOf(userdata.getNewmsgcount()) > 0){	
							tv_message_num.setVisibility(View.VISIBLE);
							tv_message_num.setText(userdata.getNewmsgcount());
						}else{
							tv_message_num.setText("");
						}		
					}
					// This server count replaces the flag initDate set from the local database, so
					// the favourites row follows the server.
					if(Integer.valueOf(userdata.getCollectioncount()) > 0){
						ishavfav = true;
						tv_collection_num.setText(userdata.getCollectioncount()+"个");
					}else{
						ishavfav = false;
						tv_collection_num.setText("无");
					}
					// Any count other than null or "0" shows the new badge: "2" shows it, while
					// "0" or null clears it.
					tv_monthly_count.setText(userdata.getMonthlyrentcount() != null && !"0".equals(userdata.getMonthlyrentcount()) ? "新" : "");
				}						
			}
		});	
	}

	/**
	 * 下拉刷新
	 */

	private void disMissRefresh(){
		 // Does nothing when the layout is missing or not refreshing, so any lifecycle path can
		 // call it.
		 if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
		        mSwipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		// The spinner keeps running until the counts callback ends it, or until the signed-out
		// path in initDate ends it at once.
		mSwipeRefreshLayout.setRefreshing(true);
		initDate();
	}

	//到登陆界面
	private void LogingActivity(){
		// Started without a request code, so returning from this login reloads through onResume
		// rather than the code 2 path.
		Intent intent = new Intent(getActivity(), Activity_Login.class);
		startActivity(intent);		
	}
}
