package com.welvano.android.bean;

import java.util.List;

/**
 * Options of one health-record list.
 */
public class PersonHabbitBean extends BaseItem {
    /**
     * A bare list with no paging flag: all options come in one reply.
     */
    public List<PersonHabbit> data;
}
