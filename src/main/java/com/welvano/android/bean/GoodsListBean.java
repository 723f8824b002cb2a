/*
 * Goods categories: each data entry wraps one category with a count, a name and its item list.
 */
package com.welvano.android.bean;

import java.util.List;

public class GoodsListBean {

    public List<DataEntity> data;

    public static class DataEntity {

        public GoodscatrgoryEntity goodscatrgory;

        public static class GoodscatrgoryEntity {
            public int count;
            public String catrgoryname;

            public List<GoodsitemEntity> goodsitem;

            /**
             * Each item carries its own categoryPosition along with its name.
             */
            public static class GoodsitemEntity {
                public int categoryPosition;
                public String name;
            }
        }
    }

}
