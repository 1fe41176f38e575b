/*
 * Orders ChargingSite items, through Collections.sort, by a column name and a direction given at
 * construction. Nulls sort after non-null items, and two nulls compare as equal. For two non-null
 * items the result starts at 1, and each matching name check below may overwrite it. Several names
 * define only a descending rule, so with asc they leave the result at 1.
 */
package com.welbeno.wckc.search;

import com.welbeno.wckc.po.ChargingSite;

import java.util.Comparator;

/**
 * Description：java bean集合自动排序规则
 */
public class SortComparator implements Comparator<ChargingSite> {

    /**
     * Compared ignoring case with distance, alldc, allac, ac, dc, free_all and available.
     */
    private String sortName;
    /**
     * Only "asc", in any case, takes the ascending branch; every other value, null included, is
     * treated as descending.
     */
    private String asc;

    public SortComparator(String columnName, String ASC) {
        this.sortName = columnName;
        this.asc = ASC;
    }

    /**
     * 集合排序（使用该类可直接使用Collection.sort进行排序）
     */
    @Override
    public int compare(ChargingSite lhs, ChargingSite rhs) {
        int flag = -1;
        if (lhs == null && rhs == null) {
            flag = 0;
        } else if (rhs == null) {
            flag = -1;
        } else if (lhs == null) {
            flag = 1;
        } else {
            // result when no sort rule below applies
            flag = 1;
            if ("distance".equalsIgnoreCase(sortName)) {
                if ("asc".equalsIgnoreCase(asc)) {
                    // Nearer sites come first; equal distances compare as 0.
                    flag = Double.compare(lhs.getDistance(), rhs.getDistance());
                } else {
                    flag = Double.compare(rhs.getDistance(), lhs.getDistance());
                }
            }
            // For alldc, allac and free_all, descending puts the larger count first, so a site
            // with 12 DC piles comes before one with 8.
            if ("alldc".equalsIgnoreCase(sortName)) {//电桩总数排序
                if ("asc".equalsIgnoreCase(asc)) {
                }else {
                    flag = Integer.compare(rhs.getDctotal(), lhs.getDctotal());
                }
            }
            if ("allac".equalsIgnoreCase(sortName)) {//电桩总数排序
                if ("asc".equalsIgnoreCase(asc)) {
                }else {
                    flag = Integer.compare(rhs.getActotal(), lhs.getActotal());
                }
            }
            // For ac and dc, ascending ignores idle counts and sorts by distance, while descending
            // puts more idle piles first.
            if ("ac".equalsIgnoreCase(sortName)) {
                if ("asc".equalsIgnoreCase(asc)) {
                    flag = Double.compare(lhs.getDistance(), rhs.getDistance());
                } else {
                    flag = Integer.compare(rhs.getAcidlecount(), lhs.getAcidlecount());
                }
            }
            if ("dc".equalsIgnoreCase(sortName)) {
                if ("asc".equalsIgnoreCase(asc)) {
                    flag = Double.compare(lhs.getDistance(), rhs.getDistance());
                } else {
                    flag = Integer.valueOf(rhs.getDcidlecount()).compareTo(
                            lhs.getDcidlecount());
                }
            }
            if ("free_all".equalsIgnoreCase(sortName)) {
                if ("asc".equalsIgnoreCase(asc)) {
                } else {
                    flag = Integer.valueOf(rhs.getAcidlecount()+rhs.getDcidlecount()).compareTo(lhs.getAcidlecount()+lhs.getDcidlecount());
                }
            }
            // Both directions run the same code here: the larger total of idle AC and DC comes
            // first, and nearer distance breaks ties. For example, of two sites with 5 idle piles
            // at 300 m and 200 m, the one at 200 m comes first.
            if ("available".equalsIgnoreCase(sortName)) {
                if ("asc".equalsIgnoreCase(asc)) {
                    flag = Integer.valueOf(rhs.getAcidlecount()+rhs.getDcidlecount()).compareTo(lhs.getAcidlecount()+lhs.getDcidlecount());
                    if(flag==0){
                        flag = Double.compare(lhs.getDistance(), rhs.getDistance());
                    }
                } else {
                    flag = Integer.valueOf(rhs.getAcidlecount()+rhs.getDcidlecount()).compareTo(lhs.getAcidlecount()+lhs.getDcidlecount());
                    if(flag==0){
                        flag = Double.compare(lhs.getDistance(), rhs.getDistance());
                    }
                }
            }
        }
        return flag;
    }
}
