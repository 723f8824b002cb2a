/*
 * Specialises the case detail screen for a plain question to a doctor, choosing the footer, the
 * comment button and a remaining-chances hint from the case's flags.
 */
package com.welvano.android.activity.chat;

import android.view.View;

import com.welvano.android.dao.chat.MessageEntity;

public class MedicalcaseNormalDetailActivity extends MedicalcaseDetailActivity {
	@Override
	public String getActivityTitle() {
		return "问医生";
	}

	@Override
	public void configFooter() {
		// Checked in order: solved wins over everything; no chances left only matters once the
		// case has been picked up; otherwise input stays open.
		if (medicalcaseEntity.getIsSolved()) {
			changeFooterTo(footerClosed);
		} else if (medicalcaseEntity.getLeftChance() <= 0
				&& medicalcaseEntity.getIsPickedUp()) {
			changeFooterTo(footerNoTimes);
		} else {
			changeFooterTo(footerInputBar);
		}
	}

	public void decideCommentButton() {
		if (medicalcaseEntity.getIsPickedUp()
				&& !medicalcaseEntity.getIsEvaluated())
			rlCommentButton.setVisibility(View.VISIBLE);
		else
			rlCommentButton.setVisibility(View.GONE);

	}

	@Override
	public void addLeftChanceHint() {
		if (medicalcaseEntity.getIsPickedUp() && !medicalcaseEntity.getIsSolved()
				&& medicalcaseEntity.getLeftChance() > 0) {
			// The hint is a system message with the count wrapped in a font tag; for example, 3
			// remaining chances puts 3 inside the coloured span.
			MessageEntity messageEntity = new MessageEntity();
			messageEntity.setIsSystemHint(true);
			messageEntity
					.setContent("您还有<font color='#1c9fe1'>"
							+ medicalcaseEntity.getLeftChance() + "</font>次咨询机会");
			dataSource.add(messageEntity);
		}
	}
}
