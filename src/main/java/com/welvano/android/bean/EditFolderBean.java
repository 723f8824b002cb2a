/*
 * Holds one folder record for editing. Data carries the visit details as strings and four lists of
 * attached files. The four file item classes have identical fields but remain separate types, so a
 * list of one kind cannot hold another. Every nested class implements Serializable, which Java
 * serialization requires of each object reached from data. Because these are inner classes, each
 * instance also holds a hidden reference to its enclosing EditFolderBean, which is Serializable as
 * well.
 */
package com.welvano.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EditFolderBean extends BaseItem implements Serializable {

    public Data data;

    public class Data implements Serializable {

        public int id;
        public String deptname;
        public String hospitalname;
        public String visitingtime;
        public String doctorname;
        public String doctoradvice;
        public String doctordiagnosis;
        public String prescription;
        public String testreport;
        public String inspectionreport;
        public String symptomdescription;
        /**
         * irfiles, trfiles, pfiles and dafiles each use their own item type. All four types share
         * an int id, a name, a path and a thumbnail and an original image URL.
         */
        public ArrayList<IrfileItem> irfiles;
        public ArrayList<TrfileItem> trfiles;
        public ArrayList<PfileItem> pfiles;
        public ArrayList<DafileItem> dafiles;

    }

    public class IrfileItem implements Serializable {
        public int id;
        public String name;
        public String path;
        public String thumbnailimgurl;
        public String originalimgurl;
    }

    public class TrfileItem implements Serializable {
        public int id;
        public String name;
        public String path;
        public String thumbnailimgurl;
        public String originalimgurl;
    }

    public class PfileItem implements Serializable {
        public int id;
        public String name;
        public String path;
        public String thumbnailimgurl;
        public String originalimgurl;
    }

    public class DafileItem implements Serializable {
        public int id;
        public String name;
        public String path;
        public String thumbnailimgurl;
        public String originalimgurl;
    }
}
