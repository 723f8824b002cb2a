package com.welvano.android.bean;

/**
 * One option of a health-record list (habits, allergies, family diseases ...); isselected is 1
 * when chosen. An id of -1 carries the free-text note.
 */
public class PersonHabbit {
    public int id;
    public String name;
    /**
     * An int, not boolean, so toggling means writing 1 or 0.
     */
    public int isselected;
}
