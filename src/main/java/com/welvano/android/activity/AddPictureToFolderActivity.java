/*
 * Shows the pictures stored in one child folder, lets the user add more through the camera screen
 * and remove them one by one. onCreate reads the ChildFolder extra and builds the views; onResume
 * schedules a list request one second later, and its response rebuilds one item view per picture
 * inside ll_case and keeps the list in mData. The done button flips every item's delete icon
 * between visible and hidden, tracked by canDelate, and tapping an icon sends a delete request and
 * redraws the remaining items with their icons shown. Every request goes through the one Volley
 * queue created in onCreate and is only sent while the app reports a logged-in user.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welvano.data.FolderBean.ChildFolder;
import com.welvano.data.GetFolderPictureBean;
import com.welvano.data.GetFolderPictureBean.GetFolderPictureItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddPictureToFolderActivity extends BaseActivity implements OnClickListener {

    private String                                           pid;
    private TextView                                         tv_done;

    private TextView                                         tv_name;

    private ImageView                                        iv_back;

    private int                                              ishistory;

    private TextView                                         tv_picture;

    private ImageView                                        iv_plus;

    /**
     * Sent as the "TAG" extra when the plus button opens CameraFromSettingActivity, together with
     * the folder and a "Hide" extra.
     */
    private int                                              ADDPICTURETOFOLDERACTIVITY_ITEM =                    11;

    private TextView                                         tv_time;

    private LinearLayout                                     ll_case;

    private ArrayList<String>                                mAddData;

    private ChildFolder                                      childFolder;

    private RequestQueue                                     mRequestQueue;

    /**
     * Both image fields hold only the views of the most recently inflated item; each item's
     * listeners capture their own views instead.
     */
    private ImageView                                        iv_image;

    /**
     * Null until the first successful list response, and while null the done button does nothing;
     * it refers to the same list object that showView edits on delete.
     */
    private ArrayList<GetFolderPictureItem>                  mData;

    private ImageView                                        iv_delete_doctor;

    private LinearLayout                                     ll_layout;

    /**
     * True while the delete icons are shown; flipped by the done button and set true again by
     * showDelete after each deletion.
     */
    private boolean                                          canDelate;

    private Activity                                         activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpicturetofolder);
        mRequestQueue = Volley.newRequestQueue(this);
        // The "childFolder" extra must be present, since pid and ishistory are both read from it
        // straight away.
        childFolder = (ChildFolder) this.getIntent().getSerializableExtra("childFolder");
        pid = childFolder.id + "";
        ishistory = childFolder.ishistory;
        canDelate = false;
        activity = this;
        initView();
    }

    /*
     * 拉取数据
     */
    private void loadData() {
        AppContext app = (AppContext) this.getApplication();
        // When not logged in nothing is requested, so ll_case stays empty and mData stays null.
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "askmaterial.getlist");
            params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
            params.put("userid", app.getLoginInfo().data.userid + "");
            // The folder's ishistory flag is sent as "type" and its id as "pid" to select which
            // pictures to list.
            params.put("type", childFolder.ishistory + "");
            params.put("pid", pid);
            // Asks for the first page of at most 15 items starting from id 0; no later page is
            // requested anywhere in this class.
            params.put("querytype", "0");
            params.put("querycount", "15");
            params.put("startid", "0");
            UrlBuilder.getInstance();
            String url = "https://api.clinic.example/v2";
            GsonRequestPost<GetFolderPictureBean> gsonRequest = new GsonRequestPost<GetFolderPictureBean>(url,
                GetFolderPictureBean.class, null, LoadDataListener(), DataErrorListener(), params);
            // Only logs the request built by UrlBuilder for the same params; the request that is
            // queued is built from url and params separately.
            Utils.logErro("kktest", UrlBuilder.getInstance().makeRequestV2(params));
            mRequestQueue.add(gsonRequest);
        }
    }

    private Response.Listener<GetFolderPictureBean> LoadDataListener() {
        return new Response.Listener<GetFolderPictureBean>() {

            @Override
            public void onResponse(GetFolderPictureBean response) {
                // Code 1 fills the screen, code 4 asks the user to log in again, and any other
                // code leaves the screen unchanged without a message.
                if (response.code == 1) {
                    Utils.logErro("kktest", response.data.toString());
                    // showView and mData share one list object, so items removed by the delete
                    // handlers also disappear from mData and the done button loops over the right
                    // count.
                    showView(response.data.list);
                    mData = response.data.list;
                    tv_name.setText(response.data.nickname);
                    tv_time.setText("上传于" + DataFormatUtils.timeToReverseDataShort(response.data.time));
                }
                else if (response.code == 4) {
                    Utils.showGoLoginDialog(AddPictureToFolderActivity.this);
                    ShowLoginUtils.showLogin(AddPictureToFolderActivity.this, ll_layout);
                }
            }
        };
    }

    /**
     * Shared by the list and delete requests; it only shows a short network-failure toast and
     * leaves the views as they are.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    private void initView() {
        tv_picture = (TextView) this.findViewById(R.id.tv_picture);
        tv_picture.setText(childFolder.name);
        ll_layout = (LinearLayout) this.findViewById(R.id.ll_layout);
        tv_done = (TextView) this.findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);
        tv_time = (TextView) this.findViewById(R.id.tv_time);
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_plus = (ImageView) this.findViewById(R.id.iv_plus);
        iv_plus.setOnClickListener(this);
        ll_case = (LinearLayout) this.findViewById(R.id.ll_case);
        // The done (edit) button is hidden for folders whose ishistory is 0, so those pictures
        // cannot enter delete mode.
        if (ishistory == 0) {
            tv_done.setVisibility(View.GONE);
        }
        else {
            tv_done.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera screen, so pictures added
        // there are fetched again after a one-second delay on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadData();
            }
        }, 1000);
        Utils.logErro("kktest", "..............");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.tv_done:
            // Both loops look up one child of ll_case per entry in mData, which holds because
            // showView adds exactly one child per list item.
            if (mData != null) {
                if (canDelate) {
                    for (int i = 0; i < mData.size(); i++) {
                        ll_case.getChildAt(i).findViewById(R.id.iv_delete_doctor).setVisibility(View.INVISIBLE);
                        canDelate = false;
                    }
                }
                else {
                    for (int i = 0; i < mData.size(); i++) {
                        ll_case.getChildAt(i).findViewById(R.id.iv_delete_doctor).setVisibility(View.VISIBLE);
                        canDelate = true;
                    }
                }
            }

            break;
        case R.id.iv_plus:
            Intent intent = new Intent();
            intent.putExtra("TAG", ADDPICTURETOFOLDERACTIVITY_ITEM);
            intent.putExtra("childFolder", childFolder);
            intent.putExtra("Hide", "Hide");
            intent.setClass(AddPictureToFolderActivity.this, CameraFromSettingActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }

    }

    /**
     * Clears ll_case and inflates one item per picture, loading its smallimg thumbnail; a null
     * list leaves the current views untouched, and each listener uses its own captured index.
     */
    private void showView(final ArrayList<GetFolderPictureItem> data) {

        if (data != null) {
            ll_case.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                final int index = i;
                final View view = View.inflate(getApplicationContext(), R.layout.item_addpictureforfolder, null);
                iv_delete_doctor = (ImageView) view.findViewById(R.id.iv_delete_doctor);
                iv_image = (ImageView) view.findViewById(R.id.iv_image);
                imageLoader.displayImage(data.get(i).smallimg, iv_image, DisplayOptions.getOption());
                iv_image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddPictureToFolderActivity.this, OriImageActivity.class);
                        // Tapping a thumbnail opens the full image screen with the item's orgimmg
                        // URL.
                        intent.putExtra("url", data.get(index).orgimmg);
                        startActivity(intent);
                    }
                });

                ll_case.addView(view, i);
                iv_delete_doctor.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the delete request without waiting for its result, removes the
                        // item from the list, rebuilds every item through showView and then shows
                        // all delete icons so the screen stays in delete mode. Example: with 3
                        // pictures, tapping the second sends its id, the list drops to 2, and 2
                        // fresh items are inflated with icons visible.
                        deleteUpdata(data.get(index).id);
                        ll_case.removeView(view);
                        ll_case.removeViews(0, data.size() - 1);
                        data.remove(index);
                        showView(data);
                        showDelete(data);
                    }

                });
            }
        }

    }

    /**
     * Sends the picture id as "ids" together with the access token; the response is handled by
     * DeleteDataListener and network errors by the shared error listener.
     */
    protected void deleteUpdata(int id) {
        AppContext app = (AppContext) this.getApplication();
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "askmaterial.delete");
            params.put("accesstoken", app.getLoginInfo().accesstoken);
            params.put("ids", id + "");
            UrlBuilder.getInstance();
            String url = "http://api.clinic.example/v2";
            GsonRequestPost<GetFolderPictureBean> gsonRequest = new GsonRequestPost<GetFolderPictureBean>(url,
                GetFolderPictureBean.class, null, DeleteDataListener(), DataErrorListener(), params);
            Utils.logErro("kktest", UrlBuilder.getInstance().makeRequestV2(params));
            mRequestQueue.add(gsonRequest);
        }
    }

    /**
     * Only code 4 is acted on; any other result is just logged, as the item was already removed
     * from the screen before the request finished.
     */
    private Response.Listener<GetFolderPictureBean> DeleteDataListener() {
        return new Response.Listener<GetFolderPictureBean>() {

            @Override
            public void onResponse(GetFolderPictureBean response) {
                Utils.logErro("kktest", response.msg);
                if (response.code == 4) {
                    Utils.showGoLoginDialog(AddPictureToFolderActivity.this);
                    ShowLoginUtils.showLogin(AddPictureToFolderActivity.this, ll_layout);
                }
            }
        };
    }

    /**
     * Shows the delete icon on the first data.size() children and sets canDelate; with an empty
     * list nothing changes and canDelate keeps its previous value.
     */
    protected void showDelete(ArrayList<GetFolderPictureItem> data) {
        for (int i = 0; i < data.size(); i++) {
            ll_case.getChildAt(i).findViewById(R.id.iv_delete_doctor).setVisibility(View.VISIBLE);
            canDelate = true;
        }
    }

}
