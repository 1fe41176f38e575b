/*
 * Lists places of interest around a charging site using the AMap POI search. The centre point lp
 * is built from the site's coordinates. Each of the five category tabs starts an asynchronous
 * search for one POI type within radius 2000 of that point, and onPoiSearched receives the reply.
 * A reply is kept only when its query equals the latest query stored by loadNearnyPOIinfo; error
 * codes end in a toast.
 */
package com.welbeno.wckc.charger;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welbeno.wckc.R;
import com.welbeno.wckc.map.SearchPOIResultListAdapter;
import com.welbeno.wckc.ui.ToastUtils;

import java.util.List;

/**
 * 描述：站点周边信息
 */

public class Activity_ChargerSiteInfo_Nearby extends Fragment implements View.OnClickListener, PoiSearch.OnPoiSearchListener {

    private LinearLayout llayout_sitenearby_cate, llayout_sitenearby_hotel, llayout_sitenearby_spots, llayout_sitenearby_bank, llayout_sitenearby_arder;
    private View view;
    private double positionLat, positionLon;

    /**
     * This constructor sets the fields directly, but onCreateView reassigns them and lp from the
     * argument keys positionLat and positionLon, so the view works with the bundle values.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public Activity_ChargerSiteInfo_Nearby(double pLat, double pLon) {
        this.positionLat = pLat;
        this.positionLon = pLon;
        lp = new LatLonPoint(positionLat, positionLon);
    }

    public Activity_ChargerSiteInfo_Nearby() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.positionLat = getArguments().getDouble("positionLat");
        this.positionLon = getArguments().getDouble("positionLon");
        lp = new LatLonPoint(positionLat, positionLon);
        view = inflater.inflate(R.layout.activity_siteinfo_nearby, container, false);
        initView();
        initData();
        return view;
    }

    private ListView lv_nearbylists;
    private SearchPOIResultListAdapter spoirListAdapter;

    private void initView() {
        llayout_sitenearby_cate = (LinearLayout) view.findViewById(R.id.llayout_sitenearby_cate);
        llayout_sitenearby_hotel = (LinearLayout) view.findViewById(R.id.llayout_sitenearby_hotel);
        llayout_sitenearby_spots = (LinearLayout) view.findViewById(R.id.llayout_sitenearby_spots);
        llayout_sitenearby_bank = (LinearLayout) view.findViewById(R.id.llayout_sitenearby_bank);
        llayout_sitenearby_arder = (LinearLayout) view.findViewById(R.id.llayout_sitenearby_arder);
        llayout_sitenearby_cate.setOnClickListener(this);
        llayout_sitenearby_hotel.setOnClickListener(this);
        llayout_sitenearby_spots.setOnClickListener(this);
        llayout_sitenearby_bank.setOnClickListener(this);
        llayout_sitenearby_arder.setOnClickListener(this);

        lv_nearbylists = (ListView) view.findViewById(R.id.lv_nearbylists);
        // The adapter receives lp, so lp must be built before initView, as onCreateView does;
        // updateListData(null) starts it with no rows.
        spoirListAdapter = new SearchPOIResultListAdapter(getActivity(), lp);
        lv_nearbylists.setAdapter(spoirListAdapter);
        spoirListAdapter.updateListData(null);
    }

    private void initData() {
        // Opens on the catering type, the same search as the first tab.
        loadNearnyPOIinfo("餐饮");
    }

    private LatLonPoint lp;//周边搜索的根据

    private void loadNearnyPOIinfo(String keyworld) {
        // 参数依次为搜索关键字、POI搜索类型、城市区划，空字符串表示不限制
        query = new PoiSearch.Query("", keyworld, "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        // Without a centre point no search starts and the user sees nothing.
        if (lp != null) {
            poiSearch = new PoiSearch(getActivity(), query);//第一步：初始化
            poiSearch.setOnPoiSearchListener(this);//设置监听事件       第二步：设置监听事件
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));//设置搜索的中心点
            poiSearch.searchPOIAsyn();//第三步：发送请求
        }
    }

    private PoiSearch poiSearch;
    private List<PoiItem> poiItems;// poi数据
    private PoiResult poiResult; // poi返回的结果
    /**
     * Latest query; each tap replaces it, so a reply whose query differs from the newest one is
     * dropped in onPoiSearched.
     */
    private PoiSearch.Query query;

    @Override
    public void onClick(View v) {
        // The tab ids pick the search type; the tab whose id ends in bank searches the parking
        // type.
        switch (v.getId()) {
            case R.id.llayout_sitenearby_cate:
                loadNearnyPOIinfo("餐饮");
                break;
            case R.id.llayout_sitenearby_hotel:
                loadNearnyPOIinfo("酒店");
                break;
            case R.id.llayout_sitenearby_spots:
                loadNearnyPOIinfo("景点");
                break;
            case R.id.llayout_sitenearby_bank:
                loadNearnyPOIinfo("停车场");
                break;
            case R.id.llayout_sitenearby_arder:
                loadNearnyPOIinfo("休闲");
                break;
        }
    }

    //poi的详情
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    //poi的查询结果
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 1000) {//如果状态码的信息为1000的话  就是说信息是正确的
            // A null result or query falls to the no-result toast below; a matching reply replaces
            // poiResult and poiItems.
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条 防止重复搜索的
                    poiResult = result;
                    // 取得第一页的poiitem数据，页数从数字0开始
                    poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                    }
                }
            } else {
                ToastUtils.toast("周边没找到结果");
            }
        } else if (rCode == 27) {
            ToastUtils.toast("网络异常，请稍候再试");
        } else if (rCode == 32) {
            ToastUtils.toast("周边没找到结果");
        } else {
            ToastUtils.toast("发生异常" + rCode);
        }
    }
}
