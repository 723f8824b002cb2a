/*
 * Builds one VideoFragment per page, passing it the id of the category at the same position. The
 * page count comes from the fragments list, while the category ids come from catelist, so the two
 * lists are read independently.
 */
package com.welvano.android.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.welvano.android.bean.Catelist;
import com.welvano.android.fragment.VideoFragment;
import com.welvano.android.utils.adapter.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<Catelist> catelist;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public MediaStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public MediaStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragment, List<Catelist> catelist) {
		super(fm);
		this.fragments = fragment;
		this.catelist = catelist;
	}

	@Override
	public Fragment getItem(int position) {
		long cate;
		// A position past the end of catelist gets category 0 instead of an index error.
		if(catelist.size() <= position){
			cate = 0;
		} else{
			 cate = catelist.get(position).id;
		}
		
		return VideoFragment.newInstance(cate);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


	@Override
	public int getCount() {
		// Only the size of fragments is used; its entries are never returned as pages.
		return fragments.size()  ;
	}
}
