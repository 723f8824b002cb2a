package com.welvano.android.bean;

import java.util.List;

/**
 * 婚育史: the marriage and birth options.
 */
public class PersonMarryBean extends BaseItem {

    public Data data;

    public class Data {
        /**
         * Both lists reuse PersonHabbit, so isselected marks the chosen status.
         */
        public List<PersonHabbit> marrystatus;
        public List<PersonHabbit> birthstatus;
    }
}
