/*
 * Shows an optional topic image above a list of articles, taken from the "topic" and "articlelist"
 * fragment arguments. onCreate reads the arguments, initView builds the views and the adapter, and
 * assign replaces the data later. Clicks post an EventBus string and then open a web page for the
 * topic or a details page for an article.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welvano.android.R;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.adapter.KepuAdapter;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

//直播页面科普的布局页面
public class KepuFragment extends Fragment{

    /**
     * Data for the adapter and the source that item clicks index by position, so it must stay in
     * step with what the adapter shows.
     */
    private ArrayList<LiveMessageBean.Articlelist> articlelist;
    private LiveMessageBean.Topic topic;


    private View view;
    private View tv_tilte;
    private ImageView iv_img;
    private MyListView ll_view;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private KepuAdapter kepuAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logErro("kktest","onCreate："+"KepuFragment");

        // getArguments is dereferenced directly, so the fragment must be created with arguments
        // set.
        Bundle arguments = getArguments();

        topic = (LiveMessageBean.Topic) arguments.getSerializable("topic");

        articlelist = (ArrayList<LiveMessageBean.Articlelist>) arguments.getSerializable("articlelist");

        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kepu, null);

        LogUtils.logErro("kktest","onCreateView："+"KepuFragment");
        initView(view);
        return view;
    }




    /**
     * Uses the header views set up in initView, so it can only run after onCreateView. A null data
     * keeps the current articles once the adapter exists, while the topic is always replaced,
     * including by null.
     */
    public void assign(ArrayList<LiveMessageBean.Articlelist> data,LiveMessageBean.Topic top){

        this.topic = top;

        // Before the adapter exists, articlelist takes data even when it is null; afterwards only
        // non-null data replaces it.
        if (data != null || kepuAdapter == null) {
            this.articlelist = data;
        }

        // The adapter is refreshed only when both the new data and the adapter exist.
        if (data != null && kepuAdapter != null) {
            kepuAdapter.setData(data);
            kepuAdapter.notifyDataSetChanged();
        }
        //有话题数据
        if(topic != null){
            imageLoader.displayImage(top.imageurl, iv_img,DisplayOptions.getOption());
            tv_tilte.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }//无话题数据
        else {
            tv_tilte.setVisibility(View.GONE);
            iv_img.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }



    }



    private void initView(View inflate) {

        view = inflate.findViewById(R.id.view);
        iv_img =  (ImageView)inflate.findViewById(R.id.iv_img) ;
        tv_tilte = inflate.findViewById(R.id.tv_tilte) ;

        //有话题时显示话题图片
        if(topic != null){
            imageLoader.displayImage(topic.imageurl, iv_img,DisplayOptions.getOption());
        }else{
            tv_tilte.setVisibility(View.GONE);
            iv_img.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }


        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("LiveShowRltItems");

                Intent intent = new Intent(getActivity(), DiseaseWebActivity.class);
                intent.putExtra("id",(long)topic.id);
                intent.putExtra("href",topic.url);
                startActivity(intent);

            }
        });

        //listview
        ll_view = (MyListView) inflate.findViewById(R.id.ll_view);
        kepuAdapter = new KepuAdapter(mContext);
        // Arguments may leave articlelist null, in which case the adapter starts with no data.
        if(articlelist!=null){
            kepuAdapter.setData(articlelist);
        }
        ll_view.setAdapter(kepuAdapter);
        ll_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击item条目处理事件
                EventBus.getDefault().post("nopause");

                Intent intent_ds = new Intent(mContext, NewArticleDetailsActivity.class);
                //先得到id
                intent_ds.putExtra("articleId",articlelist.get(i).id);
                //在得到href
                intent_ds.putExtra("href",articlelist.get(i).href);
                startActivity(intent_ds);

            }
        });

    }


}
