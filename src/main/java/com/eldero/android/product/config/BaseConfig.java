/*
 * Holds app-wide settings as static fields that are filled when the class initialises. These cover
 * storage paths copied from MyApplication, home and list counts, feature switches, theme colours,
 * article style sizes, a default region and a device identifier. Server endpoint addresses are
 * instance fields, so reading them needs a BaseConfig object. UUID is computed by getUUID during
 * class initialisation, and since it is not final it can be reassigned later.
 */
package com.eldero.android.product.config;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.fenghj.android.utilslibrary.PhoneUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.UtilsInit;
import com.eldero.android.product.application.MyApplication;

public class BaseConfig {

    //离线相关
    public static String SYSTEM_OFFICE_SDCARDPATH = MyApplication.SYSTEM_OFFICE_SDCARDPATH;
    /**
     * These are copies taken when BaseConfig initialises; later changes to MyApplication's fields
     * are not seen here.
     */
    public static String OFFLINE_FILEDOWNLOAD = MyApplication.OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_ZIP = MyApplication.SYSTEM_ZIP;
    /**
     * Starts as false; as a public non-final static, any class can change it at runtime.
     */
    public static boolean isReload = false;

    public static final String DownloadUrl = "http://download.example/apk/index.html";
    public static final String WeatherUrl = "http://weather.example/jmopen/webapp/html5/jsweather/index.html";
    //图片上级路径
    public static String SYSTEM_INFOPICPATH = SDCardUtils.getCachePath("") + "eldero/picture/infopic/";
    //数据库相关
    public static String UUID = getUUID();
    public static final String DB_NAME = "jmportal.db";
    public static final int DB_VERSION = 6;

    //首页配置
    public static boolean ISAUTO = true;      //订阅栏目是否可点击
    public static int    SHOWCOLUMNNUM = 8;   //可显示栏目数
    public static int    CANDELETECOLUMNNUM = 1; //栏目可删除开始
    public static int    COLUMNWITH_LIST_COUNT = 4;  //tablayout每屏显示图文模块个数

    //列表显示设置//
    public static int    BANNER_INTERVAL = 4000;  //图片轮播图切换时间
    public static int    BANNER_LIST_COUNT = 6;   //图片轮播图文章个数
    public static int    LIST_COUNT = 10;         //首页一级列表显示个数
    public static boolean OPEN_COMMENT = true;  //是否开启评论 true开启  false 未开启
    public static boolean OPEN_SHARE = true;    //是否开启分享 true开启  false 未开启
    public static boolean OPEN_LOCATION = true; //是否开启定位 true开启  false 未开启

    //请求失败
    public static  int REQUEST_FAIL = 500;


    //主题设置
    public static String COLOR_ONE = "#00558E";
    /**
     * Colours are #RRGGBB strings. COLOR_TWO holds the same value as COLOR_ONE, and COLOR_THREE
     * lists five further colours.
     */
    public static String COLOR_TWO = "#00558E";
    public static String[] COLOR_THREE = {"#EB413D", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};

    //夜间值与文章样式
    public static int    NIGHTVALUE = 80;
    /**
     * Article sizes are CSS length strings that include the px unit, not numbers: large, medium
     * and small body text are 20, 18 and 16 px.
     */
    public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
    public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
    public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
    public static String GOL_ARTICAL_TITLE_FONTSIZE = "25px";
    public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
    /**
     * Line height is also a px string, so any new value must keep the unit suffix.
     */
    public static String GOL_TEXT_LINEHEIGHT = "30px";
    public static String GOL_ARTICAL_PADDINGSIZE = "15px";


    /**
     * A fully qualified class name stored as text rather than a Class reference, so renaming or
     * moving that activity is not caught by the compiler.
     */
    public static String HOME_PACKAGE_URL = "com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity";

    //地区选择配置
    public static String CITYNAME = "天津";
    /**
     * The region code is kept as a string alongside CITYNAME; the two should be changed together.
     */
    public static String CITYCODE = "101030100";
    //搜索配置
    public static int SEARCH_TYPE = 0;

    /** 用户隐私政策条约 */
    public static final String URL_SERVICE_POLICENCY = "http://api.example/jmportalnew/app/privacyservices/yhyszc.html";

    /** 用户协议 */
    public static final String URL_SERVICE_AGGREMENT = "http://api.example/jmportalnew/app/privacyservices/yhfwxy.html";



    //后台数据配置
    public String splashapi              =   "http://api.example/jmportalnew/interfaces/splash.do"; /*启动图*/
    /**
     * Like the other endpoint fields, this one is a non-static member, so each BaseConfig object
     * carries its own copy and may change it.
     */
    public String allcolapi              =   "http://api.example/jmportalnew/interfaces/chancates.do"; /*所有栏目*/
    public String colapi                 =   "http://api.example/jmportalnew/interfaces/cates.do";/*订阅栏目*/
    public String infolistapi            =   "http://api.example/jmportalnew/interfaces/infolist.do"; /*列表*/
    public String article                =   "http://api.example/jmportalnew/interfaces/infocontent.do";/*文章*/
    public String channelsapi            =   "http://api.example/jmportalnew/interfaces/first.do"; /*频道*/
    public String update                 =   "http://api.example/jmportalnew/interfaces/version.do";  /*版本更新*/
    public String praise                 =   "http://api.example/jmportalnew/interfaces/goodadd.do"; /*点赞*/
    public String praiseNum              =   "http://api.example/jmportalnew/interfaces/infocount.do";/*点赞信息*/
    public String comment                =   "http://api.example/jmportalnew/interfaces/commentadd.do";/*评论*/
    public String commentList            =   "http://api.example/jmportalnew/interfaces/commentlist.do";/*评论列表*/
    public String kuarticle              =   "http://api.example/jmportalnew/interfaces/pic.do";/*图库文章*/
    public String sinablog               =   "http://api.example/jmportalnew/interfaces/blog_c.do";/*微博列表*/
    /**
     * The weather endpoints use a different host and path prefix from the other interfaces.
     */
    public String weatherInfo            =   "http://weather.example/jmportalts/interfaces/weather_new.do";/*天气info*/
    public String weatherCity            =   "http://weather.example/jmportalts/interfaces/area_new.do";/*天气city*/

    public String pushlist               =   "http://api.example/jmportalnew/interfaces/pushinfolist.do";/*推送列表*/
    public String searchinfolist         =   "http://api.example/jmportalnew/interfaces/searchinfolist.do";/*搜索列表*/

    //个人中心
    public String uploadheadpic          =   "http://api.example/jmportalnew/interfaces/uploadheadpic.do";/*上传头像*/
    public String userlogin              =   "http://api.example/jmportalnew/interfaces/login.do";/*登录*/
    public String userupdatepass         =   "http://api.example/jmportalnew/interfaces/updatepass.do"; /*修改密码*/
    public String userregist             =   "http://api.example/jmportalnew/interfaces/regist.do"; /*注册*/
    public String sendcode               =   "http://api.example/jmportalnew/interfaces/sendcode.do"; /*发送验证码*/

    //    电子书
    public String subclassify      =   "http://api.example/jmportalnew/interfaces/bookcatesdimension.do"; /*所有图书分类*/
    public String bookcates      =   "http://api.example/jmportalnew/interfaces/bookcateslist.do"; /*查询目录下的文章*/
    public String mycateslist                =   "http://api.example/jmportalnew/interfaces/mybookcateslist.do"; /*个人中心我的图书*/
    public String myaddcates                =   "http://api.example/jmportalnew/interfaces/mybookcates.do"; /*个人中心添加目录*/
    public String cardinfo         =   "http://api.example/jmportalnew/interfaces/cardinfolist.do"; /*公积金余额信息*/
    public String infodetail         =   "http://api.example/jmportalnew/interfaces/infodetail.do"; /*中间转接站*/
    //离线缓存
    public String offlinedownload         =   "http://api.example/jmportalnew/interfaces/offlinedownload.do"; /*离线缓存*/
    public String offlinelist         =   "http://api.example/jmportalnew/interfaces/offlinelist.do"; /*离线缓存列表*/
    public String offlineupdate         =   "http://api.example/jmportalnew/interfaces/offlineupdate.do"; /*离线缓存更新*/
    /**
     * The reader endpoints also use their own host and path prefix.
     */
    public String readershelf       =   "http://reader.example/jmp_3.0/interfaces/ebookcates.do";/*获取阅读首页数据*/
    public String readerdetail       =   "http://reader.example/jmp_3.0/interfaces/ebookdetail.do";  /*获取阅读详情*/

    //意见反馈
    public String opinionSubmit       =   "http://api.example/jmportalnew/interfaces/feedback/uploadfeed.do";/*提交*/
    public String opinionList       =   "http://api.example/jmportalnew/interfaces/feedback/list.do";  /*列表*/

    /**
     *获取到用户唯一标志
     */
    @SuppressLint("HardwareIds")
    public static String getUUID(){
        // Starts empty, so any exception during the lookup makes the method return the empty
        // string instead of throwing.
        String  uuid="";
        try {
            // PhoneUtils.getPhoneIMEI is called up to twice: once for the emptiness test and once
            // for the result. When it returns empty, the ANDROID_ID setting from Settings.Secure
            // is used instead.
            uuid = StringUtils.isEmpty(PhoneUtils.getPhoneIMEI())
                    ? Settings.Secure.getString(UtilsInit.getContext().getContentResolver(), Settings.Secure.ANDROID_ID)
                    :PhoneUtils.getPhoneIMEI();
        }catch (Exception e){
        }
        return uuid;
    }
}
