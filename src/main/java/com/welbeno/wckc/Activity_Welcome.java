/*
 * Runs the welcome flow: a three-page image pager with dot indicators and a start button that
 * opens MainPageActivity. onCreate makes the window full screen, imports the database through
 * ImportDBCipher and stores the login flag as false. It then calls login to wire the button and
 * pager, and initDots to mark the first dot. Each page change drives both the button, which is
 * visible only on the last page, and updateDots, which moves the selected dot image.
 */
package com.welbeno.wckc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbeno.wckc.config.ActivityConfigurer;
import com.welbeno.wckc.db_sqlcipher.ImportDBCipher;
import com.welbeno.wckc.mainpage.MainPageActivity;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.BaseFragmentActivity;
import app.util.ClickGuard;
import com.welbeno.wckc.tools.util.MainApplication;

public class Activity_Welcome extends BaseFragmentActivity {
    private Button startButton;
    private ImageView[] dotViews;
    /**
     * Index of the dot currently shown as selected; updateDots compares against it to skip
     * repeats.
     */
    private int currentPage;
    private int[] pageImages = {R.drawable.welcome1, R.drawable.welcome2,
            R.drawable.welcome3};
    /**
     * Filled on demand with one fragment per image, so the adapter returns the same instance each
     * time a page is requested.
     */
    private Activity_Welcome_item[] pageFragments = new Activity_Welcome_item[pageImages.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so it comes before the layout
        // call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_welcome);
        new ActivityConfigurer(Activity_Welcome.this).setFullScreen(false);

        new ImportDBCipher(Activity_Welcome.this).importDBFile(false);
        // The login flag is reset to false every time this screen is created.
        AppUtils.putBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN,false);
        login();
        initDots();
    }

    /**
     * Binds the start button and the pager. If setup throws, the exception is printed and the
     * steps after it are skipped.
     */
    private void login() {
        try {
            startButton = (Button) findViewById(R.id.btn_gotomainactivity);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.INSTANCE.isFastClick()) {

                            // Finishing here means back from the main page does not return to the
                            // welcome pages.
                            Intent intent = new Intent(Activity_Welcome.this, MainPageActivity.class);
                            startActivity(intent);
                          finish();

                    }
                }
            });


            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int currentpage) {
                    // The button is hidden first, then shown again only for the last index,
                    // pageImages.length - 1, which is 2 for the three images.
                    startButton.setVisibility(View.INVISIBLE);
                    if (currentpage == pageImages.length - 1) {
                        startButton.setVisibility(View.VISIBLE);
                    }
                    updateDots(currentpage);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves one Activity_Welcome_item per drawable in pageImages, creating it on first request
     * and reusing the cached instance afterwards.
     */
    public class WelcomePagerAdapter extends FragmentPagerAdapter {

        public WelcomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return pageImages.length;
        }

        @Override
        public Fragment getItem(int position) {

            if (position > pageImages.length)
                return null;
            if (pageFragments[position] == null)
                pageFragments[position] = new Activity_Welcome_item(pageImages[position]);
            return pageFragments[position];
        }

    }

    /**
     * Takes the first three child ImageViews of the dot layout, so that layout needs at least as
     * many children as there are pages. All dots start as normal, and dot 0 is then marked
     * selected.
     */
    private void initDots() {
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.llayout_dots);
        dotViews = new ImageView[pageImages.length];

        // 循环取得小点图片
        for (int i = 0; i < pageImages.length; i++) {

            dotViews[i] = (ImageView) dotLayout.getChildAt(i);
            dotViews[i].setImageResource(R.drawable.welcome_normal);
        }

        currentPage = 0;
        dotViews[currentPage].setImageResource(R.drawable.welcome_selected);
    }

    // 当前页变化时，同时变换小点图片
    private void updateDots(int currentPage) {
        // The upper bound 2 is the last page index. For example, moving from page 0 to 1 selects
        // dot 1, resets dot 0 and stores 1; reselecting the current page changes nothing.
        if (currentPage < 0 || currentPage > 2 || this.currentPage == currentPage) {
            return;
        }

        dotViews[currentPage].setImageResource(R.drawable.welcome_selected);
        dotViews[this.currentPage].setImageResource(R.drawable.welcome_normal);

        this.currentPage = currentPage;
    }
}
