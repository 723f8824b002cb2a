/*
 * ActiveAndroid model for the DBNotiComment table, storing one comment notification per row. Each
 * row holds the comment and data ids, a timestamp, a type, the commenter's id, name, avatar and
 * content, a link, a second user id in MyUserId and a read flag.
 */
package com.welvano.android.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DBNotiComment")
public class DBNotiComment extends Model {
    /**
     * CommentId
     */
    @Column(name = "CommentId")
    public long id;

    /**
     * DataId
     */
    @Column(name = "DataId")
    public long dataid;

    /**
     * 时间戳
     */
    @Column(name = "Createtime")
    public long createtime;

    /**
     * 类型
     */
    @Column(name = "Type")
    public int type;


    @Column(name = "Useravatar")
    public String useravatar;

    @Column(name = "Userid")
    public long userid;

    @Column(name = "Content")
    public String content;

    @Column(name = "Username")
    public String username;


    @Column(name = "href")
    public String href;

    /**
     * Kept in its own MyUserId column, distinct from the Userid column above.
     */
    @Column(name = "MyUserId")
    public long myuserId;

    //看过没有  0  表示没有看  1  是看过的
    @Column(name = "Isreaded")
    public int isreaded;
}
