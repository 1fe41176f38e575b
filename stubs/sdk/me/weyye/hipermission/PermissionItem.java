// Stand-in for HiPermission's PermissionItem (me.weyye.hipermission, not served): a permission to ask for.
package me.weyye.hipermission;

public class PermissionItem {
    public final String permission, permissionName;
    public final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
