/*
 * Translates between layout resource ids, view tags, binding classes and property-name ids.
 * getLayoutId turns a tag string into a layout id. The two getDataBinder overloads turn that id,
 * plus the inflated view or views, into the matching ViewDataBinding. convertBrIdToString maps a
 * numeric property id back to its name through a fixed array. None of the methods keeps per-call
 * state; each unknown input yields null or 0 rather than an exception.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;
    public DataBinderMapper() {
    }
    /**
     * Picks the binding for a single root view by switching on layoutId; any id not listed leaves
     * ret null, so callers must treat null as "no binding for this layout".
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        ViewDataBinding ret = null;
        switch(layoutId) {
            // Most layouts go through the binding class's static bind(view, component), which
            // takes the root view directly.
            case com.welbeno.wckc.R.layout.activity_allorder_details_v2:
                ret = com.welbeno.wckc.databinding.ActivityAllorderDetailsV2Binding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.activity_chargersiteinfo_info_new:
                ret = com.welbeno.wckc.databinding.ActivityChargersiteinfoInfoNewBinding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.activity_chargingsitedetails_item3:
                ret = com.welbeno.wckc.databinding.ActivityChargingsitedetailsItem3Binding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.activity_orderlist_item:
                ret = com.welbeno.wckc.databinding.ActivityOrderlistItemBinding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.activity_rechargelist_item:
                ret = com.welbeno.wckc.databinding.ActivityRechargelistItemBinding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.activity_refund_top:
                ret = com.welbeno.wckc.databinding.ActivityRefundTopBinding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.activity_refundhistory_item:
                ret = com.welbeno.wckc.databinding.ActivityRefundhistoryItemBinding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.activity_setting:
                // These two layouts are built through a constructor that takes a View array, so
                // the single view is wrapped in a one-element array to share the path used by the
                // multi-view overload below.
                ret = new com.welbeno.wckc.databinding.ActivitySettingBinding(bindingComponent, new View[]{view});
                break;
            case com.welbeno.wckc.R.layout.activity_title_white:
                ret = new com.welbeno.wckc.databinding.ActivityTitleWhiteBinding(bindingComponent, new View[]{view});
                break;
            case com.welbeno.wckc.R.layout.new_sitelist_item_layout:
                ret = com.welbeno.wckc.databinding.NewSitelistItemLayoutBinding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.refund_detail:
                ret = com.welbeno.wckc.databinding.RefundDetailBinding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.refund_history:
                ret = com.welbeno.wckc.databinding.RefundHistoryBinding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.refund_history_detail:
                ret = com.welbeno.wckc.databinding.RefundHistoryDetailBinding.bind(view, bindingComponent);
                break;
            case com.welbeno.wckc.R.layout.refund_layout:
                ret = com.welbeno.wckc.databinding.RefundLayoutBinding.bind(view, bindingComponent);
                break;
        }
        return ret;
    }
    /**
     * Handles layouts whose bindings are built from several root views; only the two
     * array-constructed bindings are accepted here, and every other id, including ones the
     * single-view overload knows, returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        ViewDataBinding ret = null;
        switch(layoutId) {
            case com.welbeno.wckc.R.layout.activity_setting:
                ret = new com.welbeno.wckc.databinding.ActivitySettingBinding(bindingComponent, views);
                break;
            case com.welbeno.wckc.R.layout.activity_title_white:
                ret = new com.welbeno.wckc.databinding.ActivityTitleWhiteBinding(bindingComponent, views);
                break;
        }
        return ret;
    }
    /**
     * Resolves a view tag of the form "layout/<name>_0" to its layout id; a null tag and any
     * unrecognised tag both return 0, so 0 is the not-found value callers test for.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Switching on String.hashCode narrows the candidates to one case without comparing
        // strings first; the equals check inside each case is still required because two different
        // strings can share a hash.
        final int code = tag.hashCode();
        switch(code) {
            case -1398886442: {
                // Example: the tag "layout/activity_setting_0" hashes to this case, passes equals,
                // and returns R.layout.activity_setting; a different string that happened to share
                // the hash would fail equals, break, and end at return 0.
                if(tag.equals("layout/activity_setting_0")) {
                    return com.welbeno.wckc.R.layout.activity_setting;
                }
                break;
            }
            case 388567891: {
                if(tag.equals("layout/activity_rechargelist_item_0")) {
                    return com.welbeno.wckc.R.layout.activity_rechargelist_item;
                }
                break;
            }
            case 1754140817: {
                if(tag.equals("layout/activity_chargingsitedetails_item3_0")) {
                    return com.welbeno.wckc.R.layout.activity_chargingsitedetails_item3;
                }
                break;
            }
            case -935537342: {
                if(tag.equals("layout/activity_orderlist_item_0")) {
                    return com.welbeno.wckc.R.layout.activity_orderlist_item;
                }
                break;
            }
            case -936820643: {
                if(tag.equals("layout/refund_layout_0")) {
                    return com.welbeno.wckc.R.layout.refund_layout;
                }
                break;
            }
            case 1078614536: {
                if(tag.equals("layout/activity_title_white_0")) {
                    return com.welbeno.wckc.R.layout.activity_title_white;
                }
                break;
            }
            case 1720521874: {
                if(tag.equals("layout/activity_refundhistory_item_0")) {
                    return com.welbeno.wckc.R.layout.activity_refundhistory_item;
                }
                break;
            }
            case -691204521: {
                if(tag.equals("layout/activity_chargersiteinfo_info_new_0")) {
                    return com.welbeno.wckc.R.layout.activity_chargersiteinfo_info_new;
                }
                break;
            }
            case 103383569: {
                if(tag.equals("layout/activity_allorder_details_v2_0")) {
                    return com.welbeno.wckc.R.layout.activity_allorder_details_v2;
                }
                break;
            }
            case 1625194801: {
                if(tag.equals("layout/new_sitelist_item_layout_0")) {
                    return com.welbeno.wckc.R.layout.new_sitelist_item_layout;
                }
                break;
            }
            case 287694410: {
                if(tag.equals("layout/activity_refund_top_0")) {
                    return com.welbeno.wckc.R.layout.activity_refund_top;
                }
                break;
            }
            case -171688061: {
                if(tag.equals("layout/refund_history_0")) {
                    return com.welbeno.wckc.R.layout.refund_history;
                }
                break;
            }
            case 470663439: {
                if(tag.equals("layout/refund_history_detail_0")) {
                    return com.welbeno.wckc.R.layout.refund_history_detail;
                }
                break;
            }
            case 1399173060: {
                if(tag.equals("layout/refund_detail_0")) {
                    return com.welbeno.wckc.R.layout.refund_detail;
                }
                break;
            }
        }
        // Reached when no case matched the hash or the equals check failed after a hash match.
        return 0;
    }
    /**
     * Treats id as a direct index into sKeys after a bounds check. With the 30 entries below, id 0
     * gives "_all", id 4 gives "click", and id 29 gives "titleModul"; -1 or 30 returns null
     * instead of throwing ArrayIndexOutOfBoundsException.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    /**
     * Holding the array in a nested static class means it is initialized only when this class is
     * first used, on the first convertBrIdToString call.
     */
    private static class InnerBrLookup {
        /**
         * Each string's position is its numeric id, so inserting, removing or reordering an entry
         * shifts the name returned for every later id.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"amountpayable"
            ,"chargestatus"
            ,"chargingsite"
            ,"click"
            ,"coupon"
            ,"data"
            ,"getCouponSuccess"
            ,"hasData"
            ,"index"
            ,"itemClicked"
            ,"jzorder"
            ,"lock_status"
            ,"lock_status_desc"
            ,"money"
            ,"nowmoney"
            ,"orderClick"
            ,"place_status_desc"
            ,"refundClick"
            ,"refund_fee_Money"
            ,"refundcancelclick"
            ,"refundedMoney"
            ,"refundinfo"
            ,"refundingMoney"
            ,"saletotle"
            ,"saletype"
            ,"soc"
            ,"status"
            ,"titleClick"
            ,"titleModul"};
    }
}
