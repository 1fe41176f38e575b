// Stand-in for HiPermission (me.weyye.hipermission, not served): asks the platform for the listed
// permissions that are not yet granted, reports each grant or denial, then onFinish (onClose when
// nothing could be asked, e.g. without an activity).
package me.weyye.hipermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    /**
     * The title is dropped and no explanation dialog appears, while the library shows a dialog
     * with this title and the permission icons before asking.
     */
    public HiPermission title(String title) { return this; }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem i : items) {
            if (context.checkSelfPermission(i.permission) != PackageManager.PERMISSION_GRANTED) missing.add(i.permission);
        }
        if (missing.isEmpty()) {
            callback.onFinish();
        } else if (!(context instanceof Activity)) {
            callback.onClose();
        } else {
            RequestFragment f = new RequestFragment();
            f.permissions = missing.toArray(new String[0]);
            f.callback = callback;
            ((Activity) context).getFragmentManager().beginTransaction().add(f, "hi_permission").commitAllowingStateLoss();
        }
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            requestPermissions(permissions, 43);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grants) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (int i = 0; i < perms.length && i < grants.length; i++) {
                if (grants[i] == PackageManager.PERMISSION_GRANTED) callback.onGuarantee(perms[i], i);
                else callback.onDeny(perms[i], i);
            }
            callback.onFinish();
        }
    }
}
