/*
 * Shows charging sites on an AMap map as clusters, follows the device location, filters the sites
 * and drives the bottom site panel and its actions. After onResume, getdata waits one second on a
 * worker thread and posts message 9. The handler then calls refreshdata_new, which reloads lists
 * from DBCipherManager with the current filter map and rebuilds the cluster overlay on a new
 * thread. Tapping a one-item cluster calls Aggregation_point_click and then ShowSimpleInfo, which
 * fills the panel from mCurrentSite and starts getSiteInfo. Its web reply posts 8888 to refresh
 * the pile counts. Location fixes update positionLat/positionLon and the current city, which are
 * shared with other screens through MainApplication.
 */
package com.welbeno.wckc.map_charge_station;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welbeno.wckc.ACtivity_ChooseCity;
import com.welbeno.wckc.R;
import com.welbeno.wckc.adapter.FilterItemAdapter;
import com.welbeno.wckc.charger.Activity_ChargerSiteInfo;
import com.welbeno.wckc.db_sqlcipher.DBCipherManager;
import com.welbeno.wckc.interfaceI.ClusterClickListener;
import com.welbeno.wckc.interfaceI.ClusterItem;
import com.welbeno.wckc.interfaceI.ClusterRender;
import lib.common.app.map.ClusterOverlay;
import com.welbeno.wckc.interfaceI.DialogCallback;
import com.welbeno.wckc.map.RestRouteShowActivity;
import com.welbeno.wckc.po.ChargerOperator;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.search.Activity_Search_v2;
import com.welbeno.wckc.search.SortComparator;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.Activity_ScanQRCode;
import com.welbeno.wckc.tools.util.ExitApplication;
import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.Sensor_BaseActivity;
import com.welbeno.wckc.tools.util.UpdateSiteInfoRunnable;
import com.welbeno.wckc.user.Activity_Login;
import com.welbeno.wckc.webservice.WebServiceUtils;
import com.welbeno.wckc.wificharge.Activity_ChargingRunningoffline;
import com.welbeno.wckc.wificharge.ZbarScanActivity_offline;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own LocationSource, location listener, popup-dismiss listener, QR-scan
 * listener, geocode listener, cluster renderer and cluster-click listener, so every map and SDK
 * callback lands on the fields below.
 */
public class MainActivity_v4 extends Sensor_BaseActivity implements LocationSource,
		AMapLocationListener, PopupWindow.OnDismissListener, Activity_ScanQRCode.ScanQRCodeListener,
		GeocodeSearch.OnGeocodeSearchListener ,ClusterRender, ClusterClickListener{

	/**
	 * Last fix with error code 0, stored by onLocationChanged.
	 */
	private AMapLocation aLocation;
	/**
	 * Marker currently shown with the selected icon; markbitmap holds its original icon so it can
	 * be put back when another marker is selected.
	 */
	private Marker mMarker;
	/**
	 * Set by onClick only for the span of one Aggregation_point_click call, then reset to null.
	 */
	private Marker mClusterMarker;
	/**
	 * Pin placed by addTuDingMark.
	 */
	private Marker CameraCentermarker;
	/**
	 * Original first icon of mMarker, restored on the next selection.
	 */
	private BitmapDescriptor markbitmap;
	private TextView tv_filterfirst, tv_filterthird;
	private LinearLayout llayout_filterfirst, llayout_filterthird, llayout_main_top_type, llayout_main_top_userinfo;
	private ImageButton ib_location, ib_location_refresh, iv_service;
	private ImageView iv_filterfirst, iv_filterthird;
	private Button iv_scanqrcode, btn_confirm;
	private RadioGroup rg_state, rg_equipment;
	private RadioButton rb_state_all,rb_state_free,rb_equiment_all,rb_equiment_ac,rb_equiment_dc;
	private FilterItemAdapter filteritemadapter;
	private AlertDialog.Builder builder;
	private ListView lv_filteritem;
	private LinearLayout layout_filtertool, llayout_filteritem;
	private RelativeLayout rlayout_naiv, rlayout_simpleInfo,rlayout_scanqrcode;// 底部站点信息界面
	// 站点信息界面
	private TextView tv_packing_rate, tv_yuan_per_degree, tv_distance_new,tv_charger_price_new,
			tv_danwei,tv_chargername, tv_address, tv_operator_name, tv_open_time,
			tv_distance,tv_can_use_pile, tv_totle_pile,tv_can_use_dc_pile,tv_totle_dc_pile,tv_paytype;
	// 设备统计信息
	private TextView tv_chargeridletotal,tv_chargertotal,tv_acchargeridletotal,tv_acchargertotal,
	tv_dcchargeridletotal,tv_dcchargertotal;
	/**
	 * Badge created lazily the first time an unavailable site is shown; after that it is only
	 * toggled between VISIBLE and INVISIBLE.
	 */
	ImageView i;// 站点无效界面
	/** ===========主界面--顶部=======================*/
	TextView iv_type;
	private EditText et_search;// 在地图点击查找按钮，进入地图搜索充电站界面；
	private boolean filter_kx = false, filter_mc = false, filter_kc = false,filter_ck = false;
	private boolean filter_nearest = false, filter_lowest = false, filter_most = false;
	/**
	 * speed is matched against "1", "2" and "3" when the query is built; orderby is only compared
	 * with "free"; operator holds the comma-joined operator keys built by FilterSubmit_new.
	 */
	private String speed = "", orderby = "",operator ="";//过滤条件，充电的速度--默认全部表示不过滤，排序方式按空闲桩个数--默认表示不过滤
	/**
	 * Only the keys are read: FilterSubmit_new joins them into operator.
	 */
	private HashMap<String, String> operatormap = new HashMap<>();
	private List<ChargerOperator> operatorlist = new ArrayList<>();
	private List<Button> operatorfilterlist = new ArrayList<>();
	//运营商过滤条件列表
	private String stateFlag = "all",equipmentFlag = "all";
	/**
	 * Replaced wholesale on each getChargingSiteLists_new call; the cluster rebuild and addMarks
	 * read it.
	 */
	List<ChargingSite> lists;//展示全部站点，与每个站点都含有的状态信息
	List<ChargingSite> visible_list;
	/**
	 * Site shown in the bottom panel. getSiteInfo compares its reply's site with this field to
	 * drop replies that arrive after another site was selected.
	 */
	private ChargingSite mCurrentSite;
	String addresss;//展示用户当前所在的位置信息，所在地址
	private LatLng CameraCenterPoint;// 展示地图显示区域的中心点位置；
	/**
	 * Latitude (X) and longitude (Y) of the selected site. ShowSimpleInfo overwrites them with the
	 * site's stored coordinates, which are converted with convertFromBDToGD before distance or
	 * navigation use.
	 */
	private double enNodeX;
	private double enNodeY;
	/**
	 * QR payload from the launching intent's "qrcode" extra; empty when none was given.
	 */
	private String qrcode = "";
	/**
	 * Defaults used until the first location fix or a city choice replaces them.
	 */
	private String mCurrentProvince = "广东省";
	private String mCurrentCity = "广州市";
	/**
	 * Recreated on every getSiteInfo call.
	 */
	private WebServiceUtils wsu = null;
	private Animation mShowAction, mHiddenAction;// 站点简易属性界面动画
	/**
	 * Only read here: it is sent as "ischarging" to the site detail screen. The separate
	 * ischarging flag below is the one the handler toggles.
	 */
	private boolean isCharging = false;// 默认为未进入充电界面
	/**
	 * Built in initHandler on the main thread. Worker threads and web callbacks reach the UI only
	 * through its message codes.
	 */
	private Handler handler;
	/** ===========定位=======================*/
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient = null; // 定位客户端
	private AMapLocationClientOption mLocationOption = null;// 定位的选项
	/**
	 * True until the first fix is handled. The location button sets it again, so the next fix
	 * recenters the map, reloads the city data and renames the city label. onMapLoaded zooms only
	 * while it is set.
	 */
	private boolean isFirst = true;
	/**
	 * Set by any map touch and cleared by the location button; while set, fixes are not forwarded
	 * to the blue-dot listener.
	 */
	private boolean isStopLocation = false;
	// 地图
	private MapView mapView;
	/**
	 * Taken from mapView in initAMap; null before that.
	 */
	private AMap aMap;
	private int mCurrentMode;

	/**
	 * Rotation animation shared by the refresh and location buttons; both are re-enabled where it
	 * is cancelled.
	 */
	Animation operatingAnim = null;
	private AnimationDrawable Charginganim;// 标识动画
	private boolean ischarging = false;// 是否在充电
	private boolean ismarkeronclick = false;// 是否有marker被电击了
	/**
	 * Cluster radius in dp, converted with dp2px; at density 3.0 it becomes 180 px.
	 */
	private int clusterRadius = 60;
	MyLocationStyle mMylocationStyle;
	/**
	 * Replaced on every rebuild; the previous overlay is destroyed first.
	 */
	private ClusterOverlay mClusterOverlay;
	// 聚合后的标点
	private Map<Integer, Drawable> mBackDrawAbles = new HashMap<Integer, Drawable>();
	/**
	 * Shown by scanQRCode and cancelled in OnScanQRCodeResult.
	 */
	private ProgressDialog dialog;// 扫码与网络请求时配置进度
	List<ClusterItem> items = new ArrayList<ClusterItem>();
	BitmapDescriptor mCurrentMarker;
	/**
	 * False until the first camera-change finish applies zoom. While it stays false, each onResume
	 * reloads the sites through getdata.
	 */
	private boolean isZoom = false;

	/** ================== 全局addCharingSiteOnMap ====================== */
	Thread mCongrucentpoint = new Thread() {
		public void run() {
			for(int i=0;i<lists.size();i++){
				items.add(lists.get(i));
			}

			AppLog.logInfoWithTag("aa","站点个数："+lists.size());
			AppLog.logInfoWithTag("aa","点个数："+items.size());
			mClusterOverlay = new ClusterOverlay(aMap, items,
					dp2px(getApplicationContext(), clusterRadius),getApplicationContext());
			mClusterOverlay.setClusterRenderer(MainActivity_v4.this);
			mClusterOverlay.setOnClusterClickListener(MainActivity_v4.this);
		}
	};

	/**
	 * Order matters. initGoSiteList publishes the default city before any fix arrives, and lists
	 * exists before the map can trigger a reload. The handler is created last, so anything that
	 * posts to it runs only from onResume onward.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_v4);
		// Activity有EditText时软键盘不顶起布局、遮盖输入框
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ExitApplication.getInstance().addActivity(this);// 加到销毁列表

		// Publishes the default province, city and coordinates to MainApplication for other
		// screens.
		initGoSiteList();
		initLocationClient();// 初始化定位客户端
		lists = new ArrayList<ChargingSite>();
		visible_list = new ArrayList<ChargingSite>();
		// 构造 MapView 后会自动创建 AMap 对象
		mapView = (MapView) findViewById(R.id.map);
		// Forwards onCreate so the map can restore the state saved in onSaveInstanceState.
		mapView.onCreate(savedInstanceState);
		mCurrentMode = AMap.LOCATION_TYPE_LOCATE;
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.btn_refresh_rotate);
		// Same starting zoom as the field initializer; onMapLoaded, onLocationChanged and the
		// first camera-change finish all animate to it.
		zoom = 12;

		initUI();
		initAMap();
		initHandler();

		// A non-empty "qrcode" extra starts the scan at once when the user is logged in; otherwise
		// only a login toast is shown.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			qrcode = bundle.getString("qrcode", "");
			if (!"".equals(qrcode)) {
				if (isLogin()) {
					scanQRCode();
				} else {
					toast("充电请先登录！");
				}
			}
		}

		// 全屏
		fullScreen(this);
	}



	// 处理更新站点的异步工作
	private void getdata() {
		// The one-second sleep runs on this worker thread, not the UI thread. Message 9 then
		// reloads from the local database and rebuilds the clusters on the main thread, and a
		// second thread starts a site update for the current province and city.
		new Thread(){
			public void run(){
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				//回到主线程中进行地图的初始化
				handler.sendEmptyMessage(9);
				new Thread(new UpdateSiteInfoRunnable(MainActivity_v4.this,handler, mCurrentProvince, mCurrentCity)).start();
			}
		}.start();
	}

	/**
	 * 方法必须重写 重写地图的第一次进入
	 */
	@Override
	public void onResume() {
		// Sites are reloaded only while isZoom is false, that is, before the first camera-change
		// finish. A running charging animation is stopped each time the screen returns.
		super.onResume();
		mapView.onResume();
		if (!isZoom) {
			getdata();
		}
		AppLog.logInfoWithTag("aa","resume");
		if (null != Charginganim && Charginganim.isRunning()) {
			Charginganim.stop();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		// Forwards the pause to the map view before the base class pauses.
		mapView.onPause();
		AppLog.logInfoWithTag("aa","onPause");
		super.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// Teardown order: cluster overlay, then the markers in markerMap, then the map view, then
		// the location client, and finally the blue-dot listener is dropped.
		if(mClusterOverlay!=null){
			mClusterOverlay.onDestroy();
		}
		RecycleMarks();
		mapView.onDestroy();
		mlocationClient.onDestroy();// 销毁定位客户端。
		deactivate();
		super.onDestroy();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Binds every view and attaches listeners. Nearly all buttons share MyViewOnClickListener,
	 * which dispatches by view id.
	 */
	private void initUI() {
		builder = new AlertDialog.Builder(this);
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The progress dialog can be dismissed by the user, so a scan that never reports back does
		// not lock the screen.
		dialog.setCancelable(true);// 允许取消

		// 顶部
		iv_type = (TextView) findViewById(R.id.iv_type);
		llayout_main_top_userinfo = (LinearLayout) findViewById(R.id.llayout_main_top_userinfo);
		llayout_main_top_userinfo
				.setOnClickListener(new MyViewOnClickListener());
		llayout_main_top_type = (LinearLayout) findViewById(R.id.llayout_main_top_type);
		llayout_main_top_type.setOnClickListener(new MyViewOnClickListener());
		et_search = (EditText) findViewById(R.id.et_search);
		// The search field is not edited here. Focusing it opens the search screen (see
		// MyViewOnFocusChangeListener).
		et_search.setOnFocusChangeListener(new MyViewOnFocusChangeListener());

		// 中部
		layout_filtertool = (LinearLayout) findViewById(R.id.layout_filtertool);
		llayout_filterfirst = (LinearLayout) findViewById(R.id.llayout_filterfirst);
		llayout_filterthird = (LinearLayout) findViewById(R.id.llayout_filterthird);
		tv_filterfirst = (TextView) findViewById(R.id.tv_filterfirst);
		tv_filterthird = (TextView) findViewById(R.id.tv_filterthird);

		iv_filterfirst = (ImageView) findViewById(R.id.iv_filterfirst);
		iv_filterthird = (ImageView) findViewById(R.id.iv_filterthird);

		llayout_filterfirst.setOnClickListener(new MyViewOnClickListener());
		llayout_filterthird.setOnClickListener(new MyViewOnClickListener());

		// 底部
		ib_location = (ImageButton) findViewById(R.id.ib_location);
		ib_location.setOnClickListener(new MyViewOnClickListener());

		ib_location_refresh = (ImageButton) findViewById(R.id.ib_location_refresh);
		ib_location_refresh.setOnClickListener(new MyViewOnClickListener());

		iv_service = (ImageButton) findViewById(R.id.iv_service);
		iv_service.setOnClickListener(new MyViewOnClickListener());
//是否能有简单显示界面和导航、计算距离、显示界面提示图的显示逻辑
		rlayout_naiv = (RelativeLayout) findViewById(R.id.rlayout_naiv);
		rlayout_naiv.setOnClickListener(new MyViewOnClickListener());

		rlayout_simpleInfo = (RelativeLayout) findViewById(R.id.rlayout_simpleInfo);
		rlayout_simpleInfo.setOnClickListener(new MyViewOnClickListener());
		tv_packing_rate = (TextView) findViewById(R.id.tv_packing_rate);
		tv_yuan_per_degree = (TextView) findViewById(R.id.tv_yuan_per_degree);
		tv_distance_new = (TextView) findViewById(R.id.tv_distance_new);
		tv_charger_price_new = (TextView) findViewById(R.id.tv_yuan_per_degree);
		tv_danwei = (TextView) findViewById(R.id.tv_danwei);

		tv_can_use_pile = (TextView) findViewById(R.id.tv_can_use_pile);
		tv_can_use_dc_pile = (TextView) findViewById(R.id.tv_can_use_dc_pile);
		tv_totle_pile = (TextView) findViewById(R.id.tv_totle_pile);
		tv_totle_dc_pile = (TextView) findViewById(R.id.tv_totle_dc_pile);
		tv_chargername = (TextView) findViewById(R.id.tv_chargername);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_paytype = (TextView) findViewById(R.id.tv_paytype);
		tv_operator_name = (TextView) findViewById(R.id.tv_operator_name);
		tv_open_time = (TextView)findViewById(R.id.tv_open_time);
		tv_distance = (TextView)findViewById(R.id.tv_distance);
		rlayout_scanqrcode = (RelativeLayout) findViewById(R.id.rlayout_scanqrcode);
		rlayout_scanqrcode.setOnClickListener(new MyViewOnClickListener());
		iv_scanqrcode = (Button) findViewById(R.id.iv_scanqrcode);
		iv_scanqrcode.setOnClickListener(new MyViewOnClickListener());

		// 站点简易属性界面，动画
		mShowAction = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		// Played when the bottom panel is hidden; the handler's message 999 clears it 500 ms
		// later.
		mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.push_down_out);

		// These six totals are filled only by handler message 11.
		tv_chargeridletotal = (TextView) findViewById(R.id.tv_chargeridletotal);
		tv_chargertotal = (TextView) findViewById(R.id.tv_chargertotal);
		tv_acchargeridletotal = (TextView) findViewById(R.id.tv_acchargeridletotal);
		tv_acchargertotal = (TextView) findViewById(R.id.tv_acchargertotal);

		tv_dcchargeridletotal = (TextView) findViewById(R.id.tv_dcchargeridletotal);
		tv_dcchargertotal = (TextView) findViewById(R.id.tv_dcchargertotal);
	}


	/**
	 * 初始化AMap对象
	 */
	private void initAMap() {
		// Geocoder used when a city is picked in the city chooser; its results come back through
		// onGeocodeSearched.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		if (aMap == null) {
			aMap = mapView.getMap();
		}

		// 自定义系统定位小蓝点
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
		aMap.setMyLocationType(mCurrentMode);
		// Standard base map.
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);

		mMylocationStyle = new MyLocationStyle(); //初始化定位蓝点样式类
		// Replaces the blue-dot icon with a drawable resource.
		mMylocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.abcd));//设置连续定位模式下的定位标志
		aMap.setMyLocationStyle(mMylocationStyle);

		UiSettings mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
		mUiSettings.setCompassEnabled(true);// 控制指南针是否显示在地图上
		mUiSettings.setScaleControlsEnabled(true);// 控制比例尺是否显示在地图上
		mUiSettings.setZoomPosition(1);
		mUiSettings.setAllGesturesEnabled(true);// 设置是否支持所有的手势操作

		// 设置marker点击事件监听
		aMap.setOnMarkerClickListener(new MyOnMarkerClickListener());
		// 设置地图点击事件监听
		aMap.setOnMapClickListener(new MyOnMapClickListener());
		// Touch, camera and load listeners drive the panel hiding, the one-time zoom and the
		// startup zoom below.
		aMap.setOnMapTouchListener(new MyOnMapTouchListener());
		aMap.setOnCameraChangeListener(new MyOnCameraChangeListener());
		// Applies the starting zoom once tiles load, but only while no location fix has been
		// handled yet.
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				if(isFirst){
					aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
					AppLog.logInfoWithTag("aa","回到当前");
				}
			}
		});

	}

	// 将站点加入聚合图层
	private synchronized void initCongrucentpoint() {
		// Puts the current sites into a new items list and builds a new cluster overlay. Its
		// radius is 60 dp converted to pixels.
		items = new ArrayList<ClusterItem>(lists);
		// Synchronized because each refresh runs this on its own new thread, so back-to-back
		// refreshes build overlays one at a time. items is a copy of lists, so later replacement
		// of lists does not touch the overlay just built. The old overlay is destroyed before the
		// new one is created.
		if (mClusterOverlay != null) {
			mClusterOverlay.onDestroy();
		}
		mClusterOverlay = new ClusterOverlay(aMap, items,
				dp2px(this, clusterRadius),this);
		mClusterOverlay.setClusterRenderer(this);
		mClusterOverlay.setOnClusterClickListener(this);
	}

	/**
	 * 主线程与工作线程之间通信
	 */
	private void initHandler() {
		// Message codes: 996 offline scan, 999 clear panel animation, 8888 redraw pile counts, 0
		// and 1 start and stop the charging state, 9 reload sites, 11 fill the statistics totals.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// Opens the offline scan path; this fails early when Wi-Fi is off (see
					// openWifiSetting).
					case 996:
						startOfflineScanQR();
						break;
				// Sent 500 ms after the panel is hidden, so the hide animation can play before it
				// is cleared.
				case 999:
					rlayout_simpleInfo.clearAnimation();
					break;
				// Posted by getSiteInfo after fresher counts are stored in mCurrentSite.
				case 8888:
					setPileNumber();
					break;
				// Sets ischarging and turns the scan button into a looping frame animation taken
				// from its background drawable.
				case 0:// 充电进行动画
					ischarging = true;
					iv_scanqrcode.setText("充电中...");
					iv_scanqrcode.setBackgroundResource(R.drawable.charginganim);
					Charginganim = (AnimationDrawable) iv_scanqrcode
							.getBackground();
					Charginganim.setOneShot(false);
					Charginganim.start();
					break;
				// Restores the scan button text and background and stops the animation if it is
				// still running.
				case 1:
					ischarging = false;
					iv_scanqrcode.setText("扫码充电");
					iv_scanqrcode.setBackgroundResource(R.drawable.btn_bg_scan_qr);
					if (null != Charginganim && Charginganim.isRunning()) {
						Charginganim.stop();
					}
					break;
				// Reloads the sites and re-enables the refresh button that the refresh click
				// disabled.
				case 9:
					refreshdata_new();
					ib_location_refresh.setClickable(true);
					ib_location_refresh.clearAnimation();
					break;
				// msg.obj must be a JSON string holding a "statistics" object. total and idletotal
				// go to the overall views, provincetotal and provinceidlecount to the views named
				// ac, and citytotal and cityidlecount to the views named dc. A missing key throws,
				// so the views set before it keep their new text and the rest keep their old text.
				case 11:
					String tjinfo = (String)msg.obj;
					if(!"".equals(tjinfo)){
						try {
							JSONObject jsonObject = new JSONObject(tjinfo);
							if(jsonObject.has("statistics")){
								JSONObject tj = new JSONObject(jsonObject.getString("statistics"));
								tv_chargertotal.setText(tj.getString("total"));
								tv_chargeridletotal.setText(tj.getString("idletotal"));
								tv_acchargertotal.setText(tj.getString("provincetotal"));
								tv_acchargeridletotal.setText(tj.getString("provinceidlecount"));
								
								
								tv_dcchargertotal.setText(tj.getString("citytotal"));
								tv_dcchargeridletotal.setText(tj.getString("cityidlecount"));	
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		};
	}



	/**
	 * Parses the site's stored coordinates, converts them, and tests them against the visible
	 * region. Latitude must lie between nearLeft and farLeft, and longitude between farLeft and
	 * farRight. Example: a region of 23.0–23.2 by 113.2–113.4 keeps a converted point at 23.1,
	 * 113.3. Non-numeric coordinates throw NumberFormatException.
	 */
	boolean isShowSite(VisibleRegion v, ChargingSite site) {
		Double lati = Double.parseDouble(site.getLatitude());
		Double longi = Double.parseDouble(site.getLongitude());
		LatLng latLng = Activity_Control
				.convertFromBDToGD(new LatLng(lati, longi));
		if (v.farLeft.latitude >= latLng.latitude
				&& v.nearLeft.latitude <= latLng.latitude
				&& v.farLeft.longitude <= latLng.longitude
				&& v.farRight.longitude >= latLng.longitude)
			return true;
		else
			return false;
	}


	// 设置marker点击事件
	public class MyOnMarkerClickListener implements AMap.OnMarkerClickListener {

		/**
		 * Only markers that carry an object (a ChargingSite) are selected. Returning false lets
		 * AMap go on with its default marker handling.
		 */
		@Override
		public boolean onMarkerClick(final Marker mark) {
			// 设置简单信息提示框
			if (mark != null && mark.getObject() != null) {
				MarkerOnClick(mark);
			}
			return false;
		}
	}

	/**
	 * Same selection steps as MarkerOnClick, but the marker comes from mClusterMarker, which
	 * onClick sets just for this call. A null marker still updates mCurrentSite and the panel,
	 * just without an icon swap. The selected icon variant depends on whether the operating time
	 * says the site is open.
	 */
	public void Aggregation_point_click(ClusterItem mark) {
		mCurrentSite = (ChargingSite) mark;
		enNodeX = mark.getPosition().latitude;
		enNodeY = mark.getPosition().longitude;
		if (null != mMarker) {
			mMarker.setIcon(markbitmap);
		}

		// The previous marker's icon was restored above, so only one marker shows a selected icon
		// at a time.
		mMarker = mClusterMarker;
		markbitmap = null != mMarker ? mMarker.getIcons().get(0) : null;
		BitmapDescriptor bitmap;
		if (Activity_Control.StationIsAvaible(mCurrentSite
				.getOperatingtime())) {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_welbeno_canuse_s);
		} else {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_welbeno_useless_s);
		}
		if (null != mMarker) {
			mMarker.setIcon(bitmap);
		}
		ShowSimpleInfo(mCurrentSite);
	}

	/**
	 * Restores the last selected marker's icon, remembers this marker's first icon, swaps in the
	 * selected open or closed icon, and fills the panel. The marker object must be a ChargingSite,
	 * or the cast throws.
	 */
	public void MarkerOnClick(Marker mark) {
		mCurrentSite = (ChargingSite) mark.getObject();
		enNodeX = mark.getPosition().latitude;
		enNodeY = mark.getPosition().longitude;
		if (null != mMarker) {
			mMarker.setIcon(markbitmap);
		}
		mMarker = mark;
		// The first icon is kept so the unselected look can be restored later.
		markbitmap = mark.getIcons().get(0);

		BitmapDescriptor bitmap;
		if (Activity_Control.StationIsAvaible(mCurrentSite
				.getOperatingtime())) {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_welbeno_canuse_s);
		} else {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_welbeno_useless_s);
		}
		mark.setIcon(bitmap);
		ShowSimpleInfo(mCurrentSite);
	}

	/**
	 * Default position used until the first fix. The ChangeCity pair is updated only on the first
	 * fix and is what the search screen receives.
	 */
	private double positionLon = 113.323618;
	private double positionLat = 23.106375;
	private double positionLonChangeCity = 113.323618;
	private double positionLatChangeCity = 23.106375;
	private float zoom = 12;
	/**
	 * Stores the site coordinates, slides the panel in if hidden, toggles the unavailable badge,
	 * fills the texts and distance, then asks the server for fresher details. A null site does
	 * nothing.
	 */
	public void ShowSimpleInfo(ChargingSite site) {
		if (site != null) {
			enNodeX = Double.valueOf(site.getLatitude());
			enNodeY = Double.valueOf(site.getLongitude());
			// The show animation plays only on the hidden-to-visible change, so reselecting while
			// the panel is open does not replay it.
			if (rlayout_simpleInfo.getVisibility() == View.GONE) {
				rlayout_simpleInfo.startAnimation(mShowAction);
				rlayout_simpleInfo.setVisibility(View.VISIBLE);
			}

			if (!Activity_Control.StationIsAvaible(site
					.getOperatingtime())) {
				if (i == null) {
					i = new ImageView(getApplicationContext());
					i.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_useless));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// The badge sits at the panel's right edge, 200 px from the top.
					params.topMargin = 200;
					i.setLayoutParams(params);
					rlayout_simpleInfo.addView(i);
				} else if (i.getVisibility() == View.INVISIBLE) {
					i.setVisibility(View.VISIBLE);
				}
			} else if (null != i && i.getVisibility() == View.VISIBLE) {
				i.setVisibility(View.INVISIBLE);// 若充电站可用，将标记图片设为不可见；
			}

			// 设置站点简易属性界面--默认为有效的站点
			tv_chargername.setText(site.getSitename() + "");
			tv_address.setText(site.getDistrict() + " "
					+ site.getAddress());
			// A price ending in "起" loses its last character and gets the "元起/度" unit, so "1.5起"
			// shows as "1.5" with "元起/度". Any other price is shown as is with "元/度".
			if(site.getCurchargeprice().contains("起")){
				String price = site.getCurchargeprice().substring(0, site.getCurchargeprice().length()-1);
				tv_charger_price_new.setText(""+price);
				tv_danwei.setText("元起/度");
			}else{
				tv_danwei.setText("元/度");
				tv_charger_price_new.setText(""+site.getCurchargeprice());
			}

			tv_packing_rate.setText("停车费 ：" + site.getParkingratemerchant());
			// Reads mCurrentSite, not site; the panel callers set mCurrentSite to the same site
			// first.
			setPileNumber();
			
			tv_operator_name.setText("运营商："+site.getOperatorname());
			// Only the text before the first "#" is shown, so "A#B" shows "A".
			tv_open_time.setText("开放时间："+site.getOperatingtime().split("#")[0]);
			
			
			// Straight-line distance in metres from the last fix to the converted site position,
			// also stored on the site. Example: 2534.7 m is divided by 1000 and shown with "公里";
			// 800 m is shown with "米".
			LatLng startLatlng = new LatLng(positionLat, positionLon);
			//marker传过来的经纬度点
			LatLng ll = new LatLng(enNodeX, enNodeY);
			LatLng endLatlng = Activity_Control.convertFromBDToGD(ll);			
			double mdistance =	AMapUtils.calculateLineDistance(startLatlng, endLatlng);
			site.setDistance(mdistance);
			if (site.getDistance() > 1000) {
				tv_distance.setText(Activity_Control
						.getDecimalFormat(site.getDistance() / 1000) + "公里");
			} else {
				tv_distance.setText(Activity_Control
						.getDecimalFormat(site.getDistance()) + "米");

			}
			// The panel is drawn first from local data; this reply later refreshes the counts
			// through message 8888.
			getSiteInfo();
		}

	}

	/**
	 * Needs a non-null mCurrentSite; it runs from ShowSimpleInfo and from message 8888.
	 */
	private void setPileNumber() {
			tv_can_use_pile.setText("" + mCurrentSite.getAcidlecount());
			tv_totle_pile.setText("共" + mCurrentSite.getActotal() + "个");
			tv_can_use_dc_pile.setText("" + mCurrentSite.getDcidlecount());
			tv_totle_dc_pile.setText("共" + mCurrentSite.getDctotal() + "个");

			tv_paytype.setText("启动方式：" + mCurrentSite.getCharge_mode());
	}


	/**
	 * Captures the site at call time and ignores a reply if the selection has changed since.
	 * phonenumber, operatingtime and picurls are required: a missing one throws JSONException and
	 * skips the rest, including message 8888. The four counts are read only when acidlecount
	 * exists, and then all four must be present. Picture and parking arrays are joined with
	 * commas, so ["a","b"] becomes "a,b"; an empty array leaves the old value.
	 */
	private void getSiteInfo() {
		final ChargingSite site = mCurrentSite;
		wsu = new WebServiceUtils();
		wsu.getChargerSiteInfoBySiteId(Activity_Control.getAccount(),
				mCurrentSite.getSiteid(),
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void ResultCallBack(String result) {
						if (site != mCurrentSite) {
							return;
						}
						try {
							String jsonstr = Activity_Control.analysisJSON(result,
									"charingsite");
							if (jsonstr != null && !("").equals(jsonstr)) {
								JSONObject jsonsiteinfo = new JSONObject(jsonstr);
								mCurrentSite.setPhonenumber(jsonsiteinfo
										.getString("phonenumber"));
								mCurrentSite.setOperatingtime(jsonsiteinfo
										.getString("operatingtime"));
								if (jsonsiteinfo.has("acidlecount")) {
									mCurrentSite.setAcidlecount(jsonsiteinfo
											.getInt("acidlecount"));
									mCurrentSite.setDcidlecount(jsonsiteinfo
											.getInt("dcidlecount"));
									mCurrentSite.setDctotal(jsonsiteinfo
											.getInt("dctotal"));
									mCurrentSite.setActotal(jsonsiteinfo
											.getInt("actotal"));
								}
								if (jsonsiteinfo.has("charge_mode")) {
									mCurrentSite.setCharge_mode(jsonsiteinfo
											.getString("charge_mode"));
								}
								JSONArray array = new JSONArray(
										jsonsiteinfo.getString("picurls"));
								if (null != array) {
									StringBuilder pics = new StringBuilder("");
									if (array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											pics = pics.append(array.getString(i));
											if (i != array.length() - 1) {
												pics.append(",");
											}
										}
										mCurrentSite.setPiclist(pics.toString());
									}
								}

								if (jsonsiteinfo.has("parkingrate")) {
									JSONArray parray = new JSONArray(
											jsonsiteinfo.getString("parkingrate"));
									if (null != parray) {
										StringBuilder parkingrate = new StringBuilder("");
										if (parray.length() > 0) {
											for (int i = 0; i < parray.length(); i++) {
												parkingrate = parkingrate.append(parray
														.getString(i));
												if (i != parray.length() - 1) {
													parkingrate.append(",");
												}
											}
											mCurrentSite.setParkingrate(parkingrate
													.toString());
										}
									}
								}
								// Redraws the pile counts and start mode on the main thread.
								handler.sendEmptyMessage(8888);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 打开在线客服，未登录时先进入登录界面
	 */
	private void startService() {
		// Opens the chat only for a logged-in user; otherwise opens the login screen with
		// CLEAR_TOP.
		if (isLogin()) {
			startSobotChat();
		} else {
			toast("请先登录");
			Intent intent = new Intent();
			intent.setClass(MainActivity_v4.this, Activity_Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	/**
	 * 打开离线扫码界面
	 */
	private void startOfflineScanQR(){
		// Works only with Wi-Fi on; otherwise openWifiSetting shows its dialog and nothing opens.
		// With Wi-Fi on, a stored offline status of "charging" goes straight to the running
		// screen, and any other status opens the offline scanner.
		if(openWifiSetting(this)){
			if ("charging".equals(Activity_Control.getOfflineChargeStatu())) {
				// 直接进入充电界面
				Intent intent = new Intent();
				intent.setClass(MainActivity_v4.this,
						Activity_ChargingRunningoffline.class);
				startActivity(intent);
			} else {
				// 进入二维码扫描界面
				Intent intent = new Intent();
				intent.setClass(MainActivity_v4.this,
						ZbarScanActivity_offline.class);
				startActivity(intent);
			}
		}else{
			AppLog.logInfoWithTag("aa","没打开wifi");
		}

	}
	/**
	 * 回收地图中的标记
	 */
	private void RecycleMarks() {
		// Destroys the markers but leaves their entries in markerMap; addMarks clears the map on
		// its next run. Entries can be null when addMark failed, hence the check.
		for (String key : markerMap.keySet()) {
			if (markerMap.get(key) != null) {
				markerMap.get(key).destroy();
			}
		}
	}

	/**
	 * 进入充电站详情界面
	 */
	private void gotoChargerSiteInfo(boolean isbespeak) {
		// The site object travels through MainApplication's map under "siteinfo". Only the counts
		// go in the bundle: AC and DC totals are summed, so 4 AC and 2 DC give chargercount 6.
		// Request code 7 has no branch in onActivityResult.
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		MainApplication.instance.addMap("siteinfo", mCurrentSite);// 进入详情界面前，将从服务器获取的数据传到详情界面；
		mBundle.putDouble("positionLon", positionLon);
		mBundle.putDouble("positionLat", positionLat);
		mBundle.putInt("chargercount",
				mCurrentSite.getActotal() + mCurrentSite.getDctotal());
		mBundle.putInt("chargerfreecount",
				mCurrentSite.getAcidlecount() + mCurrentSite.getDcidlecount());
		mBundle.putBoolean("ischarging", isCharging);
		mBundle.putBoolean("isbespeak", isbespeak);
		intent.putExtras(mBundle);
		intent.setClass(MainActivity_v4.this, Activity_ChargerSiteInfo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 防止站点界面同时加载多个；
		startActivityForResult(intent, 7);
	}

	/**
	 * 参数1：头固定控件id,参数2,1头第一个固定控件
	 */
	private int idx;

	/**
	 * Flag 3 inflates the state and equipment radio panel; flags 1 and 2 inflate a list of the
	 * speed or orderby string array. This class passes 1 or 3. Radio clicks change stateFlag and
	 * equipmentFlag right away, but the query is rebuilt only on Confirm or on the next refresh.
	 */
	public void showFilterPopupWindow(View anchor, final int flag) {
		// 将菜单弹出在按钮的底部
		final PopupWindow popupWindow = new PopupWindow(this);
		// 容器
		View contentView = new View(this);
		if (flag == 3) {
			contentView = LayoutInflater.from(this).inflate(
					R.layout.activity_fiter_new, null);
			rg_state = (RadioGroup) contentView.findViewById(R.id.rg_state);
			rg_equipment = (RadioGroup) contentView.findViewById(R.id.rg_equipment);
			rb_state_all = (RadioButton) contentView.findViewById(R.id.rb_state_all);
			rb_state_free = (RadioButton) contentView.findViewById(R.id.rb_state_free);
			rb_equiment_all = (RadioButton) contentView.findViewById(R.id.rb_equipment_all);
			rb_equiment_ac = (RadioButton) contentView.findViewById(R.id.rb_equipment_ac);
			rb_equiment_dc= (RadioButton) contentView.findViewById(R.id.rb_equipment_dc);

            rb_state_all.setOnClickListener(new RadioButtonOnClickListener());
            rb_state_free.setOnClickListener(new RadioButtonOnClickListener());
            rb_equiment_all.setOnClickListener(new RadioButtonOnClickListener());
            rb_equiment_ac.setOnClickListener(new RadioButtonOnClickListener());
            rb_equiment_dc.setOnClickListener(new RadioButtonOnClickListener());
            btn_confirm = (Button) contentView.findViewById(R.id.btn_confirm);
    		btn_confirm.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					popupWindow.dismiss();
 					FilterSubmit_new();
				}
    		});
            // Preselects the radios from the current flags; any equipmentFlag other than "all" or
            // "ac" checks DC.
            if(equipmentFlag.equals("all")){
            	rb_equiment_all.setChecked(true);
            }else if(equipmentFlag.equals("ac")){
            	rb_equiment_ac.setChecked(true);
            }else{
            	rb_equiment_dc.setChecked(true);
            }
            if(stateFlag.equals("all")){
            	rb_state_all.setChecked(true);
            }else{
            	rb_state_free.setChecked(true);
            }

		} else {
			contentView = LayoutInflater.from(this).inflate(
					R.layout.activity_filter_popupwindow, null);
			lv_filteritem = (ListView) contentView
					.findViewById(R.id.lv_filteritem);
			llayout_filteritem = (LinearLayout) contentView
					.findViewById(R.id.llayout_filteritem);
			switch (flag) {
				case 1:
					filteritemadapter = new FilterItemAdapter(this,
							initArrayData(R.array.speed));
					break;
				case 2:
					filteritemadapter = new FilterItemAdapter(this,
							initArrayData(R.array.orderby));
					break;
				default:
					break;
			}
			// A list tap marks the row, passes its text and position to setHeadText with the idx
			// set by the click handler, and closes the popup.
			lv_filteritem.setAdapter(filteritemadapter);
			lv_filteritem
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							if (parent.getAdapter() instanceof FilterItemAdapter) {
								filteritemadapter.setSelectItem(position);
								filteritemadapter.notifyDataSetChanged();
								String name = (String) parent.getAdapter().getItem(
										position);// item的内容
								setHeadText(idx, name, position);
								popupWindow.dismiss();
							}
						}
					});
		}
		// On dismiss the arrows point down again, whichever popup was open.
		popupWindow.setOnDismissListener(this);
		 // -1 is MATCH_PARENT, so the popup spans the screen width under the filter bar.
		 popupWindow.setWidth(-1);// 设置popupWindow宽度
		popupWindow.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		// Focusable plus outside-touchable, with a background drawable set, lets a tap outside or
		// the back key dismiss the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		PaintDrawable pd = new PaintDrawable(0x55000000);
		popupWindow.setBackgroundDrawable(pd);//填充背景
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * Only records the choice in stateFlag or equipmentFlag; no query runs until FilterSubmit_new.
	 */
	class RadioButtonOnClickListener implements View.OnClickListener{
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_state_all:
				stateFlag = "all";
				break;
			case R.id.rb_state_free:
				stateFlag = "free";
				break;
			case R.id.rb_equipment_ac:
				equipmentFlag = "ac";
				break;
			case R.id.rb_equipment_dc:
				equipmentFlag = "dc";
				break;
			case R.id.rb_equipment_all:
				equipmentFlag = "all";
				break;
			}
		}
	}
	/**
	 * Joins operatormap keys into operator, so keys A and B give "A,B" (order follows HashMap
	 * iteration), and the last comma is trimmed. The third filter's arrow and text color show
	 * whether either flag differs from "all". Then the sites are reloaded.
	 */
	public void FilterSubmit_new(){
		operator = "";
		if (operatormap.size() > 0) {
			Iterator iterator = operatormap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				operator += key + ",";
			}
			if(operator.lastIndexOf(",")>0){
				operator = operator.substring(0, operator.length()-1);
			}
		}
		if(equipmentFlag.equals("all") && stateFlag.equals("all")){
			iv_filterthird.setImageResource(R.drawable.icon_main_arrow_down);
			tv_filterthird.setTextColor(0xff333333);
		}else{
			iv_filterthird.setImageResource(R.drawable.icon_main_arrow_up);
			tv_filterthird.setTextColor(0xfff08519);
		}
		refreshdata_new();
	}
	/**
	 * Every filter change and message 9 reload through here.
	 */
	private void refreshdata_new(){
		getChargingSiteLists_new();
	}


	// 存储站点数据；与地图显示的marker一一对应
	private Map<String, Marker> markerMap = new HashMap<String, Marker>();
	/**
	 * 更新当前位置的marker
	 */
	private void addMarks() {
		// Clears all map overlays and markerMap, then adds a marker for each site inside the
		// visible region. A repeated siteid is added once. z-index runs 1 + list position. It ends
		// by animating to zoom and stopping the refresh button's spin.
		aMap.clear();
		int zindex = 1;
		markerMap.clear();
		// 根据可见区域；来定义可见区域；减少加载marker的数量；
		Projection p = aMap.getProjection();// 获取地图显有区域的对象；
		VisibleRegion v = p.getVisibleRegion();// 可视区域的具体范围；--
		for (int i = 0; i < lists.size(); i++) {
			if (!markerMap.containsKey(lists.get(i).getSiteid())) {
				if (isShowSite(v, lists.get(i))) {
					addMark(lists.get(i), zindex + i);
				}
			}
		}
		aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
		AppLog.logInfoWithTag("aa","回到当前");
		if (operatingAnim != null) {
			ib_location_refresh.setClickable(true);
			operatingAnim.cancel();
		}
		ib_location_refresh.clearAnimation();
	}

	/**
	 * Stored coordinates are trimmed, parsed and converted before placement. Icon choice: open or
	 * closed by operating time, with favourite (isfav 1) overriding both. A marker scales from 0.6
	 * to 1.2 over 900 ms. On any exception the error is logged and a null marker is still recorded
	 * under the site id.
	 */
	public void addMark(ChargingSite cSiteInfo, int zindex) {
		Marker marker = null;
		try {
			LatLng point = new LatLng(Double.parseDouble(cSiteInfo
					.getLatitude().trim()), Double.parseDouble(cSiteInfo
					.getLongitude().trim()));// 百度坐标
			// 将百度坐标转换成高德坐标
			point = Activity_Control.convertFromBDToGD(point);

			String operatercode = cSiteInfo.getOperatorcode();
			BitmapDescriptor bitmap;
			if (Activity_Control.StationIsAvaible(cSiteInfo
					.getOperatingtime())) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_welbeno_canuse_n);
			} else {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_welbeno_useless_n);
			}
			if (cSiteInfo.getIsfav() == 1) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_site_favorite);
			}
			MarkerOptions mOptions = new MarkerOptions().position(point).icon(
					bitmap);
			marker = aMap.addMarker(mOptions);
			ScaleAnimation markerAnimation = new ScaleAnimation(0.6f, 1.2f, 0.6f,
					1.2f);
			markerAnimation.setDuration(900);
			marker.setAnimation(markerAnimation);
			marker.setObject(cSiteInfo);
			marker.startAnimation();
		} catch (Exception e) {
			AppLog.logErrorWithTag("activity_main_addmark_err", e.getMessage());
		}
		markerMap.put(cSiteInfo.getSiteid(), marker);
	}

	/**
	 * Drops a pin at the given point and keeps it in CameraCentermarker.
	 */
	private void addTuDingMark(LatLng ll) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_pin1);
		MarkerOptions mOptions = new MarkerOptions().position(ll).icon(bitmap);
		CameraCentermarker = aMap.addMarker(mOptions);
		CameraCentermarker.startAnimation();
	}


	/**
	 * Builds the local query: UIDF is the account, or "0" when logged out. speed "1", "2" and "3"
	 * become speed_mc, speed_kc and speed_ck. operator is sent only when non-blank, and both flags
	 * are always sent. lists is replaced on the calling thread, then the clusters are rebuilt on a
	 * new thread. Example: speed "2" adds speed_kc="2".
	 */
	private List<ChargingSite> getChargingSiteLists_new() {
		LatLng position = new LatLng(positionLat, positionLon);
		Map<String, String> map = new HashMap<String, String>();
		if (isLogin()) {
			map.put("UIDF", getAccount());
		} else {
			map.put("UIDF", "0");
		}
		if ("1".equals(speed)) {
			map.put("speed_mc", speed);
		}
		if ("2".equals(speed)) {
			map.put("speed_kc", speed);
		}
		if ("3".equals(speed)) {
			map.put("speed_ck", speed);
		}
		if (operator.trim().length() > 0){
			map.put("operator", operator);
		}
		map.put("stateFlag", stateFlag);
		map.put("equipmentFlag", equipmentFlag);
		SortComparator comparator = new SortComparator("distance", "asc");

		if ("free".equals(orderby)) {
			comparator = new SortComparator("available", "desc");
		}
		if("all".equals(stateFlag) && "dc".equals(equipmentFlag)){
			comparator = new SortComparator("alldc", "desc");
		}
		if("all".equals(stateFlag) && "ac".equals(equipmentFlag)){
			comparator = new SortComparator("allac", "desc");
		}
		
		if("free".equals(stateFlag) && "ac".equals(equipmentFlag)){
			comparator = new SortComparator("ac", "desc");
		}
		if("free".equals(stateFlag) && "dc".equals(equipmentFlag)){
			comparator = new SortComparator("dc", "desc");
		}
		if("free".equals(stateFlag) && "all".equals(equipmentFlag)){
			comparator = new SortComparator("free_all", "desc");
		}
		
		lists = DBCipherManager.getChargSiteFromLocal(map, position);

		new Thread(){
			@Override
			public void run() {
				super.run();
				initCongrucentpoint();
			}
		}.start();

		return lists;
	}

	/**
	 * For the speed list (idx 1) the header shows the choice and is highlighted unless row 0 is
	 * picked. Row 0 clears speed, row 1 sets "2", row 2 sets "1", and any other row keeps speed.
	 * Every path ends in a reload.
	 */
	private void setHeadText(int idx, String text, int index) {
		switch (idx) {
			case 1:
				tv_filterfirst.setText(text);
				if (index > 0) {
					tv_filterfirst.setTextColor(0xfff08519);
				} else {
					tv_filterfirst.setTextColor(0xff333333);
				}
				switch (index) {
					case 0:
						speed = "";
						refreshdata_new();
						return;
					case 1:
						speed = "2";
						refreshdata_new();
						return;
					case 2:
						speed = "1";
						refreshdata_new();
						return;
					default:
						refreshdata_new();
						return;
				}
			case 2:
				break;
		}
		refreshdata_new();
	}

	/**
	 * Updates only the first header's text and color; it changes no filter and runs no reload.
	 */
	private void setHeadTextByFilter(int idx, String text, int index) {
		switch (idx) {
			case 1:
				tv_filterfirst.setText(text);
				if (index > 0) {
					tv_filterfirst.setTextColor(0xfff08519);
				} else {
					tv_filterfirst.setTextColor(0xff333333);
				}
				break;
			case 2:
				break;
		}
	}

	/**
	 * Resets both arrows, whichever popup was closed.
	 */
	@Override
	public void onDismiss() {
		iv_filterfirst.setImageResource(R.drawable.icon_main_arrow_down);
		iv_filterthird.setImageResource(R.drawable.icon_main_arrow_down);
	}

	/**
	 * 程序操作事件
	 */
	private class MyViewOnClickListener implements View.OnClickListener {
		/**
		 * When ClickGuard reports a fast click, the tap is ignored entirely.
		 */
		@Override
		public void onClick(View v) {
			if (!ClickGuard.INSTANCE.isFastClick()) {
				switch (v.getId()) {
					case R.id.iv_scanqrcode:
					case R.id.rlayout_scanqrcode:
						scanQRCode();
						break;

					case R.id.llayout_filterfirst:
						idx = 1;
						iv_filterfirst
								.setImageResource(R.drawable.icon_main_arrow_up);
						showFilterPopupWindow(layout_filtertool, idx);
						break;

					case R.id.llayout_filterthird:
						idx = 3;
						iv_filterthird.setImageResource(R.drawable.icon_main_arrow_up);
						showFilterPopupWindow(layout_filtertool, idx);
						break;

					// Destroys the current markers and starts two updates: one with no region and
					// one for the current province and city. The button stays disabled and
					// spinning until message 9 re-enables it.
					case R.id.ib_location_refresh:// 更新站点信息
						RecycleMarks();// 销毁marker
						// The button stays disabled and spinning until the updated sites are reloaded (message 9).
						ib_location_refresh.startAnimation(operatingAnim);
						ib_location_refresh.setClickable(false);
						new Thread(new UpdateSiteInfoRunnable(MainActivity_v4.this,handler)).start();
						new Thread(new UpdateSiteInfoRunnable(MainActivity_v4.this,handler, mCurrentProvince, mCurrentCity)).start();
						break;

					// Setting isFirst makes the next fix recenter, reload the city data and rename
					// the city label. The camera first moves to the last known position. The
					// button stays disabled until onLocationChanged re-enables it.
					case R.id.ib_location:// 定位
						isFirst = true;
						if (rlayout_simpleInfo.getVisibility() == View.VISIBLE) {
							rlayout_simpleInfo.startAnimation(mHiddenAction);
							rlayout_simpleInfo.setVisibility(View.GONE);
						}
						mCurrentMode = AMap.LOCATION_TYPE_LOCATE;
						aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(
								positionLat, positionLon)));
						AppLog.logInfoWithTag("aa","回到当前");
						isStopLocation = false;
						aMap.setMyLocationType(mCurrentMode);
						ib_location.startAnimation(operatingAnim);
						ib_location.setClickable(false);
						break;
					// Opens the city chooser only when online, passing the current location and
					// city both in MainApplication and in the bundle; the choice returns under
					// request code 1.
					case R.id.llayout_main_top_type:
						if (isNetConn()) {
							MainApplication.instance.addMap(
									"CurrentProvince", mCurrentProvince);
							MainApplication.instance.addMap("CurrentCity",
									mCurrentCity);
							Intent intent = new Intent();
							Bundle mBundle = new Bundle();
							mBundle.putDouble("positionLon", positionLon);
							mBundle.putDouble("positionLat", positionLat);
							mBundle.putBoolean("ischarging", ischarging);
							mBundle.putString("mCurrentCity", mCurrentCity);
							mBundle.putString("mCurrentProvince",mCurrentProvince);
							intent.putExtras(mBundle);
							intent.setClass(MainActivity_v4.this,
									ACtivity_ChooseCity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 防止站点界面同时加载多个；
							startActivityForResult(intent, 1);
							overridePendingTransition(R.anim.slide_left,
									R.anim.noanim);
						} else {
							toast("网络中断,离线时不可用");
						}
						break;

					case R.id.llayout_main_top_userinfo:
						finish();
						break;
					case R.id.iv_service:
						startService();
						break;
					// Navigation starts at the last fix and ends at the selected site's converted
					// coordinates. When ChooseNaviType reports false, the route screen opens,
					// reading both points from MainApplication. The panel is hidden afterwards in
					// every case.
					case R.id.rlayout_naiv:
						if (rlayout_simpleInfo.getVisibility() == View.VISIBLE) {
							LatLng startlatlng = new LatLng(positionLat, positionLon);
							NaviLatLng	slatlng = new NaviLatLng(positionLat, positionLon);
							//marker传过来的经纬度点
							LatLng ll = new LatLng(enNodeX, enNodeY);
							//坐标转换
							ll = Activity_Control.convertFromBDToGD(ll);
							//终点坐标
							NaviLatLng elatlng = new NaviLatLng(ll.latitude, ll.longitude);
							Activity_Control.ChooseNaviType(MainActivity_v4.this, slatlng, elatlng,new DialogCallback(){

								@Override
								public void getResule(Boolean flag) {
									AppLog.logInfoWithTag("path","============="+flag+"============");
									if(!flag){
										MainApplication.instance.addMap("slatlng", slatlng);
										MainApplication.instance.addMap("elatlng", elatlng);
										AppLog.logInfoWithTag("path",slatlng.toString()+"="+elatlng.toString());
										AppLog.logInfoWithTag("path","============="+"jinle"+"============");
										Intent intent = new Intent();
										intent.setClass(MainActivity_v4.this, RestRouteShowActivity.class);
										startActivity(intent);
									}
								}}, mCurrentSite.getSitename());
						}
						if (rlayout_simpleInfo.getVisibility() == View.VISIBLE) {
							rlayout_simpleInfo.startAnimation(mHiddenAction);
							rlayout_simpleInfo.setVisibility(View.GONE);
						}
						break;
					// Opens the detail screen for mCurrentSite as a normal, non-booking visit.
					case R.id.rlayout_simpleInfo:
						gotoChargerSiteInfo(false);// 是否预定，是-true,否：false
						break;
					default:
						break;
				}
			}

		}

	}

	/**
	 * Every focus change starts an update runnable. On gain, focus is cleared at once, which fires
	 * this listener again with false and starts one more runnable, then the search screen opens if
	 * the network is up.
	 */
	private class MyViewOnFocusChangeListener implements
			View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			new Thread(new UpdateSiteInfoRunnable(MainActivity_v4.this)).start();
			if (hasFocus) {
				et_search.clearFocus();
				if (isNetConn()) {
					openSiteListActivity1();
				} else {
					toast("网络中断,离线时不可用");
				}
			}
		}
	}

	/**
	 * Copies a string-array resource into a mutable list for the filter adapter.
	 */
	private List<String> initArrayData(int id) {
		List<String> list = new ArrayList<String>();
		String[] array = getResources().getStringArray(id);
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		return list;
	}

	/**
	 * Hands the search screen the coordinates of the first fix (the ChangeCity pair), not the
	 * latest position.
	 */
	private void openSiteListActivity1() {
		MainApplication.instance.addMap("CurrentProvince", mCurrentProvince);
		MainApplication.instance.addMap("CurrentCity", mCurrentCity);
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putDouble("positionLon", positionLonChangeCity);
		mBundle.putDouble("positionLat", positionLatChangeCity);
		mBundle.putBoolean("ischarging", ischarging);
		intent.putExtras(mBundle);
		intent.setClass(MainActivity_v4.this,
				Activity_Search_v2.class);
		startActivity(intent);
	}

	/**
	 * Logged in: shows the progress dialog and starts the scan with the stored qrcode;
	 * OnScanQRCodeResult closes the dialog. Logged out: opens login with request code 2.
	 */
	private void scanQRCode() {
		if (isLogin()) {
			dialog.setMessage("正在加载数据，请稍候...");
			dialog.show();
			Activity_ScanQRCode asqrc = new Activity_ScanQRCode(this, qrcode, null);
			asqrc.scanqrcode();
		} else {
			toast("充电请先登录");
			Intent intent = new Intent();
			intent.setClass(this, Activity_Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * 初始化定位
	 */
	private void initLocationClient() {
		// 初始化定位
		mlocationClient = new AMapLocationClient(getApplicationContext());
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		// 设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		// 设置是否强制刷新WIFI
		mLocationOption.setWifiActiveScan(false);
		// 给定位客户端对象设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes with a non-zero error code are ignored. The blue dot, city, province, label and
		// ChangeCity coordinates change only on the first fix, and only while a blue-dot listener
		// is attached and tracking is not stopped. Position and address are published on every
		// fix. The second isFirst block runs even without a listener, so a first fix with no
		// listener clears isFirst without changing the city.
		if (aLocation != null) {
			if (aLocation.getErrorCode() == 0) {
				aMap.setMyLocationType(mCurrentMode);
				this.aLocation = aLocation;
				if (mListener != null && !isStopLocation) {
					if (isFirst) {
						mListener.onLocationChanged(this.aLocation);
						AppLog.logInfoWithTag("aa","显示系统小蓝点");
						mCurrentCity =  aLocation.getCity();
						mCurrentProvince = aLocation.getProvince();
						iv_type.setText(mCurrentCity);
                        positionLatChangeCity =  aLocation.getLatitude();
                        positionLonChangeCity = aLocation.getLongitude();
						initGoSiteList();
					}
				}
				addresss = aLocation.getAddress();
				positionLon = aLocation.getLongitude();
				positionLat = aLocation.getLatitude();
				MainApplication.instance.setPositionLat(positionLat);
				MainApplication.instance.setPositionLon(positionLon);
				MainApplication.instance.setmCurrentProvince(mCurrentProvince);
				MainApplication.instance.setLocationCity(mCurrentCity);
				MainApplication.instance.setAddress(aLocation.getAddress());
				
				// One-time work after the first fix: fetch the city's sites, zoom, then center on
				// the fix.
				if (isFirst) {
					isFirst = false;
					//获取当前city的数据
					new Thread(new UpdateSiteInfoRunnable(this,handler,mCurrentProvince, mCurrentCity)).start();
					//设置缩放级别zoom
					aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
                    //移动到当前定位点
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));
					AppLog.logInfoWithTag("aa","回到当前");


				}
				// Re-enables the location button disabled by its click handler and stops its spin.
				if (!ib_location.isClickable() && operatingAnim != null) {
					operatingAnim.cancel();
					ib_location.setClickable(true);
					ib_location.clearAnimation();
				}
			}
		}
	}

	/**
	 * 更新当前选择的城市位置
	 * 
	 */
	private void initGoSiteList() {
		// Publishes the current province, city and first-fix coordinates into MainApplication's
		// map for other screens.
		MainApplication.instance.addMap("CurrentProvince", mCurrentProvince);
		MainApplication.instance.addMap("CurrentCity", mCurrentCity);
		MainApplication.instance.addMap("positionLon", positionLonChangeCity);
		MainApplication.instance.addMap("positionLat", positionLatChangeCity);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// AMap supplies this listener after setMyLocationEnabled(true); fixes reach the blue dot
		// only through it.
		mListener = listener;
	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	@Override
	public void OnScanQRCodeResult(String result) {
		// Closes the progress dialog whatever the scan result was.
		dialog.cancel();// 取消进度条
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first hides an open panel, with message 999 clearing its animation 500 ms later;
		// only when the panel is already hidden does it close the activity. Every key returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rlayout_simpleInfo.getVisibility() == android.view.View.VISIBLE) {
				handler.sendEmptyMessageDelayed(999, 500);
				rlayout_simpleInfo.setVisibility(android.view.View.GONE);
				rlayout_simpleInfo
						.setVisibility(android.view.View.GONE);
				rlayout_simpleInfo.startAnimation(mHiddenAction);
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * 设置一个OnCameraChangeListener用于检测地图变化
	 * 
	 */
	public class MyOnCameraChangeListener implements AMap.OnCameraChangeListener {

		@Override
		public void onCameraChange(CameraPosition arg0) {

		}

		/**
		 * The first finished camera move animates to zoom and sets isZoom. The second finish
		 * caused by that animation skips the block, and later resumes no longer reload the sites.
		 */
		@Override
		public void onCameraChangeFinish(CameraPosition arg) {
			Projection p = aMap.getProjection();
			p.getVisibleRegion();

			AppLog.logInfoWithTag("aa", "isZoom==============" + !isZoom);

			AppLog.logInfoWithTag("aa", "Zoom============" + aMap.getCameraPosition().zoom);

			if(!isZoom){
				aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
				isZoom = true;
				AppLog.logInfoWithTag("aa", "缩放了==============");
			}
		}
	}

	/*
	 * 地图touch监听
	 */
	public class MyOnMapTouchListener implements AMap.OnMapTouchListener {
		@Override
		public void onTouch(MotionEvent event) {
			if (MotionEvent.ACTION_DOWN == event.getAction()) {
				if (rlayout_simpleInfo.getVisibility() == android.view.View.VISIBLE) {
					handler.sendEmptyMessageDelayed(999, 500);
				}
			}
			mCurrentMode = AMap.LOCATION_TYPE_LOCATE;
			isStopLocation = true;
			aMap.setMyLocationType(mCurrentMode);

			// 触摸地图时隐藏简易界面
			if (rlayout_simpleInfo.getVisibility() == android.view.View.VISIBLE) {
				rlayout_simpleInfo.setVisibility(android.view.View.GONE);
				rlayout_simpleInfo.startAnimation(mHiddenAction);
			}
		}
	}

	/*
	 * 地图监听事件
	 */
	public class MyOnMapClickListener implements AMap.OnMapClickListener {

		@Override
		public void onMapClick(LatLng latlng) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 comes from the city chooser with "provice" and "city" extras; the city is
		// shown at once and geocoded to move the camera. Request 2, from login, only logs.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String provice = data.getStringExtra("provice");
			String city = data.getStringExtra("city");
			iv_type.setText(city);
			mCurrentCity = city;
			mCurrentProvince = provice;
			getLatiByAddress(provice, city);
		}
		if(requestCode == 2 && resultCode == RESULT_OK){
			AppLog.logInfoWithTag("aa","打开系统wifi设置");
		}
	}

	GeocodeSearch geocoderSearch;

	/**
	 * Only moves the camera and republishes the city and province; the site list is not reloaded
	 * here.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Always uses the first geocode match for the camera move, city and province. A result
		// with no matches is ignored.
		if (result == null || result.getGeocodeAddressList() == null
				|| result.getGeocodeAddressList().isEmpty()) {
			return;
		}
		AppLog.logInfoWithTag("aa","切换到："+result.getGeocodeAddressList().get(0).getCity());
		LatLng la = new LatLng(result.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(),result.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(la));
		AppLog.logInfoWithTag("aa","回到当前");
		AppLog.logInfoWithTag("aa", rCode + "onGeocodeSearched" + result.toString());

		mCurrentCity =	result.getGeocodeAddressList().get(0).getCity();
		mCurrentProvince = result.getGeocodeAddressList().get(0).getProvince();
		MainApplication.instance.setmCurrentCity(mCurrentCity);
		MainApplication.instance.setmCurrentProvince(mCurrentProvince);
		initGoSiteList();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		AppLog.logInfoWithTag("aa",  rCode + "onRegeocodeSearched" + result.toString());
	}

	/**
	 * 响应地理编码
	 * 
	 * @param name
	 * @param code
	 */
	void getLatiByAddress(String name, String code) {
		// The query text is the two arguments joined with no separator, so "广东省" and "广州市" become
		// "广东省广州市". The city limit is null.
		GeocodeQuery query = new GeocodeQuery(name + code, null);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * Rounds to the nearest pixel: 60 dp at density 2.75 is 165.0 + 0.5, which truncates to 165.
	 */
	public int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}


	/**
	 * A one-item cluster selects that site through Aggregation_point_click. Larger clusters zoom
	 * the camera to the bounds of all their points, with zero padding.
	 */
	@Override
	public void onClick(Marker marker, List<ClusterItem> clusterItems) {
		AppLog.logInfoWithTag("aa","onClick clusterItems size()"+clusterItems.size());

		if(clusterItems.size() == 1){

			if(marker != null && marker.getObject() != null){
				mClusterMarker = marker;
				Aggregation_point_click(clusterItems.get(0));
				mClusterMarker = null;
			}

		}else{
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (ClusterItem clusterItem : clusterItems) {
				builder.include(clusterItem.getPosition());
			}
			LatLngBounds latLngBounds = builder.build();
			aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 0));
		}
  	}

	/**
	 * 根据不同的点的数量显示不同的背景图
	 *
	 * @param clusterNum
	 * @param clusterItemList
	 * @return
	 */
	@Override
	public Drawable getDrawAble(int clusterNum, List<ClusterItem> clusterItemList) {
		// A single item uses the open-site icon, loaded again on each call. Clusters of 2–4, 5–9
		// and 10 or more each cache their own drawable under keys 2, 3 and 4. All three share one
		// resource, so the buckets differ only in cached instance.
		int radius = dp2px(getApplicationContext(), 60);
		Drawable bitmapDrawable = null;
		if (clusterNum == 1) {
			if (null == bitmapDrawable) {
				bitmapDrawable = getApplication().getResources().getDrawable(R.drawable.icon_welbeno_canuse_n);
				mBackDrawAbles.put(1, bitmapDrawable);
			}

		} else if (clusterNum < 5) {

			bitmapDrawable = mBackDrawAbles.get(2);
			if (null == bitmapDrawable) {
				bitmapDrawable = getApplication().getResources().getDrawable(R.drawable.icon_openmap_focuse_mark);
				mBackDrawAbles.put(2, bitmapDrawable);
			}

		} else if (clusterNum < 10) {
			bitmapDrawable = mBackDrawAbles.get(3);
			if (null == bitmapDrawable) {
				bitmapDrawable = getApplication().getResources().getDrawable(R.drawable.icon_openmap_focuse_mark);
				mBackDrawAbles.put(3, bitmapDrawable);
			}

		} else {

			bitmapDrawable = mBackDrawAbles.get(4);
			if (null == bitmapDrawable) {
				bitmapDrawable = getApplication().getResources().getDrawable(R.drawable.icon_openmap_focuse_mark);
				mBackDrawAbles.put(4, bitmapDrawable);
			}

		}

		return bitmapDrawable;
	}

	private Bitmap drawCircle(int radius, int color) {
		// Draws a filled disc of the given color in a square bitmap 2 × radius on each side.
		Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		RectF rectF = new RectF(0, 0, radius * 2, radius * 2);
		paint.setColor(color);
		canvas.drawArc(rectF, 0, 360, true, paint);
		return bitmap;
	}
	private void startSobotChat() {
		// The account doubles as user id and phone. The custom fields carry the last address (null
		// before the first fix) and "longitude,latitude", for example "113.323618,23.106375".
		Information info = new Information();
		info.setUid(getAccount());//用户ID 必填
		info.setAppkey(getResources().getString(R.string.sobot_key));// 智齿在线客服平台申请应用的APPKEY KEY  必填

		info.setArtificialIntelligence(false);//是否启用机器人界面，true，直接进入机器人客服界面 ,false进入在线聊天界面（默认是这个）

		info.setArtificialIntelligenceNum(3);//机器人转人工规则设置，更改值1到5 设置（）


		info.setUseVoice(true); //默认false 不使用 语音功能  true，使用语音 功能


		info.setInitModeType(-1);//1.优先展示机器人页面，2.优先模式根据启用沟通状态进入，例如工作状态1，
											// 直接进入在线客服，2对应仅机器人，3.对应voip电话客服 ，-1.全部都启用 那么走客服分配规则

		info.setTel(getAccount());  // 联系方式

		info.setColor(getResources().getString(R.string.public_color));

		Map<String, String> customerFields = new HashMap<String, String>();
		customerFields.put("customField7",addresss);// 显示的一个地址
		customerFields.put("customField8",positionLon+","+positionLat);// 位置 经纬度，逗号隔开，前面经度，后面纬度
		AppLog.logInfoWithTag("aa",customerFields.toString());
		info.setCustomerFields(customerFields);//自定义客户字段信息，里面的key和 （在网页版后台对应自定义客户字段设置的 标识）
		SobotApi.startSobotChat(MainActivity_v4.this, info);
	}

	public boolean openWifiSetting(Context context) {
		// Returns true only when Wi-Fi is already on. Otherwise it offers the system Wi-Fi
		// settings and returns false straight away, so the caller must be triggered again once
		// Wi-Fi is on.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			new AlertDialog.Builder(this).setTitle("温馨提示")
					.setMessage("离线充电需要开启wifi,是否前往系统设置开启？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
							startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			return false;
		}
		return true;

	}
}
