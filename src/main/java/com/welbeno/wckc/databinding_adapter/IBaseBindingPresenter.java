/*
 * Empty interface; it declares no methods for implementers.
 */
package com.welbeno.wckc.databinding_adapter;

public interface IBaseBindingPresenter {
}
