/*
 * Renders a medical case conversation as one list of mixed objects: the case itself, chat
 * messages, system hints, reports, pickup records and a doctor list, each with its own row layout.
 * getItemViewType picks the layout from the item's exact class, and getView dispatches to one
 * configure method per type, leaving ordinary messages to the inherited configureChatMessageView.
 * Several rows draw not from their item but from the shared medicalcaseEntity, which
 * setMedicalcaseEntity must supply before pickup and consult rows or report buttons are used. The
 * consult row reads doctors, which getItemViewType stores as a side effect, and buttons open
 * appointment, team or doctor screens.
 */
package com.welvano.adapter.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.chat.AppointmentActivity;
import com.welvano.android.activity.chat.DoctorDetailActivity;
import com.welvano.android.activity.chat.TeamDetailActivity;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.medicalcase.ImageListAdapter;
import com.welvano.android.view.HorizontalListView;
import com.welvano.android.dao.chat.DoctorEntity;
import com.welvano.android.dao.chat.MedicalcaseEntity;
import com.welvano.android.dao.chat.MessageEntity;
import com.welvano.android.dao.chat.PickupinfoEntity;
import com.welvano.android.dao.chat.ReportEntity;
import com.welvano.android.dao.chat.ReportUserRelationEntity;
import com.welvano.android.dao.chat.UserEntity;
import com.welvano.android.utils.ImageUtil;
import com.welvano.android.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicalcaseChatMessageAdapter extends ChatMessageAdapter {
	/**
	 * Rows in display order, held as given; the parent is built on a null list, so count and items
	 * come from here.
	 */
	private List<Object> dataSource;
	/**
	 * Type ids run 0 to 5 and must match getViewTypeCount.
	 */
	public static int MEDICALCASE_VIEW_TYPE_TOP = 0;
	public static int MEDICALCASE_VIEW_TYPE_CHAT_MESSAGE = 1;
	public static int MEDICALCASE_VIEW_TYPE_REPORT = 2;
	public static int MEDICALCASE_VIEW_TYPE_PICKUP = 3;
	public static int MEDICALCASE_VIEW_TYPE_CONSULTINFO = 4;
	public static int MEDICALCASE_VIEW_TYPE_SYSTEM_HINT=5;
	public MedicalcaseChatMessageAdapter(Activity context, List<Object> datalist) {
		super(context, null);
		this.dataSource = datalist;
	}
	@Override
	public int getCount() {
		return dataSource.size();
	}
	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Equals the number of distinct type ids, 0 through 5, so the list keeps a separate recycle
	 * pool per layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}
	@Override
	public int getItemViewType(int position) {
		// Starts as REPORT; an item of an unlisted class trips the assert only when assertions are
		// enabled, and otherwise keeps this default.
		int res = MEDICALCASE_VIEW_TYPE_REPORT;
		Object object = getItem(position);
		// Exact class comparison, so a subclass of a listed entity matches none of these branches.
		if (object.getClass().equals(MessageEntity.class)) {
			MessageEntity message=(MessageEntity)object;
			// A null isSystemHint counts as an ordinary chat message.
			if(message.getIsSystemHint()!=null&&message.getIsSystemHint()==true)
				res = MEDICALCASE_VIEW_TYPE_SYSTEM_HINT;
			else
				res = MEDICALCASE_VIEW_TYPE_CHAT_MESSAGE;
		} else if (object.getClass().equals(ReportEntity.class)) {
			res = MEDICALCASE_VIEW_TYPE_REPORT;
		} else if (object.getClass().equals(MedicalcaseEntity.class)) {
			res = MEDICALCASE_VIEW_TYPE_TOP;
		} else if (object.getClass().equals(PickupinfoEntity.class)) {
			res = MEDICALCASE_VIEW_TYPE_PICKUP;
		} else if (object.getClass().equals(ArrayList.class)) {
			// Any ArrayList item is taken as the doctor list and cached in doctors for the consult
			// row, which relies on this method running for its position first, as getView does.
			this.doctors=(List<DoctorEntity>)object;
			res = MEDICALCASE_VIEW_TYPE_CONSULTINFO;
		} else {
			assert false;
		}
		return res;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView comes from the pool of the same type, so each configure method
		// can cast the tag to its own holder.
		int type = getItemViewType(position);
		if (type == MEDICALCASE_VIEW_TYPE_TOP) {
			return configureMeicalcaseTopView(position, convertView, parent);
		} else if (type == MEDICALCASE_VIEW_TYPE_REPORT) {
			return configureMeicalcaseReportView(position, convertView, parent);
		} else if (type == MEDICALCASE_VIEW_TYPE_PICKUP) {
			return configureMeicalcasePickupInView(position, convertView, parent);
		} else if (type == MEDICALCASE_VIEW_TYPE_CONSULTINFO) {
			return configureMeicalcaseConsultInfoView(position, convertView, parent);
		}else if(type==MEDICALCASE_VIEW_TYPE_SYSTEM_HINT){
			return configureSystemHintView(position, convertView, parent);
		}
		else {
			// Chat messages fall through to the inherited chat row builder.
			return configureChatMessageView(position, convertView, parent);
		}

	}
	//会诊前后系统提示信息
	private  View configureSystemHintView(int position, View convertView, ViewGroup parent) {
		// Shares the consult holder class but inflates its own layout; the separate view type
		// keeps the two from being swapped.
		CaseConsultInfoView consultInfoView=null;
		if (convertView == null) {
			consultInfoView = new CaseConsultInfoView();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_case_system_hint, null);
			consultInfoView.tv_consult = (TextView) convertView.findViewById(R.id.tv_consult);
			convertView.setTag(consultInfoView);
		} else {
			consultInfoView = (CaseConsultInfoView) convertView.getTag();
		}
		MessageEntity message=(MessageEntity)getItem(position);
		// Message content is parsed as HTML, so its markup is rendered rather than shown as text.
		consultInfoView.tv_consult.setText(Html.fromHtml(message.getContent()));
		return convertView;
	}
	
	/**
	 * 会诊开始布局
	 */
	private  View configureMeicalcaseConsultInfoView(int position, View convertView, ViewGroup parent) {
		CaseConsultInfoView consultInfoView=null;
		if (convertView == null) {
			consultInfoView = new CaseConsultInfoView();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_case_meeting_info, null);
			consultInfoView.tv_consult = (TextView) convertView.findViewById(R.id.tv_consult);
			convertView.setTag(consultInfoView);
		} else {
			consultInfoView = (CaseConsultInfoView) convertView.getTag();
		}
		// With no doctor list, or an empty one, the text view keeps whatever text a recycled row
		// had.
		if(doctors!=null){
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < doctors.size(); i++) {
				sb.append(doctors.get(i).getName());
				sb.append("、");
			}
			if (sb.length() > 0) {
				// Drops the trailing separator, so doctors A and B give A、B.
				sb.deleteCharAt(sb.length() - 1);
				String teamLeader = medicalcaseEntity.getPickedUpTeamName();
				String teamPartnerNames = sb.toString();
				Spannable textShow = new SpannableString((new StringBuilder(String.valueOf(teamLeader)).append("邀请团队成员").append(teamPartnerNames).append("为您会诊，请耐心等待.")).toString());
				textShow.setSpan(new ForegroundColorSpan(Color.BLUE), 0, teamLeader.length(), 33);
				// The second blue span skips the leader's name plus the six-character joining
				// phrase: leader AB (length 2) and names X、Y (length 3) give a span from 8 to 11.
				textShow.setSpan(new ForegroundColorSpan(Color.BLUE), teamLeader.length() + 6, teamLeader.length() + 6 + teamPartnerNames.length(),
						33);
				consultInfoView.tv_consult.setText(textShow);
			}
			return convertView;
		}
		
		return convertView;
	}
	
	/**
	 * 接诊布局
	 */
	private  View configureMeicalcasePickupInView(int position, View convertView, ViewGroup parent) {
		CasePickupView pickupView=null;
		if (convertView == null) {
			pickupView = new CasePickupView();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pickup_medicalcase, null);
			pickupView.tv_name = (TextView) convertView.findViewById(R.id.tv_pickup_teamname);
			pickupView.tv_time = (TextView) convertView.findViewById(R.id.tv_pickuptime);
			pickupView.btnDoctorName=(Button) convertView.findViewById(R.id.btnDoctorName);
			pickupView.ivDoctor=(ImageView) convertView.findViewById(R.id.ivDoctor);
			convertView.setTag(pickupView);
		} else {
			pickupView = (CasePickupView) convertView.getTag();
		}
		// The label comes from the case through BizLayer, not from the pickup item at this
		// position.
		pickupView.btnDoctorName.setText(BizLayer.getInstance().getMedicalcaseModule().getDoctorName(medicalcaseEntity));
		pickupView.btnDoctorName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The team screen opens only when the case was picked up by a team and its type is
				// 2; otherwise the picked-up doctor's detail opens.
				if(medicalcaseEntity.getIsPickedUpByTeam()&&medicalcaseEntity.getType()==2)
				{
					Intent intent = new Intent(getContext(), TeamDetailActivity.class);
					intent.putExtra("teamId", medicalcaseEntity.getPickedUpTeamId());
					getContext().startActivity(intent);
				}else
				{
					Intent intent = new Intent(getContext(), DoctorDetailActivity.class);
					intent.putExtra(DoctorDetailActivity.EXTRA_KEY_DOCTOR_ID, medicalcaseEntity.getPickedUpDoctorId());
					getContext().startActivity(intent);
				}
				
			}
		});
		// The doctor icon shows only for team pickups.
		if (medicalcaseEntity.getIsPickedUpByTeam()) {
			pickupView.ivDoctor.setVisibility(View.VISIBLE);
		}else
			pickupView.ivDoctor.setVisibility(View.GONE);
		// Only the hour and minute of the pickup date are shown.
		pickupView.tv_time.setText(DateUtil.toTime(medicalcaseEntity.getPickedUpDate(), "HH:mm").toString());
		return convertView;
	}

	/**
	 * 求助布局
	 */
	private  View configureMeicalcaseTopView(int position, View convertView, ViewGroup parent) {
		CaseTopItemView itemView=null;
		if (convertView == null) {
			itemView = new CaseTopItemView();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.case_detail_top, null);
			itemView.tvCaseTextView = (TextView) convertView.findViewById(R.id.tvCaseText);
			itemView.imagListView = (HorizontalListView) convertView.findViewById(R.id.hlvImages);
			itemView.tvCaseDate = (TextView) convertView.findViewById(R.id.tvCaseDate);
			// Each inflated top row gets its own image adapter, kept in the holder and refilled on
			// every bind.
			itemView.imageListAdapter = new ImageListAdapter(getContext());
			itemView.iv_close=(ImageView)convertView.findViewById(R.id.img_solve);
			convertView.setTag(itemView);
		} else {
			itemView = (CaseTopItemView) convertView.getTag();
		}
		// With no case set, a fresh row stays empty and a recycled one keeps its old content.
		if (medicalcaseEntity != null) {
			// Four leading spaces indent the first line of the case text.
			itemView.tvCaseTextView.setText("    "+medicalcaseEntity.getText());
			itemView.tvCaseDate.setText(DateUtil.toDataString(medicalcaseEntity.getSendDate()));
			itemView.imageListAdapter.setList(ImageUtil.splitUrls(medicalcaseEntity.getImgUrls()));
			itemView.imagListView.setAdapter(itemView.imageListAdapter);
			itemView.imagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			itemView.imageListAdapter.notifyDataSetChanged();
			// The image strip is hidden when the URL string splits into no entries.
			if (itemView.imageListAdapter.getList().size() > 0)
				itemView.imagListView.setVisibility(View.VISIBLE);
			else
				itemView.imagListView.setVisibility(View.GONE);
			//解决关闭按钮
			if(medicalcaseEntity.getIsSolved())
			{
				// The solved marker shows only for solved cases.
				itemView.iv_close.setVisibility(View.VISIBLE);
			}else
			{
				itemView.iv_close.setVisibility(View.GONE);
			}
		}
		return convertView;
	}


	/**
	 * 报告布局
	 */
	private  View configureMeicalcaseReportView(int position, View convertView, ViewGroup parent) {
		CaseReportItemView itemView=null;
		if (convertView == null) {
			itemView = new CaseReportItemView();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_case_report, null);
			itemView = new CaseReportItemView();
			itemView.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			itemView.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
			itemView.tv_medicalcaseId = (TextView) convertView.findViewById(R.id.tv_medicalcaseId);
			itemView.tv_report_partner = (TextView) convertView.findViewById(R.id.tv_partner);
			itemView.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
			itemView.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			itemView.tv_team_name = (TextView) convertView.findViewById(R.id.tv_teamname);
			itemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			itemView.btn_operation = (Button) convertView.findViewById(R.id.orderSeeOperation);
			itemView.btn_see_doctor = (Button) convertView.findViewById(R.id.orderSeeDoctor);
			itemView.btn_other = (Button) convertView.findViewById(R.id.orderOther);
			itemView.tv_orderoperation = (TextView) convertView.findViewById(R.id.tv_orderSeeOperation);
			itemView.tv_orderseedoctor = (TextView) convertView.findViewById(R.id.tv_orderSeeDoctor);
			convertView.setTag(itemView);
		} else {
			itemView = (CaseReportItemView) convertView.getTag();
		}
		// Unlike the top and pickup rows, this row binds the report stored at its own position.
		ReportEntity reportEntity = (ReportEntity) getItem(position);
		if (reportEntity != null) {
			itemView.tv_age.setText("年龄:" + reportEntity.getAge());
			itemView.tv_describe.setText(reportEntity.getDescription());
			itemView.tv_medicalcaseId.setText(reportEntity.getMedicalcaseId());
			itemView.tv_result.setText(reportEntity.getResult());
			itemView.tv_sex.setText("性别:" + reportEntity.getSexType());
			itemView.tv_time.setText("" + reportEntity.getReportDate());
			itemView.tv_team_name.setText(reportEntity.getTeamName());
			initReportPartner(itemView, reportEntity);
		}
		
		// Advice type is matched by substring: a value containing 2 shows the operation button,
		// one containing 1 shows the see-doctor button, so 1,2 shows both; a GONE button takes no
		// clicks even with an old listener.
		if (reportEntity.getAdvicetype().contains("2")) {
			itemView.btn_operation.setVisibility(View.VISIBLE);
			itemView.tv_orderoperation.setVisibility(View.VISIBLE);
			itemView.btn_operation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					addAskService(2);
				}
			});
		}else
		{
			itemView.tv_orderoperation.setVisibility(View.GONE);
			itemView.btn_operation.setVisibility(View.GONE);
		}
		if (reportEntity.getAdvicetype().contains("1")) {
			itemView.btn_see_doctor.setVisibility(View.VISIBLE);
			itemView.tv_orderseedoctor.setVisibility(View.VISIBLE);
			itemView.btn_see_doctor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					addAskService(1);
				}
			});
			
		} else{
			itemView.btn_see_doctor.setVisibility(View.GONE);
			itemView.tv_orderseedoctor.setVisibility(View.GONE);
		}

		// The other-service button is wired on every bind and requests kind 3, next to kind 2 for
		// operation and kind 1 for seeing a doctor.
		itemView.btn_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addAskService(3);
			}
		});
		return convertView;
	}

	/**
	 * Joins related doctors' names with commas, skipping relations with no doctor or no name: A,
	 * null, B gives A,B, and no names leaves the field empty; the relation list must not be null.
	 */
	private  void initReportPartner(CaseReportItemView itemView, ReportEntity reportEntity) {
		StringBuilder sb = new StringBuilder();
		for (ReportUserRelationEntity relation : reportEntity.getUserRelcationList()) {
			UserEntity doctor = relation.getDoctor();
			if (doctor != null&&doctor.getName()!=null) {
				sb.append(doctor.getName());
				sb.append(",");
			}
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		itemView.tv_report_partner.setText(sb.toString());
	}

	private class CaseTopItemView { // 病例详情
		HorizontalListView imagListView;
		TextView tvCaseTextView;
		TextView tvCaseDate;
		ImageListAdapter imageListAdapter;
		ImageView iv_close;
	}

	private class CaseReportItemView {
		private TextView tv_result;
		private TextView tv_describe;
		private TextView tv_time;
		private TextView tv_team_name;
		private TextView tv_medicalcaseId;
		private TextView tv_sex;
		private TextView tv_age;
		private TextView tv_report_partner;
		private Button btn_operation;
		private Button btn_other;
		private TextView tv_orderoperation;
		private TextView tv_orderseedoctor;
		private TextView tv_orderother;
		private Button btn_see_doctor;
	}
	private class CasePickupView {
		TextView tv_name;
		Button btnDoctorName;
		TextView tv_time;
		ImageView ivDoctor;
	}
	private class CaseConsultInfoView{
		private TextView tv_consult;
	}
	public MedicalcaseEntity getMedicalcaseEntity() {
		return medicalcaseEntity;
	}

	public void setMedicalcaseEntity(MedicalcaseEntity medicalcaseEntity) {
		this.medicalcaseEntity = medicalcaseEntity;
	}

	public List<MessageEntity> getNormalMessagelist() {
		return normalMessagelist;
	}

	public void setNormalMessagelist(List<MessageEntity> normalMessagelist) {
		this.normalMessagelist = normalMessagelist;
	}

	public List<MessageEntity> getAppendlMessagelist() {
		return appendlMessagelist;
	}

	public void setAppendlMessagelist(List<MessageEntity> appendlMessagelist) {
		this.appendlMessagelist = appendlMessagelist;
	}

	public List<Object> getDataSource() {
		return dataSource;
	}

	public void setDataSource(List<Object> dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Case shown in the top row and read by the pickup, consult and report rows and by every
	 * navigation here; supplied through setMedicalcaseEntity.
	 */
	private MedicalcaseEntity medicalcaseEntity;
	/**
	 * These two message lists are only held for their getters and setters in this class.
	 */
	private List<MessageEntity> normalMessagelist;
	private List<MessageEntity> appendlMessagelist;
	/**
	 * Written by getItemViewType from the last ArrayList item it typed.
	 */
	private List<DoctorEntity> doctors;

	/**
	 * While an added service is already pending, a toast is shown instead of opening the
	 * appointment screen again; otherwise the requested kind goes under message and the case id,
	 * as a string, under id.
	 */
	private void addAskService(int type) {
		if (medicalcaseEntity.getIsAddService()) {
			KKHelper.showToast("正在为您安排,请不要重复请求");
		} else {
			Intent intent = new Intent(getContext(), AppointmentActivity.class);
			intent.putExtra("message", type);
			intent.putExtra("id", "" + medicalcaseEntity.getMedicalcaseId());
			getContext().startActivity(intent);
		}
	}

	/**
	 * Ignores the position and always opens the detail of the doctor who picked up the case.
	 */
	@Override
	public void gotoDoctorDetail(int position) {
		Intent intent = new Intent(getContext(), DoctorDetailActivity.class);
		intent.putExtra(DoctorDetailActivity.EXTRA_KEY_DOCTOR_ID, medicalcaseEntity.getPickedUpDoctorId());
		getContext().startActivity(intent);
	}
}
