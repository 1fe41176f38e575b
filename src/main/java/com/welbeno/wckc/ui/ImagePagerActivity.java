/*
 * Reads the extras "images", "sitename" and "position" from the launching intent. It builds a
 * ViewPager in code whose adapter creates one ImageView per URL and loads the image through
 * ImageHelper. The pager is the whole content view.
 */
package com.welbeno.wckc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.ImageHelper;

/**
 * A site's pictures ("images", URLs) one per page, opened at "position", titled with "sitename".
 */
public class ImagePagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher must supply "images"; getCount reads its length, so without it the adapter
        // cannot count pages.
        final String[] images = getIntent().getStringArrayExtra("images");
        setTitle(getIntent().getStringExtra("sitename"));
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page gets a new ImageView whenever ViewPager instantiates it, including when
                // the user swipes back to a page that was destroyed.
                ImageView image = new ImageView(ImagePagerActivity.this);
                ImageHelper.INSTANCE.loadImage(ImagePagerActivity.this, image, images[position]);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added and returned.
                container.removeView((View) object);
            }
        });
        // The default is page 0; ViewPager clamps a position past the end to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
