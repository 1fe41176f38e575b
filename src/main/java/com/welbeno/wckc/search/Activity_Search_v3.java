/*
 * Hosts one Charge_Station_Fragment as a search screen: onCreate sets the layout and then calls
 * showSearchFragment, which reuses a fragment the FragmentManager already holds in the container
 * or else builds one with a showBack argument and adds it.
 */
package com.welbeno.wckc.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welbeno.wckc.R;
import com.welbeno.wckc.fragment.Charge_Station_Fragment;
import com.welbeno.wckc.tools.util.ActivityHelper2;
import com.welbeno.wckc.tools.util.BaseActivity;

public class Activity_Search_v3 extends BaseActivity {

    private Charge_Station_Fragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showSearchFragment, since the container id it looks up belongs to this
        // layout.
        setContentView(R.layout.activity_site_search);

        showSearchFragment();

    }

    /**
     * Adds the fragment to cl_container_search unless one is already restored there, and only creates
     * it while the field is still null.
     */
    private void showSearchFragment() {
        ActivityHelper2.instance.attach(this);
        FragmentManager fm = getSupportFragmentManager();
        // On recreation the manager has already re-added the fragment, so adding another here
        // would stack a second copy.
        if (fm.findFragmentById(R.id.cl_container_search) instanceof Charge_Station_Fragment) {
            searchFragment = (Charge_Station_Fragment) fm.findFragmentById(R.id.cl_container_search);
            return;
        }
        if (searchFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showBack", true);
            searchFragment = Charge_Station_Fragment.newInstance(bundle);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.cl_container_search, searchFragment);
        transaction.commit();
    }

}
