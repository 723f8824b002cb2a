/*
 * Lets the user edit one section of a record: a text field and, for sections 6 to 9, up to ten
 * pictures. The result is either saved to the server or handed back to the calling screen. The
 * launching intent picks the section with its "TAG" extra and also supplies the starting text, the
 * record id, an edit flag and any existing server pictures. Pictures live in picUrl, are drawn
 * both by the grid adapter and as views in ll_case, and are added from the camera or a picker
 * screen through onActivityResult. On save, local pictures go one by one through updataImage;
 * hasDone counts uploads still pending, and when it reaches zero the paths are joined into sb for
 * Save or SaveForAdd.
 */
package com.welvano.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.adapter.GridPicAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.EditFolderBean;
import com.welvano.android.bean.PictureBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ImagesUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.ActionSheetDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EditFolderPicActivity extends BaseActivity implements View.OnClickListener {
    private TextView btn_confirm;
    private ImageView iv_addpicture;
    private LinearLayout ll_case;
    private Uri imageUri;
    private EditText et_content;
    private GridView gv_pic;
    private GridPicAdapter gridPicAdapter;
    private RelativeLayout rl_layout;
    private LinearLayout dialog,ll_picture;
    /**
     * Existing server pictures passed in by the caller; only the list matching tAG (6, 7, 8 or 9)
     * is ever read.
     */
    private ArrayList<EditFolderBean.TrfileItem> trfileList;
    private ArrayList<EditFolderBean.IrfileItem> irfileItem;
    private ArrayList<EditFolderBean.PfileItem> pfileItem;
    private ArrayList<EditFolderBean.DafileItem> dafileItem;
    /**
     * thumbnailimgurlList, originalimgurlList and pathList are parallel, so index i of each
     * describes the same server picture. netUrl gathers the server paths of pictures kept at save
     * time, and updataUrl gathers the paths returned by uploads.
     */
    private ArrayList<String> thumbnailimgurlList,originalimgurlList,pathList,netUrl,updataUrl;
    /**
     * picUrl holds every picture currently shown, in the order added: server thumbnail addresses
     * for existing pictures, and uri strings for local files. fileUrl holds the local entries
     * queued for upload in edit mode.
     */
    private ArrayList<String> fileUrl,picUrl;
    private int id;
    private boolean isEdit;
    /**
     * Number of uploads still awaited; each upload answer or network refusal lowers it, and zero
     * ends the save flow.
     */
    private int hasDone;
    /**
     * Section selector from the "TAG" extra: 5 is text only, and 6 to 9 are text plus pictures. It
     * is also used as the result code.
     */
    private int tAG;
    private String extra;
    /**
     * Comma-joined server paths sent as the section's file field, or returned as "imgUrl"; Save
     * reads it for sections 6 to 9, so it must be built first.
     */
    protected StringBuilder sb;
    private TextView tv_title,tv_dis,tv_pic_discrip;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 11;
    /**
     * Set once read access to storage is granted. Only the grid's add cell checks it before
     * offering the picture sources.
     */
    private boolean canPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editfolderpic);
        // Asks for storage read access at start; the answer arrives in onRequestPermissionsResult,
        // which sets canPhoto.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }else {
            canPhoto = true;
        }
        thumbnailimgurlList=new ArrayList<>();
        originalimgurlList=new ArrayList<>();
        pathList=new ArrayList<>();
        picUrl=new ArrayList<>();
        netUrl=new ArrayList<>();
        updataUrl=new ArrayList<>();
        // Expects a "name" extra with the starting text; initView calls length() on it without a
        // null check.
        extra = getIntent().getStringExtra("name");
        tAG=getIntent().getIntExtra("TAG", 0);
        isEdit=getIntent().getBooleanExtra("Edit", false);
        id=getIntent().getIntExtra("id", 0);
        fileUrl=new ArrayList<>();
        // Unpacks the caller's picture list for the chosen section into the three parallel lists.
        // A missing list leaves them empty.
        if (tAG==6){
            trfileList= (ArrayList<EditFolderBean.TrfileItem>) getIntent().getSerializableExtra("list");
            if (trfileList!=null){
                for (int i = 0; i <trfileList.size() ; i++) {
                    thumbnailimgurlList.add(trfileList.get(i).thumbnailimgurl);
                    originalimgurlList.add(trfileList.get(i).originalimgurl);
                    pathList.add(trfileList.get(i).path);
                }
            }

        }else if (tAG==7){
            irfileItem= (ArrayList<EditFolderBean.IrfileItem>) getIntent().getSerializableExtra("list");
            if (irfileItem!=null){
                for (int i = 0; i <irfileItem.size() ; i++) {
                    thumbnailimgurlList.add(irfileItem.get(i).thumbnailimgurl);
                    originalimgurlList.add(irfileItem.get(i).originalimgurl);
                    pathList.add(irfileItem.get(i).path);
                }
            }

        }else if (tAG==8){
            pfileItem= (ArrayList<EditFolderBean.PfileItem>) getIntent().getSerializableExtra("list");
            if (pfileItem!=null){
                for (int i = 0; i <pfileItem.size() ; i++) {
                    thumbnailimgurlList.add(pfileItem.get(i).thumbnailimgurl);
                    originalimgurlList.add(pfileItem.get(i).originalimgurl);
                    pathList.add(pfileItem.get(i).path);
                }
            }
        }else if (tAG==9){
            dafileItem= (ArrayList<EditFolderBean.DafileItem>) getIntent().getSerializableExtra("list");
            if (dafileItem!=null){
                for (int i = 0; i <dafileItem.size() ; i++) {
                    thumbnailimgurlList.add(dafileItem.get(i).thumbnailimgurl);
                    originalimgurlList.add(dafileItem.get(i).originalimgurl);
                    pathList.add(dafileItem.get(i).path);
                }
            }
        }
        // Runs after the lists are filled, because initView draws a view for each existing
        // picture.
        initView();
    }

    private void initView() {
        gv_pic = (GridView) findViewById(R.id.gv_pic);
        // A fully transparent selector hides the grid's press highlight.
        gv_pic.setSelector(new ColorDrawable(0));
        gridPicAdapter=new GridPicAdapter(getApplicationContext());
        gv_pic.setAdapter(gridPicAdapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click at position picUrl.size(), one past the last picture, is handled as the
                // add-picture cell. Any lower position opens that picture full size.
                if (position==picUrl.size()){
                    // Caps the total at ten pictures. With ten shown, the add cell only shows a
                    // warning.
                    if (picUrl.size()==10){
                        ToastUtils.ShowShort(getApplicationContext(),"请选择图片不要超过10张");
                        return;
                    }
                    if (canPhoto){
                        new ActionSheetDialog(EditFolderPicActivity.this).builder().setTitle("选择图片").setCancelable(false).setCanceledOnTouchOutside(true)
                                .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        camera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png"));
                                        camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(camera, 201);
                                    }
                                }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(EditFolderPicActivity.this, BucketListActivity.class);
                                        // Passes the current picture count to the picker screen,
                                        // whose paths return under request code 202.
                                        intent.putExtra("num", picUrl.size());
                                        startActivityForResult(intent, 202);
                                    }
                                }).show();
                    }else {
                        ToastUtils.ShowShort(getApplicationContext(),"请在设置中打开储存权限");
                    }

                }else {
                    // Guards against opening the full-size viewer twice on a quick double tap.
                    if (!Utils.isFastDoubleClick()){
                        Intent intent=new Intent(EditFolderPicActivity.this,OriImageActivity.class);
                        intent.putExtra("url",picUrl.get(position));
                        startActivity(intent);
                    }
                }
            }
        });

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ll_case = (LinearLayout) findViewById(R.id.ll_case);
        ll_picture = (LinearLayout) findViewById(R.id.ll_picture);
        tv_pic_discrip = (TextView) findViewById(R.id.tv_pic_discrip);
        tv_dis = (TextView) findViewById(R.id.tv_dis);
        et_content = (EditText) findViewById(R.id.et_content);
        ViewUtils.focusView(et_content);
        // 自动弹出键盘
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_content, 0);
            }
        }, 500);
        findViewById(R.id.ll_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setText("保存");
        btn_confirm.setOnClickListener(this);
        btn_confirm.setVisibility(View.VISIBLE);
        // Sets the titles and hints for the section. The picture area is hidden only for section
        // 5; any other tAG value keeps the layout defaults.
        if (tAG==5){
            tv_title.setText("症状描述");
            ll_picture.setVisibility(View.GONE);
        }else if (tAG==6){
            tv_title.setText("检验报告");
            tv_dis.setText("简单描述检验结果");
            et_content.setHint("可文字说明情况");
            tv_pic_discrip.setText("(检验报告图片)");
            ll_picture.setVisibility(View.VISIBLE);
        }else if (tAG==7){
            tv_title.setText("检查报告");
            tv_dis.setText("简单描述检查结果");
            et_content.setHint("可文字说明情况");
            tv_pic_discrip.setText("(检查报告图片)");
            ll_picture.setVisibility(View.VISIBLE);
        }else if (tAG==8){
            tv_title.setText("处方单");
            tv_dis.setText("用药说明");
            et_content.setHint("可文字说明情况");
            tv_pic_discrip.setText("(处方单或用药图片)");
            ll_picture.setVisibility(View.VISIBLE);
        }else if (tAG==9){
            tv_title.setText("医嘱信息");
            tv_dis.setText("填写医嘱信息");
            et_content.setHint("可文字说明情况");
            tv_pic_discrip.setText("(医嘱相关图片)");
            ll_picture.setVisibility(View.VISIBLE);
        }

        if (extra.length()!=0){
            et_content.setText(extra);
        }
        iv_addpicture = (ImageView) findViewById(R.id.iv_addpicture);
        iv_addpicture.setOnClickListener(this);
        // Existing pictures show their thumbnail in the list, and tapping one opens its original
        // address.
        for (int i = 0; i <thumbnailimgurlList.size() ; i++) {
            LogUtils.logErro("kktest",thumbnailimgurlList.get(i));
            addView(thumbnailimgurlList.get(i),originalimgurlList.get(i));
        }
        // The grid adapter receives the same picUrl list object, and every later change is
        // followed by another setData call.
        gridPicAdapter.setData(picUrl);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_addpicture:
                new ActionSheetDialog(this).builder().setTitle("选择图片").setCancelable(false).setCanceledOnTouchOutside(true)
                        .addSheetItem("相机", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                camera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png"));
                                camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(camera, 201);
                            }
                        }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(EditFolderPicActivity.this, BucketListActivity.class);
                                startActivityForResult(intent, 202);
                            }
                        }).show();
                break;
            case R.id.btn_confirm:
                // Disables the save button for two seconds so a fast second tap cannot start a
                // second save.
                btn_confirm.setClickable(false);
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        btn_confirm.setClickable(true);
                    }
                }, 2000);
                // In edit mode the server record is updated directly; otherwise the text and
                // picture paths go back to the caller.
                if (isEdit){
                    if (tAG==5){
                        Save();
                    }else {
                        LogUtils.logErro("kktest", "picUrl...." + picUrl.size());
                        LogUtils.logErro("kktest","picUrl...."+picUrl.toString());
                        // Clears leftovers from an earlier tap before the pictures are sorted
                        // again.
                        netUrl.clear();
                        updataUrl.clear();
                        for (int i = 0; i <picUrl.size() ; i++) {
                            // Entries starting with "h", such as http or https addresses, are
                            // server pictures; all others are local files to upload.
                            if (picUrl.get(i).startsWith("h")){
                                LogUtils.logErro("kktest",picUrl.get(i)+"网络");
                                // Maps a kept server thumbnail back to its server path through the
                                // shared index of the parallel lists. A thumbnail matching no
                                // entry adds nothing to netUrl.
                                for (int j = 0; j <thumbnailimgurlList.size() ; j++) {
                                    if (picUrl.get(i).equals(thumbnailimgurlList.get(j))){
                                        LogUtils.logErro("kktest","相同"+thumbnailimgurlList.get(j));
                                        netUrl.add(pathList.get(j));
                                    }
                                }
                            }else {
                                // Counts each local picture as one pending upload for
                                // updataImage's countdown.
                                hasDone++;
                                LogUtils.logErro("kktest",picUrl.get(i)+"本地");
                                String fileUrlString=picUrl.get(i);
                                fileUrl.add(fileUrlString);
                            }
                        }
                        LogUtils.logErro("kktest",fileUrl.size()+"fileUrl.size()");
                        // More than ten pictures in total aborts the save: the break leaves the
                        // switch and the counters are reset.
                        if (picUrl.size()>10){
                            ToastUtils.ShowShort(getApplicationContext(),"图片总数不可超过10张");
                            netUrl.clear();
                            fileUrl.clear();
                            hasDone=0;
                            break;
                        }else  if (fileUrl.size()>5) {
                            ToastUtils.ShowShort(getApplicationContext(),"一次上传图片不能超过5张");
                            netUrl.clear();
                            fileUrl.clear();
                            hasDone=0;
                        }else {
                            dialog= ProgressDialogUtils.showDialog(this,rl_layout);
                            for (int j = 0; j <fileUrl.size() ; j++) {
                                LogUtils.logErro("kktest",picUrl.get(j)+"本地");
                                String[] split = fileUrl.get(j).split("//");
                                File f = new File(split[1]);
                                updataImage(split[1],f);
                            }
                            fileUrl.clear();
                        }
                        // When every shown picture is already on the server, no upload is pending,
                        // so the paths are joined here and saved at once. Example: netUrl of
                        // "a.png" and "b.png" gives "a.png,b.png".
                        if (picUrl.size()==netUrl.size()){
                            sb = new StringBuilder();
                            for (int i = 0; i < netUrl.size(); i++) {
                                if (i!=netUrl.size()-1){
                                    sb.append(netUrl.get(i)+",");
                                }else {
                                    sb.append(netUrl.get(i));
                                }
                            }
                            Save();
                        }
                    }
                }else {
                    // Text-only sections and sections with no pictures return at once with an
                    // empty "imgUrl".
                    if (tAG==5){
                        Intent intent=new Intent();
                        intent.putExtra("content",et_content.getText().toString().trim());
                        intent.putExtra("imgUrl","");
                        setResult(tAG, intent);
                        finish();
                    }else {
                        if (picUrl.size()==0){
                            Intent intent=new Intent();
                            intent.putExtra("content",et_content.getText().toString().trim());
                            intent.putExtra("imgUrl","");
                            setResult(tAG, intent);
                            finish();
                        }else {
                            dialog= ProgressDialogUtils.showDialog(this,rl_layout);
                            // Every picture counts as pending, since in add mode all of them are
                            // local. updataImage then calls SaveForAdd once the count reaches
                            // zero.
                            hasDone=picUrl.size();
                            for (int i = 0; i <picUrl.size() ; i++) {
                                LogUtils.logErro("kktest", picUrl.get(i));
                                String[] split = picUrl.get(i).split("//");
                                File f = new File(split[1]);
                                updataImage(split[1], f);
                            }
                        }
                    }
                }


                break;
        }
    }

    private void Save() {

        // getAPNType returning -1 is handled as no network, and nothing is sent.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(EditFolderPicActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user; otherwise the login screen is
            // opened.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            } else {
                ShowLoginUtils.goLogin(this);
            }
            // The request names the record by id and the section by "field". The section's text
            // goes under a key equal to that field value.
            params.put("id", id + "");
            if (tAG==5){
                params.put("field", "symptomdescription");
                params.put("symptomdescription", et_content.getText().toString().trim());
            }else if (tAG==6){
                params.put("field", "testreport");
                params.put("testreport", et_content.getText().toString().trim());
                // Sections 6 to 9 also send the joined picture paths from sb under their own file
                // key.
                params.put("trfiles", sb.toString());
            }else if (tAG==7){
                params.put("field", "inspectionreport");
                params.put("inspectionreport", et_content.getText().toString().trim());
                params.put("irfiles", sb.toString());
            }else if (tAG==8){
                params.put("field", "prescription");
                params.put("prescription", et_content.getText().toString().trim());
                params.put("pfiles", sb.toString());
            }else if (tAG==9){
                params.put("field", "doctoradvice");
                params.put("doctoradvice", et_content.getText().toString().trim());
                params.put("dafiles", sb.toString());
            }
            // The signature is computed over all other parameters, so it must be the last entry
            // put in.
            params.put("sign", SignUtil.getFialSign(params));
            LogUtils.logErro("kktest",UrlBuilder.getInstance().makeRequest("uc/dossier/edit"));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("uc/dossier/edit"),
                    BaseItem.class, null, LoadDataListener(), DataErrorListener(),
                    params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The progress dialog is closed by either listener when the request answers.
            dialog= ProgressDialogUtils.showDialog(this,rl_layout);
        }
    }

    private Response.Listener<BaseItem> LoadDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(EditFolderPicActivity.this.getApplicationContext(), response.message);
                LogUtils.logErro("kktest",response.message);
                LogUtils.logErro("kktest",response.code+"");
                // Code 0 means saved. The edited text goes back with the section number as result
                // code.
                if (response.code == 0) {
                    Intent intent=new Intent();
                    intent.putExtra("content", et_content.getText().toString().trim());
                    setResult(tAG, intent);
                    finish();
                } else {
                    // Codes 10001 and 10002 lead to the login prompt; any other code only shows
                    // the server message.
                    if (response.code==10001||response.code==10002){
                        ShowLoginUtils.showLogin(EditFolderPicActivity.this,2);
                    }else {
                        ToastUtils.ShowShort(getApplicationContext(), response.message);
                    }
                }
            }

        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport failure closes the dialog and leaves the screen open, so the user
                // can tap save again.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera shot is added only when the camera reports success. The saved file's uri string
        // serves as both thumbnail and original.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            LogUtils.logErro("kktest",imageUri.toString());
            String imageUrl=imageUri.toString();
            String picturePath=imageUrl.split("//")[1];
            File f=new File(picturePath);
            addView(imageUrl,imageUrl);
            gridPicAdapter.setData(picUrl);
        }
        // Picker results are taken whenever data is present, whatever the result code. Each
        // returned path is shown as both thumbnail and original.
        if (requestCode == 202 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("path");
            for (int i = 0; i < paths.size(); i++) {
                LogUtils.logErro("kktest",paths.get(i));
                addView(paths.get(i),paths.get(i));
            }
            gridPicAdapter.setData(picUrl);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Records url in picList order and adds a view with the loaded image and a delete button to
     * ll_case. The grid is refreshed by the caller.
     */
    private void addView(final String  url,final String originalUrl) {
        picUrl.add(url);
        final View view = View.inflate(getApplicationContext(), R.layout.item_imageview, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        ImageView iv_delete_doctor = (ImageView) view.findViewById(R.id.iv_delete_doctor);
        iv_delete_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting removes the view and every picUrl entry equal to url, so duplicates of
                // the same picture go together. The grid is then refreshed to match.
                ll_case.removeView(view);
                Iterator<String> iterator=picUrl.iterator();
                while (iterator.hasNext()){
                    String next = iterator.next();
                    if (next.equals(url)){
                        iterator.remove();
                    }
                }
                gridPicAdapter.setData(picUrl);


            }
        });
        // Tapping the picture opens originalUrl, which differs from url only for existing server
        // pictures.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()){
                    Intent intent=new Intent(EditFolderPicActivity.this,OriImageActivity.class);
                    intent.putExtra("url",originalUrl);
                    startActivity(intent);
                }

            }
        });
        imageLoader.displayImage(url, image, DisplayOptions.getOption());
        ll_case.addView(view);

    }
    /**
     * Uploads one local file and, when the last pending upload answers, builds sb and continues to
     * Save or SaveForAdd. Each call must be matched by one earlier increment of hasDone.
     */
    private void updataImage(final String path,File f) {
        // Without network the upload is skipped but still counted down. If it was the last, only
        // the dialog is closed and nothing is saved.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this,R.string.nonetwork);
            hasDone--;
            if (hasDone == 0) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }
        } else {
            //压缩图片
            if (f.length() > 1024 * 1024) {
                ImagesUtils.compressImage(path);
            }
            RequestParams params=new RequestParams();
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            params.put("apiversion", "26");
            params.put("appversion", DeviceManagerUtils.version);
            params.put("deviceid", DeviceManagerUtils.id);
            // Device name and type are sent with spaces and "%20" removed.
            params.put("devicename", DeviceManagerUtils.name.replace("%20", "").replace(" ", ""));
            params.put("devicetype", DeviceManagerUtils.type.replace("%20", "").replace(" ", ""));
            params.put("field", "dossier");
            String time = new Date().getTime() + "";
            params.put("timestamp", time);
            // The string to sign joins each key and value in the alphabetical order of the keys,
            // then appends a fixed suffix.
            String s = "accesstoken" + BaseApplication.getInstance().getLogin_info().token.accesstoken + "apiversion" + "26" + "appversion" + DeviceManagerUtils.version + "deviceid" + DeviceManagerUtils.id +
                    "devicename" + DeviceManagerUtils.name + "devicetype" + DeviceManagerUtils.type + "fielddossiertimestamp" + time + "201510";
            // The string is lowercased and stripped of spaces and "%20", then URL-encoded as UTF-8
            // and hashed with MD5 for the "sign" field.
            s=(s.toLowerCase(Locale.CHINA)).replace(" ", "").replace("%20", "");
            String finalSign="";
            try {
                finalSign= SignUtil.getMd5String(URLEncoder.encode(s,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("sign", finalSign);
            String url= UrlBuilder.getInstance().makeRequest("file/uploadimage");
            try {
                // The file is attached as multipart "filedata". If it cannot be opened the request
                // is still sent without it.
                params.put("filedata", f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            AsyncHttpClient client=new AsyncHttpClient();
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    // Each answer counts down once, in whatever order the uploads finish.
                    hasDone--;
                    LogUtils.logErro("kktest", content.toString());
                    PictureBean pictureItem = new Gson().fromJson(content, PictureBean.class);
                    // Only answers with code 0 contribute a server path; a rejected picture is
                    // dropped from the saved list.
                    if (pictureItem.code == 0) {
                        updataUrl.add(pictureItem.data.path);
                    }
                    // The last answer joins uploaded paths first, in completion order, and then
                    // the kept server paths. For example, uploads "u1" and "u2" with netUrl "s1"
                    // give "u1,u2,s1".
                    if (hasDone == 0) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        sb = new StringBuilder();
                        updataUrl.addAll(netUrl);
                        for (int i = 0; i < updataUrl.size(); i++) {
                            if (i != updataUrl.size() - 1) {
                                sb.append(updataUrl.get(i) + ",");
                            } else {
                                sb.append(updataUrl.get(i));
                            }
                        }
                        if (isEdit) {
                            LogUtils.logErro("kktest", sb.toString());
                            Save();
                        } else {
                            SaveForAdd();
                        }
                    }
                }
                @Override
                public void onFailure(Throwable e, String data) {
                    showToast("图片上传失败!");
                    // Failures also count down, so the flow still ends once every upload has
                    // answered. In that case the paths that did upload go on as on success: in
                    // edit mode they are saved with the kept server pictures.
                    hasDone--;
                    if (hasDone == 0) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        sb = new StringBuilder();
                        updataUrl.addAll(netUrl);
                        for (int i = 0; i < updataUrl.size(); i++) {
                            if (i != updataUrl.size() - 1) {
                                sb.append(updataUrl.get(i) + ",");
                            } else {
                                sb.append(updataUrl.get(i));
                            }
                        }
                        if (isEdit) {
                            Save();
                        } else {
                            SaveForAdd();
                        }
                    }
                }
            });
        }
    }
    /**
     * Returns the text and the joined picture paths to the caller with the section number as
     * result code. sb must already be built.
     */
    protected void SaveForAdd() {
        Intent intent = new Intent();
        intent.putExtra("content", et_content.getText().toString().trim());
        intent.putExtra("imgUrl", sb.toString());
        setResult(tAG, intent);
        finish();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode==MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE){
            // An empty result array, as when the request is interrupted, counts as a refusal and
            // only shows the hint.
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                canPhoto=true;
            }else {
                ToastUtils.ShowShort(getApplicationContext(),"请在设置中打开储存权限");
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
