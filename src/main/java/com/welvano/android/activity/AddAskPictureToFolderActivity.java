/*
 * Lists the pictures of the folder passed in the intent, each with a checkbox, and forwards the
 * checked ones to UpdateFolderAnnexActivity. loadData posts one list request, and its listener
 * builds the rows in ll_case in the same order as mData. The done button reads checkbox i from row
 * i, so both must stay in that order. A result from the next screen with result code 300 is passed
 * back unchanged to this screen's caller, and then this screen finishes.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.UpLoadPhotoPaths;
import com.welvano.data.FolderBean;
import com.welvano.data.GetFolderPictureBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加图片到历史病历夹
 */
public class AddAskPictureToFolderActivity extends BaseActivity implements View.OnClickListener {
    private RequestQueue mRequestQueue;
    /**
     * Read from the "childFolder" extra. loadData dereferences it, so the extra must be present.
     */
    private FolderBean.ChildFolder childFolder;
    private ImageView iv_back, iv_image;
    private LinearLayout ll_layout, ll_case;
    /**
     * mData holds the last loaded list in row order. mCheckedData is refilled on each done tap and
     * sent on.
     */
    private ArrayList<GetFolderPictureBean.GetFolderPictureItem> mData, mCheckedData;
    /**
     * These are filled from the response fields nickname and time.
     */
    private TextView tv_name, tv_time, tv_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaskpicturetofolder);
        childFolder = (FolderBean.ChildFolder) getIntent().getSerializableExtra("childFolder");
        mRequestQueue = Volley.newRequestQueue(this);
        // Created before any click can reach the done branch, which clears and fills it.
        mCheckedData = new ArrayList<>();
        initView();
        loadData();
    }


    private void initView() {
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);
        ll_case = (LinearLayout) findViewById(R.id.ll_case);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    private void loadData() {
        AppContext app = (AppContext) getApplication();
        // Without a login nothing is requested and no message is shown. The list then stays empty,
        // and done only shows the selection toast.
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "askmaterial.getlist");
            params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
            params.put("userid", app.getLoginInfo().data.userid + "");
            // The folder's ishistory and id are used as type and pid. The paging values stay
            // fixed, so this screen makes only this one request.
            params.put("type", childFolder.ishistory + "");
            params.put("pid", childFolder.id + "");
            params.put("querytype", "0");
            params.put("querycount", "15");
            params.put("startid", "0");
            UrlBuilder.getInstance();
            String url = "https://api.health.example/v2";
            // The params map is passed as the last constructor argument instead of being built
            // into the URL.
            GsonRequestPost<GetFolderPictureBean> gsonRequest = new GsonRequestPost<GetFolderPictureBean>(url,
                    GetFolderPictureBean.class, null,
                    LoadDataListener(), DataErrorListener(), params);
            mRequestQueue.add(gsonRequest);

        }
    }

    private Response.Listener<GetFolderPictureBean> LoadDataListener() {
        return new Response.Listener<GetFolderPictureBean>() {

            @Override
            public void onResponse(GetFolderPictureBean response) {
                // Only code 1 builds rows and sets mData. Code 4 opens the login prompt, and any
                // other code is ignored.
                if (response.code == 1) {
                    Utils.logErro("kktest", response.data.toString());
                    // The rows are built from the same list that is stored in mData just after, so
                    // row i and mData item i refer to the same picture.
                    showView(response.data.list);
                    mData = response.data.list;
                    tv_name.setText(response.data.nickname);
                    tv_time.setText("上传于" + DataFormatUtils.timeToReverseDataShort(response.data.time));
                } else if (response.code == 4) {
                    Utils.showGoLoginDialog(AddAskPictureToFolderActivity.this);
                    ShowLoginUtils.showLogin(AddAskPictureToFolderActivity.this, ll_layout);
                }


            }

        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves any rows already shown in place.
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);

            }
        };
    }

    /**
     * A null list returns early and keeps the current rows. Otherwise every row is removed and
     * rebuilt, and picture i is added at child index i.
     */
    private void showView(final ArrayList<GetFolderPictureBean.GetFolderPictureItem> data) {
        if (data != null) {
            ll_case.removeAllViews();
        } else {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // The index is copied into a final so that each click listener opens its own picture's
            // orgimmg in OriImageActivity.
            final int position = i;
            View view = View.inflate(getApplicationContext(), R.layout.item_pictureforfolder, null);
            // The field is overwritten for every row and ends up pointing at the last row's image.
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            final CheckBox box = (CheckBox) view.findViewById(R.id.iv_check_doctor);
            imageLoader.displayImage(data.get(i).smallimg, iv_image, DisplayOptions.getOption());
            iv_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddAskPictureToFolderActivity.this, OriImageActivity.class);
                    intent.putExtra("url", data.get(position).orgimmg);
                    startActivity(intent);

                }
            });
            ll_case.addView(view, i);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_done:
                Intent intent = new Intent(this, UpdateFolderAnnexActivity.class);
                // The list is cleared first so that repeated done taps do not add the same
                // pictures twice.
                mCheckedData.clear();
                // The loop is skipped when mData is null. For example, with three pictures and
                // boxes 0 and 2 checked, the list holds items 0 and 2.
                for (int i = 0; mData != null && i < mData.size(); i++) {
                    CheckBox iv_check_doctor = (CheckBox) ll_case.getChildAt(i).findViewById(R.id.iv_check_doctor);
                    if (iv_check_doctor.isChecked()) {
                        mCheckedData.add(mData.get(i));
                    }
                }
                // With nothing checked, a toast is shown and no screen is opened.
                if (mCheckedData.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("mData", mCheckedData);
                startActivityForResult(intent, 300);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switch checks the result code, not the request code. Only a result of 300 that
        // carries data is relayed; any other result, such as a cancel, keeps this screen open.
        switch (resultCode) {
            case 300:
                if (data != null) {
                    // This local variable hides the mData field. The pictures and the description
                    // from the child screen are passed on unchanged.
                    ArrayList<GetFolderPictureBean.GetFolderPictureItem> mData =
                            (ArrayList<GetFolderPictureBean.GetFolderPictureItem>) data.
                                    getExtras().getSerializable("mData");
                    String discript = data.getExtras().getString("discript");
                    Intent intent = new Intent();
                    intent.putExtra("mData", mData);
                    intent.putExtra("discript", discript);
                    setResult(300, intent);
                    finish();
                }
                break;
        }

    }


    /**
     * 清空
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The paths list of the UpLoadPhotoPaths singleton is cleared every time this screen
        // pauses. That includes when it opens OriImageActivity or UpdateFolderAnnexActivity.
        UpLoadPhotoPaths.getInstance().getAnotherPaths().clear();
    }
}
