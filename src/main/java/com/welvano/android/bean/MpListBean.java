/*
 * Holds one followed column or expert entry; the ActiveAndroid @Table and @Column annotations map
 * each field to a column of the MpListBean table, and clone returns a field-by-field copy.
 */
package com.welvano.android.bean;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 关注栏目集
 */
@Table(name = "MpListBean")
public class MpListBean implements Cloneable {
    /**
     * ID
     */
    @Column(name = "MpListBeanid")
    public long id;
    /**
     * beam的id
     */
    @Column(name = "Mpid")
    public long mpid;
    /**
     * 科室名称
     */
    @Column(name = "Deptname")
    public String deptname;
    /**
     * 医生名字
     */
    @Column(name = "Name")
    public String name;
    /**
     * 医院名称
     */
    @Column(name = "Hospitalname")
    public String hospitalname;
    /**
     * 医生的头像
     */
    @Column(name = "Imageurl")
    public String imageurl;
    /**
     * 指定是栏目还是专家 （1 栏目，2 专家）
     */
    @Column(name = "Type")
    public int type;
    /**
     * 0 不是关注列表 1 是关注列表
     */
    @Column(name = "Isfollow")
    public int isfollow;
    /**
     * 职位
     */
    @Column(name = "Positionaltitle")
    public String positionaltitle;

    /**
     * 擅长
     */
    @Column(name = "Specialty")
    public String specialty;

    @Override
    public MpListBean clone() {
        MpListBean beam = null;
        try {
            // Object.clone copies every field, and all fields are primitives or immutable Strings,
            // so the copy shares nothing that can change. Because the class implements Cloneable,
            // the catch runs only if that were removed, and then null is returned.
            beam = (MpListBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return beam;
    }
}
