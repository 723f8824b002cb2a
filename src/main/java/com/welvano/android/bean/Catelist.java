/*
 * ActiveAndroid model for the Catelist table holding a name and a category id.
 */
package com.welvano.android.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Catelist")
public class Catelist extends Model implements Cloneable{

    public Catelist() {

    }
    @Column(name = "Name")
    public String name;
    /**
     * Stored as Cateid, apart from the row id that Model keeps.
     */
    @Column(name = "Cateid")
    public int id;


    /**
     * Shallow copy through super.clone(); null is returned after the trace is printed if
     * CloneNotSupportedException occurs.
     */
    @Override
    public Catelist clone() {
        Catelist catelist = null;
        try {
            catelist = (Catelist) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return catelist;
    }
}
