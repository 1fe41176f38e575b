/*
 * Mutable holder for title bar settings: two visibility flags and two strings, all set by the
 * constructor and changeable through setters. It notifies no observer when a field changes. Views
 * bound to it therefore pick up edits only on a later rebind, for example by passing it to
 * setTitleModul again.
 */
package com.welbeno.wckc.databindingmodul;

public class TitleModul {
    //左后退键
    private boolean showLeftBack;
    //中间标题
    private String titlestr;
    //右标题
    private boolean showRightstr;
    /**
     * Text for the right side, paired with the showRightstr flag.
     */
    private String rightstr;

    public TitleModul(boolean showLeftBack, String titlestr, boolean showRightstr, String rightstr) {
        this.showLeftBack = showLeftBack;
        this.titlestr = titlestr;
        this.showRightstr = showRightstr;
        this.rightstr = rightstr;
    }

    public boolean isShowLeftBack() {
        return showLeftBack;
    }

    public void setShowLeftBack(boolean showLeftBack) {
        this.showLeftBack = showLeftBack;
    }

    public String getTitlestr() {
        return titlestr;
    }

    public void setTitlestr(String titlestr) {
        this.titlestr = titlestr;
    }

    public boolean isShowRightstr() {
        return showRightstr;
    }

    public void setShowRightstr(boolean showRightstr) {
        this.showRightstr = showRightstr;
    }

    public String getRightstr() {
        return rightstr;
    }

    public void setRightstr(String rightstr) {
        this.rightstr = rightstr;
    }

}
