/*
 * Binds one site list row, an image and two text views inside a clickable linear layout, to a
 * New_Site_Info_Bean and an OrderListItemClick handler. Setters record what changed as bits in
 * mDirtyFlags and ask for a rebind, and executeBindings later reads and clears those bits to
 * decide which views to refresh. A click on the row goes through mCallback1 to
 * _internalCallbackOnClick, which hands the clicked view and the current data to the handler. The
 * static inflate and bind methods build an instance from the layout resource or from an already
 * inflated view.
 */
package com.welbeno.wckc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.discover.New_Site_Info_Bean;
import com.welbeno.wckc.interfaceI.OrderListItemClick;

public class NewSitelistItemLayoutBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @Nullable
    private New_Site_Info_Bean mData;
    @Nullable
    private OrderListItemClick mClick;
    // OnClickListener
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private Integer mIndex;
    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll call replaces it with 0x8
     * before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public NewSitelistItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the four views tagged in the layout into slots 0 to 3; with no includes and no
        // id map, only tagged views are found.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Sets bit 0x8 so the first executeBindings both attaches the click listener and fills the
        // views from mData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x8 alone is enough because both masks checked in
                // executeBindings include it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 9, 4 or 6 leaves variableSet false, telling the caller this binding
        // has no such variable.
        if (9 == variableId) {
            setIndex((Integer) variable);
        }
        else if (4 == variableId) {
            setClick((OrderListItemClick) variable);
        }
        else if (6 == variableId) {
            setData((New_Site_Info_Bean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIndex(@Nullable Integer Index) {
        this.mIndex = Index;
    }
    @Nullable
    public Integer getIndex() {
        return mIndex;
    }

    public void setClick(@Nullable OrderListItemClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // Bit 0x2 marks a new handler; executeBindings refreshes no view for it, since mClick
            // is only read when a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public OrderListItemClick getClick() {
        return mClick;
    }

    public void setData(@Nullable New_Site_Info_Bean Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x4 marks new data; it falls inside mask 0xc, so the image and both texts are
            // refreshed on the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public New_Site_Info_Bean getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter running during this
            // pass sets its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataSiteStr = null;
        java.lang.String dataPictureUrl = null;
        java.lang.String dataDatetime = null;
        com.welbeno.wckc.interfaceI.OrderListItemClick Click = mClick;
        com.welbeno.wckc.discover.New_Site_Info_Bean data = mData;

        // Example: after setData alone the flags are 0x4; 0x4 & 0xc is nonzero, so the fields are
        // read, while 0x4 & 0x8 is zero, so the listener is not set again.
        if ((dirtyFlags & 0xcL) != 0) {
            // With null data the three strings stay null and are passed on as null to the image
            // loader and text setters.
            if (data != null) {
                // read data.SiteStr
                dataSiteStr = data.getSiteStr();
                // read data.PictureUrl
                dataPictureUrl = data.getPictureUrl();
                // read data.Datetime
                dataDatetime = data.getDatetime();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full invalidation, so the listener is attached once, not on every
            // data change.
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The image view and the picture URL are handed to ProfileViewModel.loadImage, which
            // does the loading.
            com.welbeno.wckc.discover.ProfileViewModel.loadImage(this.mboundView1, dataPictureUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataSiteStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataDatetime);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // data
        com.welbeno.wckc.discover.New_Site_Info_Bean data = mData;
        // Click
        com.welbeno.wckc.interfaceI.OrderListItemClick Click = mClick;
        // Click != null
        boolean clickJavaLangObjectNull = false;



        // A missing handler makes the click do nothing rather than fail.
        clickJavaLangObjectNull = (Click) != (null);
        if (clickJavaLangObjectNull) {




                // Passes the clicked view and the data held at click time; mIndex is not passed.
                Click.itemCick(callbackArg_0, data);
        }
    }
    @NonNull
    public static NewSitelistItemLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil
                .getDefaultComponent()
        );
    }
    @NonNull
    public static NewSitelistItemLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates new_sitelist_item_layout through DataBindingUtil, which returns the binding for
        // that layout.
        return (NewSitelistItemLayoutBinding)DataBindingUtil.<NewSitelistItemLayoutBinding>inflate(inflater, com.welbeno.wckc.R.layout.new_sitelist_item_layout, root, attachToRoot, bindingComponent
        );
    }
    @NonNull
    public static NewSitelistItemLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil
                .getDefaultComponent()
        );
    }
    @NonNull
    public static NewSitelistItemLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and wraps the root view
        // through bind.
        return bind(inflater.inflate(com.welbeno.wckc.R.layout.new_sitelist_item_layout
                , null, false), bindingComponent
        );
    }
    @NonNull
    public static NewSitelistItemLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil
                .getDefaultComponent()
        );
    }
    @NonNull
    public static NewSitelistItemLayoutBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted; any other view, or a view with
        // no tag, raises an exception.
        if (!"layout/new_sitelist_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewSitelistItemLayoutBinding(bindingComponent, view);
    }
}
