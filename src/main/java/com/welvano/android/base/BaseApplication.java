/*
 * Runs once at process start and wires up everything the app shares: share and deep-link SDKs,
 * emoji data, the image loader, the saved login, a Volley queue, the default EventBus, background
 * init, the file downloader and the greenDAO database. Static fields hold playback state that
 * screens and receivers read directly, such as audiotag, which the playback base activity checks.
 * The queue, CONTEXT, the DAO session and the database handle exist only after onCreate has
 * reached the step that creates them. Activities register through addActivity so that exit can
 * finish them together.
 */
package com.welvano.android.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import com.activeandroid.ActiveAndroid;
import com.android.application.MyEventBusIndex;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welvano.android.BuildConfig;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.common.AppContext;
import com.welvano.android.dao.DaoMaster;
import com.welvano.android.dao.DaoSession;
import com.welvano.android.db.HMROpenHelper;
import com.welvano.android.db.SQLHelper;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.live.controller.EmojiManager;
import com.welvano.android.obs.UmengStatisticalManager;
import com.welvano.android.obs.UmengStatisticalObserver;
import com.welvano.android.utils.InitIntentService;
import com.welvano.android.utils.SPUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.microquation.linkedme.android.LinkedME;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends AppContext{

    /**
     * Assigned in initDownLoadInfo, so it stays null until onCreate reaches that step.
     */
    public static Context CONTEXT;
    /**
     * Set in onCreate, so getInstance returns null before the application object has been created.
     */
    private static BaseApplication instance;
    /**
     * The receiver in BaseBroadReceiverActivity acts on playback broadcasts only while this is 0;
     * any other value makes it ignore them.
     */
    public static int audiotag = 0;
    public static int position = 0;
    public static long audioId = 0;
    public static String userid = "";
    public static int  attentionnum = 0;
    public static  Boolean isHadAttention = false;
    public static boolean isFirst = true;
    public static ArrayList<MusicItem> audiolist = new ArrayList<>();
    private SQLHelper sqlHelper;
    /**
     * Holds the activities registered through addActivity, in the order added, so exit can finish
     * each one.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    /**
     * A null value means logged out; isLogin, getUserId_2 and getUserInfo all depend on that rule.
     */
    RegisterItem.UserData login_info=null;
    /**
     * Created in onCreate, so AddRequestToQueue must not be called before then or queue.add fails
     * with a NullPointerException.
     */
    public static RequestQueue queue;

    private UmengStatisticalManager mObsManager;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so installing MultiDex here lets classes in
        // secondary dex files load during startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        UMShareAPI.get(this);
        // Both branches create the LinkedME singleton; debug builds also switch on its debug mode.
        if (BuildConfig.DEBUG) {
            LinkedME.getInstance(this).setDebug();
        } else {
            LinkedME.getInstance(this);
        }
        // Must be set before getSQLHelper is called, because that method passes instance to
        // SQLHelper.
        instance = this;
        EmojiManager.init(this);
        initImageLoader();
        // Restores the saved login before any screen can ask isLogin.
        getUserInfo();
        mObsManager = UmengStatisticalManager.getInstance();
        queue = Volley.newRequestQueue(getApplicationContext());

        // Installs a default bus built with the generated subscriber index; this must happen
        // before anything calls EventBus.getDefault(), or EventBus rejects the install.
        EventBus.builder()
                .addIndex(new MyEventBusIndex())
                .installDefaultEventBus();
        InitIntentService.start(this);
        initDownLoadInfo();
        // Runs last, so getDaoSession and getDb return null if they are called earlier in startup.
        setDatabase();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    private void initImageLoader() {

        // The disk cache lives in the app's cache directory, which StorageUtils resolves for this
        // context.
        File cacheDir = StorageUtils.getCacheDirectory(this);

        // The memory cache is capped at 2 * 1024 * 1024 = 2,097,152 bytes. Disk file names are MD5
        // hashes of the image URI. LIFO order loads the newest request first. Five worker threads
        // run at priority NORM_PRIORITY - 1, which is 4.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)// 任务的执行顺序，这里是LIFO
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))// 内存缓存的最大值
                .memoryCacheSize(2 * 1024 * 1024)
                .threadPoolSize(5)// 线程池内线程的数量
                .threadPriority(Thread.NORM_PRIORITY - 1)// 设置当前线程的优先级
                .discCache(new UnlimitedDiscCache(cacheDir))
                .build();// 构建完成
        // 若需要使用ImageLoader，得必须先使用这个方法初始化
        ImageLoader.getInstance().init(config);
    }

    /**
     * 添加 Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Nothing checks for duplicates, so an activity added twice is stored twice.
        activityList.add(activity);
    }

    /**
     * 删除 制定的Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Matches by reference (==), not by equals.
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i) == activity) {
                activityList.remove(i);
            }
        }
    }

    /**
     * 关闭所有已添加的 Activity
     */
    public void exit() {
        // Finishes every registered activity but leaves them in the list; entries leave the list
        // only through removeActivity.
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    public void setLogin_info(RegisterItem.UserData login_info){
        this.login_info=login_info;
    }

    public RegisterItem.UserData getLogin_info(){
        return this.login_info;
    }

    public boolean isLogin(){
        if(login_info == null){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Returns 0 when logged out; otherwise returns userinfo.id from the stored login.
     */
    public long getUserId_2(){
        return login_info == null?0:login_info.userinfo.id;
    }
    public SQLHelper getSQLHelper() {
        // Lazily created on first use and then reused for every later call.
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(instance);
        }
        return sqlHelper;
    }

    public void getUserInfo() {
        // Reads the JSON string saved under the "logininfo" key; the empty default means no login
        // was ever saved.
        String logininfo = (String) SPUtils.getData(this, "logininfo", "");
        if (logininfo.equals("")) {
            login_info = null;
        } else {
            Gson gson = new Gson();
            // The mobile and loginState fields are filled from the saved data in every case. A
            // loginState of 0 still counts as logged out, so saved JSON with loginState 0 sets
            // mobile but leaves login_info null.
            RegisterItem.UserData bean = gson.fromJson(logininfo, RegisterItem.UserData.class);
            mobile = bean.mobile;
            loginState = bean.loginState;
            if (loginState == 0) {
                login_info = null;
            } else {
                login_info = bean;
            }
        }

    }

    /**
     * 添加观察者
     *
     * @param obs
     */
    public void addUmengStatistical(UmengStatisticalObserver obs) {
        // A null observer is ignored and never reaches the manager.
        if (obs != null)
            mObsManager.addUmengStatistical(obs);
    }

    /**
     * 删除观察者
     *
     * @param obs
     */
    public void deleteUmengStatistical(UmengStatisticalObserver obs) {
        if (obs != null)
            mObsManager.deleteUmengStatistical(obs);
    }

    // 设置消息
    public void addMessage(String message) {
        // Hands the text to the statistics manager; getMessage reads it back from the same
        // manager.
        mObsManager.addUmengStatisticalInfo(message);
    }

    // 获取消息
    public String getMessage() {
        return mObsManager.getUmengStatisticalInfo();
    }

    public static void AddRequestToQueue(GsonRequestPost gsonRequest){
        // Volley's retry policy adds the timeout times the multiplier on each retry. With 30,000
        // ms, one retry and a multiplier of 1.0, the first try waits 30,000 ms and the single
        // retry waits 60,000 ms.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        queue.add(gsonRequest);
    }

    public void initDownLoadInfo(){
        CONTEXT = this;
        // Downloads use plain URL connections with 15,000 ms connect and read timeouts and bypass
        // any system proxy.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                        .proxy(Proxy.NO_PROXY) // set proxy
                ));
    }

    private void setDatabase() {
        // 通过 HMROpenHelper 打开 greenDAO 数据库并创建会话
        HMROpenHelper mHelper = new HMROpenHelper(this, "notes-db", null);
        // Opens or creates the database on the main thread during startup; HMROpenHelper handles
        // any schema upgrade.
        db = mHelper.getWritableDatabase();

        mDaoMaster = new DaoMaster(db);
        // Each call to getDaoSession returns this one session.
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

}
