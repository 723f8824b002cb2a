/*
 * Lets the user enter a text note and, for most modes, attach up to ten pictures, then returns
 * them to the calling screen. The "TAG" extra picks the mode and is also sent back as the result
 * code. Pictures come from the camera or an album picker through onActivityResult and are kept in
 * fileList, which drives both the grid and the row of thumbnails. On save, each picture is
 * uploaded with a signed request, and hasDone counts the replies still pending. When the count
 * reaches zero, the server paths are joined and returned with the note.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.adapter.GridPicAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.PictureBean;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ImagesUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.ActionSheetDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for editing one record section, such as symptoms, reports, prescriptions or instructions.
 * Pictures can be added, viewed full size or deleted before saving.
 */
public class AddFolderPicActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView btn_confirm;
    /**
     * Comma-joined server paths built once every upload has answered, and read by SaveForAdd.
     */
    protected StringBuilder sb;
    private TextView tv_title;
    private EditText et_content;
    private LinearLayout dialog;

    private ImageView iv_addpicture;

    private LinearLayout ll_case;
    /**
     * Mirrors the URLs shown in ll_case; each addView call appends one and each delete removes all
     * equal entries.
     */
    private ArrayList<String> picUrl;
    /**
     * Server paths from successful uploads, in the order the replies arrive, which need not be the
     * order of fileList.
     */
    private ArrayList<String> updataUrl;
    /**
     * Initial note text from the "name" extra, written into the edit box when it is not empty.
     */
    private String extra;
    /**
     * Mode from the "TAG" extra (5 for text only, 6 to 9 for picture sections), also used as the
     * result code for setResult.
     */
    private int tAG;
    /**
     * Number of uploads still waiting for a reply; it starts at fileList.size() and the last reply
     * to arrive finishes the screen.
     */
    private int hasDone;
    private TextView tv_pic_discrip;
    private TextView tv_dis;
    private LinearLayout ll_picture;
    private GridPicAdapter gridPicAdapter;
    /**
     * Picture URIs held locally; the grid, the ten-picture limit and the upload loop all read this
     * list.
     */
    private ArrayList<String> fileList;
    private RelativeLayout rl_layout;
    /**
     * Output location for the camera picture, set just before the capture intent starts and read
     * back for request code 201.
     */
    private Uri imageUri;
    private GridView gv_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editfolderpic);
        picUrl = new ArrayList<String>();
        updataUrl = new ArrayList<String>();
        extra = getIntent().getStringExtra("name");
        // If no "TAG" extra is given, the mode is 0, which matches none of the title branches
        // below.
        tAG = getIntent().getIntExtra("TAG", 0);
        fileList = new ArrayList<String>();
        // Pictures the caller already had are copied in, so editing a saved section starts with
        // its existing images.
        if (getIntent().getStringArrayListExtra("file") != null) {
            fileList.addAll(getIntent().getStringArrayListExtra("file"));
        }
        initView();
    }

    private void initView() {
        gv_pic = (GridView) findViewById(R.id.gv_pic);
        gv_pic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridPicAdapter = new GridPicAdapter(getApplicationContext());
        gv_pic.setAdapter(gridPicAdapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid treats the position just after the last picture as the add tile, so
                // with three pictures a tap on position 3 opens the source menu.
                if (position == fileList.size()) {//最后一项为添加图片
                    // The limit is ten: at exactly ten pictures the menu is refused and a toast is
                    // shown instead.
                    if (fileList.size() == 10) {
                        ToastUtils.ShowShort(getApplicationContext(), "请选择图片不要超过10张");
                    } else {
                        new ActionSheetDialog(AddFolderPicActivity.this)
                                .builder()
                                .setTitle("选择图片")
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("相机",
                                        ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent = new Intent(
                                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                                // The camera writes to a file named by the current
                                                // millisecond time in external storage, so each
                                                // capture gets a new name.
                                                intent.putExtra(
                                                        MediaStore.EXTRA_VIDEO_QUALITY,
                                                        1);
                                                // 指定调用相机拍照后照片的储存路径
                                                imageUri = Uri
                                                        .fromFile(new File(
                                                                Environment
                                                                        .getExternalStorageDirectory(),
                                                                System.currentTimeMillis() + ".png"));
                                                intent.putExtra(
                                                        MediaStore.EXTRA_OUTPUT,
                                                        imageUri);
                                                // Request code 201 marks camera results in
                                                // onActivityResult.
                                                startActivityForResult(intent,
                                                        201);
                                            }
                                        })
                                .addSheetItem("相册",
                                        ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                Intent intent = new Intent(
                                                        AddFolderPicActivity.this,
                                                        BucketListActivity.class);
                                                // The album picker receives the current count in
                                                // "num", so it knows how many pictures are already
                                                // chosen.
                                                intent.putExtra("num",
                                                        fileList.size());
                                                // Request code 202 marks album results, which return
                                                // their list in the "path" extra.
                                                startActivityForResult(intent,
                                                        202);
                                            }
                                        }).show();
                    }
                } else {
                    // Utils.isFastDoubleClick filters quick repeated taps, so only one full-size
                    // viewer opens.
                    if (!Utils.isFastDoubleClick()) {
                        Intent intent = new Intent(AddFolderPicActivity.this,
                                OriImageActivity.class);
                        intent.putExtra("url", fileList.get(position));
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
        // The keyboard request waits 500 ms after setup, once the edit box has been focused by
        // ViewUtils.focusView.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_content
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_content, 0);
            }
        }, 500);
        findViewById(R.id.ll_back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setText("保存");
        btn_confirm.setOnClickListener(this);
        btn_confirm.setVisibility(View.VISIBLE);

        // Mode 5 is text only, so the picture section is hidden and saving skips uploads.
        if (tAG == 5) {//文字症状信息
            tv_title.setText("症状描述");
            ll_picture.setVisibility(View.GONE);
        } else if (tAG == 6) {//检验报告
            tv_title.setText("检验报告");
            tv_dis.setText("简单描述检验结果");
            et_content.setHint("可文字说明情况");
            tv_pic_discrip.setText("(检验报告图片)");
            ll_picture.setVisibility(View.VISIBLE);
        } else if (tAG == 7) {//检查报告
            tv_title.setText("检查报告");
            tv_dis.setText("简单描述检查结果");
            et_content.setHint("可文字说明情况");
            tv_pic_discrip.setText("(检查报告图片)");
            ll_picture.setVisibility(View.VISIBLE);
        } else if (tAG == 8) {//处方单
            tv_title.setText("处方单");
            tv_dis.setText("用药说明");
            et_content.setHint("可文字说明情况");
            tv_pic_discrip.setText("(处方单或用药图片)");
            ll_picture.setVisibility(View.VISIBLE);
        } else if (tAG == 9) {//医嘱信息
            tv_title.setText("医嘱信息");
            tv_dis.setText("填写医嘱信息");
            et_content.setHint("可文字说明情况");
            tv_pic_discrip.setText("(医嘱相关图片)");
            ll_picture.setVisibility(View.VISIBLE);
        }
        // The caller is expected to pass a "name" extra; an empty string leaves the hint visible.
        if (extra.length() != 0) {
            et_content.setText(extra);
        }
        iv_addpicture = (ImageView) findViewById(R.id.iv_addpicture);
        iv_addpicture.setOnClickListener(this);
        //显示已有的图片
        if (fileList != null) {
            // Each existing picture is added both as a thumbnail row entry and to the grid data,
            // so the two views start out the same.
            for (int i = 0; i < fileList.size(); i++) {
                LogUtils.logErro("kktest", fileList.get(i));
                addView(fileList.get(i));
            }
            gridPicAdapter.setData(fileList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Same camera or album menu as the grid's add tile, using the same request codes 201
            // and 202.
            case R.id.iv_addpicture:
                //选择图片来源
                new ActionSheetDialog(AddFolderPicActivity.this)
                        .builder()
                        .setTitle("选择图片")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("相机",
                                ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(
                                                MediaStore.EXTRA_VIDEO_QUALITY,
                                                1);
                                        // 指定调用相机拍照后照片的储存路径
                                        imageUri = Uri
                                                .fromFile(new File(
                                                        Environment
                                                                .getExternalStorageDirectory(),
                                                        System.currentTimeMillis() + ".png"));
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                imageUri);
                                        startActivityForResult(intent, 201);
                                    }
                                })
                        .addSheetItem("相册",
                                ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(
                                                AddFolderPicActivity.this,
                                                BucketListActivity.class);
                                        intent.putExtra("num", fileList.size());
                                        startActivityForResult(intent, 202);
                                    }
                                }).show();
                break;
            case R.id.btn_confirm:
                // Uploads happen only outside text mode and only when at least one picture exists;
                // otherwise the note is returned with an empty imgUrl.
                if (!Utils.isFastDoubleClick()) {
                    if (tAG != 5 && fileList.size() != 0) {
                        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
                        // The counter is set to the full count before any request starts, so no
                        // early reply can drop it to zero while later uploads are still being
                        // sent.
                        hasDone = fileList.size();
                        for (int i = 0; i < fileList.size(); i++) {
                            LogUtils.logErro("kktest", fileList.get(i));
                            String[] split = fileList.get(i).split("//");
                            //uri转换成文件
                            File file = new File(split[1]);
                            updataImage(split[1], file);
                        }
                    } else {//仅更改文字说明
                        Intent intent = new Intent();
                        intent.putExtra("content", et_content.getText()
                                .toString().trim());
                        intent.putExtra("imgUrl", "");
                        // The result code is the mode, so the caller can tell which section the
                        // text belongs to.
                        setResult(tAG, intent);
                        finish();

                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result counts only with RESULT_OK, because a cancelled capture leaves no file
        // at imageUri.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            LogUtils.logErro("kktest", imageUri.toString());
            String uriStr = imageUri.toString();
            String[] split = uriStr.split("//");
            //拍照，并返回图片路径
            File file = new File(split[1]);
            addView(uriStr);
            // The thumbnail is added and the URI string is appended, so the grid and the upload
            // loop both see the new picture.
            fileList.add(uriStr);
            gridPicAdapter.setData(fileList);
        }
        // Album results are accepted whenever data is present, whatever the result code; every
        // returned path is shown and then appended in order.
        if (requestCode == 202 && data != null) {
            ArrayList<String> pics = data.getStringArrayListExtra("path");
            for (int i = 0; i < pics.size(); i++) {
                LogUtils.logErro("kktest", pics.get(i));
                addView(pics.get(i));
            }
            fileList.addAll(pics);
            gridPicAdapter.setData(fileList);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 往linearLayout添加显示图片的自定义布局
     *
     * @param imageUrl
     */
    private void addView(final String imageUrl) {
        // Recorded before the view is built, so picUrl keeps one entry for each thumbnail added.
        picUrl.add(imageUrl);
        View view = View.inflate(getApplicationContext(),
                R.layout.item_imageview, null);
        final ImageView image = (ImageView) view.findViewById(R.id.iv_image);
        ImageView iv_des = (ImageView) view.findViewById(R.id.iv_delete_doctor);
        iv_des.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete removes the view and every equal entry from picUrl and fileList, so
                // duplicate URLs are all dropped together.
                ll_case.removeView(view);
                Iterator<String> iterator = picUrl.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    if (str.equals(imageUrl)) {
                        iterator.remove();
                    }
                }
                // The grid is refreshed from fileList after removal, so the deleted picture also
                // leaves the grid and is not uploaded on save.
                fileList.removeAll(Collections.singleton(imageUrl));
                gridPicAdapter.setData(fileList);
            }
        });
        // 图片加载器加载图片
        imageLoader.displayImage(imageUrl, image, DisplayOptions.getOption());
        //点击图片查看原图
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(AddFolderPicActivity.this,
                            OriImageActivity.class);
                    intent.putExtra("url", imageUrl);
                    startActivity(intent);
                }
            }
        });
        // Thumbnails are appended to ll_case in call order, after their click handlers are
        // attached.
        ll_case.addView(view);


    }

    /**
     * 上传图片到服务器
     */
    private void updataImage(final String path, File file) {
        // With no network, no request is made and no callback runs, so hasDone is lowered here
        // and the progress dialog closes once nothing is left waiting.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(AddFolderPicActivity.this, R.string.nonetwork);
            hasDone -= 1;
            if (hasDone == 0) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }
        } else {
            // Files over 1,048,576 bytes go through ImagesUtils.compressImage at the same path
            // before being attached; for example, a 2 MB photo is compressed and a 900 KB one is
            // sent as it is.
            if (file.length() > 1024 * 1024) {
                ImagesUtils.compressImage(path);
            }
            RequestParams params = new RequestParams();
            // The access token comes from the logged-in session held by BaseApplication.
            params.put("accesstoken", BaseApplication.getInstance()
                    .getLogin_info().token.accesstoken);
            params.put("apiversion", "26");
            params.put("appversion", DeviceManagerUtils.version);
            params.put("deviceid", DeviceManagerUtils.id);
            params.put("devicename", DeviceManagerUtils.name.replace(
                    "%20", "").replace(" ", ""));
            params.put("devicetype", DeviceManagerUtils.type.replace(
                    "%20", "").replace(" ", ""));
            params.put("field", "dossier");
            String time = new Date().getTime() + "";
            params.put("timestamp", time);

            // The signature text joins each parameter name with its value in alphabetical order of
            // name, then adds a fixed trailing value; the filedata part is not included.
            String sign = "accesstoken"
                    + BaseApplication.getInstance().getLogin_info().token.accesstoken
                    + "apiversion26" + "appversion" + DeviceManagerUtils.version
                    + "deviceid" + DeviceManagerUtils.id + "devicename"
                    + DeviceManagerUtils.name + "devicetype"
                    + DeviceManagerUtils.type + "field" + "dossier"
                    + "timestamp" + time + "201510";
            // Lowercasing and removing spaces and "%20" keeps the signature in step with the
            // device fields, whose values were cleaned the same way when added as parameters.
            sign = sign.toLowerCase(Locale.CHINA).replace(" ", "")
                    .replace("%20", "");
            String finalSign = "";
            try {
                // The cleaned text is URL-encoded as UTF-8 and then hashed with MD5; if encoding
                // fails, an empty sign is sent.
                finalSign = SignUtil.getMd5String(URLEncoder.encode(sign,
                        "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            params.put("sign", finalSign);
            String url = UrlBuilder.getInstance().makeRequest(
                    "file/uploadimage");
            try {
                // If the file cannot be opened, the exception is printed and the request is still
                // posted without filedata.
                params.put("filedata", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            AsyncHttpClient client = new AsyncHttpClient();

            // Each picture gets its own client and request, so replies can arrive in any order;
            // only the counter decides when all are done.
            client.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, String content) {
                    hasDone -= 1;
                    LogUtils.logErro("kktest", content.toString());
                    PictureBean login_info = new Gson().fromJson(content,
                            PictureBean.class);
                    // Only a reply with code 0 adds its server path; other codes still count down
                    // but add nothing.
                    if (login_info.code == 0) {
                        updataUrl.add(login_info.data.path);
                    }
                    if (hasDone == 0) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        sb = new StringBuilder();
                        // Joins paths with commas and none after the last, so ["a","b","c"]
                        // becomes "a,b,c" and an empty list becomes "".
                        for (int i = 0; i < updataUrl.size(); i++) {
                            if (i != updataUrl.size() - 1) {
                                sb.append(updataUrl.get(i) + ",");
                            } else {
                                sb.append(updataUrl.get(i));
                            }
                        }
                        // Reached only on the reply that brings the counter to zero, so the screen
                        // finishes once, whatever the order of success and failure replies.
                        SaveForAdd();
                    }
                }

                @Override
                public void onFailure(Throwable e, String data) {
                    // A failure toast appears for each failed upload, and the counter still drops
                    // so the screen can close.
                    showToast("图片上传失败!");
                    hasDone -= 1;
                    if (hasDone == 0) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        sb = new StringBuilder();
                        for (int i = 0; i < updataUrl.size(); i++) {
                            if (i != updataUrl.size() - 1) {
                                sb.append(updataUrl.get(i) + ",");
                            } else {
                                sb.append(updataUrl.get(i));
                            }
                        }
                        // When the last reply is a failure, the note and any successful paths are
                        // returned, but the "fileurl" list that SaveForAdd includes is left out.
                        Intent intent = new Intent();
                        intent.putExtra("content", et_content.getText()
                                .toString().trim());
                        intent.putExtra("imgUrl", sb.toString());
                        setResult(tAG, intent);
                        finish();
                    }
                }

            });
        }
    }

    /**
     * Needs sb to be built first; it returns the note, the joined server paths and the local
     * fileList, using the mode as the result code, then closes.
     */
    protected void SaveForAdd() {
        Intent intent = new Intent();
        intent.putExtra("content", et_content.getText().toString().trim());
        intent.putExtra("imgUrl", sb.toString());
        intent.putExtra("fileurl", fileList);
        setResult(tAG, intent);
        finish();
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to upPic.png in external storage, replacing any
     * earlier file of that name; the File is returned even if writing fails.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "upPic.png");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
