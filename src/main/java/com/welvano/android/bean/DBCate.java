/*
 * ActiveAndroid table model for a category with an id and a name.
 */
package com.welvano.android.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DBCate")
public class DBCate extends Model implements Cloneable{

    /**
     * Stored in the DBCateId column, apart from ActiveAndroid's own Id column.
     */
    @Column(name = "DBCateId")
    public int id;

    @Column(name = "Name")
    public String name;

    @Override
    public String toString() {
        return "DBCate [id=" + id + ", name=" + name + "]";
    }

    @Override
    public DBCate clone() {
        // Returns a shallow copy. The null path cannot be reached because the class implements
        // Cloneable.
        DBCate o = null;
        try {
            o = (DBCate) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
