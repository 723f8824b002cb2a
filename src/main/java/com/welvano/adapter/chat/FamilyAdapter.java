/*
 * Shows family members as rows with a name and either a toggleable check mark or a right arrow,
 * and tracks at most one selected member by its list index. The constructor fixes the mode: state
 * 2 gives arrow rows with no click handling, and any other value gives check rows whose clicks
 * toggle selectedMember and redraw the list. getSelectFamily reads the selection back, while the
 * add and edit methods change the shared list in place and refresh.
 */
package com.welvano.adapter.chat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.dao.chat.FamilyMememberEntity;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends BaseAdapter {
	private int state = 0;
	private List<FamilyMememberEntity> families;
	private LayoutInflater inflater;
	/**
	 * Index into families of the selected row, or -1 for none; it is a position, not an id, so
	 * later list changes leave it on whatever item then sits at that index.
	 */
	private int selectedMember = -1;

	public FamilyAdapter(Context context, List<FamilyMememberEntity> src, int state) {
		inflater = LayoutInflater.from(context);
		if (src != null) {
			// The caller's list is kept by reference, so adds and edits here also change it.
			families = src;
		} else {
			families = new ArrayList<FamilyMememberEntity>();
		}
		this.state = state;
	}

	@Override
	public int getCount() {
		return families.size();
	}

	@Override
	public FamilyMememberEntity getItem(int position) {
		return families.get(position);
	}

	@Override
	public long getItemId(int position) {
		return families.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FamilyMememberEntity fme = families.get(position);
		Holder hodler;
		if (convertView == null) {
			hodler = new Holder();
			convertView = inflater.inflate(R.layout.familylist_item, null);
			hodler.check = (ImageView) convertView.findViewById(R.id.family_check);
			hodler.tv_name = (TextView) convertView.findViewById(R.id.family_tv_name);
			hodler.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);

			if (state == 2) {
				hodler.check.setVisibility(View.GONE);
				hodler.iv_right.setVisibility(View.VISIBLE);
			} else {
				hodler.iv_right.setVisibility(View.GONE);
				hodler.check.setVisibility(View.VISIBLE);
				Log.i("LGC", "selectedMember=" + selectedMember);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// recycled rows show other items, so read the current position from the holder
						int clickedPosition = ((Holder) v.getTag()).position;
						// Clicking the selected row clears the selection, and clicking another row
						// moves it: selected 1, click 3 gives 3, click 3 again gives -1.
						if (selectedMember == clickedPosition) {
							selectedMember = -1;
						} else {
							selectedMember = clickedPosition;
						}
						notifyDataSetChanged();
					}
				});
			}
			convertView.setTag(hodler);
		} else {
			hodler = (Holder) convertView.getTag();
		}
		// Set on every bind, not only at inflate, so the listener attached once per recycled row
		// reads this row's current position.
		hodler.position = position;
		if (position == selectedMember) {
			hodler.check.setImageResource(R.drawable.icon_selected);
		} else {
			hodler.check.setImageResource(R.drawable.icon_unselected);
		}
		hodler.tv_name.setText(fme.getNickname());
		return convertView;
	}

	private class Holder {
		ImageView check;
		TextView tv_name;
		ImageView iv_right;
		int position;
	}

	public void addFamilyMember(FamilyMememberEntity fme) {
		families.add(fme);
		notifyDataSetChanged();
	}

	public void editFamilyMember(FamilyMememberEntity fme) {
		for (int i = 0; i < families.size(); i++) {
			FamilyMememberEntity familyEntity = families.get(i);
			// Compares numeric id values, not Long objects; every entry with that id takes the new
			// birthday, nickname and sex, and its other fields stay.
			if (familyEntity.getId().longValue() == fme.getId().longValue()) {
				familyEntity.setBirthday(fme.getBirthday());
				familyEntity.setNickname(fme.getNickname());
				familyEntity.setSex(fme.getSex());
			}
		}

		notifyDataSetChanged();
	}

	public FamilyMememberEntity getSelectFamily() {
		if (selectedMember != -1) {
			return getItem(selectedMember);
		}
		return null;

	}

	public List<FamilyMememberEntity> getFamilies() {
		return families;
	}

	/**
	 * Swaps the list without notifying and without resetting selectedMember.
	 */
	public void setFamilies(List<FamilyMememberEntity> families) {
		this.families = families;
	}

}
