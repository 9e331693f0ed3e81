/*
 * Builds the request URLs the app sends to its content, user, weather, offline-package and comment
 * services. Each builder takes an endpoint base string from a BaseConfig instance and appends
 * fixed query parameters (siteid, clienttype 3, version 4.0.1), then BaseConfig.UUID and the
 * caller's arguments. It then signs the request: the current time in milliseconds goes out as
 * uniquecode, and an MD5 hex digest of that same time, a fixed string and the UUID goes out as
 * tokenuuid. The single instance comes from getInstance, and md5 is the helper every signed
 * builder calls. Some methods return a configured base string with no query attached.
 */
package com.eldero.android.product.config;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 *
 * 配置所有url的类
 *
 */
public class BaseRequestUrl {
	/**
	 * The one shared instance, created on the first getInstance call and kept for the life of the
	 * class.
	 */
	private static BaseRequestUrl mRequest;
	/**
	 * Endpoint base strings are read from this instance's fields, while UUID, LIST_COUNT and
	 * SEARCH_TYPE are read statically from BaseConfig.
	 */
	private BaseConfig config = new BaseConfig();

	/**
	 * Private so that instances are obtained only through getInstance.
	 */
	private BaseRequestUrl() {
	}

	/**
	 * Creates the instance the first time it is called and returns that same object on every later
	 * call.
	 */
	public static BaseRequestUrl getInstance() {
		if (mRequest == null) {
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}

	/**
	 * 获取splash接口
	 *
	 * @return
	 */
	public String getUrlSplash(String flag) {
		// A single Date is taken so that uniquecode and the timestamp hashed into tokenuuid are
		// the same number; reading the clock twice could yield different milliseconds and the pair
		// would no longer match.
		Date date = new Date();
		// Example: at time 1000 the URL ends with uniquecode=1000 and tokenuuid=md5("1000" +
		// "318qwe" + UUID), because long plus String concatenates the decimal text. Each argument
		// is appended unchanged, so callers pass values already fit for a query string, and a null
		// argument becomes the text "null".
		String url = config.splashapi + "?siteid=21&uuid=" + BaseConfig.UUID
				+ "&version=4.0.1&clienttype=3&flag="+ flag + "&uniquecode="
				+ date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/**
	 * 获取全部栏目接口
	 * 
	 * @return
	 */
	public String getAllcolUrl(String channelid, String flag) {
		Date date = new Date();
		// Same signing as the splash builder; only the endpoint and the channelid parameter
		// differ.
		String url = config.allcolapi + "?siteid=21&clienttype=3&uuid=" + BaseConfig.UUID
				+ "&version=4.0.1&channelid=" + channelid
				+ "&flag="+flag+"&uniquecode=" + date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取二级栏目接口
	 *
	 * @return
	 */
	public String getColUrl(String cateid, String flag) {
		Date date = new Date();
		// Uses the same colapi endpoint as getCardColUrl below, which adds type and orderid to
		// this query.
		String url = config.colapi + "?siteid=21&clienttype=3&uuid=" + BaseConfig.UUID
				+ "&version=4.0.1&cateid=" + cateid
				+"&flag="+flag+ "&uniquecode=" + date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/**
	 * 获取二级栏目接口
	 *
	 * @return
	 */
	public String getCardColUrl(String cateid, String flag,String parid,String orderid) {
		Date date = new Date();
		// The parid argument is sent under the parameter name type, not parid.
		String url = config.colapi + "?siteid=21&clienttype=3&uuid=" + BaseConfig.UUID
				+ "&version=4.0.1&cateid=" + cateid
				+ "&flag="+flag+"&type="+parid+"&orderid="+orderid+ "&uniquecode=" + date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}

	/**
	 * 获取三级列表接口
	 *
	 * @return
	 */
	public String getUrlInfo(String resid, String topid, String orderid, String time, String flag, int type, int count) {
		Date date = new Date();
		// The count argument is sent as the page parameter, not as a page number.
		String url = config.infolistapi + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+ "&resourceid=" + resid
				+ "&topid=" + topid
				+ "&orderid=" + orderid
				+ "&time=" + time
				+ "&flag=" + flag
				+ "&type=" + type
				+ "&page=" + count
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/**
	 * 获取首页栏目列表接口
	 *
	 * @return
	 */
	public String getIndexColumnUrlInfo(String resid, String topid, String orderid, String time, String count, int type, int page) {
		Date date = new Date();
		// Shares the infolistapi endpoint with getUrlInfo, but here page carries the int page
		// argument directly and only resourceid and type travel with it.
		String url = config.infolistapi + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+ "&resourceid=" + resid
				+ "&type=" + type
				+ "&page=" + page
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/**
	 * 获取四级列表接口
	 * 
	 * @return
	 */
	public String getUrlContent(String titleid, String resourceid) {
		Date date = new Date();
		// This builder and getUrlKuContent produce identical queries and differ only in the base
		// string, article versus kuarticle.
		String url = config.article + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+ "&resourceid=" + resourceid
				+ "&titleid=" + titleid
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/**
	 * 获取四级列表接口
	 *
	 * @return
	 */
	public String getUrlKuContent(String titleid, String resourceid) {
		Date date = new Date();
		String url = config.kuarticle + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+ "&resourceid=" + resourceid
				+ "&titleid=" + titleid
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*频道接口*/
	public String getChannleUrl(){
		Date date = new Date();
		// Takes no arguments, so between calls only uniquecode and tokenuuid change.
		String url = config.channelsapi+ "?siteid=21&clienttype=3&version=4.0.1"
				+"&uuid=" + BaseConfig.UUID
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*更新接口*/
	public String getUpdateUrl(){
		Date date = new Date();
		String url = config.update+ "?siteid=21&clienttype=3&version=4.0.1"
				+"&uuid=" + BaseConfig.UUID
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*点赞功能接口*/
	public String getPraiseUrl(String titleid,String resid,int type){
		Date date = new Date();
		// type is an int and is appended as its decimal text; getNumUrl below builds the same
		// query against the praiseNum endpoint.
		String url = config.praise + "?siteid=21&uuid="
				+ BaseConfig.UUID + "&clienttype=3&version=4.0.1&titleid="
				+ titleid + "&resourceid="
				+ resid + "&type="
				+ type + "&uniquecode="
				+ date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*点赞数接口*/
	public String getNumUrl(String titleid,String resid,int type){
		Date date = new Date();
		String url = config.praiseNum + "?siteid=21&uuid="
				+ BaseConfig.UUID + "&clienttype=3&version=4.0.1&titleid="
				+ titleid + "&resourceid="
				+ resid + "&type="
				+ type + "&uniquecode="
				+ date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*评论发表接口*/
	public String getCommentUrl(){
		// Returned bare: no siteid, uuid or signing parameters are added here, so anything the
		// request needs beyond the base string comes from the caller.
		return config.comment;
	}
	/*评论列表接口*/
	public String getCommentListUrl(String titleid,String resourceid,String commentid,String content,int type){
		Date date = new Date();
		// page carries BaseConfig.LIST_COUNT rather than a page number, and the content argument
		// is sent under the name ctype.
		String url = config.commentList + "?siteid=21&uuid="
				+ BaseConfig.UUID + "&clienttype=3&version=4.0.1&titleid="
				+ titleid + "&resourceid="
				+ resourceid + "&commentid="
				+ commentid + "&page="+BaseConfig.LIST_COUNT
				+ "&ctype=" + content
				+ "&type="+type + "&uniquecode="
				+ date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*推送列表接口*/
	public String getMessageUrl(String sendtime,String flag,int type){
		Date date = new Date();
		// As in the comment list, page carries LIST_COUNT; sendtime and flag come from the caller.
		String url = config.pushlist + "?siteid=21&clienttype=3&version=4.0.1"
				+"&uuid="
				+ BaseConfig.UUID + "&sendtime="
				+ sendtime + "&type="
				+ type + "&flag="+flag+"&page="+BaseConfig.LIST_COUNT + "&uniquecode="
				+ date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*推送详情接口*/
	public String getInfoDetailUrl(String titleid,String resourceid){
		Date date = new Date();
		String url = config.infodetail + "?siteid=21&clienttype=3&version=4.0.1"
				+"&uuid="
				+ BaseConfig.UUID + "&titleid="
				+ titleid +"&resourceid="+resourceid+ "&uniquecode="
				+ date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*搜索列表接口*/
	public String getSearchInfoUrl(String resourceid,int page){
		Date date = new Date();
		// Unlike the comment and push builders, page here is the caller's page number and
		// LIST_COUNT goes in num, while type is fixed to BaseConfig.SEARCH_TYPE.
		String url = config.searchinfolist + "?siteid=21&clienttype=3&version=4.0.1"
				+"&uuid="
				+ BaseConfig.UUID + "&type="+BaseConfig.SEARCH_TYPE+"&resourceid="
				+ resourceid +"&page="+page+"&num="+BaseConfig.LIST_COUNT+ "&uniquecode="
				+ date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*获取天气信息接口*/
	public String getWeatherInfoUrl(String citycode,String cityname) {
		Date date = new Date();
		String url = config.weatherInfo + "?siteid=21&uuid=" + BaseConfig.UUID
				+ "&clienttype=3&version=4.0.1"
				+ "&citycode=" + citycode
				+ "&cityname=" + cityname
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
 
	/*获取天气城市接口*/
	public String getWeatherCityUrl() {
		Date date = new Date();
		String url = config.weatherCity + "?siteid=21&uuid=" + BaseConfig.UUID
				+ "&clienttype=3&version=4.0.1"
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*获取微博资讯*/
	public String getMicroBlogSinaUrl(String resourceid,int page){
		Date date = new Date();
		// count carries LIST_COUNT and page the caller's page number.
		String url = config.sinablog + "?siteId=21&uuid=" + BaseConfig.UUID
				+ "&clienttype=3&version=4.0.1"
				+ "&resourceid=" + resourceid
				+ "&count=" + BaseConfig.LIST_COUNT
				+ "&page=" + page
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return  url;
	}
	/*上传头像接口*/
	public String uploadHeadpic(){
		return config.uploadheadpic;
	}
	/*用户登录接口*/
	public String getUserLoginUrl(){
		return config.userlogin;
	}
	/*用户注册接口*/
	public String getUserRegisterUrl(){
		return config.userregist;
	}
	/*编辑保存接口*/
	public String getUserUpdateUrl(){
		return config.userupdatepass;
	}
	/*获取验证码接口*/
	public String getPhoneCode(String phone){
		Date date = new Date();
		// getPhoneCode and getMailCode call the same sendcode endpoint and differ only in sending
		// phone or loginid.
		String url = config.sendcode+ "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+ "&phone=" + phone + "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*找回密码获取验证码接口*/
	public String getMailCode(String loginid){
		Date date = new Date();
		String url = config.sendcode + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+ "&loginid=" + loginid + "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}

	/*获取分类*/
	public String getSubClassify(String flag){
		Date date = new Date();
		String url = config.subclassify + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+ "&flag=" + flag + "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*数据专栏接口*/
	public String getBookcates(String flag){
		Date date = new Date();
		String url = config.bookcates + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+"&flag="+ flag
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}

	/*我的收藏列表接口*/
	public String getMyCateslist(String loginid){
		Date date = new Date();
		String url = config.mycateslist + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+ "&loginid=" + loginid + "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/*我的收藏添加接口*/
	public String getMyaddcates(String resourceid, String loginid, int type){
		Date date = new Date();
		// type is appended as decimal text next to the loginid and resourceid of the item being
		// added.
		String url = config.myaddcates + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid="
				+ BaseConfig.UUID + "&loginid="
				+ loginid + "&resourceid="
				+ resourceid + "&type="
				+ type + "&uniquecode="
				+ date.getTime() + "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}

	/*卡片栏目接口*/
	public String getCardInfo(String resourceid, String orderid,int type){
		Date date = new Date();
		// page is fixed at 2 for every card request, whatever the caller passes.
		String url = config.cardinfo + "?siteid=21&clienttype=3&version=4.0.1"
				+ "&uuid=" + BaseConfig.UUID
				+ "&resourceid=" + resourceid
				+ "&orderid=" + orderid
				+ "&type=" + type
				+ "&page=" + 2
				+ "&uniquecode=" + date.getTime()
				+ "&tokenuuid=" + md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}

	//提交意见反馈
	public String responseOpinion() {
		// Returns the configured base string only; no query is appended.
		return config.opinionSubmit;
	}

	//获取回复列表
	public String responseOpinionlist(String sendtime,int type,String loginName) {
		return config.opinionList;
	}

	//离线包下载
	public String offlinedownload(String id) {
		Date date = new Date();
		// The id is sent as resourceid here but as resid in offlinelistupdate.
		String url = config.offlinedownload + "?siteid=21&uuid=" + BaseConfig.UUID
				+ "&clienttype=3&version=4.0.1&resourceid="
				+ id + "&uniquecode="
				+ date.getTime()+ "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}

	//离线包列表
	public String offlinelist() {
		Date date = new Date();
		String url = config.offlinelist + "?siteid=21&uuid=" + BaseConfig.UUID
				+ "&clienttype=3&version=4.0.1&uniquecode="
				+ date.getTime()+ "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}

	//离线包更新
	public String offlinelistupdate(String id,String ziptime) {
		Date date = new Date();
		// ziptime is passed through as given, next to the package id under resid.
		String url = config.offlineupdate + "?siteid=21&uuid=" + BaseConfig.UUID
				+ "&clienttype=3&version=4.0.1&resid="
				+ id + "&ziptime="+ziptime+"&uniquecode="
				+ date.getTime()+ "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}


	public String getReaderShelfUrl(String parid) {
		Date date = new Date();
		// The reader builders send siteid=86, while the other signed builders send 21.
		String url = config.readershelf+ "?siteid=86&clienttype=3&uuid=" + BaseConfig.UUID
				+ "&version=4.0.1&parid="
				+ parid  + "&uniquecode="
				+ date.getTime()+ "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/**
	 * Same parameters as getReaderShelfUrl, with resourceid in place of parid.
	 */
	public String getReaderDetailUrl(String resourceid) {
		Date date = new Date();
		String url = config.readerdetail+ "?siteid=86&clienttype=3&uuid=" + BaseConfig.UUID
				+ "&version=4.0.1&resourceid="
				+ resourceid  + "&uniquecode="
				+ date.getTime()+ "&tokenuuid="
				+ md5(date.getTime() + "318qwe" + BaseConfig.UUID);
		return url;
	}
	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes of s, 32 characters from the 16-byte
	 * digest; a null s throws NullPointerException at getBytes.
	 */
	public String md5(final String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] btInput = s.getBytes("UTF-8");
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			// Two hex characters per digest byte, so the array is twice the digest length.
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte digestByte = md[i];
				// A byte used with >>> is first widened to int with its sign, so the & 0xf keeps
				// only the high nibble. For byte 0xAB (-85), this gives index 10, 'a', and the
				// next line gives index 11, 'b'.
				str[k++] = hexDigits[digestByte >>> 4 & 0xf];
				str[k++] = hexDigits[digestByte & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked so callers need no try block; MD5 and
			// UTF-8 are required on every Java platform, so these branches are not expected to
			// run.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}

	/**
	 * 搜索热词
	 * @return
	 */
	public String getHotsearch() {

		// A fixed absolute address with size=10 in its query, not taken from BaseConfig and sent
		// without uuid or signing parameters.
		return "http://search.portal.example/jrobot/search/plugin/wordranklist.do?size=10";
	}
}
