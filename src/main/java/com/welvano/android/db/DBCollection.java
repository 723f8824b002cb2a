/*
 * ActiveAndroid model for the DBCollection table. Each row records a collected item with its own
 * id, creation time, title, type and subtype, the id of the data it refers to, a link and a user
 * id.
 */
package com.welvano.android.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DBCollection")
public class DBCollection extends Model {
    /**
     * CollectionId主键
     */
    @Column(name = "CollectionId")
    public long id;

    /**
     * 创建时间
     */
    @Column(name = "Createtime")
    public long createtime;

    /**
     * 标题
     */
    @Column(name = "Title")
    public String title;

    /**
     * 类型
     */
    @Column(name = "Type")
    public int type;

    /**
     * 子类型
     */
    @Column(name = "Subtype")
    public int subtype;


    @Column(name = "DataId")
    public long dataid;

    @Column(name = "Href")
    public String href;

    @Column(name = "UserId")
    public long userId;
}
