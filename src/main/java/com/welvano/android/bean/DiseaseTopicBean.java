/*
 * Extends BaseItem with two payloads. list holds DiseaseTopic entries, while data holds one
 * structured page made of a headline, a recommended article, mp doctors, module tools, knowledge
 * entries and share info. The nested classes are inner classes, so each belongs to an enclosing
 * DiseaseTopicBean.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * Wrapper holding a list of topics; as the feature/index answer, data holds the disease topic page.
 */
public class DiseaseTopicBean extends BaseItem {
    public List<DiseaseTopic> list;

    public Data data;

    public class Data {
        public Headline headline;
        public Recommendarticle recommendarticle;
        public List<DoctorInfoBean> mplist;
        public List<DiseaseTopicGrideTool> modulelist;
        public List<KnowledgeBean> knowledgelist;
        public Shareinfo shareinfo;
    }

    public class Headline {
        /**
         * Ids in Headline and Recommendarticle are strings, unlike the numeric ids of DiseaseTopic
         * and KnowledgeBean.
         */
        public String id;
        public String title;
        public String diseasename;
        public String deptname;
        public String href;
        public String imageurl;
    }

    public class Recommendarticle {
        public String id;
        public String href;
        public String imageurl;
    }

    public class Shareinfo {
        public String title;
        public String description;
        public String href;
        public String imageurl;
    }
}
