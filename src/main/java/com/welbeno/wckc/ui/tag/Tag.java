package com.welbeno.wckc.ui.tag;

/**
 * One tag of a TagListView: its title, checked state and the object it stands for.
 */
public class Tag {
    private int id;
    private boolean checked;
    private String title;
    private Object tagobj;

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTagobj() {
        return tagobj;
    }

    public void setTagobj(Object tagobj) {
        this.tagobj = tagobj;
    }
}
