/*
 * Shows one team's details. onCreate binds the views, reads the team id from the launching intent
 * and calls loadDoctorDetail. loadDoctorDetail opens a progress dialog and requests the team
 * detail through the doctor module. The callback closes the dialog on both outcomes. On success it
 * keeps the returned entity and configUI copies its fields into the views; on failure the views
 * stay as inflated.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.TeamDetailHandler;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.TeamEntity;
import com.welvano.android.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 团队详情Activity
 *
 */
public class TeamDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller must put the team id string; onCreate reads it from
     * the extras.
     */
    public static final String EXTRA_KEY_TEAM_ID = "teamId";
    private LinearLayout llPatientNum, llMemberNum, llSolvedNum, llUsefulNum;
    private TextView tvTeamName, tvTeamDepartment, tvSpecialty;
    private Button btnApply;
    private TextView tvPatientsNum, tvMemberNum, tvSolvedNum, tvUsefulNum;
    private TextView tvBadge;
    /**
     * Kept so the request callback can close the same dialog that loadDoctorDetail opened.
     */
    private ProgressDialog progressDialog;
    private ImageView iv;
    /**
     * Null until the detail request succeeds; configUI does nothing while it is null.
     */
    private TeamEntity teamEntity;
    private String teamId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail);
        bindBackButton();
        tvTeamName = (TextView) findViewById(R.id.tvTeamName);
        tvTeamDepartment = (TextView) findViewById(R.id.tvTeamDepartment);
        tvSpecialty = (TextView)findViewById(R.id.tvSpecialty);
        tvPatientsNum = (TextView) findViewById(R.id.tvPatientsNum);
        tvMemberNum= (TextView) findViewById(R.id.tvMemberNum);
        tvSolvedNum = (TextView) findViewById(R.id.tvSolvedNum);
        tvUsefulNum = (TextView) findViewById(R.id.tvUsefulNum);
        tvBadge = (TextView) findViewById(R.id.tvBadge);

        iv = (ImageView) findViewById(R.id.ivDoctorHead);
        btnApply = (Button) findViewById(R.id.btnApply);
        // The apply button and the four count rows all use this activity as their click listener,
        // so onClick receives every one of these clicks.
        btnApply.setOnClickListener(this);

        llPatientNum = (LinearLayout) findViewById(R.id.llPatientNum);
        llPatientNum.setOnClickListener(this);
        llMemberNum= (LinearLayout) findViewById(R.id.llMemberNum);
        llMemberNum.setOnClickListener(this);
        llSolvedNum = (LinearLayout) findViewById(R.id.llSolvedNum);
        llSolvedNum.setOnClickListener(this);
        llUsefulNum=(LinearLayout) findViewById(R.id.llUsefulNum);
        llUsefulNum.setOnClickListener(this);

        // The launching intent must carry extras, since getString is called on the bundle without
        // a check.
        Bundle bundle = getIntent().getExtras();
        teamId = bundle.getString(EXTRA_KEY_TEAM_ID);
        loadDoctorDetail();
    }

    @Override
    public void onClick(View v) {
        // Only the btn_back id has a case; it closes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void configUI() {
        if (teamEntity != null) {
            tvTeamName.setText(teamEntity.getName());
            tvTeamDepartment.setText("科室：" + teamEntity.getDepartmentName());
            tvSpecialty.setText(teamEntity.getSpeciality());
            // Concatenating with a string turns each count into text, so setText shows the number
            // instead of treating it as a resource id.
            tvPatientsNum.setText(teamEntity.getPatientsNum() + "");
            tvMemberNum.setText(teamEntity.getMemberNum()+"");
            tvSolvedNum.setText(teamEntity.getSolvedNum()+"");
            tvUsefulNum.setText(teamEntity.getUsefulNum()+"");
            tvBadge.setText(teamEntity.getRank()+"");
            // Universal Image Loader fetches the image from the URL asynchronously and sets it on
            // the head view.
            ImageLoader.getInstance().displayImage(teamEntity.getImg(), iv);
        }
    }

    private void loadDoctorDetail() {
        progressDialog = KKHelper.showProgreeDialog(this);
        // The activity is passed to the request as its sender context.
        BizLayer.getInstance().getDoctorModule().getTeamDetail(teamId,this,new TeamDetailHandler() {
            @Override
            public void onGotDataFailed(YaltaError error) {
                ProgressDialogUtils.Close(progressDialog);
            }

            @Override
            public void onGotTeamDetail(TeamEntity teamEntity) {
                ProgressDialogUtils.Close(progressDialog);
                // The qualified field name is needed because the callback parameter shadows the
                // field of the same name.
                TeamDetailActivity.this.teamEntity = teamEntity;
                configUI();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
