package com.welvano.android.doctors;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.OrganizationComeActivity;
import com.welvano.android.activity.PolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 27: health-policy interpretations and the institutions that joined. */
public class PolicyTest extends AppTestCase {

    @Test
    public void policiesOpenAndInstitutionsFollowAfterLogin() throws Exception {
        final PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, new Intent()).setup().get();
        final ListView pl = (ListView) policy.findViewById(R.id.health_number_list_view);
        waitFor(() -> rows(pl) == 2);
        // 第 0 行是机构的表头
        clickRow(pl, 1);
        Intent article = next(policy, NewArticleDetailsActivity.class);
        assertEquals(1301L, article.getLongExtra("articleId", 0));

        tap(policy.findViewById(R.id.tv_more));
        Intent more = next(policy, OrganizationComeActivity.class);
        final OrganizationComeActivity orgs = Robolectric.buildActivity(OrganizationComeActivity.class, more).setup().get();
        final ListView ol = (ListView) orgs.findViewById(R.id.health_number_list_view);
        waitFor(() -> rows(ol) == 2);

        // 未登录关注：10001 打开登录页，行不变
        tap(ol.getAdapter().getView(0, null, ol).findViewById(R.id.iv_follow));
        assertEquals(LoginActivity.class.getName(), awaitNext(orgs).getComponent().getClassName());
        assertEquals(R.drawable.chat_attention_add_btn, imageRes((ImageView) ol.getAdapter().getView(0, null, ol).findViewById(R.id.iv_follow)));

        login("token-org", 11);
        allowNextTap();
        tap(ol.getAdapter().getView(0, null, ol).findViewById(R.id.iv_follow));
        waitFor(() -> imageRes((ImageView) ol.getAdapter().getView(0, null, ol).findViewById(R.id.iv_follow)) == R.drawable.chat_attention_already_btn);
        assertTrue(server.store().where("follow", "owner", "token:token-org").size() == 1);

        clickRow(ol, 0);
        Intent home = next(orgs, DoctorHomeActivity.class);
        assertEquals(201L, home.getLongExtra("id", 0));
    }
}
