/*
 * Drives the profile screen through a name edit and an avatar change, and checks that each result
 * lands in the server's stored records, the in-memory login and the persisted login. The first
 * test walks the whole chain: profile, EditNameActivity, album pick, ClipActivity, then the
 * clipped result fed back to the profile, which uploads it. The second test expires the session
 * before the upload, expects a re-login toast, and expects the avatar to stay as it was in memory
 * and on disk.
 */
package com.welvano.android.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.R;
import com.welvano.android.activity.ClipActivity;
import com.welvano.android.activity.EditNameActivity;
import com.welvano.android.activity.PersonInfoDetailActivity;
import com.welvano.android.base.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile editing (name through uc/profile/edit, avatar picked, clipped and uploaded multipart). */
public class ProfileTest extends AppTestCase {

    @Test
    public void nameAndAvatarChangesReachTheStandInAndTheSavedLogin() throws Exception {
        login(1001);
        // The album flow reads the picked picture from storage, so read access is granted before
        // the profile is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<PersonInfoDetailActivity> controller = Robolectric.buildActivity(PersonInfoDetailActivity.class).setup();
        final PersonInfoDetailActivity profile = controller.get();
        TextView name = (TextView) profile.findViewById(R.id.tv_name);
        assertEquals("健康小达人", name.getText().toString());

        tap(profile.findViewById(R.id.rl_name));
        Intent toEdit = next(profile, EditNameActivity.class);
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class, toEdit).setup().get();
        EditText input = (EditText) edit.findViewById(R.id.et_name);
        assertEquals("健康小达人", input.getText().toString());
        // Leading and trailing spaces check trimming: " 晨跑的老李 " must be stored, saved and shown as
        // "晨跑的老李".
        input.setText("  晨跑的老李 ");
        tap(edit.findViewById(R.id.btn_confirm));
        waitFor(edit::isFinishing);
        assertEquals("晨跑的老李", stored("user", "mobile", "13800000001").get(0).get("username").getAsString());
        assertEquals("晨跑的老李", savedLogin().userinfo.username);
        // The TextView found before the edit must show the new name after a pause and resume, so
        // the profile is expected to refresh it on resume.
        controller.pause().resume();
        assertEquals("晨跑的老李", name.getText().toString());

        // Avatar: album → clip → upload.
        tap(profile.findViewById(R.id.rl_icon));
        clickInDialog("相册");
        Intent album = next(profile);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picture = File.createTempFile("album", ".png");
        // A 60×40 RGB PNG in a temp file gives the album result a real, decodable image for the
        // clip screen.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent toClip = next(profile, ClipActivity.class);
        // The profile passes the clip screen a plain file path, so the file Uri must resolve to
        // the temp file's absolute path.
        assertEquals(picture.getAbsolutePath(), toClip.getStringExtra("path"));

        final ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, toClip).setup().get();
        tap(clip.findViewById(R.id.id_action_clip));
        waitFor(clip::isFinishing);
        // The clip screen returns the cropped file's path in its result intent; a non-empty file
        // shows the crop was written.
        final Intent clipped = shadowOf(clip).getResultIntent();
        assertTrue(new File(clipped.getStringExtra("path")).length() > 0);

        shadowOf(profile).receiveResult(toClip, Activity.RESULT_OK, clipped);
        // The upload finishes asynchronously, so the test waits until the in-memory avatar points
        // at an upload URL before it reads the stored upload.
        waitFor(() -> BaseApplication.getInstance().getLogin_info().userinfo.avatar.contains("/img/upload/"));
        JsonObject upload = stored("upload", "field", "avatar").get(0);
        assertEquals(new File(clipped.getStringExtra("path")).length(), upload.get("size").getAsLong());
        String avatar = BaseApplication.getInstance().getLogin_info().userinfo.avatar;
        assertEquals(avatar, savedLogin().userinfo.avatar);
        // The avatar URL is the server host, /img/upload/, the stored upload id and .png; an
        // upload with id 7 gives host/img/upload/7.png.
        assertEquals(avatar, server.host() + "/img/upload/" + upload.get("id").getAsLong() + ".png");
    }

    @Test
    public void aRejectedAvatarUploadKeepsTheSavedAvatar() throws Exception {
        String before = login(1001).userinfo.avatar;
        // With the token expired, the server rejects the upload, which the app reports with the
        // re-login toast awaited below.
        expireSession("token-1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonInfoDetailActivity profile = Robolectric.buildActivity(PersonInfoDetailActivity.class).setup().get();
        tap(profile.findViewById(R.id.rl_icon));
        clickInDialog("相册");
        Intent album = next(profile);
        File picture = File.createTempFile("album", ".png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent toClip = next(profile, ClipActivity.class);
        // The original picture's path is returned directly as the clip result, so ClipActivity is
        // never run; only the upload's rejection matters here.
        shadowOf(profile).receiveResult(toClip, Activity.RESULT_OK, new Intent().putExtra("path", picture.getAbsolutePath()));

        waitFor(toasted("登录信息已失效，请重新登录"));
        assertEquals(before, BaseApplication.getInstance().getLogin_info().userinfo.avatar);
        assertEquals(before, savedLogin().userinfo.avatar);
    }
}
