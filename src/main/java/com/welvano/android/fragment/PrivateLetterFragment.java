/*
 * Shows a static layout with no views bound, since initView is empty. It reports page start and
 * end to the analytics agent in onResume and onPause, so the time between them is counted under
 * the page name "PrivateLetterFragment".
 */
package com.welvano.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvano.android.R;
import com.umeng.analytics.MobclickAgent;

public class PrivateLetterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_privateletter, null);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PrivateLetterFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PrivateLetterFragment");
    }

    private void initView() {

    }
}
