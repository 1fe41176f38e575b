/*
 * Names reusable permission requests: each constant pairs a tag string, the Android permission
 * names to ask for together, and a two-element array of string resource ids for an explanation
 * title and body. doGetPermissionArray and doGetTipsTextArray return the stored arrays themselves,
 * so a caller that changes an element changes it for every later user of that constant. toString
 * returns the tag, not the constant name, so code that logs or keys by toString sees values such
 * as "location_permission". STORAGE_PERMISSION_NO_TIPS is the only constant with null tips, so
 * callers of doGetTipsTextArray must allow for null.
 */
package com.welbeno.wckc.model.bean;

import android.Manifest;

import com.welbeno.wckc.R;

public enum PermissionEnums {
    /**
     * Requests fine location only; the coarse permission is not part of this set.
     */
    LOCATION_PERMISSION("location_permission",
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
            new int[]{R.string.location_tipsTitle, R.string.location_tipsContent}),
    CHARGE_CAMERA_PERMISSION("charge_camera_permission",
            new String[]{Manifest.permission.CAMERA},
            new int[]{R.string.camera_tipsTitle, R.string.camera_tipsContent}),
    STORAGE_PERMISSION("storage_permission",
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE},
            new int[]{R.string.storage_tipsTitle, R.string.storage_tipsContent}),
    /**
     * Holds the same two permissions as ADD_Pile_SCAN_PERMISSION; the two differ only in tag and
     * explanation text.
     */
    COUPON_SCAN_PERMISSION("coupon_scan_permission", new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
            new int[]{R.string.camera_and_phone_state_tipsTitle, R.string.camera_and_phone_state_tipsContent}),
    ADD_Pile_SCAN_PERMISSION("add_pile_scan_permission", new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
            new int[]{R.string.add_pile_scan_permission_tipsTitle, R.string.add_pile_scan_permission_tipsContent}),
    /**
     * Passes null instead of a tip array, so no title or body resource ids are available for this
     * request.
     */
    STORAGE_PERMISSION_NO_TIPS("storage_permission_no_tips",
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
            null),
    /**
     * Has the same permissions and tip resources as RECORD_VIDEO_PERMISSION; only the tag tells
     * the two apart.
     */
    VIDEO_PERMISSION("video_permission",
            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
            new int[]{R.string.video_permission_tipsTitle, R.string.video_permission_tipsContent}),
    RECORD_VIDEO_PERMISSION("record_video_permission",
            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
            new int[]{R.string.video_permission_tipsTitle, R.string.video_permission_tipsContent}),
    RECORD_AND_STORAGE_PERMISSION("record_and_storage_permission",
            new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
            new int[]{R.string.record_and_storage_permission_tipsTitle, R.string.record_and_storage_permission_tipsContent}),
    CALL_PHONE_PERMISSION("call_phone_permission", new String[]{Manifest.permission.CALL_PHONE},
            new int[]{R.string.call_phone_permission_tipsTitle, R.string.call_phone_permission_tipsContent}),
    READ_PHONE_STATE_PERMISSION("read_phone_state_permission", new String[]{Manifest.permission.READ_PHONE_STATE},
            new int[]{R.string.read_phone_state_permission_tipsTitle, R.string.read_phone_state_permission_tipsContent}),
    CAMERA_AND_STORAGE_PERMISSION("camera_and_storage_permission",
            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
            new int[]{R.string.camera_and_storage_permission_tipsTitle, R.string.camera_and_storage_permission_tipsContent}),
    CAMERA_PERMISSION_BIND_CAR("camera_permission_bind_car", new String[]{Manifest.permission.CAMERA},
            new int[]{R.string.camera_tips_bind_car_title, R.string.camera_tips_bind_car_content}),
    /**
     * Groups two storage, one phone-call and three location permissions under a single title and
     * body pair.
     */
    STORAGE_AND_CALL_PHONE_ANDE_LOCATION_PERMISSION("storage_and_call_phone_ande_location",
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
            new int[]{R.string.storage_and_call_phone_tipsTitle, R.string.storage_and_call_phone_tipsContent}),
    READ_PHONE_STATE_AND_LOCATION_PERMISSION("read_phone_state_and_location", new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
            new int[]{R.string.read_phone_state_and_location_tipsTitle, R.string.read_phone_state_and_location_tipsContent}),
    /**
     * This tag is upper case, unlike the lower-case tags of the other constants, so toString gives
     * "CAMERA_AND_RECORD_AUDIO".
     */
    CAMERA_AND_RECORD_AUDIO_PERMISSION("CAMERA_AND_RECORD_AUDIO",
            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
            new int[]{R.string.camera_and_record_audio_tipsTitle, R.string.camera_and_record_audio_tipsContent}),
    /**
     * Combines the three Bluetooth runtime permissions with coarse and fine location in one
     * request.
     */
    BLE_PERMISSION("ble_permission",
            new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,//扫描设备
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,//连接设备
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION},
            new int[]{R.string.blePermissionTitle, R.string.blePermissionContent}),
    RECORD_AUDIO_AND_STORAGE_PERMISSION("record_audio_and_storage",
            new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
            new int[]{R.string.recordAudioAndStorage_tipsTitle, R.string.recordAudioAndStorage_tipsContent}),
    SEND_SMS_PERMISSION("send_sms", new String[]{Manifest.permission.SEND_SMS},
            new int[]{R.string.sendSMS_tipsTitle, R.string.sendSMS_tipsContent}),
    READ_CONTACTS_PERMISSION("read_contacts", new String[]{Manifest.permission.READ_CONTACTS},
            new int[]{R.string.readContacts_tipsTitle, R.string.readContacts_tipsContent});

    /**
     * Stores the given array references as they are; the tips array is read as index 0 for the
     * title and index 1 for the body by its resource names.
     */
    PermissionEnums(String permissionTag, String[] permissionArray, int[] tipsTextArray) {
        this.permissionTag = permissionTag;
        this.permissionArray = permissionArray;
        this.tipsTextArray = tipsTextArray;
    }

    private String permissionTag;
    private String[] permissionArray;
    private int[] tipsTextArray;


    public String[] doGetPermissionArray() {
        return permissionArray;
    }

    public int[] doGetTipsTextArray() {
        return tipsTextArray;
    }

    @Override
    public String toString() {
        return this.permissionTag;
    }
}
