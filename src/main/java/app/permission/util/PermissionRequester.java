/*
 * Runs a runtime permission request for a PermissionEnums group from an Activity or Fragment and
 * reports the outcome through PermissionCallback. requestPermissions first settles the cases it
 * can decide at once, then shows a top snackbar linking to the app's settings page and asks
 * through RxPermissions. On a cold boot each denial is timestamped in ThrottleUtils under the
 * group's toString(), which holds back repeat cold-boot prompts for 48 hours.
 */
package app.permission.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welbeno.wckc.model.bean.PermissionEnums;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.snackbar.Snackbar;
import com.stx.xhb.xbanner.R;

import app.util.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    /**
     * True as soon as any permission in the group would get a rationale; an empty array gives
     * false.
     */
    public static boolean shouldShowRationale(FragmentActivity activity, PermissionEnums permissionEnums) {
        String[] permissionArray = permissionEnums.doGetPermissionArray();
        for (String permission : permissionArray) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示权限未授予提示条
     */
    public static void showSettingsSnackbar(final FragmentActivity activity, final Snackbar snackbar, final RxPermissions rxPermissions, final PermissionEnums permissionEnums) {
        // The snackbar is null when there was no live Activity to build it on, and then nothing is
        // shown.
        if (snackbar == null) {
            return;
        }
        // The top padding of status-bar height keeps the card clear of the status bar while the
        // bar itself sits at the very top, and the transparent background leaves all visible
        // styling to the card.
        snackbar.getView().setPadding(0, ScreenUtils.INSTANCE.getStatusBarHeight(), 0, 0);
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        ViewGroup.LayoutParams originalParams = snackbarLayout.getLayoutParams();
        // 把y设置到和状态栏重合
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(originalParams.width, originalParams.height);
        layoutParams.gravity = Gravity.TOP;
        snackbarLayout.setLayoutParams(layoutParams);

        // Inflated against snackbarLayout without attaching, so it gets layout params from that
        // parent; it is added only after its texts are set.
        View inflateLayout = LayoutUtils.inflateLayout(snackbar.getView().getContext(), com.welbeno.wckc.R.layout.layout_permission_snackbar, snackbarLayout, false, true);

        RelativeLayout layout = inflateLayout.findViewById(com.welbeno.wckc.R.id.rl_container);
        View container = inflateLayout.findViewById(com.welbeno.wckc.R.id.ll_container);

        // White fill; no stroke, because the stroke colour and width are both 0; a corner radius
        // of 12, translationZ of 14, and elevation of 29 with the given shadow colour.
        MaterialShapeDrawable materialShapeDrawable = ShapeDrawableFactory.createShapeDrawable(R.color.white, 0, 0, R.color.color_264a5e7f, 12f, 14f, 29f);
        container.setBackground(materialShapeDrawable);

        TextView tvTitlePermission =  inflateLayout.findViewById(com.sobot.chat.R.id.tvTitle);
        TextView tvConfirm =  inflateLayout.findViewById(com.welbeno.wckc.R.id.tv_confirm);
        TextView tvContent =  inflateLayout.findViewById(com.welbeno.wckc.R.id.tv_content);
        // Index 0 is the title and index 1 the content, so a non-empty array needs two entries;
        // with a null or empty array the view is never added and the bar is not shown.
        int[] array = permissionEnums.doGetTipsTextArray();
        if (array != null && array.length > 0) {
            tvTitlePermission.setText(array[0]);
            tvContent.setText(array[1]);
            layout.setOnClickListener(v -> {
                if (!snackbar.isShown()) {
                    return;
                }
                snackbar.dismiss();
            });

            tvConfirm.setOnClickListener(v -> {
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }

                // Opens this package's app-details page in system settings after dismissing the
                // bar.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            });
            snackbarLayout.addView(inflateLayout);
            snackbar.show();
        }
    }


    /**
     * Returns true only when the group counts as granted at once; every other path returns false,
     * including the one that starts the asynchronous request, whose answer arrives only through
     * callback.
     */
    public static boolean requestPermissions(
            @NonNull Object target,
            PermissionCallback callback,
            boolean coldBoot,
            final PermissionEnums permissionEnums) {
        // Below Android M the group is treated as granted; a null group takes the same path, and
        // onGranted then receives null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionEnums == null) {
            if (callback != null) {
                callback.onGranted(permissionEnums);
            }
            // On this and the other early returns, onFinished runs only if hasRationale returns
            // true, which the default never does.
            if (callback != null && callback.hasRationale(permissionEnums)) {
                callback.onFinished(permissionEnums);

            }
            return true;
        }

        // Other target types supply no Context, so the request ends without onGranted or onDenied;
        // a Fragment with a null Context below ends the same way.
        if (!(target instanceof FragmentActivity)
                && !(target instanceof Fragment)) {
            if (callback != null && callback.hasRationale(permissionEnums)) {
                callback.onFinished(permissionEnums);
            }
            return false;
        }

        Context mContext;
        if (target instanceof FragmentActivity) {
            mContext = (Context) target;
        } else {
            mContext = ((Fragment) target).getContext();
        }
        if (mContext == null) {
            if (callback != null && callback.hasRationale(permissionEnums)) {
                callback.onFinished(permissionEnums);
            }
            return false;
        }

        String[] permissionArray = permissionEnums.doGetPermissionArray();
        List<String> deniedList = new ArrayList<>();
        // Used only to see whether anything is missing; the request below still asks for the whole
        // array.
        for (String permission : permissionArray) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permission);
            }
        }

        if (deniedList.isEmpty()) {
            if (callback != null) {
                callback.onGranted(permissionEnums);
            }
            if (callback != null && callback.hasRationale(permissionEnums)) {
                callback.onFinished(permissionEnums);
            }
            return true;
        }

        // A cold-boot request for this group that was denied within the last 48 hours is not shown
        // again, and the callback gets onSkipped followed by onDenied.
        if (coldBoot && !ThrottleUtils.isExpired(permissionEnums.toString())) {
            if (callback != null) {
                callback.onSkipped(permissionEnums);
                callback.onDenied(permissionEnums);
            }
            if (callback != null && callback.hasRationale(permissionEnums)) {
                callback.onFinished(permissionEnums);

            }
            return false;
        }

        final FragmentActivity activity;
        RxPermissions rxPermissions;

        if (target instanceof FragmentActivity) {
            activity = (FragmentActivity) target;
            rxPermissions = new RxPermissions(activity);
        } else  {
            rxPermissions = new RxPermissions((Fragment) target);
            // A Fragment whose state is already saved is reported as skipped and denied without
            // asking; getActivity below may still be null, which leaves the snackbar unset.
            if (((Fragment) target).isStateSaved()) {
                if (callback != null) {
                    callback.onSkipped(permissionEnums);
                    callback.onDenied(permissionEnums);
                }
                if (callback != null && callback.hasRationale(permissionEnums)) {
                    callback.onFinished(permissionEnums);
                }
                return false;
            }
            activity = ((Fragment) target).getActivity();
        }

        Snackbar _snackbar = null;
        if (activity != null && !activity.isFinishing()) {
            _snackbar = Snackbar.make(activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);
        }
        final Snackbar snackbar = _snackbar;

        showSettingsSnackbar(activity, snackbar, rxPermissions, permissionEnums);

        // Captured before the dialog so it can be compared with the value after the answer.
        final boolean shouldShowRequestPermissionRationale = shouldShowRationale(activity, permissionEnums);

        try {
            rxPermissions
                    .request(permissionEnums.doGetPermissionArray())
                    .subscribe(granted -> {
                        // RxPermissions emits one combined value that is true only when every
                        // permission in the array is granted.
                        if (granted) {
                            if (callback != null) {
                                callback.onGranted(permissionEnums);
                            }
                        } else {
                            boolean showRequestPermissionRationale = shouldShowRationale(activity, permissionEnums);
                            // This timestamp starts the 48-hour window checked at the coldBoot
                            // test above.
                            if (coldBoot) {
                                ThrottleUtils.recordTime(permissionEnums.toString());
                            }

                            // Before the first request the rationale flag is false, and after a
                            // plain denial it is true, so only onDenied runs; false both times
                            // gives onSkipped and then onDenied.
                            if (callback != null &&
                                    !shouldShowRequestPermissionRationale &&
                                    !showRequestPermissionRationale) {
                                callback.onSkipped(permissionEnums);
                            }

                            if (callback != null) {
                                callback.onDenied(permissionEnums);
                            }
                        }
                        // Unlike the early returns, onFinished runs here on every answer
                        // regardless of hasRationale.
                        if (callback != null) {
                            callback.onFinished(permissionEnums);
                        }

                        if (snackbar != null && snackbar.isShown()) {
                            // The bar stays up only for a denial with no rationale before or
                            // after, which leaves its settings button as the remaining route.
                            if (granted || shouldShowRationale(activity, permissionEnums) || shouldShowRequestPermissionRationale) {
                                snackbar.dismiss();
                            }
                        }
                    });
        } catch (Throwable throwable) {
            // Failures in starting the request are only printed, and the callback then receives
            // nothing.
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * Only onGranted must be implemented; the other methods fall back to PermissionCallbackUtils.
     */
    public interface PermissionCallback {

        default boolean hasRationale(PermissionEnums permissionEnums) { return PermissionCallbackUtils.isRationaleRequired(this, permissionEnums); }

        void onGranted(PermissionEnums permissionEnums);

        default void onFinished(PermissionEnums permissionEnums) { }

        default void onSkipped(PermissionEnums permissionEnums) { PermissionCallbackUtils.onRequestSkipped(this, permissionEnums); }

        default void onDenied(PermissionEnums permissionEnums) { PermissionCallbackUtils.onRequestDenied(this, permissionEnums); }
    }

}
