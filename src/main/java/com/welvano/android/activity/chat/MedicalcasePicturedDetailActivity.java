/*
 * Specialises the case detail screen for cases submitted with pictures. The hint and the comment
 * button depend on the case having a report that is flagged as one.
 */
package com.welvano.android.activity.chat;

import android.os.Bundle;
import android.view.View;

import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.MessageEntity;

public class MedicalcasePicturedDetailActivity extends
		MedicalcaseDetailActivity {
	@Override
	public String getActivityTitle() {
		return "问病历";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate returns, so any use of type inside the base onCreate still sees
		// its earlier value.
		type = 2;
	}

	@Override
	public void addLeftChanceHint() {
		// The null check guards the two getReport() calls that follow; without a report, no hint
		// is added.
		if (medicalcaseEntity.getReport() != null
				&& medicalcaseEntity.getReport().getIsReport()
				&& medicalcaseEntity.getLeftChance() > 0) {
			MessageEntity messageEntity = new MessageEntity();
			messageEntity.setIsSystemHint(true);
			// The doctor name is looked up through the medical case module and put in front of the
			// coloured count of remaining answers.
			messageEntity.setContent(BizLayer.getInstance().getMedicalcaseModule().getDoctorName(medicalcaseEntity) +"还可以为您解答<font color='#1c9fe1'>"
					+ medicalcaseEntity.getLeftChance() + "</font>次");
			dataSource.add(messageEntity);
		}
	}

	@Override
	public void decideCommentButton() {
		if (!medicalcaseEntity.getIsEvaluated()
				&& medicalcaseEntity.getReport() != null
				&& medicalcaseEntity.getReport().getIsReport()) {
			rlCommentButton.setVisibility(View.VISIBLE);
		} else {
			rlCommentButton.setVisibility(View.GONE);
		}
	}
}
