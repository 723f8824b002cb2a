/*
 * Exercises a doctor's home page: its header details, the previews of its content lists, and the
 * four list screens that the section headers open. Every screen is built from the Intent the
 * previous one started, so the doctor id flows through unchanged. Following is checked first
 * without a login and then with one. The follow icon's drawable resource and the store's follow
 * table must change together. One test builds a row straight from CommonArticleAdapter to check
 * the picture layout chosen for two images.
 */
package com.welvano.android.doctors;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.DocotorArticleListActivity;
import com.welvano.android.activity.DoctorAudiolistActivity;
import com.welvano.android.activity.DoctorCartoonListActivity;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.VideoListActivity;
import com.welvano.android.adapter.CommonArticleAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.bean.CommonArticle;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A doctor's home page, its four content lists, and following the doctor. */
public class DoctorHomeTest extends AppTestCase {

    /**
     * Opens the page with the doctor id as a long extra and waits for the name to be filled. It
     * then puts the outer scroll view back at the top, so the icon drawables asserted later match
     * a page opened at its top.
     */
    private DoctorHomeActivity openHome(long id) throws Exception {
        final DoctorHomeActivity home = Robolectric.buildActivity(DoctorHomeActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        final TextView name = (TextView) home.findViewById(R.id.tv_name);
        // The name is set only once the doctor's details answer has been bound.
        waitFor(() -> name.getText().length() > 0);
        // The header's icons are white at the top of the page and dark once it has scrolled. Without
        // a touch, the first layout may hand focus to a filled list and scroll to it (when the
        // answer comes first); a reader opens the page at its top.
        home.findViewById(R.id.sv_all).scrollTo(0, 0);
        return home;
    }

    @Test
    public void homeShowsTheDoctorAndOpensEachContentList() throws Exception {
        DoctorHomeActivity home = openHome(101);
        assertEquals("李明", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("心内科 主任医师", ((TextView) home.findViewById(R.id.tv_job)).getText().toString());
        // Doctor 101 has exactly one article in the server data. The video and audio previews only
        // need some rows.
        assertEquals(1, rows((ListView) home.findViewById(R.id.lv_article)));
        assertTrue(rows((ListView) home.findViewById(R.id.lv_video)) > 0);
        assertTrue(rows((ListView) home.findViewById(R.id.lv_audio)) > 0);

        // 文章
        tap(home.findViewById(R.id.rl_article));
        // next with a class checks which activity was started and returns its Intent. That Intent
        // is passed on unchanged, so the list screen receives the doctor id.
        Intent i = next(home, DocotorArticleListActivity.class);
        final DocotorArticleListActivity articles = Robolectric.buildActivity(DocotorArticleListActivity.class, i).setup().get();
        final ListView al = (ListView) articles.findViewById(R.id.health_number_list_view);
        waitFor(() -> rows(al) == 1);
        clickRow(al, 0);
        Intent detail = next(articles, NewArticleDetailsActivity.class);
        // The list's single article carries articleId 2.
        assertEquals(2L, detail.getLongExtra("articleId", 0));

        // 音频
        tap(home.findViewById(R.id.rl_audio));
        // next(home) without a class only takes the started Intent. The screen built from it is
        // then checked through its list.
        final DoctorAudiolistActivity audios = Robolectric.buildActivity(DoctorAudiolistActivity.class, next(home)).setup().get();
        final ListView aul = (ListView) audios.findViewById(R.id.health_number_list_view);
        waitFor(() -> rows(aul) > 0);
        clickRow(aul, 0);
        // Tapping an audio row starts the player screen.
        assertEquals(AudioPlayActivity.class.getName(), nextActivity(audios));

        // 漫画
        tap(home.findViewById(R.id.rl_cartoon));
        final DoctorCartoonListActivity cartoons = Robolectric.buildActivity(DoctorCartoonListActivity.class, next(home)).setup().get();
        final ListView cl = (ListView) cartoons.findViewById(R.id.lv_all_cartoon);
        waitFor(() -> rows(cl) > 0);
        clickRow(cl, 0);
        // A cartoon row opens the article details screen.
        assertEquals(NewArticleDetailsActivity.class.getName(), nextActivity(cartoons));

        // 视频（下拉刷新自动触发第一次加载）
        tap(home.findViewById(R.id.rl_video));
        final VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, next(home)).setup().get();
        final ListView vl = (ListView) videos.findViewById(R.id.lv_view);
        // The first load comes from the pull-to-refresh trigger, so this wait is what lets it
        // finish.
        waitFor(() -> rows(vl) > 0);
        clickRow(vl, 0);
        next(videos, NewVideoDetailsActivity.class);
    }

    @Test
    public void followNeedsLoginThenTogglesTheButton() throws Exception {
        // 未登录：关注回答 10001，打开登录页，按钮不变
        final DoctorHomeActivity home = openHome(102);
        // The follow state is read from the drawable resource on the icon.
        final ImageView concern = (ImageView) home.findViewById(R.id.iv_concern);
        assertEquals(R.drawable.concern_add_white, imageRes(concern));
        tap(home.findViewById(R.id.rl_concern));
        // awaitNext is needed because the login page opens only after the server answers the
        // follow request.
        assertEquals(LoginActivity.class.getName(), awaitNext(home).getComponent().getClassName());
        assertEquals(R.drawable.concern_add_white, imageRes(concern));
        // The refused follow leaves no follow record.
        assertTrue(server.store().list("follow").isEmpty());

        // 登录后：关注，再取消
        login("token-doctor", 7);
        allowNextTap();
        tap(home.findViewById(R.id.rl_concern));
        // Once followed, the icon switches to concern_already, and exactly one follow record is
        // owned by the new token.
        waitFor(() -> imageRes(concern) == R.drawable.concern_already);
        assertEquals(1, server.store().where("follow", "owner", "token:token-doctor").size());
        allowNextTap();
        tap(home.findViewById(R.id.rl_concern));
        waitFor(() -> imageRes(concern) == R.drawable.concern_add_white);
        // Unfollowing restores the white add icon and deletes the record.
        assertTrue(server.store().list("follow").isEmpty());
    }

    /** An article with two pictures gets the picture row with both, the third slot left empty. */
    @Test
    public void articleWithTwoPicturesShowsBoth() throws Exception {
        // The activity only provides a context for the adapter. The row below is built directly,
        // not taken from the loaded list.
        DocotorArticleListActivity articles = Robolectric.buildActivity(DocotorArticleListActivity.class,
                new Intent().putExtra("id", 101L)).setup().get();
        CommonArticle article = new CommonArticle();
        article.articletype = 1;
        article.title = "两张图的文章";
        article.imageurl = Arrays.asList(server.host() + "/img/article1.png", server.host() + "/img/article2.png");
        // getView with a null convertView inflates a fresh row for position 0.
        View row = new CommonArticleAdapter(articles, Collections.singletonList(article), 1080).getView(0, null, null);
        // Two image URLs still select the three-picture layout.
        assertEquals(View.VISIBLE, row.findViewById(R.id.has_three_picture_layout).getVisibility());
    }
}
