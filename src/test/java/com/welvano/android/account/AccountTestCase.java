package com.welvano.android.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvano.android.AppTestCase;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.utils.SPUtils;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Helpers shared by the account tests: a login the stand-in knows, finding views by text, the stand-in's log. */
abstract class AccountTestCase extends AppTestCase {

    /** A login of a seeded stand-in user, saved the way LoginActivity saves it (its token is a live session). */
    protected RegisterItem.UserData loginAs(long userid) {
        JsonObject session = new JsonObject();
        session.addProperty("token", "token-" + userid);
        session.addProperty("userid", userid);
        JsonObject user;
        synchronized (server.store()) {
            server.store().add("session", session);
            user = server.store().find("user", userid);
        }
        RegisterItem.UserData data = login("token-" + userid, userid);
        data.mobile = user.get("mobile").getAsString();
        data.userinfo.username = user.get("username").getAsString();
        data.userinfo.accounttype = user.get("accounttype").getAsInt();
        data.userinfo.avatar = user.get("avatar").getAsString().replace("{host}", server.host());
        SPUtils.saveData(BaseApplication.getInstance(), "logininfo", new Gson().toJson(data));
        return data;
    }

    /** The saved login (SPUtils "logininfo") as the next start reads it. */
    protected static RegisterItem.UserData savedLogin() {
        String json = (String) SPUtils.getData(BaseApplication.getInstance(), "logininfo", "");
        return new Gson().fromJson(json, RegisterItem.UserData.class);
    }

    protected List<JsonObject> stored(String collection, String field, String value) {
        synchronized (server.store()) {
            return server.store().where(collection, field, value);
        }
    }

    protected int requestsTo(String path) {
        int n = 0;
        for (String r : server.requests()) {
            if (r.endsWith(" " + path)) {
                n++;
            }
        }
        return n;
    }

    protected void waitForRequest(final String path, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requestsTo(path) >= count;
            }
        });
    }

    /** The view showing exactly this text, in the tree under root (null when none). */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the item with this text in the dialog on top (the app's AlertDialog / ActionSheetDialog). */
    protected static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            fail("no dialog is showing");
        }
        TextView item = findText(dialog.getWindow().getDecorView(), text);
        if (item == null) {
            fail("the dialog has no \"" + text + "\"");
        }
        item.performClick();
    }

    protected static void waitForFinish(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
