/*
 * A HorizontalScrollView holding one LinearLayout of equal-width TextView tabs built from the
 * pager adapter's titles. setViewPager registers an internal PageListener that updates
 * currentPosition, restyles the tabs, and forwards all three page callbacks to the delegate set
 * with setOnPageChangeListener. onDraw paints an underline along the bottom, an indicator bar
 * under the current tab, and thin dividers between tabs. Style setters either restyle the tabs
 * (text and background) or only redraw (bars and dividers). setViewPager needs the pager's adapter
 * to be set already.
 */
package com.welbeno.wckc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by its adapter; the selected tab is
 * underlined with the indicator and drawn in the selected text colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The strip's only child; its children are the tabs in page order, so a child's index is its
     * page number.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * The strip registers its own listener on the pager, so callers that also need page events set
     * them here.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int currentPosition;
    /**
     * Colours are ARGB ints; the indicator and both text colours default to the same grey.
     */
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * Heights are in pixels; the indicator is drawn after the underline, so it covers the
     * underline where they overlap.
     */
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    /**
     * Applied in raw pixels (COMPLEX_UNIT_PX), not sp.
     */
    private int textSize = 28;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    /**
     * 0 is fully transparent.
     */
    private int tabBackground = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tabs stretch to fill the width when they would fit without scrolling.
        setFillViewport(true);
        // A ScrollView skips onDraw by default; this turns it on so the bars get painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds another PageListener; the earlier one stays registered.
        pager.addOnPageChangeListener(new PageListener());
        // The tabs are rebuilt from scratch, one per page of the current adapter.
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only changes the pager's page; the tab styles follow through
                    // PageListener.onPageSelected.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the width equally: four tabs in 1080 px get 270 px
            // each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Starts from the pager's current page, which need not be 0.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Until setSelectedTextColor is called, both colours are the same grey, so the
            // selected tab only stands out by its indicator.
            tab.setTextColor(i == currentPosition ? selectedTextColor : textColor);
            tab.setBackgroundColor(tabBackground);
        }
        // Redraws so the indicator moves under the new current tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setViewPager has added tabs.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole container, which can be wider than the visible part when
        // the strip scrolls.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        // currentPosition must be a valid tab index, so the adapter's page count must not shrink
        // without calling setViewPager again.
        View current = tabsContainer.getChildAt(currentPosition);
        paint.setColor(indicatorColor);
        // With height 100 and an 8 px indicator, the bar covers y 92 to 100 between the tab's left
        // and right edges.
        canvas.drawRect(current.getLeft(), height - indicatorHeight, current.getRight(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Each divider is 1 px wide, from a quarter to three quarters of the height (25 to 75
            // at height 100); there is none after the last tab.
            canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + 1, height * 3 / 4, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll offsets are only forwarded; the indicator jumps on selection rather than
            // sliding.
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The strip is restyled before the delegate is told, so the delegate already sees the
            // new tab state.
            currentPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // Bar and divider settings only affect onDraw, so a redraw is enough.
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Text settings live on each TextView, so all tabs are restyled.
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
        updateTabStyles();
    }
}
