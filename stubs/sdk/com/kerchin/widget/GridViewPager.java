// Stand-in for GridViewPager (com.kerchin.widget, not served): pages of image+title buttons, a fixed
// number per page in a grid, swiped sideways; a tap reports the button's position in the whole list.
package com.kerchin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

import core.grid.model.ButtonItem;

public class GridViewPager extends ViewPager {
    public interface GridItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    private int pageSize = 10;
    private GridItemClickListener listener;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewPager setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GridViewPager setGridItemClickListener(GridItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setData(List<ButtonItem> items, int columns, int cellWidth) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (items.size() + pageSize - 1) / pageSize;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                LinearLayout pageView = new LinearLayout(getContext());
                pageView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout row = null;
                for (int i = page * pageSize; i < Math.min(items.size(), (page + 1) * pageSize); i++) {
                    if ((i - page * pageSize) % columns == 0) {
                        row = new LinearLayout(getContext());
                        pageView.addView(row);
                    }
                    row.addView(cell(items.get(i), i), new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View cell(ButtonItem item, int position) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        Glide.with(this).load(item.imageUrl).into(icon);
        TextView title = new TextView(getContext());
        title.setText(item.title);
        title.setGravity(Gravity.CENTER);
        cell.addView(title);
        cell.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, position, position);
        });
        return cell;
    }
}
