// Stand-in for XBanner (com.stx.xhb.xbanner, not served): pages of images (or of the caller's item
// layout) in a ViewPager, with a tip line, page dots, auto play and item clicks. The caller's adapter
// fills each page.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private final TextView tip;
    private final LinearLayout points;
    private List<?> models = new ArrayList<>();
    private List<String> tips;
    private int layoutRes;
    private XBannerAdapter adapter;
    private OnItemClickListener clickListener;
    private boolean autoPlay = true;
    private int autoPlayTime = 5000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The auto-play step wraps from the last page back to page 0 by modulo, so the pager
            // scrolls back across every page. XBanner itself loops through an endless page count
            // instead.
            if (models.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size());
            postDelayed(this, autoPlayTime);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    /**
     * The attributes reach only FrameLayout. Unlike XBanner, which reads its own XML attributes
     * for auto play, interval and dots, this stub reads none of them, so only the setters change
     * these settings.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x99000000); // a dim strip keeps the white tip readable over any image
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        bottom.addView(tip, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        points = new LinearLayout(context);
        bottom.addView(points);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public void setData(int layoutResId, List<?> models, List<String> tips) {
        layoutRes = layoutResId;
        this.models = models == null ? new ArrayList<>() : models;
        this.tips = tips;
        points.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.models.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            points.addView(dot, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return XBanner.this.models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object model = XBanner.this.models.get(position);
                View view = layoutRes != 0 ? LayoutInflater.from(getContext()).inflate(layoutRes, container, false) : new ImageView(getContext());
                if (adapter != null) adapter.loadBanner(XBanner.this, model, view, position);
                view.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.onItemClick(XBanner.this, model, v, position);
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showPosition(0);
        restartAutoPlay();
    }

    public void setData(List<?> models, List<String> tips) {
        setData(0, models, tips);
    }

    public void setBannerData(int layoutResId, List<? extends SimpleBannerInfo> models) {
        List<String> titles = new ArrayList<>();
        for (SimpleBannerInfo m : models) titles.add(m.getXBannerTitle());
        setData(layoutResId, models, titles);
    }

    public void setBannerData(List<? extends SimpleBannerInfo> models) {
        setBannerData(0, models);
    }

    public List<?> getData() {
        return models;
    }

    public ViewPager getViewPager() {
        return pager;
    }

    private void showPosition(int position) {
        tip.setText(tips != null && position < tips.size() ? tips.get(position) : null);
        for (int i = 0; i < points.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : Color.GRAY);
            points.getChildAt(i).setBackground(d);
        }
    }

    /** Fills each page; the pages made so far are made again. */
    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        if (pager.getAdapter() != null) setData(layoutRes, models, tips);
    }

    public void setmAdapter(XBannerAdapter adapter) {
        loadImage(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartAutoPlay();
    }

    public void setAutoPalyTime(int millis) {
        autoPlayTime = millis;
        restartAutoPlay();
    }

    public void setPointsIsVisible(boolean visible) {
        points.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTipTVVisible(boolean visible) {
        tip.setVisibility(visible ? VISIBLE : GONE);
    }

    public void startAutoPlay() {
        restartAutoPlay();
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    private void restartAutoPlay() {
        removeCallbacks(next);
        if (autoPlay) postDelayed(next, autoPlayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
