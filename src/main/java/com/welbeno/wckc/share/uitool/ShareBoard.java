/*
 * Shows a simple list dialog of share platforms. Platforms are built with createSnsPlatform, added
 * in order with addPlatform, and shown by show(). Each entry's label comes from a string resource
 * named by mShowWord, or from the word itself. A tap hands the chosen SnsPlatform and its mKeyword
 * to the listener set with setShareboardclickCallback.
 */
package com.welbeno.wckc.share.uitool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Share board: lists the added platforms and tells the callback which one was tapped, with its
 * platform name.
 */
public class ShareBoard {
    private final Activity activity;
    private final List<SnsPlatform> platforms = new ArrayList<>();
    private ShareBoardlistener callback;

    public ShareBoard(Activity activity) {
        this.activity = activity;
    }

    /**
     * Factory only; the platform must still be added with addPlatform to appear on the board.
     */
    public static SnsPlatform createSnsPlatform(String showWord, String keyword, String icon, String grayIcon, int index) {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mKeyword = keyword;
        platform.mIcon = icon;
        platform.mGrayIcon = grayIcon;
        platform.mIndex = index;
        return platform;
    }

    /**
     * Order of adding is the order shown, and a dialog row's index maps back to this list.
     */
    public void addPlatform(SnsPlatform platform) {
        platforms.add(platform);
    }

    public void setShareboardclickCallback(ShareBoardlistener callback) {
        this.callback = callback;
    }

    public void show() {
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            // mShowWord is first tried as the name of a string resource in this package;
            // getIdentifier returns 0 when there is none.
            int id = activity.getResources().getIdentifier(platforms.get(i).mShowWord, "string", activity.getPackageName());
            // With no matching resource, the word itself is shown as the label.
            names[i] = id != 0 ? activity.getString(id) : platforms.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback is read at tap time, so one set after show() is still used; with
                // none set, the tap only closes the dialog.
                if (callback != null) callback.onclick(platforms.get(which), platforms.get(which).mKeyword);
            }
        }).show();
    }
}
