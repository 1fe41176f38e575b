package com.welbeno.wckc.entity;

import com.welbeno.wckc.databindingmodul.TitleModul;

/** The title bar of a data-binding screen: back arrow, title, right text (a TitleModul). */
public class TitleBarConfig extends TitleModul {
    public TitleBarConfig(boolean showLeftBack, String title, boolean showRight, String rightText) {
        super(showLeftBack, title, showRight, rightText);
    }
}
