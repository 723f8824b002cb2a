/*
 * Shows the shared audio list held in BaseApplication.audiolist in a ListView. Tapping a row
 * stores that row's position and starts AudioPlayService with the position and the whole list.
 * updateItem redraws the rows after that shared list has changed.
 */
package com.welvano.android.audio;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvano.android.R;
import com.welvano.android.base.BaseApplication;

public class AudioListFragment extends Fragment {


    private ListView lv_list;
    private AudioListRefreshAdapter adapter;
    private View view;
    private int currentPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_audio_list, null);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        // The adapter wraps the shared list itself, so updateItem only has to ask it to redraw.
        adapter=new AudioListRefreshAdapter(BaseApplication.audiolist);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition=position;
                startedService();

            }
        });
        return view;
    }
    /**
     * startService delivers a new onStartCommand even when the service is already running, so each
     * tap restarts playback at the tapped row.
     */
    private void startedService() {
        Intent intent = new Intent(getActivity(), AudioPlayService.class);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("audioList", BaseApplication.audiolist);
        getActivity().startService(intent);
    }
    public void updateItem(){
        // Calling this before onCreateView has built the adapter does nothing.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
