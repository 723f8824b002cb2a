/*
 * Tests the health record screens for a logged-in user and for a device without a login. Data
 * entered in the basic-info and history sub-screens is saved, and the record screen must show it
 * again. The same intent is reopened to prove the history was stored. The basic-info form checks
 * its required fields in order before it saves. A token whose session has ended is sent to the
 * login screen.
 */
package com.welvano.android.records;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.AttentionDiseaseActivity;
import com.welvano.android.activity.HealthRecordInfoActivity;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.NewHealthRecordActivity;
import com.welvano.android.activity.PersonHistoryActivity;
import com.welvano.android.base.BaseApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The health record (basic info, disease/allergy/family history, cared-about diseases). */
public class HealthRecordTest extends RecordsTestCase {

    @Test
    public void basicInfoAndDiseaseHistoryShowOnTheNextOpen() throws Exception {
        login(1001);
        final NewHealthRecordActivity record = open(NewHealthRecordActivity.class);
        // Before any info is saved, the sex part is empty and the age is 0, leaving two spaces
        // before "0岁".
        waitFor(() -> "  0岁".equals(text(record, R.id.tv_sex)));

        tap(record.findViewById(R.id.rl_info));
        // The info screen is built from the intent the record screen just started, so it gets the
        // same extras.
        final HealthRecordInfoActivity info = open(HealthRecordInfoActivity.class, next(record, HealthRecordInfoActivity.class));
        type(info, R.id.et_name, "张三");
        tap(info.findViewById(R.id.ll_sex));
        clickInDialog("女");
        tap(info.findViewById(R.id.ll_age));
        // Confirming the age dialog without scrolling keeps its preset value, which shows as 30岁
        // below.
        clickInDialog("确定");
        tap(info.findViewById(R.id.btn_confirm));
        waitFor(() -> info.isFinishing());
        // the record screen reloads on the "refresh_healtyrecord" event
        waitFor(() -> "女  30岁".equals(text(record, R.id.tv_sex)));
        assertEquals("张三", text(record, R.id.tv_name));
        // Saving the name also updates the username held in the application's login info.
        assertEquals("张三", BaseApplication.getInstance().getLogin_info().userinfo.username);

        tap(record.findViewById(R.id.ll_disease));
        Intent started = next(record, PersonHistoryActivity.class);
        // The started intent is kept so the same history screen can be reopened later from stored
        // data.
        final PersonHistoryActivity history = open(PersonHistoryActivity.class, started);
        waitFor(shows(history, "高血压"));
        assertEquals("疾病史", text(history, R.id.tv_title));
        // first_layout and second_layout choose a row's first or second option; the tick images
        // record the choice.
        tap(row(history, "高血压").findViewById(R.id.first_layout));
        tap(row(history, "哮喘").findViewById(R.id.second_layout));
        type(history, R.id.et_descrtion, "偶有头痛");
        tap(history.findViewById(R.id.btn_confirm));
        waitFor(() -> history.isFinishing());

        final PersonHistoryActivity again = open(PersonHistoryActivity.class, started);
        waitFor(() -> "偶有头痛".equals(text(again, R.id.et_descrtion)));
        assertTrue(checked(row(again, "高血压"), R.id.iv_first_image));
        // 糖尿病 was never tapped, so its second option stays unticked.
        assertFalse(checked(row(again, "糖尿病"), R.id.iv_second_image));
        assertTrue(checked(row(again, "哮喘"), R.id.iv_second_image));

        // a token whose session has ended gets no record: the history opens the login
        expireSession("token-1001");
        PersonHistoryActivity loggedOut = open(PersonHistoryActivity.class, started);
        // awaitNext waits for the screen to start its next activity, which here is the login.
        assertEquals(LoginActivity.class.getName(), awaitNext(loggedOut).getComponent().getClassName());
    }

    @Test
    public void loggedOutRecordSavesAfterTheRequiredFieldsAreChosen() throws Exception {
        // The first-run questionnaire opens the record without a login: it belongs to the device.
        final NewHealthRecordActivity record = open(NewHealthRecordActivity.class);
        waitFor(() -> "  0岁".equals(text(record, R.id.tv_sex)));
        // With no name saved, the name field shows only its hint.
        assertEquals("基本信息", String.valueOf(((TextView) record.findViewById(R.id.tv_name)).getHint()));

        tap(record.findViewById(R.id.ll_attention_disease));
        Intent started = next(record, AttentionDiseaseActivity.class);
        final AttentionDiseaseActivity attention = open(AttentionDiseaseActivity.class, started);
        // Spaces around the text test trimming: the value passed on below is "糖尿病".
        type(attention, R.id.et_content, " 糖尿病 ");
        tap(attention.findViewById(R.id.btn_confirm));
        // the record reloads under its loading layer, which goes with the answer
        waitFor(() -> attention.isFinishing() && requestsInFlight() == 0);
        tap(record.findViewById(R.id.ll_attention_disease));
        // Reopening the sub-screen passes the saved value as the "careabouthistory" extra.
        assertEquals("糖尿病", next(record, AttentionDiseaseActivity.class).getStringExtra("careabouthistory"));

        tap(record.findViewById(R.id.rl_info));
        final HealthRecordInfoActivity info = open(HealthRecordInfoActivity.class, next(record, HealthRecordInfoActivity.class));
        // The sex field shows "必填" (required) until a sex is chosen.
        assertEquals("必填", text(info, R.id.tv_sex));
        View confirm = info.findViewById(R.id.btn_confirm);
        // Each rejected confirm shows a toast for the first missing field, checked in order: name,
        // then sex, then age.
        tap(confirm);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_name, "访客");
        tap(confirm);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        tap(info.findViewById(R.id.ll_sex));
        clickInDialog("男");
        tap(confirm);
        assertEquals("请选择年龄", ShadowToast.getTextOfLatestToast());
        tap(info.findViewById(R.id.ll_age));
        clickInDialog("确定");
        tap(confirm);
        waitFor(() -> info.isFinishing());
        waitFor(() -> "访客".equals(text(record, R.id.tv_name)));
        assertEquals("男  30岁", text(record, R.id.tv_sex));
        // Exactly two saves reach the server in this test. The count would change if a rejected
        // confirm also posted a save.
        assertEquals(2, requestCount("healthrecords/addhealthrecords"));
    }

    /**
     * An option counts as chosen when its image view shows the checked drawable.
     */
    private static boolean checked(View row, int imageId) {
        return imageRes(row.findViewById(imageId)) == R.drawable.checked;
    }
}
