/*
 * Robolectric tests that walk the medical-record folder screens through their own intents. Every
 * test logs in as user 1001, opens each screen from the intent the previous one started, and hands
 * its result back with giveBack. Each then checks views, toasts, request counts or the record the
 * server stored. Stored folders are read through dossier(), which takes the same store lock the
 * paging test holds while seeding. Tests that need an album picture call deviceHasAPicture()
 * first, so MediaStore image queries get one row pointing at a PNG written under target/.
 */
package com.welvano.android.records;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvano.android.R;
import com.welvano.android.activity.AddFolderActivity;
import com.welvano.android.activity.AddFolderPicActivity;
import com.welvano.android.activity.BucketDetailActivity;
import com.welvano.android.activity.BucketListActivity;
import com.welvano.android.activity.ChooseDateActivity;
import com.welvano.android.activity.EditFolderActivity;
import com.welvano.android.activity.EditFolderPicActivity;
import com.welvano.android.activity.FolderActivity;
import com.welvano.android.activity.OriImageActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.http.UrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medical-record folders and their pictures. */
public class FolderTest extends RecordsTestCase {

    @Test
    public void addedFolderWithAPictureFromTheDeviceShowsInTheList() throws Exception {
        // The list is waited on until the folder already stored for this user (市中医院) shows, so the
        // add button is tapped only after the first list load has come back.
        login(1001);
        deviceHasAPicture();
        final FolderActivity folders = open(FolderActivity.class);
        waitFor(shows(folders, "市中医院"));
        tap(folders.findViewById(R.id.btn_confirm));
        Intent addStarted = next(folders, AddFolderActivity.class);
        final AddFolderActivity add = open(AddFolderActivity.class, addStarted);
        editLine(add, R.id.ll_diagnosis, "急性胃炎");
        editLine(add, R.id.ll_hospital, "市第二医院");
        editLine(add, R.id.ll_department, "消化内科");

        tap(add.findViewById(R.id.ll_time));
        Intent started = next(add, ChooseDateActivity.class);
        ChooseDateActivity date = open(ChooseDateActivity.class, started);
        ((DatePicker) date.findViewById(R.id.datePiker)).updateDate(2017, 5, 8);
        tap(date.findViewById(R.id.tv_done));
        // giveBack delivers the date screen's result to the add screen against the intent that
        // started it.
        giveBack(add, started, date);
        assertEquals("2017-06-08", text(add, R.id.tv_time));

        // 检验报告: a picture picked from the device's album is uploaded when the section is saved
        tap(add.findViewById(R.id.ll_jianyanreport));
        Intent picStarted = next(add, AddFolderPicActivity.class);
        final AddFolderPicActivity pic = open(AddFolderPicActivity.class, picStarted);
        tap(pic.findViewById(R.id.iv_addpicture));
        clickInDialog("相册");
        Intent listStarted = next(pic, BucketListActivity.class);
        BucketListActivity albums = open(BucketListActivity.class, listStarted);
        // With one picture in the provider, the album row's title is its bucket name followed by
        // the count, "Camera（1）"; the row's parent is the album ListView, and position 0 is that
        // only album.
        ListView albumList = (ListView) row(albums, "Camera（1）").getParent();
        albumList.performItemClick(null, 0, 0);
        started = next(albums, BucketDetailActivity.class);
        BucketDetailActivity photos = open(BucketDetailActivity.class, started);
        ((GridView) photos.findViewById(R.id.chose_picture_grid)).performItemClick(null, 0, 0);
        tap(photos.findViewById(R.id.starts));
        giveBack(albums, started, photos);
        giveBack(pic, listStarted, albums);
        type(pic, R.id.et_content, "血常规正常");
        allowNextTap();
        tap(pic.findViewById(R.id.btn_confirm));
        // The save uploads the picture before the screen finishes itself, so the test polls
        // isFinishing rather than checking right after the tap.
        waitFor(() -> pic.isFinishing());
        giveBack(add, picStarted, pic);
        // The visible report icon is how the add screen shows that the 检验报告 section came back
        // filled.
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_jianyanreport).getVisibility());

        allowNextTap();
        tap(add.findViewById(R.id.btn_confirm));
        waitFor(() -> add.isFinishing());
        giveBack(folders, addStarted, add);
        // After the add screen returns, the list is polled until the new folder appears under its
        // hospital name.
        waitFor(shows(folders, "市第二医院"));
        View added = row(folders, "市第二医院");
        assertEquals("2017", text(added, R.id.tv_timeforyear));
        assertEquals("06/08", text(added, R.id.tv_timeformonth));

        // Opening the saved folder from its row checks that the diagnosis, date, report text and
        // picture icon were stored, not just shown in the list.
        tap(added.findViewById(R.id.ll_layout));
        final EditFolderActivity details = open(EditFolderActivity.class, next(folders, EditFolderActivity.class));
        waitFor(() -> "急性胃炎".equals(text(details, R.id.tv_diagnosis)));
        assertEquals("2017-06-08", text(details, R.id.tv_time));
        assertEquals("血常规正常", text(details, R.id.tv_jianyanreport));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_jianyanreport).getVisibility());
    }

    @Test
    public void aPictureDeletedBeforeSavingIsNotUploaded() throws Exception {
        login(1001);
        deviceHasAPicture();
        ArrayList<String> files = new ArrayList<String>();
        files.add("file:/" + DeviceImages.data);
        final AddFolderPicActivity pic = open(AddFolderPicActivity.class,
                new Intent(BaseApplication.getInstance(), AddFolderPicActivity.class)
                        .putExtra("name", "").putExtra("TAG", 6).putExtra("file", files));
        // The first child of ll_case is the one picture's cell; its delete button removes the
        // picture before anything is sent.
        tap(((ViewGroup) pic.findViewById(R.id.ll_case)).getChildAt(0).findViewById(R.id.iv_delete_doctor));
        allowNextTap();
        tap(pic.findViewById(R.id.btn_confirm));
        waitFor(() -> pic.isFinishing());
        // With no picture left, the returned imgUrl is an empty string and the server saw no
        // upload request at all.
        assertEquals("", shadowOf(pic).getResultIntent().getStringExtra("imgUrl"));
        assertEquals(0, requestCount("file/uploadimage"));
    }

    @Test
    public void aRecycledPictureCellShowsItsOwnEntry() throws Exception {
        login(1001);
        ArrayList<String> files = new ArrayList<String>();
        files.add(server.host() + "/img/dossier/1.png");
        files.add(server.host() + "/img/dossier/2.png");
        AddFolderPicActivity pic = open(AddFolderPicActivity.class,
                new Intent(BaseApplication.getInstance(), AddFolderPicActivity.class)
                        .putExtra("name", "").putExtra("TAG", 6).putExtra("file", files));
        GridView grid = (GridView) pic.findViewById(R.id.gv_pic);
        // 两张图片和添加格，三个格子都已排好；滑动时格子换给别的位置重用
        View first = row(grid, 0);
        View add = row(grid, 2);
        // Position 2 is the add cell (two files, then the add entry). Reusing the first picture's
        // cell there must hide its delete button and switch the image to the add drawable.
        View cell = grid.getAdapter().getView(2, first, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.iv_delete_doctor).getVisibility());
        assertEquals(R.drawable.add_picture_selector, imageRes(cell.findViewById(R.id.iv_image)));
        // The reverse case: the add cell reused for picture 1 must show the delete button again
        // and bind the image loader to the second URL; the check only asks that the loader's key
        // begin with that URL.
        cell = grid.getAdapter().getView(1, add, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_delete_doctor).getVisibility());
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) cell.findViewById(R.id.iv_image))
                .startsWith(files.get(1)));
    }

    @Test
    public void editedFolderShowsTheEditAndADeletedOneDisappears() throws Exception {
        login(1001);
        final FolderActivity folders = open(FolderActivity.class);
        waitFor(shows(folders, "市中医院"));
        tap(row(folders, "市中医院").findViewById(R.id.ll_layout));
        Intent started = next(folders, EditFolderActivity.class);
        final EditFolderActivity details = open(EditFolderActivity.class, started);
        // The seeded diagnosis 高血压 shows once the details have loaded.
        waitFor(() -> "高血压".equals(text(details, R.id.tv_diagnosis)));
        editLine(details, R.id.ll_hospital, "市中心医院");
        assertEquals("市中心医院", text(details, R.id.tv_hospital));
        // Leaving through ll_back, with no separate save tap, is enough for the edit to reach the
        // list, and the old name must be gone from it.
        tap(details.findViewById(R.id.ll_back));
        giveBack(folders, started, details);
        waitFor(shows(folders, "市中心医院"));
        assertNull(find(folders, "市中医院"));

        final ListView list = (ListView) folders.findViewById(R.id.lv_view);
        // A long click asks for confirmation. After 确定, the list drops to the one remaining row
        // and the store no longer has record 2, the folder just edited.
        row(folders, "市中心医院").findViewById(R.id.ll_layout).performLongClick();
        clickInDialog("确定");
        waitFor(() -> rows(list) == 1 && find(folders, "市中心医院") == null);
        assertNull(dossier(2));
        // The other folder stored for this user, 市第一人民医院, must still be listed.
        waitFor(shows(folders, "市第一人民医院"));
    }

    @Test
    public void editedPrescriptionKeepsItsPictureAndShowsOnTheDetails() throws Exception {
        login(1001);
        final EditFolderActivity details = open(EditFolderActivity.class,
                new Intent(BaseApplication.getInstance(), EditFolderActivity.class).putExtra("id", 1));
        waitFor(() -> "氯雷他定片".equals(text(details, R.id.tv_prescriptions)));
        tap(details.findViewById(R.id.ll_prescriptions));
        Intent started = next(details, EditFolderPicActivity.class);
        final EditFolderPicActivity pic = open(EditFolderPicActivity.class, started);
        assertEquals("氯雷他定片", text(pic, R.id.et_content));
        allowNextTap();
        // Tapping the kept picture's image opens the full-size viewer with that picture's server
        // URL.
        tap(((ViewGroup) pic.findViewById(R.id.ll_case)).getChildAt(0).findViewById(R.id.iv_image));
        Intent original = next(pic, OriImageActivity.class);
        assertEquals(server.host() + "/img/dossier/1.png", original.getStringExtra("url"));
        assertFalse(open(OriImageActivity.class, original).isFinishing());

        type(pic, R.id.et_content, "氯雷他定片，每日一次");
        tap(pic.findViewById(R.id.btn_confirm));
        waitFor(() -> pic.isFinishing());
        giveBack(details, started, pic);
        waitFor(() -> "氯雷他定片，每日一次".equals(text(details, R.id.tv_prescriptions)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_prescriptions).getVisibility());
        // After saving new text, the record's first pfiles path is still the original server URL,
        // so a picture already on the server is kept as it was.
        assertEquals(server.host() + "/img/dossier/1.png",
                dossier(1).getAsJsonArray("pfiles").get(0).getAsJsonObject().get("path").getAsString());
    }

    @Test
    public void editedPrescriptionWhoseNewPictureFailsToUploadIsStillSavedWithItsKeptPicture() throws Exception {
        login(1001);
        deviceHasAPicture();
        final EditFolderActivity details = open(EditFolderActivity.class,
                new Intent(BaseApplication.getInstance(), EditFolderActivity.class).putExtra("id", 1));
        waitFor(() -> "氯雷他定片".equals(text(details, R.id.tv_prescriptions)));
        tap(details.findViewById(R.id.ll_prescriptions));
        final EditFolderPicActivity pic = open(EditFolderPicActivity.class, next(details, EditFolderPicActivity.class));
        tap(pic.findViewById(R.id.iv_addpicture));
        clickInDialog("相册");
        ArrayList<String> files = new ArrayList<String>();
        files.add("file:/" + DeviceImages.data);
        // The album result is handed back directly with request code 202 and a path list, instead
        // of walking the album screens as the first test does.
        shadowOf(pic).receiveResult(next(pic, BucketListActivity.class), 202, new Intent().putExtra("path", files));
        type(pic, R.id.et_content, "氯雷他定片，每日两次");
        // the connection drops while the new picture uploads and is back before its failure is
        // handled (the click alone, without running the main looper, only sends the upload)
        System.setProperty(UrlBuilder.HOST_PROPERTY, "http://127.0.0.1:1");
        pic.findViewById(R.id.btn_confirm).performClick();
        // The host is restored before the failure is handled, so the save that follows reaches the
        // working server.
        System.setProperty(UrlBuilder.HOST_PROPERTY, server.host());
        waitFor(() -> pic.isFinishing());
        // The record gets the new text and keeps exactly one picture, the original, so the failed
        // upload neither blocks the save nor adds an entry.
        assertEquals("氯雷他定片，每日两次", dossier(1).get("prescription").getAsString());
        assertEquals(1, dossier(1).getAsJsonArray("pfiles").size());
        assertEquals(server.host() + "/img/dossier/1.png",
                dossier(1).getAsJsonArray("pfiles").get(0).getAsJsonObject().get("path").getAsString());
    }

    @Test
    public void newFolderNeedsDiagnosisDateHospitalAndDepartmentInThatOrder() throws Exception {
        login(1001);
        AddFolderActivity add = open(AddFolderActivity.class);
        View submit = add.findViewById(R.id.btn_confirm);
        String[] expected = {"请输入医生诊断", "请输入就诊时间", "请输入就诊医院", "请输入就诊科室"};
        // Each pass taps submit with one more field filled. Pass 0 expects the diagnosis toast,
        // then fills the diagnosis. Pass 1 expects the date toast, then picks a date. Pass 2
        // expects the hospital toast, then fills the hospital. Pass 3 expects the department toast
        // and fills nothing after it.
        for (int i = 0; i < expected.length; i++) {
            allowNextTap();
            tap(submit);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) {
                editLine(add, R.id.ll_diagnosis, "感冒");
            } else if (i == 1) {
                tap(add.findViewById(R.id.ll_time));
                Intent started = next(add, ChooseDateActivity.class);
                ChooseDateActivity date = open(ChooseDateActivity.class, started);
                // Done is tapped without changing the picker, so the default date is enough to
                // pass the date check.
                tap(date.findViewById(R.id.tv_done));
                giveBack(add, started, date);
            } else if (i == 2) {
                editLine(add, R.id.ll_hospital, "社区医院");
            }
        }
        // Since the department is never filled, no add request may have reached the server.
        assertFalse(server.requests().contains("POST uc/dossier/add"));
    }

    @Test
    public void folderListPagesOnFromTheLastFolderItHas() throws Exception {
        login(1001);
        // The eleven extra folders are added under the store's lock, the one dossier() takes, and
        // are owned by token-1001 so they join this user's list.
        synchronized (server.store()) {
            for (int i = 1; i <= 11; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("owner", "token:token-1001");
                d.addProperty("hospitalname", "医院" + i);
                d.addProperty("deptname", "内科");
                // i runs from 1 to 11, so the visit times go from "20170611" to "20170621".
                d.addProperty("visitingtime", "201706" + (10 + i));
                server.store().add("dossier", d);
            }
        }
        final FolderActivity folders = open(FolderActivity.class);
        final ListView list = (ListView) folders.findViewById(R.id.lv_view);
        // The two folders already stored plus eleven new ones make 13: the first page shows 10
        // rows and loadMore brings the remaining 3.
        waitFor(() -> rows(list) == 10);
        folders.loadMore();
        waitFor(() -> rows(list) == 13);
        // A second loadMore once all 13 rows are shown must not ask again: after 300 ms there are
        // still 13 rows and only two list requests in total.
        folders.loadMore();
        passTime(300);
        assertEquals(13, rows(list));
        assertEquals(2, requestCount("uc/dossier/list"));
    }

    /**
     * Returns the stored record with this id, or null once it is deleted, reading under the
     * store's lock.
     */
    private JsonObject dossier(long id) {
        synchronized (server.store()) {
            return server.store().find("dossier", id);
        }
    }

    /**
     * The device's album (MediaStore) holds one picture. AddFolderPicActivity turns the picker's
     * "file://" + path back into a file name relative to the working directory, which on a device is
     * "/"; here it is the project directory, so the picture lives there under that relative name.
     */
    private static void deviceHasAPicture() throws Exception {
        // The path is relative to the working directory, here the project directory; mkdirs
        // creates target/records-album if it is missing.
        File file = new File("target/records-album/picture.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AwAAzgDN1GaQsAAAAABJRU5ErkJggg=="));
        out.close();
        // getPath gives "target/records-album/picture.png", so data becomes
        // "/target/records-album/picture.png", the absolute form an album row carries on a device.
        DeviceImages.data = "/" + file.getPath();
        // "media" is MediaStore's authority, so MediaStore content URIs resolve to DeviceImages
        // from here on.
        Robolectric.setupContentProvider(DeviceImages.class, "media");
    }

    /** MediaStore's images table with the one picture in the "Camera" album. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Set by deviceHasAPicture() before the provider is registered, and read on every query.
         */
        static String data;

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns. Adding by column name fills
            // only DATA and BUCKET_DISPLAY_NAME where they are present and leaves any other column
            // null. The URI, selection, arguments and order are ignored, so every query gets this
            // same single row.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.newRow().add(MediaStore.Images.Media.DATA, data)
                    .add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: it names no MIME type, inserts return null, and delete
            // and update report zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
