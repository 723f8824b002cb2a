/*
 * Robolectric tests that drive the Discover tab and follow the intents it starts into the ranking,
 * ranking-detail, doctor-home, eye-test and eye-test-result screens. Each test gets a loaded
 * FindFragment from discover(), clicks a banner entry, service item or page bridge call, captures
 * the started intent with next() and builds the target activity from that intent. The answer
 * helper plays the eye test by comparing the shown arrow drawable with the four direction
 * drawables and pressing a button by its label.
 */
package com.welvano.android.doctors;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.EyeTestResultActivity;
import com.welvano.android.activity.RankingDetailActivity;
import com.welvano.android.activity.RankingListActivity;
import com.welvano.android.activity.VisionTestActivity;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab's rankings and the eye-sight self-test it opens. */
public class FindToolsTest extends AppTestCase {

    /** The Discover tab, loaded; its banner holds the ranking list (0) and the eye test (1). */
    private FindFragment discover() throws Exception {
        // A bare Activity hosts the fragment, which is added straight into android.R.id.content
        // instead of running inside MainActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FindFragment find = new FindFragment();
        // MainActivity 先加上再隐藏，切到发现页时 show，发现页在 onHiddenChanged 里加载
        host.getFragmentManager().beginTransaction().add(android.R.id.content, find).hide(find).commit();
        // The show transaction must wait until the hidden add has attached the fragment, or there
        // would be no hidden-to-shown change to start loading.
        waitFor(find::isAdded);
        host.getFragmentManager().beginTransaction().show(find).commit();
        // Blocks until the index request is answered, so the banner and service list are filled
        // before any test clicks them.
        waitForAnswer("interesting/index");
        return find;
    }


    /**
     * Uses a 360 by 2400 dp screen for this test only; the test later taps a medical-service item
     * that it finds by its text.
     */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void rankingListOpensARankingWhoseDoctorsOpenTheirHomes() throws Exception {
        FindFragment find = discover();
        find.OnBannerClick(0);
        Intent open = next(find.getActivity(), RankingListActivity.class);
        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class, open).setup().get();
        assertEquals("三甲医院排行榜", ((TextView) ranking.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView list = shadowOf((WebView) ranking.findViewById(R.id.webview));
        // Only the prefix is checked, because a query string follows the question mark.
        assertTrue(list.getLastLoadedUrl().startsWith(server.host() + "/h5/ranking/801?"));

        // 排行页点一种疾病：排行详情
        callBridge(list.getJavascriptInterface("kk"), "ToolWindow", 801L, "心内科", server.host() + "/h5/func/801");
        Intent detailIntent = next(ranking, RankingDetailActivity.class);
        final RankingDetailActivity detail = Robolectric.buildActivity(RankingDetailActivity.class, detailIntent).setup().get();
        // The title and right-hand icon are read only after the details request has been answered.
        waitForAnswer("interesting/func/details");
        assertEquals("心内科", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_right).getVisibility());
        // GoToMP passes the doctor id 201 and the top id 801, which reach DoctorHomeActivity as
        // the long extras id and topid.
        callBridge(shadowOf((WebView) detail.findViewById(R.id.webview)).getJavascriptInterface("kk"), "GoToMP", 201L, 801L);
        Intent home = next(detail, DoctorHomeActivity.class);
        assertEquals(201L, home.getLongExtra("id", 0));
        assertEquals(801L, home.getLongExtra("topid", 0));

        // 医疗服务里的一项也打开详情页，取到它的分享信息
        tap(((View) find(find.getView(), "专家门诊").getParent()).findViewById(R.id.rl_layout));
        Intent service = next(find.getActivity(), RankingDetailActivity.class);
        assertEquals(811L, service.getLongExtra("id", 0));
        Robolectric.buildActivity(RankingDetailActivity.class, service).setup();
        // The first details request came from the ranking detail above, so a count of 2 with
        // nothing in flight means this second page has finished loading.
        waitFor(() -> requestCount("interesting/func/details") == 2 && requestsInFlight() == 0);
        // No toast at all has appeared during the test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeTestFromTheBannerClimbsAndDropsToAResultWithItsShareInfo() throws Exception {
        FindFragment find = discover();
        // Index 1 opens the eye test; the extra is read back with getIntExtra, so a long extra
        // would make it 0.
        find.OnBannerClick(1);
        Intent open = next(find.getActivity(), VisionTestActivity.class);
        // VisionTestActivity 读 int 的 id
        assertEquals(802, open.getIntExtra("id", 0));
        VisionTestActivity test = Robolectric.buildActivity(VisionTestActivity.class, open).setup().get();
        waitForAnswer("interesting/func/details");

        TextView small = (TextView) test.findViewById(R.id.tv_small_num);
        assertEquals("0.03", small.getText().toString());
        // Three right answers move the test up one step, here from 0.03 to 0.04.
        for (int i = 0; i < 3; i++) {
            answer(test, true);
        }
        assertEquals("0.04", small.getText().toString());
        // 一路看对到 0.5
        for (int i = 0; i < 3 * 12; i++) {
            answer(test, true);
        }
        assertEquals("0.6", small.getText().toString());
        // 0.6 看错四次：上一档 0.5 已过，结果是 0.5
        for (int i = 0; i < 4; i++) {
            answer(test, false);
        }
        Intent result = next(test, EyeTestResultActivity.class);
        // The result is a double, so it is compared within 1e-9.
        assertEquals(0.5, result.getDoubleExtra("visionnum", 0), 1e-9);
        assertEquals("视力自测", ((ShareAppBean.Data) result.getSerializableExtra("shareItem")).title);

        EyeTestResultActivity shown = Robolectric.buildActivity(EyeTestResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_myopia).getVisibility());
        assertEquals("当前测试视力为0.5,近视度数为200度", ((TextView) shown.findViewById(R.id.tv_description)).getText().toString());
    }

    /**
     * discover() runs twice, giving two hosts and two fragments; the banner of the second is
     * counted, so pages left over from the first load would show up as extras.
     */
    @Test
    public void discoverOpenedAgainShowsEachBannerOnce() throws Exception {
        discover();
        ViewGroup banner = (ViewGroup) discover().getView().findViewById(R.id.banner);
        // The banner's first child is the ViewPager whose adapter is counted.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // 两张广告各一页，外加首尾两张循环用的副本
        assertEquals(2 + 2, pages.getAdapter().getCount());
    }

    /** Presses the button of the shown direction (right) or of another one (wrong), by its word. */
    private static void answer(Activity test, boolean right) {
        ImageView shown = (ImageView) test.findViewById(R.id.show_direction);
        // The arrow is identified by its background resource id.
        int drawable = backgroundRes(shown);
        // The order matches the labels 上, 下, 左, 右, so index i pairs a drawable with substring(i, i
        // + 1).
        int[] directions = {R.drawable.shang, R.drawable.xia, R.drawable.zuo, R.drawable.you};
        for (int i = 0; i < directions.length; i++) {
            // A right answer takes the matching index and a wrong one takes the first non-matching
            // index; for example, if 下 is shown and right is false, i = 0 presses 上. If no
            // drawable matches and right is true, nothing is pressed.
            if ((directions[i] == drawable) == right) {
                click(test.getWindow().getDecorView(), "上下左右".substring(i, i + 1));
                return;
            }
        }
    }
}
