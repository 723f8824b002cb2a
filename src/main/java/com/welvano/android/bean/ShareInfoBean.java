/*
 * Plain serializable holder for the four share fields, with no database mapping.
 */
package com.welvano.android.bean;

import java.io.Serializable;

public class ShareInfoBean implements Serializable {

    public String description;
    public String href;
    public String imageurl;
    public String title;


}
