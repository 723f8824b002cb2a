/*
 * Provides the search pager's pages, creating a new search fragment for each position and passing
 * it the id of the column at that position. Positions 0 through 5 each map to their own fragment
 * type, and every later position gets a SearchHealthNumberFragment. The page count comes from the
 * fragments list, so columnlist needs at least as many entries as that list.
 */
package com.welvano.android.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.welvano.android.bean.SearchColumnType;
import com.welvano.android.fragment.SearchArticleFragment;
import com.welvano.android.fragment.SearchAudioFragment;
import com.welvano.android.fragment.SearchCartoonFragment;
import com.welvano.android.fragment.SearchDiseaseFragment;
import com.welvano.android.fragment.SearchFragment;
import com.welvano.android.fragment.SearchHealthNumberFragment;
import com.welvano.android.fragment.SearchVideoFragment;
import com.welvano.android.utils.adapter.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询适配器
 * 
 */
public class MyStatePagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Only its size is read, as the page count.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Column entries indexed by page position; each page takes the id of its entry.
	 */
	List<SearchColumnType> columnlist = new ArrayList<>();

	public MyStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public MyStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragment, List<SearchColumnType> columnlist) {
		super(fm);
		this.fragments = fragment;
		this.columnlist = columnlist;
	}

	@Override
	public Fragment getItem(int id) {
		// Each branch reads columnlist.get(id), so an id at or past the column list's size throws
		// before any fragment is made; positions 6 and above all share the last fragment type.
		return id == 0 ? SearchFragment.newInstance(columnlist.get(id).id) :
            // 文章
            id == 1 ? SearchArticleFragment.newInstance(columnlist.get(id).id) :
                // 科普漫画
                id == 2 ? SearchCartoonFragment.newInstance(columnlist.get(id).id) :
                //播客
                id == 3 ? SearchAudioFragment.newInstance(columnlist.get(id).id) :
                // 视频
                id == 4 ? SearchVideoFragment.newInstance(columnlist.get(id).id) :
                // 疾病
                id == 5 ? SearchDiseaseFragment.newInstance(columnlist.get(id).id) :
                SearchHealthNumberFragment.newInstance(columnlist.get(id).id);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}


	@Override
	public int getCount() {
		return fragments.size()  ;
	}
}
