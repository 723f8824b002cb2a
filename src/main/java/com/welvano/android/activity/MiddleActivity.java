/*
 * Acts as a pass-through screen for incoming deep links: it reads the LinkProperties extra, picks
 * a target screen from the control parameter "key", forwards title, url and a numeric id as
 * extras, and then finishes itself. Nothing is shown on screen. Every path, including a missing
 * extra, an unknown key or a bad id, ends at the single finish() call, so this activity does not
 * remain in the back stack.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.MusicPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.LogUtils;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

/**
 * 本类用来中转
 */
public class MiddleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logErro("kktest!!!", "中转界面");
        Log.e("kktest!!!", "中转界面");
        if(getIntent()!=null){
            // The extra may be absent when the activity is opened without a link; the null check
            // below then skips straight to finish().
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");

            if(linkProperties!=null){
                Log.i("LinkedME-Demo", "Channel " + linkProperties.getChannel());

                Log.i("LinkedME-Demo", "control params " + linkProperties.getControlParams());

                Log.i("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());

                Log.i("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());

                // All five values come from the link's control parameters and any of them may be
                // null; only key is checked before use, and url or title are forwarded as they are
                // even when null.
                HashMap<String,String> map=linkProperties.getControlParams();
                String key=map.get("key");
                String title=map.get("title");
                String url=map.get("url");
                String id=map.get("id");
                String type=map.get("type");
                // Keys are matched exactly and case-sensitively; a key that matches none of the
                // branches launches nothing.
                if(key!=null){
                    // One try covers every branch because all of them except redpacket call
                    // Long.parseLong(id); a null id or text such as "12a" throws
                    // NumberFormatException before startActivity, so no screen opens and only the
                    // log line is written.
                    try {
                    if(key.equals("redpacket")){
                        // redpacket is the only branch that uses no id, so it can never reach the
                        // catch.
                        Intent intent=new Intent(this,RedPackageActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("href",url);
                        startActivity(intent);
                    }else if (key.equals("article")) {
                        //图文详情
                        Intent intent = new Intent(this,NewArticleDetailsActivity.class);
                        // Ids travel as long extras, e.g. "1024" becomes 1024L under "articleId"
                        // here, and under "id" in the other branches.
                        intent.putExtra("articleId",Long.parseLong(id));
                        intent.putExtra("href", url);
                        startActivity(intent);
                    }else if (key.equals("video")) {
                        //视频详情
                        Intent intent = new Intent(this,NewVideoDetailsActivity.class);
                        intent.putExtra("id",Long.parseLong(id));
                        startActivity(intent);
                    }else if (key.equals("audio")) {
                        //音频详情
                        Intent intent = new Intent(this,AudioPlayActivity.class);
                        intent.putExtra("id",Long.parseLong(id));
                        startActivity(intent);
                    }else if (key.equals("music")) {
                        //音乐详情
                        Intent intent = new Intent(this,MusicPlayActivity.class);
                        intent.putExtra("id",Long.parseLong(id));
                        startActivity(intent);
                    }else if (key.equals("live")) {
                        //直播详情
                        Intent intent = new Intent(this,LiveDetailActivity.class);
                        intent.putExtra("id",Long.parseLong(id));
                        startActivity(intent);
                    }else if (key.equals("baike")) {
                        //百科详情
                        Intent intent = new Intent(this,DiseaseWebActivity.class);
                        intent.putExtra("id",Long.parseLong(id));
                        intent.putExtra("href", url);
                        startActivity(intent);
                    }else if (key.equals("talk")) {
                        //话题详情
                        Intent intent = new Intent(this,TopicActivity.class);
                        intent.putExtra("id",Long.parseLong(id));
                        startActivity(intent);
                    }else if (key.equals("interesting")) {
                        //趣味排行详情
                        Intent intent = new Intent(this,RankingDetailActivity.class);
                        intent.putExtra("id",Long.parseLong(id));
                        intent.putExtra("title", title);
                        intent.putExtra("href", url);
                        startActivity(intent);
                    }else if (key.equals("mp")) {
                        //医生主页
                        Intent intent = new Intent(this,DoctorHomeActivity.class);
                        intent.putExtra("id",Long.parseLong(id));
                        startActivity(intent);
                    }else if (key.equals("paidindex")) {
                        //微课详情
                        Intent intent = new Intent(this,ColumnWebActivity.class);
                        intent.putExtra("id",Long.parseLong(id));
                        startActivity(intent);
                    }
                    } catch (NumberFormatException e) {
                        Log.e("LinkedME-Demo", "invalid id " + id, e);
                    }
                }

            }
        }
        // Runs whether or not a screen was started, so this activity never lingers behind the
        // target.
        finish();
    }
}
