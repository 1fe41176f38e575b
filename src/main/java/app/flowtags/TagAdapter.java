/*
 * Base of a tag adapter: subclasses build each tag's view, while the adapter holds the data list,
 * the set of selected positions and the TagFlowLayout to redraw. setSelectedList replaces the
 * selection and asks the layout to rebuild through changeAdapter, whereas keepSelectedList
 * replaces it without a redraw. Nothing is redrawn until setLayout has supplied a layout.
 */
package app.flowtags;

import android.view.View;

import com.welbeno.flowlayout.FlowLayout;
import com.welbeno.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a {@link TagFlowLayout} and keeps which of them are selected.
 */
public abstract class TagAdapter<T> {
    private final List<? extends T> datas;
    private final Set<Integer> selectedList = new HashSet<>();
    private TagFlowLayout layout;

    public TagAdapter(List<? extends T> datas) {
        this.datas = datas;
    }

    public TagAdapter(T[] datas) {
        this(Arrays.asList(datas));
    }

    public int getCount() {
        // A null list counts as empty here, but getItem has no such check and needs a non-null
        // list and a valid position.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void onUnselected(int position, View view) {
    }

    public Set<Integer> getSelectedList() {
        return selectedList;
    }

    /** Selects the tags at the given positions (null clears the selection) and redraws them. */
    public void setSelectedList(Set<Integer> set) {
        keepSelectedList(set);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (layout != null) layout.changeAdapter();
    }

    public void setLayout(TagFlowLayout layout) {
        this.layout = layout;
    }

    public void keepSelectedList(Set<Integer> set) {
        selectedList.clear();
        if (set != null) selectedList.addAll(set);
    }
}
