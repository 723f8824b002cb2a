/*
 * Screen for sending user feedback: a required text, an optional contact, and picked images,
 * posted with the page and dataid taken from the launching intent. Picked images come back from a
 * picker started for result 202; their paths are kept in picUrl and their thumbnails in ll_case,
 * and the add button is hidden once five are held. On commit, each image is uploaded on its own
 * multipart request, and hasDone counts the uploads still outstanding. When it reaches zero, the
 * server paths that came back are joined into sb and commitFeedBack posts the form through the
 * shared request queue. With no images the form is posted at once, and a progress dialog covers
 * the screen while the round runs.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.PictureBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ImagesUtils;
import com.welvano.android.utils.KeyboardManagerUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.ActionSheetDialog;
import com.welvano.android.view.TelEdittext;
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

/**
 * 意见反馈界面
 */
public class HelpAndFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_commit;
    private LinearLayout dialog;
    private LinearLayout ll_back;
    private RelativeLayout rl_layout;
    private TextView tv_title;
    private EditText et_content;
    private TextView tv_contentnum;
    private String content;
    private TelEdittext et_contact;
    private String contact;
    private ImageView iv_addpicture;
    private LinearLayout ll_case;
    /**
     * Screen width from Utils.getWindowsWidth, read once in onCreate and used only to derive
     * picwidth.
     */
    private int windowsWidth;
    /**
     * Local paths of the picked images in the order they were added; its size drives the add
     * button's visibility and the "num" passed to the picker.
     */
    private ArrayList<String> picUrl;
    /**
     * Side length of every square thumbnail and of the add button.
     */
    private int picwidth;
    /**
     * Server paths returned by successful uploads in the current commit round; failed uploads add
     * nothing.
     */
    private ArrayList<String> updataUrl;
    /**
     * Number of uploads in the current round that have not yet finished, counting success, failure
     * and the offline branch alike.
     */
    private int hasDone;
    /**
     * Comma-joined server paths sent as "img"; it is null or empty when there is nothing to send.
     */
    private StringBuilder sb;
    /**
     * Defaults: page is -1 and dataid is 0 when the launching intent lacks those extras.
     */
    private int page, dataid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpandfeedback);
        windowsWidth = Utils.getWindowsWidth(this);
        // Integer division, e.g. a 1080 px wide window gives (1080 - 151) / 5 = 929 / 5 = 185 px
        // per thumbnail.
        picwidth = (windowsWidth - 60 - 91) / 5;
        LogUtils.logErro("kktest", "picwidth:" + picwidth);
        picUrl = new ArrayList<String>();
        updataUrl = new ArrayList<String>();
        Intent intent = getIntent();
        page = intent.getIntExtra("page", -1);
        dataid = intent.getIntExtra("dataid", 0);
        initView();
    }

    private void initView() {
    	// This row opens a group-join deep link through joinQQGroup.
    	findViewById(R.id.ll_joinqq).setOnClickListener(this);
    	TextView tv_title = (TextView)findViewById(R.id.tv_title);
    	tv_title.setText("意见反馈");
        bt_commit = (Button) findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter turns red only when the length is exactly 100 and is gray otherwise;
                // the button background changes between empty and non-empty text.
                content = s.toString();
                int length = content.length();
                tv_contentnum.setText("" + length);
                if (length == 100) {
                    tv_contentnum.setTextColor(getResources().getColor(
                            R.color.red));
                } else {
                    tv_contentnum.setTextColor(getResources().getColor(
                            R.color.LightGray));
                }
                if (content.length() > 0) {
                    bt_commit.setBackgroundResource(R.drawable.bg_selector);
                } else {
                    bt_commit.setBackgroundResource(R.drawable.bg_green_press_selector);
                }
            }
        });
        et_contact = (TelEdittext) findViewById(R.id.et_contact);
        tv_contentnum = (TextView) findViewById(R.id.tv_contentnum);
        ll_case = (LinearLayout) findViewById(R.id.ll_case);
        iv_addpicture = (ImageView) findViewById(R.id.iv_addpicture);
        // The add button is made a picwidth square so it lines up with the thumbnails addView
        // inserts.
        ViewGroup.LayoutParams linearParams = iv_addpicture
                .getLayoutParams();
        linearParams.width = picwidth;
        linearParams.height = picwidth;
        iv_addpicture.setLayoutParams(linearParams);
        iv_addpicture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The keyboard is hidden before finish() so it does not stay open over the
                // previous screen.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.iv_addpicture:
                Intent intent = new Intent(this, BucketListActivity.class);
                // The picker receives the number of images already chosen.
                intent.putExtra("num", picUrl.size());
                startActivityForResult(intent, 202);
                break;
            case R.id.bt_commit:
                // All spaces are removed, not only the outer ones, so input such as " 12 34 " is
                // sent as "1234".
                contact = et_contact.getText().toString().trim()
                        .replaceAll(" ", "");

                // An empty text after trimming stops here with a toast, before any dialog is shown
                // or upload started.
                content = et_content.getText().toString().trim();
                if (content.length() == 0) {
                    ToastUtils.ShowShort(getApplicationContext(),
                            "请输入您的意见或建议");
                    return;
                }
                dialog = ProgressDialogUtils
                        .showDialog(this, rl_layout);
                if (picUrl.size() != 0) {
                    // The counter is set to the full count before the loop, so the first upload
                    // callback to finish cannot take it to zero early.
                    hasDone = picUrl.size();
                    // Cleared so server paths from an earlier round in this activity are not sent
                    // again.
                    updataUrl.clear();
                    for (int i = 0; i < picUrl.size(); i++) {
                        LogUtils.logErro("kktest", picUrl.get(i));
                        // the part after "//" is the local file path
                        String[] split = picUrl.get(i).split("//");
                        File f = new File(split[1]);
                        updataImage(split[1], f);
                    }
                    // In this branch the form is posted from whichever upload callback brings
                    // hasDone to zero, not here.
                    return;
                }
                // With no images, sb is reset here so that a value left from an earlier round in
                // this same activity is not posted as "img".
                sb = null;
                commitFeedBack();
                break;
            case R.id.ll_joinqq:
            	joinQQGroup("YOUR_QQ_GROUP_KEY");
            	break;
            default:
                break;
        }

    }

    /**
     * 发起手Q客户端申请加群流程
     * 
     * @param key
     *            由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    public boolean joinQQGroup(String key) {
        // The key is appended to a fixed deep-link URI. startActivity throws when no installed app
        // handles it, and the catch turns that into false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    private void commitFeedBack() {
        // -1 from getAPNType means no network. In that case nothing is sent and the progress
        // dialog opened by the commit click is closed.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ProgressDialogUtils.Close(dialog, rl_layout);
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Default request params come first, so the keys put below replace any default with
            // the same name.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
            	params.put("accesstoken", BaseApplication.getInstance()
                        .getLogin_info().token.accesstoken);
            }
            // contact is sent even when empty; only content was checked on commit.
            params.put("contact", this.contact);
            params.put("content", this.content);
            params.put("page", page + "");
            params.put("dataid", dataid + "");
            // "img" is added only when at least one upload returned a path, e.g. server paths a
            // and b give "a,b".
            if (sb != null && sb.toString().length() != 0) {
                params.put("img", sb.toString() + "");
            }
            // The signature is computed over every other param and put last, so it is not part of
            // its own input.
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);
            GsonRequestPost<BaseItem> requestPost = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("feedback/submit"),
                    BaseItem.class, null, LoadDataListener(),DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(requestPost);
        }
    }

    private Response.Listener<BaseItem> LoadDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                // The dialog is closed and the server message shown for any code. The screen
                // finishes only on code 0, so on other codes the user can edit and commit again.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), response.message);
                if (response.code == 0) {
                    KeyboardManagerUtils.Hide(HelpAndFeedbackActivity.this);
                    finish();
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a server or parse error, is reported with the same
                // no-network string.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.nonetwork);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the image picker (202) are handled; resultCode is ignored, and a null
        // data intent adds nothing.
        if (requestCode == 202) {
            if (data != null) {
                ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("path");
                for (int i = 0; i < stringArrayListExtra.size(); i++) {
                    LogUtils.logErro("kktest", stringArrayListExtra.get(i));
                    addView(stringArrayListExtra.get(i));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void addView(final String imagePath) {
        // The path is recorded before the view is built, so picUrl.size() below already counts
        // this image.
        picUrl.add(imagePath);
        final View view = View.inflate(getApplicationContext(),
                R.layout.item_imageview, null);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);

        ViewGroup.LayoutParams linearParams = iv_image.getLayoutParams();
        linearParams.width = picwidth;
        linearParams.height = picwidth;
        iv_image.setLayoutParams(linearParams);
        // imageLoader comes from BaseActivity and loads the path into the square thumbnail.
        imageLoader.displayImage(imagePath, iv_image, DisplayOptions.getOption());
        iv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The double-click guard keeps a quick second tap from opening a second action
                // sheet.
                if (!Utils.isFastDoubleClick()) {
                    new ActionSheetDialog(HelpAndFeedbackActivity.this)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("查看原图", ActionSheetDialog.SheetItemColor.Green,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // "查看原图" opens the image at full size by passing its
                                            // local path as "url".
                                            Intent intent = new Intent(HelpAndFeedbackActivity.this, OriImageActivity.class);
                                            intent.putExtra("url", imagePath);
                                            startActivity(intent);

                                        }
                                    })
                            .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Green,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // Deleting removes the thumbnail and every picUrl
                                            // entry equal to this path, so duplicate picks of one
                                            // file all go at once. The add button is then shown
                                            // because the count is below five again.
                                            ll_case.removeView(view);
                                            Iterator<String> iterator = picUrl
                                                    .iterator();
                                            while (iterator.hasNext()) {
                                                String value = iterator.next();
                                                if (value.equals(imagePath)) {
                                                    iterator.remove();
                                                }
                                            }
                                            iv_addpicture
                                                    .setVisibility(View.VISIBLE);

                                        }
                                    }).show();
                }
            }
        });

        ll_case.addView(view);
        // The add button hides only when the count is exactly five after this addition; any other
        // count shows it.
        if (picUrl.size() == 5) {
            iv_addpicture.setVisibility(View.GONE);
        } else {
            iv_addpicture.setVisibility(View.VISIBLE);
        }
    }

    private void updataImage(final String path, File f) {
        // When offline, no callback runs, so hasDone is decremented here and the dialog is
        // closed once no upload is left outstanding.
        if (CheckNetUtils.getAPNType(this) == -1) {
            hasDone--;
            if (hasDone == 0) {
                ProgressDialogUtils.Close(dialog, rl_layout);
            }
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            // Files above 1024 * 1024 = 1,048,576 bytes are passed to ImagesUtils.compressImage
            // before f is attached.
            if (f.length() > 1024 * 1024) {
                ImagesUtils.compressImage(path);
            }

            RequestParams params = new RequestParams();
            // 未登录时（设置页未登录也能进反馈）token 为空
            String accesstoken = BaseApplication.getInstance().isLogin() ? BaseApplication.getInstance().getLogin_info().token.accesstoken : "";
            params.put("accesstoken", accesstoken);
            // These fields are put one by one instead of through getDefaultParams, and each one
            // also appears in the signature string built below.
            params.put("apiversion", "26");
            params.put("appversion", DeviceManagerUtils.version);
            params.put("deviceid", DeviceManagerUtils.id);
            // Spaces and "%20" are stripped from the device name and type sent, matching their
            // removal from the signature text below.
            params.put("devicename", DeviceManagerUtils.name.replace("%20", "").replace(" ", ""));
            params.put("devicetype", DeviceManagerUtils.type.replace("%20", "").replace(" ", ""));
            params.put("field", "feedback");
            String timestamp = new Date().getTime() + "";
            params.put("timestamp", timestamp);
            // Keys and values are concatenated in alphabetical key order with a fixed suffix. The
            // string is then lowercased, stripped of spaces and "%20", URL-encoded as UTF-8 and
            // MD5-hashed into "sign".
            String sign = "accesstoken" + accesstoken
                    + "apiversion" + 26
                    + "appversion" + DeviceManagerUtils.version
                    + "deviceid" + DeviceManagerUtils.id
                    + "devicename" + DeviceManagerUtils.name
                    + "devicetype" + DeviceManagerUtils.type
                    + "field" + "feedback"
                    + "timestamp" + timestamp + "201510";
            sign = sign.toLowerCase(Locale.CHINA).replace(" ", "").replace("%20", "");
            String md5Sign = "";
            try {
                String u = URLEncoder.encode(sign, "UTF-8");
                // If encoding throws, md5Sign stays "" and the request is still sent with an empty
                // sign.
                md5Sign = SignUtil.getMd5String(u);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("sign", md5Sign);
            String imageFileUploadUrl = UrlBuilder.getInstance().makeRequest("file/uploadimage");

            try {
                // If the file cannot be opened, the exception is only printed and the post still
                // goes out.
                params.put("filedata", f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(imageFileUploadUrl, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    // The counter drops before the response is parsed, so it counts this upload as
                    // finished whatever code comes back.
                    hasDone--;
                    LogUtils.logErro("kktest", content.toString());
                    Gson gson = new Gson();
                    PictureBean pictureItem = gson.fromJson(content,
                            PictureBean.class);
                    // Only a code of 0 contributes the returned path to updataUrl.
                    if (pictureItem.code == 0) {
                        updataUrl.add(pictureItem.data.path);
                    }
                    // The last upload to finish closes this dialog, joins the paths with commas
                    // and no trailing comma (e.g. x, y, z gives "x,y,z"), then commitFeedBack
                    // posts the form.
                    if (hasDone == 0) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        sb = new StringBuilder();
                        for (int j = 0; j < updataUrl.size(); j++) {
                            if (j != updataUrl.size() - 1) {
                                sb.append(updataUrl.get(j) + ",");
                            } else {
                                sb.append(updataUrl.get(j));
                            }
                        }
                        commitFeedBack();
                    }
                }

                @Override
                public void onFailure(Throwable e, String data) {
                    // A failed upload adds no path but still counts as finished, so the round ends
                    // and posts with whatever paths the other uploads returned.
                    showToast("图片上传失败!");
                    hasDone--;
                    if (hasDone == 0) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        sb = new StringBuilder();
                        for (int j = 0; j < updataUrl.size(); j++) {
                            if (j != updataUrl.size() - 1) {
                                sb.append(updataUrl.get(j) + ",");
                            } else {
                                sb.append(updataUrl.get(j));
                            }
                        }
                        commitFeedBack();
                    }
                }
            });
        }
    }
}
