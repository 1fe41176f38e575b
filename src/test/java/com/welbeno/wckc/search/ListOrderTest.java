package com.welbeno.wckc.search;

import static org.junit.Assert.assertEquals;

import com.welbeno.base.extension.DorvoMexStatusComparator;
import com.welbeno.wckc.model.bean.BluetoothChargeStatus;
import com.welbeno.wckc.po.ChargingSite;

import java.util.TreeSet;

import org.junit.Test;

/** The orders that the site lists and the stored plug-and-charge statuses are kept in. */
public class ListOrderTest {
    /** Sites at the same distance compare as equal either way round, and a nearer one comes first. */
    @Test
    public void sitesAtTheSameDistanceCompareEqual() {
        ChargingSite a = new ChargingSite(), b = new ChargingSite(), near = new ChargingSite();
        a.setDistance(500);
        b.setDistance(500);
        near.setDistance(100);
        SortComparator nearestFirst = new SortComparator("distance", "asc");
        assertEquals(0, nearestFirst.compare(a, b));
        assertEquals(0, nearestFirst.compare(b, a));
        assertEquals(-1, nearestFirst.compare(near, a));
    }

    /** A pile opened again keeps its one stored status, whichever piles were opened before it. */
    @Test
    public void eachPileKeepsOneStoredStatus() {
        TreeSet<BluetoothChargeStatus> statuses = new TreeSet<>(new DorvoMexStatusComparator());
        for (String pile : new String[]{"P1", "P2", "P3", "P1"}) {
            statuses.add(new BluetoothChargeStatus("13800000001", "1", true, pile, "2026-12-17 10:00:00"));
        }
        assertEquals(3, statuses.size());
    }
}
