/*
 * Holds a response envelope whose data member accepts two JSON shapes. DataDeserializer checks the
 * shape and fills one Data object, which is at once the list of followed items and the holder of
 * one search page. Each shape leaves the other part at its default. So callers read data as a list
 * after an array answer, and read iscontinue and datalist after an object answer.
 */
package com.welvano.android.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

//疾病-关注-状态
public class DiseaseAttentionBean {

    public int code;
    public String message;
    public long servertime;
    /**
     * column/follow/list answers data as an array of DataBean; column/search answers one page,
     * {iscontinue, datalist}. Both shapes are read into this list.
     */
    @JsonAdapter(DataDeserializer.class)
    public Data data;

    /**
     * Data is a list of DataBean that also carries two page fields. An array answer fills only the
     * list; an object answer fills only iscontinue and datalist.
     */
    public class Data extends ArrayList<DataBean> {
        public boolean iscontinue;
        public ArrayList<Datalist> datalist;
    }

    static class DataDeserializer implements JsonDeserializer<Data> {
        @Override
        public Data deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Data is a non-static inner class, so it can only be created through an enclosing
            // DiseaseAttentionBean instance. The throwaway outer object exists only for that
            // purpose.
            Data data = new DiseaseAttentionBean().new Data();
            // Example: an array of three items gives a Data of size three, with iscontinue false
            // and datalist null. An object with iscontinue true and two datalist entries gives an
            // empty list, iscontinue true and a two-element datalist. Any other element returns an
            // empty Data.
            if (json.isJsonArray()) {
                for (JsonElement item : json.getAsJsonArray()) {
                    data.add((DataBean) context.deserialize(item, DataBean.class));
                }
            } else if (json.isJsonObject()) {
                JsonObject page = json.getAsJsonObject();
                // A missing iscontinue key reads as false instead of throwing.
                data.iscontinue = page.has("iscontinue") && page.get("iscontinue").getAsBoolean();
                // The TypeToken keeps the element type Datalist, which a plain class literal would
                // lose through erasure.
                data.datalist = context.deserialize(page.get("datalist"), new TypeToken<ArrayList<Datalist>>() {}.getType());
            }
            return data;
        }
    }

    // 搜索疾病栏目: one column; isfollow tells whether it is subscribed
    public class Datalist {
        public long id;
        public int columnid;
        public String name;
        public boolean isfollow;
        public DataBean.ArticleBean article;
    }

    public class DataBean {
        public int id;
        public String name;
        public ArticleBean article;

        public class ArticleBean {
            public int id;
            public String title;
            public String createtime;
            public int type;
            public int articletype;
            public String href;
        }
    }
}
