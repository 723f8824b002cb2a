/*
 * The first home page, which holds the ask-doctor button, the search entry and a banner counting
 * doctor replies. On creation, doctorNumber asks the user module for reply counts if an account is
 * logged in, and shows the banner only when the count is non-zero. Tapping the banner opens the
 * reply history and hides the banner; it is refreshed only when the activity is created again. The
 * ask button leads to composing a case when logged in and to login otherwise.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.user.DoctorHandler;

public class LeftActivity extends Activity implements View.OnClickListener
{
	String TAG = "LeftActivity";
	private RelativeLayout rl_gone;
	private RelativeLayout rl_vis;
	private LinearLayout lv_doctor_message;
	private ViewGroup relativeLayout1;
	String doctor_number = "";
	private ImageButton ibAsk;
	private Button edt_text_vist;
	private TextView tv_doctor_message_reply;
	String userid;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_left_page);

		ibAsk = (ImageButton) findViewById(R.id.ibAsk);
		rl_vis = (RelativeLayout) findViewById(R.id.rl_vis);
		edt_text_vist = (Button) findViewById(R.id.edt_text_vist);
		relativeLayout1 = (ViewGroup) findViewById(R.id.relativeLayout1);
		lv_doctor_message = (LinearLayout) findViewById(R.id.lv_doctor_message);
		tv_doctor_message_reply = (TextView) findViewById(R.id.tv_doctor_message_reply);
		
		
		edt_text_vist.clearFocus();
		ibAsk.setOnClickListener(this);
		edt_text_vist.setOnClickListener(this);

		doctorNumber();
	}

	private void doctorNumber()
	{
		// 没有登录账户时不请求医生回复数，也不显示回复提示
		if (BizLayer.getInstance().getUserModule().getCurrentAccount() == null)
		{
			lv_doctor_message.setVisibility(View.GONE);
			return;
		}
		// The user id is kept in a field, and the same id is passed to the request below.
		userid = BizLayer.getInstance().getUserModule().getCurrentAccount().getUser().getUserId();
		// The counts arrive through the callback. On failure nothing changes, so the banner keeps
		// whatever visibility it already had.
		BizLayer.getInstance().getUserModule().docnumber(userid, this, new DoctorHandler()
		{

			@Override
			public void onSuccess(Integer docunm, Integer messagenum, Integer id, String name, String notifycolor, String color)
			{
				// Only messagenum drives the banner; the other values passed back are not used
				// here.
				if (messagenum == 0)
				{
					lv_doctor_message.setVisibility(View.GONE);
				}
				else
				{
					lv_doctor_message.setVisibility(View.VISIBLE);

					tv_doctor_message_reply.setText(messagenum + "位医生回复了你");
					// The click listener is attached only once there is a non-zero count to show.
					lv_doctor_message.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							Intent it = new Intent(LeftActivity.this, HistoryListActivity.class);
							startActivity(it);
							// Hides the banner after opening the history. No new request is made
							// until onCreate runs again, so the banner stays hidden on return.
							lv_doctor_message.setVisibility(View.GONE);
						}
					});
				}
			}

			@Override
			public void onFailure(YaltaError error)
			{
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.ibAsk:

				// The login check is made at click time, so logging in later is picked up without
				// recreating this page.
				if (BizLayer.getInstance().getUserModule().getCurrentAccount() != null)
				{
					Intent it = new Intent();
					it.setClass(this, PreComposeMedicalCaseActivity.class);
					startActivity(it);
				}
				else
				{
					Intent it = new Intent();
					it.setClass(this, LoginActivity.class);
					startActivity(it);
				}
				break;
			case R.id.edt_text_vist:
				Intent it = new Intent(this, SearchDocumentActivity.class);
				startActivity(it);
				break;
		}

	}
}
