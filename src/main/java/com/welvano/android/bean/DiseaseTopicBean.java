package com.welvano.android.bean;

import java.util.List;

/**
 * Wrapper holding a list of topics.
 */
public class DiseaseTopicBean {
    public List<DiseaseTopic> list;
}
