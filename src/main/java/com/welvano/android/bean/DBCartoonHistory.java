/*
 * ActiveAndroid model whose rows hold only a Name string.
 */
package com.welvano.android.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DBCartoonHistory")
public class DBCartoonHistory extends Model {

    @Column(name = "Name")
    public String name;

    /**
     * The no-argument constructor is what ActiveAndroid uses when it builds instances from stored
     * rows.
     */
    public DBCartoonHistory() {
        super();
    }

    public DBCartoonHistory(String name) {
        super();
        this.name = name;
    }

}
