/*
 * Callbacks for charging site loading: the loaded ChargingSite list, a completion signal, and a
 * charging flag.
 */
package com.welbeno.wckc.interfaceI;

import com.welbeno.wckc.po.ChargingSite;

import java.util.List;

public interface DataLoadingComplete {
    void RefreshData(List<ChargingSite> list);
    void isLoadingComplete();
    void isCharging(boolean isCharging);
}
