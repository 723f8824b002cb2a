/*
 * Shows the result of a vision test passed in through the intent. It shows the score and, for
 * scores below 1.0, a myopia estimate from a fixed table, or a normal-vision panel otherwise. Four
 * share buttons post a web link built from the passed share data, with the score in the title. The
 * back button and the hardware back key both reopen VisionTestActivity with the test id and close
 * this screen.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.bean.ShareAppBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 视力测试结果
 */

public class EyeTestResultActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_wxq)
    TextView tv_wxq;
    @BindView(R.id.tv_wx)
    TextView tv_wx;
    @BindView(R.id.tv_qzone)
    TextView tv_qzone;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.ll_myopia)
    LinearLayout ll_myopia;
    @BindView(R.id.ll_normalVision)
    LinearLayout ll_normalVision;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_description)
    TextView tv_description;
    /**
     * The score read from the "visionnum" extra; it is shown as is and also used in the share
     * title.
     */
    private double num;
    /**
     * Passed back to VisionTestActivity when leaving; it is 0 if the extra is missing.
     */
    private int id; //视力测试id
    /**
     * Stays null when a score below 1.0 matches none of the table entries, and the description
     * then leaves out the degree part.
     */
    private String degress;
    /**
     * May be null when the extra is absent, and sharing then does nothing.
     */
    private ShareAppBean.Data shareItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_test_result);
        id = getIntent().getIntExtra("id",0);
        // Binding must follow setContentView so the views exist, and initView must come after it
        // because it uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_title.setText("测视力");
        // With no extra the default is 1.0, which leads to the normal-vision branch.
        num = getIntent().getDoubleExtra("visionnum",1.0f);
        shareItem = (ShareAppBean.Data) getIntent().getSerializableExtra("shareItem");
        // Shows the double in Java's default text form, so 0.5 appears as "0.5" and 1.0 as "1.0".
        tv_result.setText(num+"");
        getDegrees(num);
    }

    private void getDegrees(double num) {
        //正常的视力为1.0-1.5
        if (num >= 1.0){
            tv_description.setText("视力不错，继续保持哦");
            ll_myopia.setVisibility(View.GONE);
            ll_normalVision.setVisibility(View.VISIBLE);
        }else {
            // The first case covers the range 0.01 to 0.1 inclusive; the rest are exact equality
            // checks, so a score such as 0.7 matches nothing and degress stays null.
            if (num <= 0.1 & num >= 0.01){
                degress = "650度以上";
            }else if (num == 0.12) {
                degress = "600度";
            }else if (num == 0.15){
                degress = "500度";
            }else if (num == 0.2) {
                degress = "450度";
            }else if (num == 0.25) {
                degress = "400度";
            }else if (num == 0.3) {
                degress = "350度";
            }else if (num == 0.4) {
                degress = "250度";
            }else if (num == 0.5) {
                degress = "200度";
            }else if (num == 0.6) {
                degress = "150度";
            }else if (num == 0.8) {
                degress = "100度";
            }
            // For example, num = 0.5 gives "当前测试视力为0.5,近视度数为200度", while num = 0.7 gives only
            // "当前测试视力为0.7".
            tv_description.setText(degress == null ? "当前测试视力为" + num : "当前测试视力为"+num+",近视度数为" + degress);
            ll_myopia.setVisibility(View.VISIBLE);
            ll_normalVision.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all five bound clickable views, telling them apart by view id.
     */
    @OnClick({R.id.ll_back, R.id.tv_wxq, R.id.tv_wx, R.id.tv_qzone, R.id.tv_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Leaving reopens the test screen with the same id rather than just finishing,
                // matching the hardware back handling in onKeyDown.
                Intent intent = new Intent(this, VisionTestActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_wxq:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_wx:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_qzone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_qq:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * Builds a web link from the share data, with a title that includes the score, plus a
     * description and thumbnail, and sends it to the chosen platform. The listener only shows
     * toasts on success or error; start and cancel are ignored.
     */
    private void share(SHARE_MEDIA share_media) {
        if (shareItem != null) {
            UMWeb web = new UMWeb(shareItem.href);
            web.setTitle("我的视力是"+num+"，你也来测试下吧！");//标题
            web.setDescription(shareItem.description);//描述
            web.setThumb(new UMImage(this, shareItem.imageurl));//缩略图
            new ShareAction(this)
                    .setPlatform(share_media)
                    .withMedia(web)
                    .setListenerList(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            showToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            showToast("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }
                    })
                    .share();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of BACK is intercepted; returning true consumes it, so the default
        // back action does not also run. Other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            Intent intent = new Intent(this, VisionTestActivity.class);
            intent.putExtra("id",id);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
