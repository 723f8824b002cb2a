/*
 * Holds one page of MiddleMedicineItemBean entries with current and total counters.
 */
package com.welvano.data;

import java.util.List;

public class BigMedicineItemBean {

    public int current;
    public int total;
    public List<MiddleMedicineItemBean> data;

}
