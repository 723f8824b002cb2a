/*
 * Serializable ActiveAndroid table model for a category item with an id and a name; clone makes a
 * shallow copy.
 */
package com.welvano.android.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "DBCateItem")
public class DBCateItem extends Model implements Serializable ,Cloneable{

    /**
     * Stored in the CateItemId column, apart from ActiveAndroid's own Id column.
     */
    @Column(name = "CateItemId")
    public int id;

    @Column(name = "name")
    public String name;

    @Override
    public String toString() {
        return "DBCateItem [id=" + id + ", name=" + name + "]";
    }

    @Override
    public DBCateItem clone() {
        // The catch leaves null, but Cloneable is implemented, so super.clone succeeds.
        DBCateItem o = null;
        try {
            o = (DBCateItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
