/*
 * Shows the presenter's message log in a live-room tab, seeded from fragment arguments and then
 * grown by messages delivered over EventBus. onCreate reads the list, presenter id, avatar URL and
 * name from the arguments and registers for events. initView builds the adapter over that list.
 * assign replaces all four values at once, and each event appends one message; both use
 * speakerAdapter, so they need the view to exist.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvano.android.R;
import com.welvano.android.adapter.SpeakerAdapter;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间：讲话人fragment
 */

public class SpeakerFragment extends Fragment implements View.OnClickListener {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ListView lv_list;
    private SpeakerAdapter speakerAdapter;
    private Context mContext;
    /**
     * setData passes this same list to the adapter, so items appended here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<LiveMessageBean.Presenterloglist> presenterloglist;
    private String presenterheadimageurl;
    private String mPresentername;
    //主播id
    private String presenterid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logErro("kktest","onCreate："+"SpeakerFragment");
        EventBus.getDefault().register(this);
        //拿到传递过来的值
        Bundle bundle = getArguments();
        // Arguments must be set before creation; the list itself may be null, and initView and the
        // event handler both allow for that.
        presenterloglist = (ArrayList<LiveMessageBean.Presenterloglist>) bundle.getSerializable("presenterloglist");
        presenterid = bundle.getString("presenterid");
        presenterheadimageurl = bundle.getString("presenterheadimageurl");
        mPresentername = bundle.getString("presentername");
        mContext = getActivity();
    }

    /**
     * Needs onCreateView to have run, since it uses speakerAdapter. A null list only updates the
     * fields and leaves the adapter on its earlier data.
     */
    public void assign(String presentername,
                       ArrayList<LiveMessageBean.Presenterloglist> presenterloglist,
                       String presenterid,
                       String presenterheadimageurl){
        this.presenterloglist = presenterloglist;
        this.presenterid = presenterid;
        this.presenterheadimageurl = presenterheadimageurl;
        this.mPresentername = presentername;

        if(presenterloglist!=null){
            speakerAdapter.setData(presenterloglist,presenterheadimageurl,mPresentername);
            speakerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_speaker, null);
        LogUtils.logErro("kktest","onCreateView："+"SpeakerFragment");
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        lv_list = (ListView) inflate.findViewById(R.id.lv_list);
        // mContext was set in onCreate, which runs before onCreateView.
        speakerAdapter = new SpeakerAdapter(mContext);
        // A null list leaves the adapter empty until assign or the first event supplies data.
        if(presenterloglist!=null){
            speakerAdapter.setData(presenterloglist,presenterheadimageurl,mPresentername);
        }
        lv_list.setAdapter(speakerAdapter);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Appends each incoming message to the same list the adapter holds, then refreshes it; a
     * missing list is started empty, and the view must already be created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveMessageBean.Presenterloglist message) {
        //message是传递过来的值
        if (presenterloglist == null) {
            presenterloglist = new ArrayList<>();
            speakerAdapter.setData(presenterloglist, presenterheadimageurl, mPresentername);
        }
        presenterloglist.add(message);
        //刷新
        speakerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
