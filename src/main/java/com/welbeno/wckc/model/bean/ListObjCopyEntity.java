/*
 * Wraps a list of any element type in one public, directly settable field.
 */
package com.welbeno.wckc.model.bean;

import java.util.List;

public class ListObjCopyEntity<T> {
    public List<T> copyEntity;

    public ListObjCopyEntity() {
    }

    public ListObjCopyEntity(List<T> copyEntity) {
        this.copyEntity = copyEntity;
    }
}
