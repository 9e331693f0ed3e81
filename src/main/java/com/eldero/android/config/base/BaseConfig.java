/*
 * Holds app-wide settings as public fields. Static values cover the device id, site and client
 * identifiers, list page sizes, article styling strings, feature switches, the default weather
 * city and the login mode. Instance string fields hold the server endpoint URLs. The static fields
 * are not final, so any code can change them, while the URLs exist only on a BaseConfig instance,
 * so callers create one to read them.
 */
package com.eldero.android.config.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.eldero.android.application.control.activity.MyApplication;

/**
 * APP基本配置
 * 
 */
public class BaseConfig {

	/**
	 * Read once, when the class is first loaded, from the telephony service; MyApplication.context
	 * must already be set by then, or the initializer fails.
	 */
	public static String UUID = ((TelephonyManager)MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

	/**
	 * Status code treated as a failed request.
	 */
	public static int REQUEST_FAIL = 500;

	public static String SITEID = "1";

	public static String CLIENTTYPE = "3"; // 客户端类型

	public static String VERSION = "3.8.0";

	/**
	 * Paging sizes for plain lists, card lists and banners.
	 */
	public static int SLIDE_MODE = 3;
	public static String LIST_TYPE = "5";
	public static int LIST_COUNT = 10;
	public static int CARD_LIST_COUNT = 2;
	public static int BANNER_LIST_COUNT = 5;

	public static String INFO_TYPE = "1";
	public static String COLOR_ONE = "#C11F17";
	public static String COLOR_TWO = "#C11F17";
	/**
	 * Five colors, given as hex strings or CSS color names.
	 */
	public static String[] COLOR_THREE = {"#C11F17","orange","#2cadb3","pink","green"};
	/**
	 * Font sizes and line height are CSS pixel strings, so they suit inline styles for article
	 * HTML.
	 */
	public static String GOL_ARTICAL_TITLE_FONTSIZE = "22px";
	public static String GOL_ARTICAL_DATE_FONTSIZE = "12px";
	public static String GOL_ARTICALTEXT_S_FONTSIZE = "16px";
	public static String GOL_ARTICALTEXT_M_FONTSIZE = "18px";
	public static String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
	public static String GOL_TEXT_LINEHEIGHT = "30px";

	/**
	 * Feature switches; comments are off and sharing is on.
	 */
	public static boolean OPEN_COMMENT = false;
	public static boolean OPEN_SHARE = true;

	/**
	 * Default weather city; the code and the name are meant to stay in step.
	 */
	public static String CITYCODE = "101190101";
	public static String CITYNAME = "南京";

	public static int SEARCH_TYPE = 0;

	public static int LOGIN_TYPE = 2;// 登录方式

	/**
	 * Media URLs start empty and are static, so they can be set at runtime.
	 */
	public static String videourl = "";
	public static String autiourl = "";

	// 启动图广告
	public String splashapi = "http://server.example/jmportal/interfaces/splash.do";
	// 获取全部栏目
	public String allcolapi = "http://server.example/jmportal/interfaces/chancates.do";
	// 根据栏目id获取二级栏目
	public String colapi = "http://server.example/jmportal/interfaces/cates.do";
	// 根据栏目获取文章列表
	public String infolistapi = "http://server.example/jmportal/interfaces/infolist.do";
	// 文章内容
	public String article = "http://server.example/jmportal/interfaces/infocontent.do";
	// 获取一级频道
	public String channelsapi = "http://server.example/jmportal/interfaces/first.do";
	// 版本更新
	public String update = "http://server.example/jmportal/interfaces/version.do";
	// 赞踩
	public String praise = "http://server.example/jmportal/interfaces/goodadd.do";
	// 赞踩数量
	public String praiseNum = "http://server.example/jmportal/interfaces/infocount.do";
	// 评论发表
	public String comment = "http://server.example/jmportal/interfaces/commentadd.do";
	// 评论列表
	public String commentList = "http://server.example/jmportal/interfaces/commentlist.do";

	// 快报文章
	public String kuarticle = "http://server.example/jmportal/interfaces/pic.do";

	// 新浪微博评论更新
	public String sinablog = "http://server.example/jmportal/interfaces/blog_c.do";

	// QQ微博评论更新
	public String qqblog = "http://server.example/jmportal/interfaces/blog_c.do";

	// 天气
	public String weatherInfo = "http://server.example/jmportal/interfaces/weather.do";

	// 天气城市
	public String weatherCity = "http://server.example/jmportal/interfaces/area.do";

	// 推送列表
	public String pushlist = "http://server.example/jmportal/interfaces/pushinfolist.do";

	// 搜索
	public String searchinfolist = "http://server.example/jmportal/interfaces/searchinfolist.do";

	// 用户注册登录
	public String userlogin = "http://server.example/jmportal/interfaces/login.do";
	/**
	 * Registration and verification-code endpoints share the login server path.
	 */
	public String userregist = "http://server.example/jmportal/interfaces/regist.do";
	public String sendcode = "http://server.example/jmportal/interfaces/sendcode.do";

	public String subclassify = "http://server.example/jmportal/interfaces/bookcatesdimension.do";

	public String bookcates = "http://server.example/jmportal/interfaces/bookcateslist.do";

	public String mycateslist = "http://server.example/jmportal/interfaces/mybookcateslist.do";

	public String myaddcates = "http://server.example/jmportal/interfaces/mybookcates.do";

	public String cardinfo = "http://server.example/jmportal/interfaces/cardinfolist.do";

	/**
	 * Endpoints under the broke path: categories, posting, the full list, the user's own list and
	 * detail.
	 */
	public String factclassfy = "http://server.example/jmportal/interfaces/broke/group.do";
	public String factposturl = "http://server.example/jmportal/interfaces/broke/brokeadd.do";
	public String factlist = "http://server.example/jmportal/interfaces/broke/list.do";
	public String myfactlist = "http://server.example/jmportal/interfaces/broke/mylist.do";
	public String factdetail = "http://server.example/jmportal/interfaces/broke/detail.do";

	public String infodetail = "http://server.example/jmportal/interfaces/infodetail.do";  //资讯详情接口

}
