/*
 * Collects the string keys, request action names and integer codes that the app's screens and
 * requests share, so each literal is written once. Every member is static, and all but the isExit
 * flag are final constants that Java copies into each class using them at compile time, so
 * changing a value means rebuilding those classes. A number only has meaning beside the key it
 * travels with. The STATUS_ codes reuse 1, 2 and 3 across two sets of pages, so STATUS_SEEDOCTOR
 * and STATUS_UPLOADMEDICIALCASE are both 1, and the SELECT_PIC_ codes take 1 and 2 as well.
 */
package com.welvano.android.utils.chat;

public class Constants {
    /**
     * Each key's string value, not its constant name, is what writers and readers must agree on,
     * so changing a value breaks any reader still using the old string.
     */
    public static final String KEY_ACTION = "action";
    public static final String KEY_DATA = "data";
    public static final String KEY_CODE = "code";
    public static final String KEY_LIST = "list";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_TIME = "time";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ACCESSTOKEN = "accesstoken";
    public static final String KEY_SRC = "src";
    public static final String KEY_USERID = "userid";
    public static final String KEY_DEVICEID = "deviceid";
    public static final String KEY_DEVICETYPE = "devicetype";
    public static final String KEY_APPVERSION = "appversion";
    public static final String KEY_DEVICENAME = "devicename";
    public static final String KEY_TRUENAME = "truename";
    public static final String KEY_TEAMNAME = "teamname";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_HOSPITAL_ID = "hospitalid";
    public static final String KEY_CITY_ID = "cityid";
    public static final String KEY_PROVINCE_ID = "provinceid";
    /**
     * The name says department id, but the stored key is the shorter "deptid".
     */
    public static final String KEY_DEPARTMENTL_ID = "deptid";
    public static final String KEY_MOBILE = "mobile";
    /**
     * Unlike its neighbours, this key is camel case ("doctorId"), as is KEY_WAPIMG ("wapImg").
     * String keys match case-sensitively, so "doctorid" would not find it.
     */
    public static final String KEY_DOCTORID = "doctorId";
    public static final String KEY_KEY = "key";
    public static final String KEY_DEPTTEXT = "depttext";
    public static final String KEY_CERT = "cert";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_CAREER = "career";
    /**
     * KEY_TITLE_ID writes "jobtitle", while the display text goes under KEY_TITLE_TEXT
     * ("titletext") further down.
     */
    public static final String KEY_TITLE_ID = "jobtitle";
    public static final String KEY_HOSPITAL_TEXT = "hospitaltext";
    public static final String KEY_CAREERTEXT = "careertext";
    public static final String KEY_TITLE_TEXT = "titletext";
    public static final String KEY_SPECIALTY = "specialty";
    public static final String KEY_CAPCHA = "capcha";
    /**
     * SOURCE_EDIT is the key, and SOURCE_IMPROVE (0x11 = 17) and SOURCE_EDIT_USERCENTER (0x12 =
     * 18) are the int values stored under it.
     */
    public static final String SOURCE_EDIT = "edit_source";
    public static final int SOURCE_IMPROVE = 0x00000011;
    public static final int SOURCE_EDIT_USERCENTER = 0x00000012;
    public static final String KEY_TEXT = "text";
    public static final String KEY_SPECIAL = "special";
    public static final String KEY_USEFULNUM = "usefulnum";
    public static final String KEY_SOLVEDNUM = "solvednum";
    public static final String KEY_TASKNOTIFY = "tasknotify";
    public static final String KEY_AVATARURL = "avatarurl";
    public static final String KEY_CERTURL = "certurl";
    public static final String KEY_TASKNUM1 = "tasknum1";
    public static final String KEY_TASKNUM2 = "tasknum2";
    public static final String KEY_EXPERIENCE = "experience";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TEAMNOTIFY = "teamnotify";
    public static final String KEY_CAREER_ID = "careerid";
    public static final String KEY_PID = "pid";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_WAPIMG = "wapImg";
    /**
     * FROMTYPE is the key, and the FROM_ codes below are its values.
     */
    public static final String FROMTYPE = "fromtype";
    public static final String KEY_DEPARTMENTANME = "departmentname";
    /**
     * These values are hexadecimal, so the run is not contiguous in decimal: FROM_HOSPITAL is
     * 0x1001 = 4097, FROM_GETPWD is 0x1009 = 4105, and FROM_REGISTER is 0x1010 = 4112.
     */
    public static final int FROM_HOSPITAL = 0X1001;
    public static final int FROM_DEPARTMENT = 0X1002;
    public static final int FROM_TITLE = 0X1003;
    public static final int FROM_CAREER = 0X1004;
    public static final int FROM_AVATAR = 0X1005;
    public static final int FROM_CER = 0X1006;
    public static final int FROM_TEAM = 0X1007;
    public static final int FROM_SPECIAL = 0X1008;
    public static final int FROM_GETPWD = 0X1009;
    public static final int FROM_REGISTER = 0X1010;
    /**
     * 从照相过来
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * 从图库过来
     */
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    /**
     * 判断从什么页面过来
     */
    public static final String STATUS_TYPE = "STATE_TYPE";
    /**
     * 从病历跟进页
     */
    public static final int STATUS_UPLOADMEDICIALCASE = 1;
    /**
     * 从操作页中过来
     */
    public static final int STATUS_OPERATION = 2;
    /**
     * 从其他页面中过来
     */
    public static final int STATUS_OTHER = 3;
    /**
     * 从家庭档案中的添加家庭档案页过来
     */
    public static final int STATUS_ADDFAMILY = 3;
    /**
     * 从家庭档案中的设置页过来
     */
    public static final int STATUS_SETTING = 2;
    /**
     * 从列表中过来
     */
    public static final int STATUS_SEEDOCTOR = 1;
    /**
     * 从家庭中成员中的设置家庭成员页过来
     */
    public static final int STATUS_SETTINGFAMILY = 4;
    /**
     * 从家庭中成员中的编辑家庭成员页过来
     */
    public static final int STATUS_EDITFAMILYMEMBER = 5;
    /**
     * 选择家庭成员页
     */
    public static final int STATUS_SELECTFAMILYMEMBER = 6;
    /**
     * 浏览EPRImage
     */
    public static final int STATUS_BROWSE_IMAGE = 7;
    /**
     * All request and result codes here are positive, so none equals Android's Activity.RESULT_OK
     * (-1) or RESULT_CANCELED (0).
     */
    public static final int RESULT_CODE_FROM_PHOTO = 3;
    public static final int RESULT_CODE_FROM_TAKEPICTURE = 4;
    public static final int RESULT_IMAGE = 32;
    /**
     * RESULT_CODE_EDIT (257) sits one above REQUEST_CODE_EDIT (256), and the selection result
     * codes continue that run from 258 to 261.
     */
    public static final int RESULT_CODE_EDIT = 257;
    public static final int RESULT_ADDFAMILY = 36;
    public static final int RESULT_ADDFAMILYMEMBER = 37;
    public static final String RETURN = "return";
    /**
     * This is the key for the list type, and its value is one of the two ints that follow, 0 or 1.
     */
    public static final String TYPE_DOCTORCASEANDREVIEWLISTTYPE = "doctorCaseAndReviewListType";
    public static final int DOCTOR_CASE_AND_REVIEW_LIST_ACTIVITY_TYPE_CASE = 0;
    public static final int DOCTOR_CASE_AND_REVIEW_LIST_ACTIVITY_TYPE_REVIEW = 1;
    /**
     * Notification settings are strings rather than ints, so they must be compared with equals().
     * "1" is all closed, "2" all open, "3" sound only and "4" NOTIFY_TYPE_ONLY_SHACK.
     */
    public static final String NOTIFY_TYPE_ALL_CLOSE = "1";
    public static final String NOTIFY_TYPE_ALL_OPEN = "2";
    public static final String NOTIFY_TYPE_ONLY_SOUND = "3";
    public static final String NOTIFY_TYPE_ONLY_SHACK = "4";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String DELETE_INDEX = "delete_index";
    public static final int REQUEST_CODE_EDIT = 256;
    public static final int RESULT_CODE_SELECTHOSPITAL = 258;
    public static final int RESULT_CODE_SELECTTITLE = 259;
    public static final int RESULT_CODE_SELECTCAREER = 260;
    public static final int RESULT_CODE_SELECTDEPARMENT = 261;
    /**
     * TAKE_PICTURE_TYPE is the key, and its two values are 0x701 = 1793 and 0x702 = 1794.
     */
    public static final String TAKE_PICTURE_TYPE = "take_picture_type";
    public static final int TAKE_PICTURE_TYPE_PRODUCTDETAIL = 0X701;
    public static final int TAKE_PICTURE_TYPE_UP_TO_SERVER = 0X702;

    /**
     * In decimal these are 48 for unjoined, 49 for joined without agreement and 50 for joined.
     */
    public static final int TYPE_TEAM_JOINED = 0X32;
    public static final int TYPE_TEAM_JOINED_WITHOUT_AGREE = 0X31;
    public static final int TYPE_TEAM_UNJOINED = 0X30;

    /**
     * USER_STATUS is the key, and the five codes 1 to 5 below are its values, with no status using
     * 0.
     */
    public static final String USER_STATUS = "user_status";
    public static final int USER_STATUS_OK = 0X01;
    public static final int USER_STATUS_CHECKING = 0X02;
    public static final int USER_STATUS_NOT_THROUNGH = 0X03;
    public static final int USER_STATUS_UNCHECK = 0X04;
    public static final int USER_STATUS_FIRST = 0X05;
	/**
	 * 标识系统是否退出
	 */
	public  static boolean isExit = false;
	
	/**
     * 用户根据职称或科室筛选医生列表接口
     */
    public static final String ACTION_ASK_GETDOCTORINDEX = "ask.getdoctorindex";
    /**
     * 获取科室列表接口
     */
    public static final String ACTION_GETDEPTLIST = "ask.getdeptlist";
    /**
     * 修改密码
     */
    public static final String ACTION_MODIFYPASSWORD = "base.modifypassword";
    /**
     * 获取城市
     */
    public static final String ACTION_GETCITYLIST = "base.getcitylist";

    /**
     * 获取省份
     */
    public static final String ACTION_GETPROVINCELIST = "base.getprovincelist";

    /**
     * 获取身份
     */
    public static final String ACTION_GETCAREERLIST = "base.getcareerlist";

    /**
     * 根据省份获取医院列表的接口调用方法。
     */
    public static final String ACTION_GETHOSPATALlIST = "hospital.getlist";
    /**
     * 获取职称
     */
    public static final String ACTION_GETTITLE = "base.gettitlelist";

    /**
     * 获取科室列表，比如：内科，外科等
     */
    public static final String ACTION_ASKGETDEPTLIST = "ask.getdeptlist";
    /**
     * 修改用户真实姓名、科室、职称、职位、执业医院、擅长的接口调用方法
     */
    public static final String ACTION_DOCTOR_COMPLETEUSERINFO = "doctor.completeuserinfo";
    /**
     * Action names are a prefix and a method joined by a dot. ACTION_GETDEPTLIST and
     * ACTION_ASKGETDEPTLIST above hold the same string, "ask.getdeptlist".
     */
    public static final String ACTION_GETCOMPLETEINFO = "doctor.getcompleteinfo";
    /**
     * 找回密码的接口
     */
    public static final String ACTION_BASE_GETPWDCODE = "base.getpwdcode";
    /**
     * 设置新密码的接口
     */
    public static final String ACTION_BASE_SETNEWPASSWORD = "base.setnewpassword";

    /**
     * 注册
     */
    public static final String ACTION_BASEREGISTER = "base.register";
    /**
     * 会诊列表
     */
    public static final String ACTION_HOMEGETMYFAVORITELIST = "home.getmyfavoritelist";
    /**
     * 添加反馈信息
     */
    public static final String ACTION_BASE_ADDFEEDBACK = "base.addfeedback";

    /**
     * 设置擅长领域
     */
    public static final String ACTION_HOME_EDITSPECIALTY = "home.editspecialty";
}
