/*
 * Lists departments as rows that each show a name and a check icon, where only the department held
 * in selectedDepartment is drawn as selected. Callers change the selection through the setter and
 * redraw the list to update the icons.
 */
package com.welvano.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.biz.chat.vo.DepartmentVO;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DepartmentVO> departments;
	/**
	 * Matched by reference in getView, so an equal but separate DepartmentVO instance is not
	 * marked.
	 */
	private DepartmentVO selectedDepartment;

	public DepartmentAdapter(Context context, List<DepartmentVO> departments) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.departments = departments;
	}

	@Override
	public int getCount() {
		return departments.size();
	}

	@Override
	public DepartmentVO getItem(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hodler;
		if (convertView == null) {
			hodler = new Holder();
			convertView = inflater.inflate(R.layout.item_department_list, null);
			hodler.check = (ImageView) convertView.findViewById(R.id.family_check);
			hodler.tv_name = (TextView) convertView.findViewById(R.id.family_tv_name);
			convertView.setTag(hodler);
		} else {
			hodler = (Holder) convertView.getTag();
		}
		DepartmentVO fme = departments.get(position);
		// Every row is reset to one of the two icons, so a recycled view never keeps a stale check
		// mark.
		if (fme == selectedDepartment) {
			hodler.check.setImageResource(R.drawable.icon_selected);
		} else {
			hodler.check.setImageResource(R.drawable.icon_unselected);
		}
		hodler.tv_name.setText(fme.getName());
		return convertView;
	}

	public DepartmentVO getSelectedDepartment() {
		return selectedDepartment;
	}

	/**
	 * Icons change only after the list redraws, for example through notifyDataSetChanged; null
	 * marks no row.
	 */
	public void setSelectedDepartment(DepartmentVO selectedDepartment) {
		this.selectedDepartment = selectedDepartment;
	}

	private class Holder {
		ImageView check;
		TextView tv_name;
	}

}
