/*
 * Checks two ways into the app. clickNotification hands custom content to
 * MyNewPushMessageReceiver.onNotificationClicked and returns the Intent it started, which must
 * target LogoActivity with FLAG_ACTIVITY_NEW_TASK. The test then reads the type, id, url and title
 * extras parsed from the JSON. openLink builds LinkProperties from key/value pairs and passes them
 * to MiddleActivity as the lmLinkProperties extra. The activity must finish at once, and the tests
 * read which screen, if any, it started.
 */
package com.welvano.android.account;

import android.app.Application;
import android.content.Intent;

import com.microquation.linkedme.android.util.LinkProperties;
import com.welvano.android.AppTestCase;
import com.welvano.android.activity.LogoActivity;
import com.welvano.android.activity.MiddleActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.RedPackageActivity;
import com.welvano.android.receiver.MyNewPushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push notification click opens the splash with the push's target; a deep link is relayed by MiddleActivity. */
public class PushAndLinkTest extends AppTestCase {

    private static Intent clickNotification(String customContent) {
        Application app = RuntimeEnvironment.getApplication();
        // Title and description are fixed; only the custom content varies between calls.
        new MyNewPushMessageReceiver().onNotificationClicked(app, "标题", "描述", customContent);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), intent.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as this receiver.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void notificationClicksOpenTheSplashWithTheTarget() throws Exception {
        String href = server.host() + "/h5/article/2";
        // The slashes in the link are escaped as \/ in the JSON, and the url extra must come back
        // unescaped, equal to href.
        Intent article = clickNotification("{\"type\":\"2\",\"id\":\"2\",\"linkurl\":\"" + href.replace("/", "\\/") + "\"}");
        assertEquals(2, article.getIntExtra("type", 0));
        // The JSON id "2" arrives as a long extra, and type "2" as an int.
        assertEquals(2L, article.getLongExtra("id", 0));
        assertEquals(href, article.getStringExtra("url"));

        Intent doctor = clickNotification("{\"type\":\"6\",\"id\":\"201\"}");
        assertEquals(6, doctor.getIntExtra("type", 0));
        assertEquals(201L, doctor.getLongExtra("id", 0));

        // Here the link is not escaped; type 666 also carries its title through as an extra.
        Intent redPacket = clickNotification("{\"type\":\"666\",\"linkurl\":\"" + href + "\",\"title\":\"红包\"}");
        assertEquals(666, redPacket.getIntExtra("type", 0));
        assertEquals("红包", redPacket.getStringExtra("title"));

        // No type, or content that isn't JSON: just the app.
        assertFalse(clickNotification("{\"id\":\"7\"}").hasExtra("type"));
        // Content that fails to parse as JSON still opens the splash, just without a type.
        assertFalse(clickNotification("not json").hasExtra("type"));
    }

    private static MiddleActivity openLink(String... params) {
        LinkProperties link = new LinkProperties();
        // params must hold an even count, read in pairs as key then value into the control params.
        for (int i = 0; i < params.length; i += 2) {
            link.getControlParams().put(params[i], params[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class);
        intent.putExtra("lmLinkProperties", link);
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();
        // MiddleActivity must be finishing after setup for every link, including those that start
        // nothing.
        assertTrue(middle.isFinishing());
        return middle;
    }

    @Test
    public void deepLinksAreRelayedToTheirScreens() throws Exception {
        String href = server.host() + "/h5/article/3";
        Intent article = shadowOf(openLink("key", "article", "id", "3", "url", href)).getNextStartedActivity();
        assertEquals(NewArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The link's id "3" becomes the long articleId extra, and url becomes href.
        assertEquals(3L, article.getLongExtra("articleId", 0));
        assertEquals(href, article.getStringExtra("href"));

        Intent redPacket = shadowOf(openLink("key", "redpacket", "title", "红包", "url", href)).getNextStartedActivity();
        assertEquals(RedPackageActivity.class.getName(), redPacket.getComponent().getClassName());
        assertEquals(href, redPacket.getStringExtra("href"));

        // An unknown key, or no parameters at all, starts nothing.
        assertNull(shadowOf(openLink("key", "unknown", "id", "1")).getNextStartedActivity());
        assertNull(shadowOf(openLink()).getNextStartedActivity());
    }

    @Test
    public void aLinkToADetailWithoutAnIdOpensNothing() throws Exception {
        // A video key with no id starts no screen.
        assertNull(shadowOf(openLink("key", "video")).getNextStartedActivity());
    }
}
