/*
 * Binds a charging-site detail screen by turning a ChargingSite model into the text of eleven
 * views, and by sending taps on eight regions to a ChargingSiteInfoClickListener along with values
 * read from the site. Callers get an instance from inflate or bind, then call setChargingsite and
 * setClick, or setVariable with ids 3 and 4. Each setter stores its value, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later copies and clears those bits and
 * redraws only what they cover. Taps go through _internalCallbackOnClick, which reads the current
 * site and listener at tap time, so either can be replaced without reattaching listeners.
 */
package com.welbeno.wckc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbeno.wckc.R;
import com.welbeno.wckc.databindingutil.DatabindingUtil;

/**
 * Implements OnClickListener.Listener so that each of the eight OnClickListener objects built in
 * the constructor calls back into _internalCallbackOnClick with its own source id.
 */
public class ActivityChargersiteinfoInfoNewBinding extends ViewDataBinding implements
        OnClickListener.Listener {

    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 20 to 30 of the bindings array. Views found this way are only looked
     * up by id: their tags are not cleared and executeBindings never writes to them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each slot number here must match the index cast in the constructor. Changing one without
        // the other makes the cast pick the wrong view or throw ClassCastException.
        sViewsWithIds.put(R.id.iv_site_pic, 20);
        sViewsWithIds.put(R.id.imagepager, 21);
        sViewsWithIds.put(R.id.tv_site_piccount, 22);
        sViewsWithIds.put(R.id.lina_address, 23);
        sViewsWithIds.put(R.id.tv_weekday_time, 24);
        sViewsWithIds.put(R.id.lina_phone, 25);
        sViewsWithIds.put(R.id.tv_danwei, 26);
        sViewsWithIds.put(R.id.lina_guide, 27);
        sViewsWithIds.put(R.id.tv_guide, 28);
        sViewsWithIds.put(R.id.tv_operator, 29);
        sViewsWithIds.put(R.id.linea_station, 30);
    }

    /**
     * The private view fields are used only inside this class, either for bound text or for
     * attached listeners. The public ones are exposed to callers, and several of them are also
     * bound here.
     */
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @NonNull
    private final android.widget.TextView distanceView;
    @NonNull
    private final android.widget.ImageView callImage;
    /**
     * Each listener field is created once in the constructor and holds only this binding and a
     * source id, not site data. It is attached on the first executeBindings pass.
     */
    @Nullable
    private final android.view.View.OnClickListener naviClickListener;
    @Nullable
    private final android.view.View.OnClickListener callClickListener;
    @NonNull
    private final android.widget.TextView acIdleView;
    @NonNull
    private final android.widget.TextView acTotalView;
    @NonNull
    private final android.widget.LinearLayout naviLayout;
    @NonNull
    public final ViewPager imagepager;
    @Nullable
    private final android.view.View.OnClickListener picClickListener;
    @NonNull
    public final android.widget.ImageView ivSitePic;
    @NonNull
    public final android.widget.LinearLayout linaAddress;
    @NonNull
    public final android.widget.LinearLayout linaGuide;
    @NonNull
    public final android.widget.LinearLayout linaPhone;
    @NonNull
    public final android.widget.LinearLayout lineaMap;
    @Nullable
    private final android.view.View.OnClickListener mapClickListener;
    @NonNull
    public final android.widget.LinearLayout lineaOrder;
    @Nullable
    private final android.view.View.OnClickListener morePriceClickListener;
    @Nullable
    private final android.view.View.OnClickListener serviceClickListener;
    @Nullable
    private final android.view.View.OnClickListener rentClickListener;
    @Nullable
    private final android.view.View.OnClickListener orderClickListener;
    @NonNull
    public final android.widget.LinearLayout lineaRentlyMonthly;
    @NonNull
    public final android.widget.LinearLayout lineaService;
    @NonNull
    public final android.widget.LinearLayout lineaStation;
    @NonNull
    public final android.widget.RelativeLayout relaImgs;
    @NonNull
    public final com.welbeno.wckc.ui.AlwaysMarqueeTextView tvAddress;
    @NonNull
    public final android.widget.TextView tvCanUsePile;
    @NonNull
    public final android.widget.TextView tvDanwei;
    @NonNull
    public final android.widget.TextView tvGuide;
    @NonNull
    public final android.widget.TextView tvOperator;
    @NonNull
    public final com.welbeno.wckc.ui.AlwaysMarqueeTextView tvPackingRate;
    @NonNull
    public final android.widget.TextView tvSiteParkPrice;
    @NonNull
    public final android.widget.TextView tvSitePiccount;
    @NonNull
    public final android.widget.TextView tvSiteinfoWeekday;
    @NonNull
    public final android.widget.TextView tvSitename;
    @NonNull
    public final android.widget.TextView tvStartUpMode;
    @NonNull
    public final android.widget.TextView tvTotlePile;
    @NonNull
    public final android.widget.TextView tvWeekdayTime;
    @NonNull
    public final android.widget.TextView tvYuanPerDegree;
    // variables
    @Nullable
    private com.welbeno.wckc.po.ChargingSite mChargingsite;
    /**
     * Read again on every tap rather than captured in the listeners, so a new value from setClick
     * applies to the next click.
     */
    @Nullable
    private com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener mClick;

    /**
     * mapBindings walks the inflated hierarchy once and fills a 31-slot array. Slots 0 to 19 are
     * found by binding tags and slots 20 to 30 through sViewsWithIds, and each field below is cast
     * from its slot. Passing 0 to super registers no observable fields, which is why onFieldChange
     * has nothing to handle.
     */
    public ActivityChargersiteinfoInfoNewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.imagepager = (ViewPager) bindings[21];
        this.ivSitePic = (android.widget.ImageView) bindings[20];
        this.linaAddress = (android.widget.LinearLayout) bindings[23];
        this.linaGuide = (android.widget.LinearLayout) bindings[27];
        this.linaPhone = (android.widget.LinearLayout) bindings[25];
        this.lineaMap = (android.widget.LinearLayout) bindings[17];
        // Removes the binding tag that mapBindings used to find this view. Only views from slots 0
        // to 19 are cleared this way.
        this.lineaMap.setTag(null);
        this.lineaOrder = (android.widget.LinearLayout) bindings[16];
        this.lineaOrder.setTag(null);
        this.lineaRentlyMonthly = (android.widget.LinearLayout) bindings[18];
        this.lineaRentlyMonthly.setTag(null);
        this.lineaService = (android.widget.LinearLayout) bindings[19];
        this.lineaService.setTag(null);
        this.lineaStation = (android.widget.LinearLayout) bindings[30];
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.distanceView = (android.widget.TextView) bindings[10];
        this.distanceView.setTag(null);
        this.callImage = (android.widget.ImageView) bindings[3];
        this.callImage.setTag(null);
        this.acIdleView = (android.widget.TextView) bindings[5];
        this.acIdleView.setTag(null);
        this.acTotalView = (android.widget.TextView) bindings[6];
        this.acTotalView.setTag(null);
        this.naviLayout = (android.widget.LinearLayout) bindings[9];
        this.naviLayout.setTag(null);
        this.relaImgs = (android.widget.RelativeLayout) bindings[1];
        this.relaImgs.setTag(null);
        this.tvAddress = (com.welbeno.wckc.ui.AlwaysMarqueeTextView) bindings[4];
        this.tvAddress.setTag(null);
        this.tvCanUsePile = (android.widget.TextView) bindings[7];
        this.tvCanUsePile.setTag(null);
        this.tvDanwei = (android.widget.TextView) bindings[26];
        this.tvGuide = (android.widget.TextView) bindings[28];
        this.tvOperator = (android.widget.TextView) bindings[29];
        this.tvPackingRate = (com.welbeno.wckc.ui.AlwaysMarqueeTextView) bindings[13];
        this.tvPackingRate.setTag(null);
        this.tvSiteParkPrice = (android.widget.TextView) bindings[15];
        this.tvSiteParkPrice.setTag(null);
        this.tvSitePiccount = (android.widget.TextView) bindings[22];
        this.tvSiteinfoWeekday = (android.widget.TextView) bindings[12];
        this.tvSiteinfoWeekday.setTag(null);
        this.tvSitename = (android.widget.TextView) bindings[2];
        this.tvSitename.setTag(null);
        this.tvStartUpMode = (android.widget.TextView) bindings[14];
        this.tvStartUpMode.setTag(null);
        this.tvTotlePile = (android.widget.TextView) bindings[8];
        this.tvTotlePile.setTag(null);
        this.tvWeekdayTime = (android.widget.TextView) bindings[24];
        this.tvYuanPerDegree = (android.widget.TextView) bindings[11];
        this.tvYuanPerDegree.setTag(null);
        // Records this binding on the root view, so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        callClickListener = new OnClickListener(this, 2);
        naviClickListener = new OnClickListener(this, 3);
        picClickListener = new OnClickListener(this, 1);
        mapClickListener = new OnClickListener(this, 6);
        morePriceClickListener = new OnClickListener(this, 4);
        serviceClickListener = new OnClickListener(this, 8);
        rentClickListener = new OnClickListener(this, 7);
        orderClickListener = new OnClickListener(this, 5);
        // Leaves only bit 0x4 set and requests a rebind, so the first executeBindings pass writes
        // all texts (mask 0x5 includes 0x4) and attaches all eight listeners.
        invalidateAll();
    }

    /**
     * Replaces every pending bit with 0x4. That single bit passes both the 0x5 text test and the
     * 0x4 listener test, so the next pass redoes everything.
     */
    @Override
    public void invalidateAll() {
        // The same monitor guards mDirtyFlags in the setters and in executeBindings, so no bit
        // update is lost between the copy and the reset.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set and not yet consumed. executeBindings clears all
     * bits when it starts, so this turns false as soon as a pass begins.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 goes to setChargingsite and id 4 to setClick. Any other id changes nothing and returns
     * false. A value of the wrong type throws ClassCastException at the cast, while null passes
     * the cast and is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setChargingsite((com.welbeno.wckc.po.ChargingSite) variable);
        }
        else if (4 == variableId) {
            setClick((com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the site first, then sets bit 0x1 under the lock and requests a rebind.
     * executeBindings reads mChargingsite only when it runs, so several calls before that pass
     * draw only the last site.
     */
    public void setChargingsite(@Nullable com.welbeno.wckc.po.ChargingSite Chargingsite) {
        this.mChargingsite = Chargingsite;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property observers that variable 3 changed, using the same id that
        // setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.po.ChargingSite getChargingsite() {
        return mChargingsite;
    }

    /**
     * Sets bit 0x2, but no block in executeBindings tests that bit on its own, so no view is
     * redrawn. The new listener still takes effect on the next tap, because
     * _internalCallbackOnClick reads mClick at that moment.
     */
    public void setClick(@Nullable com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener getClick() {
        return mClick;
    }

    /**
     * With no observable fields registered, there is no change to react to, so this always reports
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies the dirty bits and zeroes them under the lock. A setter called during this pass
     * therefore sets fresh bits and schedules another pass instead of being lost. Texts are
     * rewritten when bit 0x1 or 0x4 is set, and listeners are attached only on 0x4.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the site is null: numbers stay 0 and strings stay null. Each
        // counter then shows "0" followed by its string resource.
        int chargingsiteDctotal = 0;
        java.lang.String chargingsiteParkingratemerchant = null;
        int chargingsiteActotal = 0;
        java.lang.String chargingsiteDistrict = null;
        java.lang.String chargingsiteDctotalTvTotlePileResourcesGetStringR4String = null;
        java.lang.String chargingsiteCurchargeprice = null;
        double chargingsiteDistance = 0.0;
        int chargingsiteAcidlecount = 0;
        java.lang.String chargingsiteCharge_mode = null;
        java.lang.String chargingsiteAddress = null;
        java.lang.String chargingsiteOperatingtime = null;
        java.lang.String chargingsiteCityDistrictAddress = null;
        java.lang.String databindingUtilFormatDistanceChargingsiteDistance = null;
        int chargingsiteDcidlecount = 0;
        java.lang.String chargingsiteSitename = null;
        java.lang.String chargingsiteAcidlecountAcIdleViewResourcesGetStringL4String = null;
        java.lang.String chargingsiteActotalAcTotalViewResourcesGetStringR4String = null;
        java.lang.String chargingsiteDcidlecountTvCanUsePileResourcesGetStringL4String = null;
        java.lang.String chargingsiteCity = null;
        java.lang.String chargingsiteOperatingtime_DatabindingUtilFormatOpenTimeChargingsiteOperatingtime = null;
        // Both variables are read once into locals, so this whole pass sees one consistent site
        // and listener even if a setter runs meanwhile.
        com.welbeno.wckc.po.ChargingSite chargingsite = mChargingsite;
        com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener click = mClick;

        // Mask 0x5 matches a new site (0x1) or a full invalidate (0x4). A listener change (0x2)
        // alone skips all reads.
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null site every getter is skipped, but the derived texts below are still
            // computed from the defaults and written. The views are therefore overwritten, not
            // left showing the previous site.
            if (chargingsite != null) {
                // read chargingsite.dctotal
                chargingsiteDctotal = chargingsite.getDctotal();
                // read chargingsite.parkingratemerchant
                chargingsiteParkingratemerchant = chargingsite.getParkingratemerchant();
                // read chargingsite.actotal
                chargingsiteActotal = chargingsite.getActotal();
                // read chargingsite.district
                chargingsiteDistrict = chargingsite.getDistrict();
                // read chargingsite.curchargeprice
                chargingsiteCurchargeprice = chargingsite.getCurchargeprice();
                // read chargingsite.distance
                chargingsiteDistance = chargingsite.getDistance();
                // read chargingsite.acidlecount
                chargingsiteAcidlecount = chargingsite.getAcidlecount();
                // read chargingsite.charge_mode
                chargingsiteCharge_mode = chargingsite.getCharge_mode();
                // read chargingsite.address
                chargingsiteAddress = chargingsite.getAddress();
                // read chargingsite.operatingtime
                chargingsiteOperatingtime = chargingsite.getOperatingtime();
                // read chargingsite.dcidlecount
                chargingsiteDcidlecount = chargingsite.getDcidlecount();
                // read chargingsite.sitename
                chargingsiteSitename = chargingsite.getSitename();
                // read chargingsite.city
                chargingsiteCity = chargingsite.getCity();
            }

            // read (chargingsite.dctotal) + (tvTotlePile.getResources().getString(R.string.empty_str))
            chargingsiteDctotalTvTotlePileResourcesGetStringR4String = (chargingsiteDctotal) + (tvTotlePile.getResources().getString(R.string.empty_str));
            // read (acidlecount) + (acIdleView.getResources().getString(R.string.left_forward_str))
            chargingsiteAcidlecountAcIdleViewResourcesGetStringL4String = (chargingsiteAcidlecount) + (acIdleView.getResources().getString(R.string.left_forward_str));
            // read (actotal) + (acTotalView.getResources().getString(R.string.empty_str))
            chargingsiteActotalAcTotalViewResourcesGetStringR4String = (chargingsiteActotal) + (acTotalView.getResources().getString(R.string.empty_str));
            // read DatabindingUtil.formatDistance(chargingsite.distance)
            databindingUtilFormatDistanceChargingsiteDistance = DatabindingUtil.formatDistance(chargingsiteDistance);
            // read (dcidlecount) + (tvCanUsePile.getResources().getString(R.string.left_forward_str))
            chargingsiteDcidlecountTvCanUsePileResourcesGetStringL4String = (chargingsiteDcidlecount) + (tvCanUsePile.getResources().getString(R.string.left_forward_str));
            // read (city) + (district) + (address)
            chargingsiteCityDistrictAddress = (chargingsiteCity) + (chargingsiteDistrict) + (chargingsiteAddress);
            // read DatabindingUtil.formatOpenTime(chargingsite.operatingtime)
            chargingsiteOperatingtime_DatabindingUtilFormatOpenTimeChargingsiteOperatingtime = DatabindingUtil.formatOpenTime(chargingsiteOperatingtime);
        }

        // Uses the same 0x5 mask as the read block, so every value computed above is written out.
        // Each counter is its number followed by a string resource taken from that view's own
        // Resources; for example, an acidlecount of 3 becomes "3" followed by the left_forward_str
        // text.
        if ((dirtyFlags & 0x5L) != 0) {

            // Shows DatabindingUtil.formatDistance of the double distance, which is 0.0 when the
            // site is null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.distanceView, ((databindingUtilFormatDistanceChargingsiteDistance)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.acIdleView, ((chargingsiteAcidlecountAcIdleViewResourcesGetStringL4String)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.acTotalView, ((chargingsiteActotalAcTotalViewResourcesGetStringR4String)));
            // Shows city, district and address concatenated in that order.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, ((chargingsiteCityDistrictAddress)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCanUsePile, ((chargingsiteDcidlecountTvCanUsePileResourcesGetStringL4String)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPackingRate, ((chargingsiteParkingratemerchant)));
            // Receives DatabindingUtil.formatOpenTime of the operating-time string, not a price
            // field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSiteParkPrice, ((chargingsiteOperatingtime_DatabindingUtilFormatOpenTimeChargingsiteOperatingtime)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSitename, ((chargingsiteSitename)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvStartUpMode, ((chargingsiteCharge_mode)));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotlePile, ((chargingsiteDctotalTvTotlePileResourcesGetStringR4String)));
            // Receives curchargeprice exactly as the site returns it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvYuanPerDegree, ((chargingsiteCurchargeprice)));
        }
        // Listeners are attached only for bit 0x4, which invalidateAll sets in the constructor.
        // They read the site and listener at tap time, so later site or listener changes need no
        // reattaching.
        if ((dirtyFlags & 0x4L) != 0) {

            // View to source id: lineaMap 6, lineaOrder 5, lineaRentlyMonthly 7, lineaService 8,
            // callImage 2, naviLayout 3, relaImgs 1, and tvSiteinfoWeekday 4.
            this.lineaMap.setOnClickListener(mapClickListener);
            this.lineaOrder.setOnClickListener(orderClickListener);
            this.lineaRentlyMonthly.setOnClickListener(rentClickListener);
            this.lineaService.setOnClickListener(serviceClickListener);
            this.callImage.setOnClickListener(callClickListener);
            this.naviLayout.setOnClickListener(naviClickListener);
            this.relaImgs.setOnClickListener(picClickListener);
            this.tvSiteinfoWeekday.setOnClickListener(morePriceClickListener);
        }
    }

    /**
     * Routes each tap by the source id of the listener that fired. Every case copies mClick and
     * mChargingsite into locals, so a concurrent setter cannot make either null between the check
     * and the call. A tap is dropped without error when the listener is null; in every case except
     * 1 it is also dropped when the site is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Tap on the picture area. Only the listener must be set, since no site data is
            // passed.
            case 1: {
                // localize variables for thread safety
                // click
                com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;
                clickJavaLangObjectNull = (click) != (null);

                if (clickJavaLangObjectNull) {
                    click.clickPicture(callbackArg_0);
                }
                break;
            }
            // Tap on the call icon. The phone number is passed on without its own null check.
            case 2: {
                // localize variables for thread safety
                // chargingsite
                com.welbeno.wckc.po.ChargingSite chargingsite = mChargingsite;
                // chargingsite != null
                boolean chargingsiteJavaLangObjectNull = false;
                // click
                com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;
                clickJavaLangObjectNull = (click) != (null);
                chargingsiteJavaLangObjectNull = (chargingsite) != (null);

                if (clickJavaLangObjectNull) {
                    if (chargingsiteJavaLangObjectNull) {
                        // read chargingsite.phonenumber
                        java.lang.String chargingsitePhonenumber = chargingsite.getPhonenumber();

                        click.clickCall(callbackArg_0, chargingsitePhonenumber);
                    }
                }
                break;
            }
            // Tap on the navigation row. Passes longitude, then latitude, both as strings.
            case 3: {
                // localize variables for thread safety
                // chargingsite
                com.welbeno.wckc.po.ChargingSite chargingsite = mChargingsite;
                // chargingsite != null
                boolean chargingsiteJavaLangObjectNull = false;
                // click
                com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;
                clickJavaLangObjectNull = (click) != (null);
                chargingsiteJavaLangObjectNull = (chargingsite) != (null);

                if (clickJavaLangObjectNull) {
                    if (chargingsiteJavaLangObjectNull) {
                        // read chargingsite.longitude
                        java.lang.String chargingsiteLongitude = chargingsite.getLongitude();
                        // read chargingsite.latitude
                        java.lang.String chargingsiteLatitude = chargingsite.getLatitude();

                        click.clickNavi(callbackArg_0, chargingsiteLongitude, chargingsiteLatitude);
                    }
                }
                break;
            }
            // Tap on the weekday text view. Passes the site id to clickMoreChargePrice.
            case 4: {
                // localize variables for thread safety
                // chargingsite
                com.welbeno.wckc.po.ChargingSite chargingsite = mChargingsite;
                // chargingsite != null
                boolean chargingsiteJavaLangObjectNull = false;
                // click
                com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;
                clickJavaLangObjectNull = (click) != (null);
                chargingsiteJavaLangObjectNull = (chargingsite) != (null);

                if (clickJavaLangObjectNull) {
                    if (chargingsiteJavaLangObjectNull) {
                        // read chargingsite.siteid
                        java.lang.String chargingsiteSiteid = chargingsite.getSiteid();

                        click.clickMoreChargePrice(callbackArg_0, chargingsiteSiteid);
                    }
                }
                break;
            }
            // Cases 5 to 8 all call clickNearBy with the same coordinates and differ only in the
            // last argument: order row 1, map row 2, monthly-rent row 3, service row 4. The
            // receiver can tell the four rows apart only by that number.
            case 5: {
                // localize variables for thread safety
                // chargingsite
                com.welbeno.wckc.po.ChargingSite chargingsite = mChargingsite;
                // chargingsite != null
                boolean chargingsiteJavaLangObjectNull = false;
                // click
                com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;
                clickJavaLangObjectNull = (click) != (null);
                chargingsiteJavaLangObjectNull = (chargingsite) != (null);

                if (clickJavaLangObjectNull) {
                    if (chargingsiteJavaLangObjectNull) {
                        // read chargingsite.longitude
                        java.lang.String chargingsiteLongitude = chargingsite.getLongitude();
                        // read chargingsite.latitude
                        java.lang.String chargingsiteLatitude = chargingsite.getLatitude();

                        click.clickNearBy(callbackArg_0, chargingsiteLongitude, chargingsiteLatitude, 1);
                    }
                }
                break;
            }
            // Tap on the map row, which passes kind 2.
            case 6: {
                // localize variables for thread safety
                // chargingsite
                com.welbeno.wckc.po.ChargingSite chargingsite = mChargingsite;
                // chargingsite != null
                boolean chargingsiteJavaLangObjectNull = false;
                // click
                com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;
                clickJavaLangObjectNull = (click) != (null);
                chargingsiteJavaLangObjectNull = (chargingsite) != (null);

                if (clickJavaLangObjectNull) {
                    if (chargingsiteJavaLangObjectNull) {
                        // read chargingsite.longitude
                        java.lang.String chargingsiteLongitude = chargingsite.getLongitude();
                        // read chargingsite.latitude
                        java.lang.String chargingsiteLatitude = chargingsite.getLatitude();

                        click.clickNearBy(callbackArg_0, chargingsiteLongitude, chargingsiteLatitude, 2);
                    }
                }
                break;
            }
            // Tap on the monthly-rent row, which passes kind 3.
            case 7: {
                // localize variables for thread safety
                // chargingsite
                com.welbeno.wckc.po.ChargingSite chargingsite = mChargingsite;
                // chargingsite != null
                boolean chargingsiteJavaLangObjectNull = false;
                // click
                com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;
                clickJavaLangObjectNull = (click) != (null);
                chargingsiteJavaLangObjectNull = (chargingsite) != (null);

                if (clickJavaLangObjectNull) {
                    if (chargingsiteJavaLangObjectNull) {
                        // read chargingsite.longitude
                        java.lang.String chargingsiteLongitude = chargingsite.getLongitude();
                        // read chargingsite.latitude
                        java.lang.String chargingsiteLatitude = chargingsite.getLatitude();

                        click.clickNearBy(callbackArg_0, chargingsiteLongitude, chargingsiteLatitude, 3);
                    }
                }
                break;
            }
            // Tap on the service row, which passes kind 4.
            case 8: {
                // localize variables for thread safety
                // chargingsite
                com.welbeno.wckc.po.ChargingSite chargingsite = mChargingsite;
                // chargingsite != null
                boolean chargingsiteJavaLangObjectNull = false;
                // click
                com.welbeno.wckc.interfaceI.ChargingSiteInfoClickListener click = mClick;
                // click != null
                boolean clickJavaLangObjectNull = false;
                clickJavaLangObjectNull = (click) != (null);
                chargingsiteJavaLangObjectNull = (chargingsite) != (null);

                if (clickJavaLangObjectNull) {
                    if (chargingsiteJavaLangObjectNull) {
                        // read chargingsite.longitude
                        java.lang.String chargingsiteLongitude = chargingsite.getLongitude();
                        // read chargingsite.latitude
                        java.lang.String chargingsiteLatitude = chargingsite.getLatitude();

                        click.clickNearBy(callbackArg_0, chargingsiteLongitude, chargingsiteLatitude, 4);
                    }
                }
                break;
            }
        }
    }

    /**
     * Uses the default binding component and otherwise follows the four-argument overload.
     */
    @NonNull
    public static ActivityChargersiteinfoInfoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout with the given parent and attach flag and returns an
     * instance of this class for it.
     */
    @NonNull
    public static ActivityChargersiteinfoInfoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityChargersiteinfoInfoNewBinding>inflate(inflater, R.layout.activity_chargersiteinfo_info_new, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates without a parent, so the root is never attached, then uses the default component.
     */
    @NonNull
    public static ActivityChargersiteinfoInfoNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflating with a null parent means no parent layout params are applied, and the root stays
     * detached until the caller adds it. The result is checked through bind.
     */
    @NonNull
    public static ActivityChargersiteinfoInfoNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_chargersiteinfo_info_new, null, false), bindingComponent);
    }

    /**
     * Binds an already inflated view with the default component.
     */
    @NonNull
    public static ActivityChargersiteinfoInfoNewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Rejects any view whose tag is not exactly this layout's tag string, throwing a
     * RuntimeException that includes the tag it found. A matching view goes straight to the
     * constructor.
     */
    @NonNull
    public static ActivityChargersiteinfoInfoNewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_chargersiteinfo_info_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChargersiteinfoInfoNewBinding(bindingComponent, view);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4. Bit 0x1
     * marks a new site, 0x2 a new listener, and 0x4 a full rebind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chargingsite
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
}
