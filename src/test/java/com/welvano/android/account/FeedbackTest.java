/*
 * Checks that help and feedback refuses an empty entry, then uploads an attached picture before
 * posting the feedback along with the page and dataid extras from its Intent. The picture arrives
 * through receiveResult as a picker answer with code 202 and a path list. The test then reads the
 * upload and feedback records from the server to check size, content, contact, page, dataid and
 * the image URL.
 */
package com.welvano.android.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.BucketListActivity;
import com.welvano.android.activity.HelpAndFeedbackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Help & feedback, with pictures uploaded first (file/uploadimage) and then the feedback posted. */
public class FeedbackTest extends AppTestCase {

    @Test
    public void feedbackWithAPictureUploadsItThenPostsIt() throws Exception {
        login(1001);
        // page 3 and dataid 42 are put as int extras but come back in the posted feedback as the
        // strings "3" and "42".
        Intent intent = new Intent().putExtra("page", 3).putExtra("dataid", 42);
        HelpAndFeedbackActivity screen = Robolectric.buildActivity(HelpAndFeedbackActivity.class, intent).setup().get();
        tap(screen.findViewById(R.id.bt_commit));
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

        // Writes the feedback, attaches one picture through the picker's answer and sends it.
        ((EditText) screen.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        ((EditText) screen.findViewById(R.id.et_contact)).setText("138 0000 0001");
        tap(screen.findViewById(R.id.iv_addpicture));
        Intent picker = next(screen, BucketListActivity.class);
        // A five-byte temp file, so an upload size of 5 shows the whole file was sent.
        File file = File.createTempFile("feedback", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3, 4, 5});
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add("file://" + file.getAbsolutePath());
        shadowOf(screen).receiveResult(picker, 202, new Intent().putStringArrayListExtra("path", paths));
        // ll_case holds one child per attached picture, so one child here.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.ll_case)).getChildCount());

        tap(screen.findViewById(R.id.bt_commit));
        waitFor(screen::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject upload = stored("upload", "field", "feedback").get(0);
        assertEquals(5, upload.get("size").getAsInt());
        // Feedback is keyed by owner token:token-1001, the session of the logged-in user 1001, and
        // exactly one record must exist.
        List<JsonObject> feedback = stored("feedback", "owner", "token:token-1001");
        assertEquals(1, feedback.size());
        assertEquals("希望增加夜间模式", feedback.get(0).get("content").getAsString());
        assertEquals("13800000001", feedback.get(0).get("contact").getAsString());
        assertEquals("3", feedback.get(0).get("page").getAsString());
        assertEquals("42", feedback.get(0).get("dataid").getAsString());
        // The img field equals the host, /img/upload/, the upload's id and .png. This shows the
        // feedback was posted with the URL the upload produced, so the upload came first.
        assertEquals(server.host() + "/img/upload/" + upload.get("id").getAsLong() + ".png", feedback.get(0).get("img").getAsString());
    }
}
