/*
 * Shows and edits the basic part of a health record (name, sex, age, marriage, fertility and
 * phone) held in a Data object passed in through the intent. initView copies the object's values
 * into the views and uses placeholder text for unset ones. The dialogs opened from onClick write
 * their choices straight into that object, while name and phone stay in their edit fields until
 * confirm. On confirm, checked validates and copies those fields into the object, and update posts
 * it as signed form parameters. On success it broadcasts a refresh event, renames the stored login
 * user when logged in, and closes the screen.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.HealthRecordInfoBean;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.ActionSheetDialog;
import com.welvano.android.view.ActionWheelDialog;
import com.welvano.android.view.TelEdittext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HealthRecordInfoActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.rl_layout)
    RelativeLayout mRlLayout;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.ll_age)
    LinearLayout mLlAge;
    @BindView(R.id.tv_marry)
    TextView mTvMarry;
    @BindView(R.id.ll_marry)
    LinearLayout mLlMarry;
    @BindView(R.id.tv_bear)
    TextView mTvBear;
    @BindView(R.id.ll_bear)
    LinearLayout mLlBear;
    @BindView(R.id.et_phone)
    TelEdittext mEtPhone;
    /**
     * The record being edited: initView reads it, dialog choices and checked() write into it, and
     * update() sends it. Sex, marriage and fertility use 2 for nothing chosen yet, and age uses 0.
     */
    private HealthRecordInfoBean.Data data;
    /**
     * Progress overlay returned by showDialog in update(); both request callbacks pass it back to
     * Close along with mRlLayout.
     */
    private LinearLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthrecordinfo);
        // Views must be bound before initView writes into them, and initView reads data's fields
        // directly, so the launching intent must carry a "data" extra.
        ButterKnife.bind(this);
        data = (HealthRecordInfoBean.Data) getIntent().getSerializableExtra("data");
        initView();
    }
    /**
     * This helper and the two below map 0 to the first label and any other value to the second, so
     * chooseSex(1) gives "女"; initView calls them only after ruling out the unset value 2.
     */
    private String chooseBear(int fertility) {
        return  fertility == 0 ? "否" : "是";

    }
    private String chooseMarry(int marriage) {
        return marriage == 0 ? "未婚" : "已婚";
    }
    private String chooseSex(int sex) {
        return sex == 0 ? "男" : "女";
    }
    /**
     * Ages offered by the age wheel, "1" through "100", filled by initView's loop; every entry is
     * plain digits, so parseInt on a chosen item cannot fail.
     */
    ArrayList<String> agelist = new ArrayList<String>();
    private void initView() {
        mTvTitle.setText("基本信息");
        mBtnConfirm.setVisibility(View.VISIBLE);
        for (int i = 1; i < 101; i++) {
            agelist.add(i + "");
        }
        // Sex 2 is unset and shows the red required placeholder; checked() rejects this same
        // state.
        if (data.sex == 2){
            mTvSex.setText("必填");
            mTvSex.setTextColor(getResources().getColor(R.color.red));
        }else {
            mTvSex.setText(chooseSex(data.sex));
            mTvSex.setTextColor(getResources().getColor(R.color.text_black));
        }
        // Names longer than 11 characters are cut to their first 11, with the cursor placed at the
        // end of the shown text. Since checked() later reads the name back from this field, saving
        // stores the shortened name.
        if (!data.name.equals("")) {
            if (data.name.length() > 11) {
                mEtName.setText(data.name.substring(0, 11));
                mEtName.setSelection(11);
            } else {
                mEtName.setText(data.name);
                mEtName.setSelection(data.name.length());
            }
        }
        // Age 0 shows the required placeholder, and onClick tests for this exact text to choose
        // the wheel's starting age.
        if (data.age == 0) {
            mTvAge.setText("必填");
            mTvAge.setTextColor(getResources().getColor(R.color.red));
        } else {
            mTvAge.setText(data.age + "");
            mTvAge.setTextColor(getResources().getColor(R.color.text_black));
        }
        // Marriage and fertility are optional: unset (2) gets a grey prompt instead of red
        // required text, and checked() lets it through, so 2 can be sent.
        if (data.marriage == 2) {
            mTvMarry.setText("请选择");
            mTvMarry.setTextColor(getResources().getColor(R.color.control_bar_default));
        } else {
            mTvMarry.setText(chooseMarry(data.marriage));
            mTvMarry.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (data.fertility == 2){
            mTvBear.setText("请选择");
            mTvBear.setTextColor(getResources().getColor(R.color.control_bar_default));
        }else {
            mTvBear.setText(chooseBear(data.fertility));
            mTvBear.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (!data.phone.equals("")){
            mEtPhone.setText(data.phone);
        }
    }

    /**
     * Clicks on these six views arrive here through the generated binding. Back closes the screen
     * without sending, so choices already written into data are not submitted.
     */
    @OnClick({R.id.ll_back, R.id.ll_sex, R.id.ll_age, R.id.ll_marry, R.id.ll_bear, R.id.btn_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_sex:
                // Picking an item updates the label and data.sex together; cancelling, including a
                // touch outside, changes neither.
                new ActionSheetDialog(HealthRecordInfoActivity.this).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(true).addSheetItem("男",
                        ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvSex.setText("男");
                                mTvSex.setTextColor(getResources().getColor(R.color.text_black));
                                data.sex = 0;
                            }
                        }).addSheetItem("女",
                        ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvSex.setText("女");
                                mTvSex.setTextColor(getResources().getColor(R.color.text_black));
                                data.sex = 1;
                            }
                        }).show();
                break;
            case R.id.btn_confirm:
                // checked() must run first: besides validating, it copies the name and phone
                // fields into data, which update() then sends.
                if (checked()) {
                    update();
                }
                break;
            case R.id.ll_age:
                // The wheel starts at 30 while the placeholder is shown, otherwise at the shown
                // age, so a label of "45" opens it at 45.
                new ActionWheelDialog(HealthRecordInfoActivity.this, agelist, (mTvAge.getText().equals("必填") ? 30 : Integer.parseInt(mTvAge.getText().toString()))).builder().setCancelable(false).setCanceledOnTouchOutside(true).setListener(new ActionWheelDialog.OnChooseListener() {
                    @Override
                    public void onChoose(String item) {
                        mTvAge.setText(item);
                        mTvAge.setTextColor(getResources().getColor(R.color.text_black));
                        data.age = Integer.parseInt(item);
                    }
                }).show();
                break;
            case R.id.ll_marry:
                new ActionSheetDialog(HealthRecordInfoActivity.this).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(true).addSheetItem("已婚",
                        ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvMarry.setText("已婚");
                                mTvMarry.setTextColor(getResources().getColor(R.color.text_black));
                                data.marriage = 1;
                            }
                        }).addSheetItem("未婚",
                        ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvMarry.setText("未婚");
                                mTvMarry.setTextColor(getResources().getColor(R.color.text_black));
                                data.marriage = 0;
                            }
                        }).show();
                break;
            case R.id.ll_bear:
                new ActionSheetDialog(HealthRecordInfoActivity.this).builder().setCancelable(false)
                        .setCanceledOnTouchOutside(true).addSheetItem("是",
                        ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvBear.setText("是");
                                mTvBear.setTextColor(getResources().getColor(R.color.text_black));
                                data.fertility = 1;
                            }
                        }).addSheetItem("否",
                        ActionSheetDialog.SheetItemColor.Green,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvBear.setText("否");
                                mTvBear.setTextColor(getResources().getColor(R.color.text_black));
                                data.fertility = 0;
                            }
                        }).show();
                break;
        }
    }

    private void update() {
        // A -1 result is treated as no connection, so only a toast is shown and nothing is sent.
        if (CheckNetUtils.getAPNType(HealthRecordInfoActivity.this) == -1) {
            ToastUtils.ShowShort(HealthRecordInfoActivity.this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin())
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            params.put("field", "basis");
            params.put("name", data.name);
            params.put("sex", data.sex + "");
            params.put("age", data.age + "");
            params.put("marriage", data.marriage + "");
            params.put("fertility", data.fertility + "");
            // An empty phone is left out of the request rather than sent as an empty value.
            if (data.phone.length() != 0) {
                params.put("phone", data.phone);
            }
            // The signature covers only the entries already in the map, so it must be the last one
            // put; anything added after it would be outside the signature.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("healthrecords/addhealthrecords"), BaseItem.class, null, new Response.Listener<BaseItem>() {
                @Override
                public void onResponse(BaseItem response) {
                    // Both callbacks close the overlay. A non-zero code only shows the server's
                    // message and keeps the screen open for another try.
                    ProgressDialogUtils.Close(dialog, mRlLayout);
                    ToastUtils.ShowShort(getApplicationContext(), response.message);
                    if (response.code == 0) {
                        // EventBus subscribers listening for this string are told to reload the
                        // record before this screen finishes.
                        EventBus.getDefault().post("refresh_healtyrecord");
                        // Only the username is changed, both in memory and in the "logininfo" JSON
                        // saved in preferences, so the new name persists after a restart; a
                        // logged-out record has no login info to change.
                        if (BaseApplication.getInstance().isLogin()) {
                            BaseApplication.getInstance().getLogin_info().userinfo.username = data.name;
                            String logininfo = (String) SPUtils.getData(HealthRecordInfoActivity.this,  "logininfo", "");
                            RegisterItem.UserData bean = new Gson().fromJson(logininfo, RegisterItem.UserData.class);
                            bean.userinfo.username = data.name;
                            String user_json = new Gson().toJson(bean);
                            SPUtils.saveData(HealthRecordInfoActivity.this,  "logininfo", user_json);
                        }
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ProgressDialogUtils.Close(dialog, mRlLayout);
                    ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
                }
            },params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The overlay is shown right after the request is queued, and the callbacks close it
            // when the request completes.
            dialog = ProgressDialogUtils.showDialog(HealthRecordInfoActivity.this,mRlLayout);
        }
    }

    /**
     * Returns true only when the name is not blank, sex is chosen and age is non-zero; these are
     * checked in that order, and the first failure is toasted. Only on success are the trimmed
     * name and the phone with spaces removed (for example "138 0000 0000" becomes "13800000000")
     * stored into data, so a rejected confirm leaves both unchanged.
     */
    private boolean checked() {
        boolean flag = false;
        if (mEtName.getText().toString().trim().equals("")) {
            ToastUtils.ShowShort(getApplicationContext(), "请输入昵称");
        } else if (data.sex == 2) {
            ToastUtils.ShowShort(getApplicationContext(), "请选择性别");
        } else if (data.age == 0) {
            ToastUtils.ShowShort(getApplicationContext(), "请选择年龄");
        } else {
            data.phone = mEtPhone.getText().toString().trim().replaceAll(" ", "");
            data.name = mEtName.getText().toString().trim();
            flag = true;
        }
        return flag;
    }
}
