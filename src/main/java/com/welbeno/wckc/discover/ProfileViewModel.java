package com.welbeno.wckc.discover;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The image loading of the discover lists' bound rows (pictureUrl into its ImageView). */
public class ProfileViewModel {
    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }
}
