/*
 * Shows two tabbed pages in a ViewPager linked to a TabLayout: a banner list titled "优惠" and a
 * paged new-site list titled "新投运站场". onCreateView inflates the layout, creates the page and title
 * lists and calls initview to fill them. setUserVisibleHint calls initview again when the fragment
 * becomes visible after its view exists and the location city differs from the current city, so
 * both pages are rebuilt for the new city.
 */
package com.welbeno.wckc.discover;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.wckc.R;
import com.welbeno.wckc.fragment.BaseFragment;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @Summary：发现界面
 **/

public class Discover_Container_Fragment extends BaseFragment {

    TabLayout tabLayout;

    Context context;


    FragmentManager fragmentManager;

    List fragmentList;

    List list_Title;

    ViewPager viewpager;



    View mView;
    boolean isrefreshData=false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.discover_container_fragment,null);
        viewpager= (ViewPager) mView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) mView.findViewById(R.id.tablayout);
        fragmentList=new ArrayList();
        list_Title=new ArrayList();
        initview(mView);
        return mView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        // The mView check keeps initview from running before onCreateView has created the lists
        // and views, because the visibility hint can arrive before the view exists.
        if(isVisibleToUser && mView != null){
            if(!MainApplication.instance.getLocationCity().equals(MainApplication.instance.getmCurrentCity())){//切换了城市
                initview(mView);
                isrefreshData=true;
            }
        }
    }



    /**
     * Clears both lists before adding, so repeated calls always leave exactly two pages and two
     * titles. A new adapter holding fresh fragment instances replaces the old one, and
     * setupWithViewPager rebuilds the tabs from that new adapter.
     */
    void initview(View view) {
        fragmentList.clear();
        list_Title.clear();
        fragmentList.add(new News_Fragement());
        fragmentList.add(new New_Terminal_Fragement());
        list_Title.add("优惠");
        list_Title.add("新投运站场");
        viewpager.setAdapter(new Discover_Fragment_Adapter(getActivity().getSupportFragmentManager(), context, fragmentList, list_Title));
        tabLayout.setupWithViewPager(viewpager);

    }

}
