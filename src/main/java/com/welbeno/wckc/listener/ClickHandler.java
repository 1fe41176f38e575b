package com.welbeno.wckc.listener;

import com.welbeno.wckc.interfaceI.TitleClick;

/** The clicks of a data-binding title bar (back and right title). */
public interface ClickHandler extends TitleClick {
}
