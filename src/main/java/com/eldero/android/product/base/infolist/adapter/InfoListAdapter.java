/*
 * Backs a list of info entries: each entry's listType string, and for some types whether it has an
 * image, picks one of 17 row layouts, which getView fills with title, time or icon, source, images
 * and a read or unread title color. getItemViewType reloads the save-traffic preference into
 * issaveflowopen on every call, and getView calls it first, so the image helpers see the current
 * value and skip Glide loads when it is on. Audio rows share one static MediaPlayer: playAudio
 * builds, replaces, pauses or resumes it; runTime and stopTimer start and stop a one-second
 * progress timer; each entity's isAudioPlaying flag tells getView which row shows the player
 * state. Data arrives through notifyRefresh, which replaces the list, and notifyMore, which
 * appends to it, and the "more" link on column header rows reports to the listener given to
 * setListener.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.StringUtils;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One adapter instance holds the data list, the view-type constants and the audio state, all
 * changed from click handlers, MediaPlayer callbacks and timer ticks that are posted to the UI
 * thread.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {
	/**
	 * Used as the context for inflating rows, resolving colors, Glide loads and the MediaPlayer
	 * data source, and for runOnUiThread inside the timer task.
	 */
	private Activity activity ;
	/**
	 * Starts empty, so getCount is 0 before the first refresh; notifyRefresh swaps in the caller's
	 * list object itself, and notifyMore then appends into that same object.
	 */
	private List<InfoListEntity.InfoEntity> internetlist = new ArrayList<InfoListEntity.InfoEntity>() ;
	//只有标题
	private final int mTypeOnlyTitle = 0 ;
	//标题+时间
	private final int mTypeTime = 1 ;
	//标题+副标题
	private final int mTypeSubText = 2 ;
	//左图右文
	private final int mTypeLeftPic = 3 ;
	//右图左文
	private final int mTypeRightPic = 4 ;
	//三图
	private final int mTypeThreepic = 5 ;
	//大图
	private final int mTypeBigpic = 6 ;
	//左一右二
	private final int mTypeLeftOneRightTwo = 7 ;
	//左二右一
	private final int mTypeLeftTwoRightOne = 8 ;
	//带评论左图右文
	private final int mTypeComment = 9 ;
	//大视频
	private final int mTypeBigVideo = 10 ;
	//左视频右文
	private final int mTypeLeftVideo = 11 ;
	//新的标题+时间+标签样式
	private final int mTypeTitleTimeIcon = 12 ;
	//声音播放item
	private final int mTypeLeftVoice = 13 ;
	//顶部栏目item
	private final int mTypeTopColumn = 14 ;
	//左图右文带副标题
	private final int mTypePicSub = 15 ;
	//窄图显示
	private final int mTypeLeader = 16 ;

	/**
	 * Boxed and null until getItemViewType first runs; loadImage3_2, loadImage2_1 and the
	 * big-video branch unbox it, so they depend on getItemViewType having been called earlier in
	 * the same getView.
	 */
	private Boolean issaveflowopen ;
	//播放录音
	private static MediaPlayer player ;
	/**
	 * Position of the last tapped row whose url could be set, or -1 for none; compared in
	 * playAudio to choose between rebuilding the player and toggling pause.
	 */
	private int curPlaypos = -1 ;
	/**
	 * 0 = idle, preparing or after an error, 1 = playing, 2 = paused.
	 */
	private int playstate = 0 ;
	/**
	 * Total length of the current audio in whole seconds, from getDuration()/1000 when prepared;
	 * for example 125500 ms gives 125.
	 */
	private int time ;
	/**
	 * Elapsed whole seconds, refreshed each tick from getCurrentPosition and reset to 0 on start,
	 * on error and when playback reaches the total.
	 */
	private int num = 0 ;
	/**
	 * At most one task and one timer exist: runTime creates them only when null and stopTimer
	 * cancels and nulls both, so a second runTime without stopTimer keeps updating the earlier
	 * TextView.
	 */
	private TimerTask task ;
	private Timer timer ;

	/**
	 * Only the activity is stored; setListener must be called before a column header row can be
	 * tapped, because its click handler calls mListener directly.
	 */
	public InfoListAdapter(Activity context){
		activity = context;
	}

	public void setListener(onMoreClickListener listener){
		this.mListener = listener ;
	}
	/**
	 * Keeps the caller's list by reference rather than copying it, then redraws every visible row.
	 */
	public void notifyRefresh(List<InfoListEntity.InfoEntity> list){
		this.internetlist = list ;
		notifyDataSetChanged() ;
	}

	/**
	 * Adds the new items in order to the end of the current list; an empty list only triggers a
	 * redraw.
	 */
	public void notifyMore(List<InfoListEntity.InfoEntity> list){
		for(int i=0;i<list.size();i++){
			internetlist.add(list.get(i)) ;
		}
		notifyDataSetChanged() ;
	}

	/**
	 * Returns the live list, so callers that change it must call notifyDataSetChanged for rows to
	 * follow.
	 */
	public List<InfoListEntity.InfoEntity> getList(){
		return internetlist ;
	}

	@Override
	public int getCount() {
		return internetlist.size() ;
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position)  ;
	}

	/**
	 * The id is just the position, so ids change whenever items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position  ;
	}

	/**
	 * Must stay one more than the largest type constant (16), because ListView needs every
	 * getItemViewType result to lie in 0 to count-1 and keeps one recycle pool per type.
	 */
	@Override
	public int getViewTypeCount() {
		return 17 ;
	}

	/**
	 * For listType "1" to "14" the type is the constant numbered listType minus one, "101" and
	 * "102" both give the narrow-picture type, any other non-empty value gives title plus time,
	 * and null or empty gives the column header; for example listType "4" with imageurl "" gives
	 * mTypeTime (1).
	 */
	@Override
	public int getItemViewType(int position) {
		// Read again on every call so a changed preference takes effect on the next draw; getView
		// relies on this side effect before loading any image.
		issaveflowopen = SPUtils.init().getBoolean("issetting_saveflowopen",false);
		InfoListEntity.InfoEntity infoEntity = internetlist.get(position);
		String imageurl = infoEntity.getImageurl() ;
		String listtype = infoEntity.getListType() ;
		if("1".equals(listtype)){
			return mTypeOnlyTitle ;
		}else if("2".equals(listtype)){
			return mTypeTime ;
		}else if("3".equals(listtype)){
			return mTypeSubText ;
		}else if("4".equals(listtype)){
			// Types "4" and "5" need an image; without one the entry falls back to the plain title
			// plus time layout.
			if(imageurl!=null&&!"".equals(imageurl)){
				return mTypeLeftPic ;
			}else{
				return mTypeTime ;
			}
		}else if("5".equals(listtype)){
			if(imageurl!=null&&!"".equals(imageurl)){
				return mTypeRightPic ;
			}else{
				return mTypeTime ;
			}
		}else if("6".equals(listtype)){
			return mTypeThreepic ;
		}else if("7".equals(listtype)){
			return mTypeBigpic ;
		}else if("8".equals(listtype)){
			return mTypeLeftOneRightTwo ;
		}else if("9".equals(listtype)){
			return mTypeLeftTwoRightOne ;
		}else if("10".equals(listtype)){
			return mTypeComment ;
		}else if("11".equals(listtype)){
			return mTypeBigVideo ;
		}else if("12".equals(listtype)){
			return mTypeLeftVideo ;
		}else if("13".equals(listtype)){
			return mTypeTitleTimeIcon ;
		}else if("14".equals(listtype)){
			return mTypeLeftVoice ;
		}else if("102".equals(listtype)){
			return mTypeLeader ;
		}else if("101".equals(listtype)){
			return mTypeLeader ;
		}else if(listtype!=null&&!"".equals(listtype)){
			return mTypeTime ;
		}else{
			return mTypeTopColumn ;
		}

	}

	/**
	 * Fields common to all layouts are parsed first, then one switch case binds the row; most
	 * cases reuse convertView and its tagged holder, which works because ListView only passes back
	 * a view of the same type, while the narrow-picture, title-time-icon and voice cases inflate a
	 * new view on every call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder_mTypeOnlyTitle viewHolder_mTypeOnlyTitle = null ;
		ViewHolder_mTypeTime viewHolder_mTypeTime = null ;
		ViewHolder_mTypeSubText viewHolder_mTypeSubText = null ;
		ViewHolder_mTypeLeftPic viewHolder_mTypeLeftPic = null ;
		ViewHolder_mTypeRightPic viewHolder_mTypeRightPic = null ;
		ViewHolder_mTypeThreepic viewHolder_mTypeThreepic = null ;
		ViewHolder_mTypeBigpic viewHolder_mTypeBigpic = null ;
		ViewHolder_mTypeLeftOneRightTwo viewHolder_mTypeLeftOneRightTwo = null ;
		ViewHolder_mTypeLeftTwoRightOne viewHolder_mTypeLeftTwoRightOne = null ;
		ViewHolder_mTypeComment viewHolder_mTypeComment = null ;
		ViewHolder_mTypeBigVideo viewHolder_mTypeBigVideo = null ;
		ViewHolder_mTypeLeftVideo viewHolder_mTypeLeftVideo = null ;
		ViewHolder_mTypePicSub viewHolder_mTypePicSub = null ;
		// Must run before any image is loaded, since it refreshes issaveflowopen.
		int type = getItemViewType(position);
		InfoListEntity.InfoEntity infoEntity = internetlist.get(position) ;
		String title = infoEntity.getInfotitle();//资源标题
		String subTxt = infoEntity.getTitleSubtext();//资源副标题
		String strtime = infoEntity.getTime() ;
		String releaseTime = "";
		// A non-empty time must be a plain number string, since Long.parseLong throws
		// NumberFormatException otherwise; with no time the rows show an empty string.
		if(!StringUtils.isEmpty(strtime)){
			releaseTime = TimeUtils.formatDate1(Long.parseLong(strtime)) ;
		}
		String infotype = infoEntity.getInfoType();//信息类型
		String poitype = infoEntity.getPoitype();//位置类型
		String imgUrlBig = "" ;//大图
		String imgUrlOne = "" ;//图片
		String imgUrlTwo = "" ;
		String imgUrlThree = "" ;
		String imgString = infoEntity.getImageurl() ;
		// A single url becomes imgUrlOne, with "_middle" changed to "_big" for imgUrlBig; a comma
		// list fills up to three urls, for example "a_middle.jpg,b.jpg" gives big "a_big.jpg", one
		// "a_middle.jpg", two "b.jpg" and three "".
		if(imgString!=null&&!"".equals(imgString)){
			if(!imgString.contains(",")){
				imgUrlBig = imgString.replaceAll("_middle", "_big");
				imgUrlOne = imgString ;
			}else{
				String[] imgStrings = imgString.split(",") ;
				imgUrlBig = imgStrings[0].replaceAll("_middle", "_big");
				// split drops trailing empty pieces, so "a_middle.jpg," yields one piece and lands
				// here.
				if(imgStrings.length==1){
					imgUrlOne = imgStrings[0] ;
					imgUrlTwo = "" ;
				}else if(imgStrings.length==2){
					imgUrlOne = imgStrings[0] ;
					imgUrlTwo = imgStrings[1] ;
				}else if(imgStrings.length>=3){
					imgUrlOne = imgStrings[0] ;
					imgUrlTwo = imgStrings[1] ;
					imgUrlThree = imgStrings[2] ;
				}else{
					imgUrlOne = "" ;
					imgUrlTwo = "" ;
				}
			}
		}
		boolean isread = infoEntity.isRead() ;
		String source = infoEntity.getSource();//资源来源
		int commentCount = infoEntity.getCommentcount();
		String infoUrl = infoEntity.getUrl() ;

		switch (type) {
			// A new view is inflated with a null root each time, and the image url has "_middle"
			// swapped for "_source".
			case mTypeLeader:
				view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_narrowpic, null);
				ImageView narrowImg = ViewHolder.get(view, R.id.infolist_item_first_img);
				loadImage3_2(narrowImg, imgUrlOne.replaceAll("_middle", "_source"));
				break;
			// The header view is reused without a holder; its two TextViews are looked up again on
			// every bind.
			case mTypeTopColumn://顶部栏目item
				String columnName = infoEntity.getResName();
				if (convertView == null) {
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_column_more, parent, false);
				}
				TextView mTitle = (TextView) view.findViewById(R.id.class_title);
				TextView mMore = (TextView) view.findViewById(R.id.class_more);
				mTitle.setText(columnName);
				// A new listener is set on every bind and captures this entity, so a recycled
				// header reports the resource id of the entity it now shows.
				mMore.setOnClickListener(v -> {
					// Taps that DoubleClickUtils counts as a repeat are dropped, so the listener
					// is not called twice for one quick double tap.
					if (DoubleClickUtils.isDoubleClick()) {  //防止多次点击
						return;
					}
					mListener.onMoreClick(infoEntity.getResourceId());
				});
				break;
			case mTypeOnlyTitle:
				// The holder pattern used by most cases: on first use inflate, look up the views
				// and store the holder as the tag; on reuse read the holder back from convertView.
				if (convertView == null) {
					viewHolder_mTypeOnlyTitle = new ViewHolder_mTypeOnlyTitle();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, parent, false);
					viewHolder_mTypeOnlyTitle.onlytitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					view.setTag(viewHolder_mTypeOnlyTitle);
				} else {
					viewHolder_mTypeOnlyTitle = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
				}
				viewHolder_mTypeOnlyTitle.onlytitleTxt.setText(infoEntity.getInfotitle());
				// Both branches set a color, so a recycled row never keeps the read color of the
				// entry it showed before.
				if (isread) {
					viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				break;

			case mTypeTime:
				if (convertView == null) {
					viewHolder_mTypeTime = new ViewHolder_mTypeTime();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, parent, false);
					viewHolder_mTypeTime.titleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeTime.timeTxt = (TextView) view.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeTime.sourceTxt = (TextView) view.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeTime.typePic = (ImageView) view.findViewById(R.id.infotype_icon);
					view.setTag(viewHolder_mTypeTime);
				} else {
					viewHolder_mTypeTime = (ViewHolder_mTypeTime) convertView.getTag();
				}
				// The time field shows either the formatted time or a type icon with no text,
				// depending on infotype and poitype.
				setInfotypePic(infotype, poitype, releaseTime, viewHolder_mTypeTime.timeTxt);

				viewHolder_mTypeTime.titleTxt.setText(title);
				viewHolder_mTypeTime.sourceTxt.setText(source);
				if (isread) {
					viewHolder_mTypeTime.titleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeTime.titleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				break;
			case mTypeSubText:
				if (convertView == null) {
					viewHolder_mTypeSubText = new ViewHolder_mTypeSubText();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, parent, false);
					viewHolder_mTypeSubText.nopictitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeSubText.nopicSubText = (TextView) view.findViewById(R.id.infolist_item_content);
					viewHolder_mTypeSubText.nopicTimeTxt = (TextView) view.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeSubText.nopictypePic = (ImageView) view.findViewById(R.id.infotype_icon);
					view.setTag(viewHolder_mTypeSubText);
				} else {
					viewHolder_mTypeSubText = (ViewHolder_mTypeSubText) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, releaseTime, viewHolder_mTypeSubText.nopicTimeTxt);

				// Titles over 25 characters are cut to the first 25 plus "…"; a 30-character title
				// shows 25 characters and the ellipsis.
				if (title.length() > 25) {
					viewHolder_mTypeSubText.nopictitleTxt.setText(title.subSequence(0, 25) + "…");
				} else {
					viewHolder_mTypeSubText.nopictitleTxt.setText(title);
				}
				viewHolder_mTypeSubText.nopicSubText.setText(subTxt);
				if (isread) {
					viewHolder_mTypeSubText.nopictitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeSubText.nopictitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				break;
			case mTypeLeftPic:
				if (convertView == null) {
					viewHolder_mTypeLeftPic = new ViewHolder_mTypeLeftPic();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, parent, false);
					viewHolder_mTypeLeftPic.lefttitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftPic.lefttimeTxt = (TextView) view.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftPic.leftsourceTxt = (TextView) view.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeLeftPic.leftImg = (ImageView) view.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeLeftPic.lefttypePic = (ImageView) view.findViewById(R.id.infotype_icon);
					view.setTag(viewHolder_mTypeLeftPic);
				} else {
					viewHolder_mTypeLeftPic = (ViewHolder_mTypeLeftPic) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, releaseTime, viewHolder_mTypeLeftPic.lefttimeTxt);

				viewHolder_mTypeLeftPic.lefttitleTxt.setText(title);
				viewHolder_mTypeLeftPic.leftsourceTxt.setText(source);
				if (isread) {
					viewHolder_mTypeLeftPic.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftPic.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				// The picture is drawn on a 3:2 placeholder background and left empty when saving
				// traffic.
				loadImage3_2(viewHolder_mTypeLeftPic.leftImg, imgUrlOne);
				break;
			case mTypeRightPic:
				if (convertView == null) {
					viewHolder_mTypeRightPic = new ViewHolder_mTypeRightPic();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, parent, false);
					viewHolder_mTypeRightPic.righttitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeRightPic.righttimeTxt = (TextView) view.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeRightPic.rightsourceTxt = (TextView) view.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeRightPic.rigthImg = (ImageView) view.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeRightPic.rigthtypePic = (ImageView) view.findViewById(R.id.infotype_icon);
					view.setTag(viewHolder_mTypeRightPic);
				} else {
					viewHolder_mTypeRightPic = (ViewHolder_mTypeRightPic) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, releaseTime, viewHolder_mTypeRightPic.righttimeTxt);

				viewHolder_mTypeRightPic.righttitleTxt.setText(title);
				viewHolder_mTypeRightPic.rightsourceTxt.setText(source);
				if (isread) {
					viewHolder_mTypeRightPic.righttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeRightPic.righttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				loadImage3_2(viewHolder_mTypeRightPic.rigthImg, imgUrlOne);
				break;
			// This case fills title, subtitle and picture only; no time or source text is set.
			case mTypePicSub:
				if (convertView == null) {
					viewHolder_mTypePicSub = new ViewHolder_mTypePicSub();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_picsub, parent, false);
					viewHolder_mTypePicSub.lefttitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypePicSub.lefttypesub = (TextView) view.findViewById(R.id.infolist_item_content);
					viewHolder_mTypePicSub.leftImg = (ImageView) view.findViewById(R.id.infolist_item_image);
					viewHolder_mTypePicSub.lefttypePic = (ImageView) view.findViewById(R.id.infotype_icon);

					view.setTag(viewHolder_mTypePicSub);
				} else {
					viewHolder_mTypePicSub = (ViewHolder_mTypePicSub) convertView.getTag();
				}
				viewHolder_mTypePicSub.lefttitleTxt.setText(title);
				viewHolder_mTypePicSub.lefttypesub.setText(subTxt);
				if (isread) {
					viewHolder_mTypePicSub.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypePicSub.lefttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				loadImage3_2(viewHolder_mTypePicSub.leftImg, imgUrlOne);
				break;
			case mTypeThreepic:
				if (convertView == null) {
					viewHolder_mTypeThreepic = new ViewHolder_mTypeThreepic();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, parent, false);
					viewHolder_mTypeThreepic.threetitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeThreepic.imageView1 = (ImageView) view.findViewById(R.id.imageView1);
					viewHolder_mTypeThreepic.imageView2 = (ImageView) view.findViewById(R.id.imageView2);
					viewHolder_mTypeThreepic.imageView3 = (ImageView) view.findViewById(R.id.imageView3);
					viewHolder_mTypeThreepic.threetimeTxt = (TextView) view.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeThreepic.threesourceTxt = (TextView) view.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeThreepic.threetypePic = (ImageView) view.findViewById(R.id.infotype_icon);
					view.setTag(viewHolder_mTypeThreepic);
				} else {
					viewHolder_mTypeThreepic = (ViewHolder_mTypeThreepic) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, releaseTime, viewHolder_mTypeThreepic.threetimeTxt);

				viewHolder_mTypeThreepic.threetitleTxt.setText(title);
				if (isread) {
					viewHolder_mTypeThreepic.threetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeThreepic.threetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				viewHolder_mTypeThreepic.threesourceTxt.setText(source);
				// Three pictures share the width left after 44dp, with height two thirds of each
				// width; on a 1080px screen at density 3, (1080 - 132) / 3 = 316 wide and 316 * 2
				// / 3 = 210 tall, while the params use MATCH_PARENT width and fix only the height.
				int imagewidth3 = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(44)) / 3;
				int imageheight3 = imagewidth3 * 2 / 3;
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageheight3);
				viewHolder_mTypeThreepic.imageView1.setLayoutParams(params3);
				viewHolder_mTypeThreepic.imageView2.setLayoutParams(params3);
				viewHolder_mTypeThreepic.imageView3.setLayoutParams(params3);
				loadImage3_2(viewHolder_mTypeThreepic.imageView1, imgUrlOne);
				loadImage3_2(viewHolder_mTypeThreepic.imageView2, imgUrlTwo);
				loadImage3_2(viewHolder_mTypeThreepic.imageView3, imgUrlThree);
				break;
			case mTypeBigpic:
				if (convertView == null) {
					viewHolder_mTypeBigpic = new ViewHolder_mTypeBigpic();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, parent, false);
					viewHolder_mTypeBigpic.bigtitleTxt = (TextView) view.findViewById(R.id.infolist_item_first_text);
					viewHolder_mTypeBigpic.bigImg = (ImageView) view.findViewById(R.id.infolist_item_first_img);
					view.setTag(viewHolder_mTypeBigpic);
				} else {
					viewHolder_mTypeBigpic = (ViewHolder_mTypeBigpic) convertView.getTag();
				}
				viewHolder_mTypeBigpic.bigtitleTxt.setText(title);
				if (isread) {
					viewHolder_mTypeBigpic.bigtitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeBigpic.bigtitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				// The big picture spans the screen width at half that height, for example 1080 by
				// 540, and uses the "_big" url on a 2:1 placeholder.
				int imagewidth2 = ScreenUtils.getScreenWidth();
				int imageheight2 = imagewidth2 / 2;
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(imagewidth2, imageheight2);
				viewHolder_mTypeBigpic.bigImg.setLayoutParams(params2);
				loadImage2_1(viewHolder_mTypeBigpic.bigImg, imgUrlBig);
				break;
			case mTypeLeftOneRightTwo:
				if (convertView == null) {
					viewHolder_mTypeLeftOneRightTwo = new ViewHolder_mTypeLeftOneRightTwo();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, parent, false);
					viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt = (TextView) view.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftOneRightTwo.rightbigImg = (ImageView) view.findViewById(R.id.bigimage);
					viewHolder_mTypeLeftOneRightTwo.leftsmallImg1 = (ImageView) view.findViewById(R.id.small1);
					viewHolder_mTypeLeftOneRightTwo.leftsmallImg2 = (ImageView) view.findViewById(R.id.small2);
					view.setTag(viewHolder_mTypeLeftOneRightTwo);
				} else {
					viewHolder_mTypeLeftOneRightTwo = (ViewHolder_mTypeLeftOneRightTwo) convertView.getTag();
				}
				viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setText(title);
				if (isread) {
					viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt.setText(releaseTime);
				// The large picture takes two thirds of the width left after 34dp and is two
				// thirds as tall, and each small picture is half as wide and half of that height
				// minus 10dp; at 1080px and density 3 that gives 652 by 434 and 326 by 202.
				int imagewidth8 = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34)) * 2 / 3;
				int imageheight8 = imagewidth8 * 2 / 3;
				int smallbackwidth8 = imagewidth8 / 2;
				int smallbackheight8 = (imageheight8 - DensityUtils.dp2px(10)) / 2;
				LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(imagewidth8, imageheight8);
				LinearLayout.LayoutParams backparams8 = new LinearLayout.LayoutParams(smallbackwidth8, smallbackheight8);
				viewHolder_mTypeLeftOneRightTwo.rightbigImg.setLayoutParams(params8);
				viewHolder_mTypeLeftOneRightTwo.leftsmallImg1.setLayoutParams(backparams8);
				viewHolder_mTypeLeftOneRightTwo.leftsmallImg2.setLayoutParams(backparams8);
				loadImage3_2(viewHolder_mTypeLeftOneRightTwo.rightbigImg, imgUrlOne);
				loadImage3_2(viewHolder_mTypeLeftOneRightTwo.leftsmallImg1, imgUrlTwo);
				loadImage3_2(viewHolder_mTypeLeftOneRightTwo.leftsmallImg2, imgUrlThree);
				break;
			case mTypeLeftTwoRightOne:
				if (convertView == null) {
					viewHolder_mTypeLeftTwoRightOne = new ViewHolder_mTypeLeftTwoRightOne();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, parent, false);
					viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt = (TextView) view.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftTwoRightOne.rightsmallImg1 = (ImageView) view.findViewById(R.id.small1);
					viewHolder_mTypeLeftTwoRightOne.rightsmallImg2 = (ImageView) view.findViewById(R.id.small2);
					viewHolder_mTypeLeftTwoRightOne.leftbigImg = (ImageView) view.findViewById(R.id.bigimage);
					view.setTag(viewHolder_mTypeLeftTwoRightOne);
				} else {
					viewHolder_mTypeLeftTwoRightOne = (ViewHolder_mTypeLeftTwoRightOne) convertView.getTag();
				}
				viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setText(title);
				if (isread) {
					viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt.setText(releaseTime);
				// Same sizing as the left-one-right-two case, applied to the mirrored arrangement
				// of views.
				int imagewidth9 = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(34)) * 2 / 3;
				int imageheight9 = imagewidth9 * 2 / 3;
				int smallbackwidth9 = imagewidth9 / 2;
				int smallbackheight9 = (imageheight9 - DensityUtils.dp2px(10)) / 2;
				LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(imagewidth9, imageheight9);
				LinearLayout.LayoutParams backparams9 = new LinearLayout.LayoutParams(smallbackwidth9, smallbackheight9);
				viewHolder_mTypeLeftTwoRightOne.leftbigImg.setLayoutParams(params9);
				viewHolder_mTypeLeftTwoRightOne.rightsmallImg1.setLayoutParams(backparams9);
				viewHolder_mTypeLeftTwoRightOne.rightsmallImg2.setLayoutParams(backparams9);
				loadImage3_2(viewHolder_mTypeLeftTwoRightOne.leftbigImg, imgUrlOne);
				loadImage3_2(viewHolder_mTypeLeftTwoRightOne.rightsmallImg1, imgUrlTwo);
				loadImage3_2(viewHolder_mTypeLeftTwoRightOne.rightsmallImg2, imgUrlThree);
				break;
			case mTypeComment:
				if (convertView == null) {
					viewHolder_mTypeComment = new ViewHolder_mTypeComment();
					// Comment rows reuse the left-picture layout; the source field shows the
					// comment count instead of the source.
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, parent, false);
					viewHolder_mTypeComment.commenttitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeComment.commenttimeTxt = (TextView) view.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeComment.commentsourceTxt = (TextView) view.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeComment.commentImg = (ImageView) view.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeComment.commenttypePic = (ImageView) view.findViewById(R.id.infotype_icon);
					view.setTag(viewHolder_mTypeComment);
				} else {
					viewHolder_mTypeComment = (ViewHolder_mTypeComment) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, releaseTime, viewHolder_mTypeComment.commenttimeTxt);

				viewHolder_mTypeComment.commenttitleTxt.setText(title);
				// A count of 12 shows "12评"; zero or a negative count clears the text so a
				// recycled row shows no stale count.
				if (commentCount > 0) {
					viewHolder_mTypeComment.commentsourceTxt.setText(commentCount + "评");
				} else {
					viewHolder_mTypeComment.commentsourceTxt.setText("");
				}
				if (isread) {
					viewHolder_mTypeComment.commenttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeComment.commenttitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				loadImage3_2(viewHolder_mTypeComment.commentImg, imgUrlOne);
				break;
			case mTypeBigVideo:
				if (convertView == null) {
					viewHolder_mTypeBigVideo = new ViewHolder_mTypeBigVideo();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, parent, false);
					viewHolder_mTypeBigVideo.bigvideotitleTxt = (TextView) view.findViewById(R.id.infolist_item_first_text);
					viewHolder_mTypeBigVideo.jcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.infolist_item_video);
					view.setTag(viewHolder_mTypeBigVideo);
				} else {
					viewHolder_mTypeBigVideo = (ViewHolder_mTypeBigVideo) convertView.getTag();
				}
				viewHolder_mTypeBigVideo.bigvideotitleTxt.setText(title);
				// The player is set up again on each bind with the entity url, so a recycled row
				// plays the entry it now shows.
				viewHolder_mTypeBigVideo.jcVideoPlayerStandard.setUp(infoUrl, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");
				// The start button becomes a 60dp square at the bottom left with 20px left and
				// bottom margins.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(60), DensityUtils.dp2px(60));
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.setMargins(20, 0, 0, 20);
				viewHolder_mTypeBigVideo.jcVideoPlayerStandard.startButton.setLayoutParams(layoutParams);
				viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The thumbnail is fetched from the "_big" url only when saving traffic is off.
				if (!issaveflowopen) {
					Glide.with(activity).load(imgUrlBig).into(viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView);
				}
				break;
			case mTypeLeftVideo:
				if (convertView == null) {
					viewHolder_mTypeLeftVideo = new ViewHolder_mTypeLeftVideo();
					view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, parent, false);
					viewHolder_mTypeLeftVideo.leftvideotitleTxt = (TextView) view.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftVideo.leftvideotimeTxt = (TextView) view.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftVideo.leftvideosourceTxt = (TextView) view.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeLeftVideo.leftvideoImg = (ImageView) view.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeLeftVideo.leftvideotypePic = (ImageView) view.findViewById(R.id.infotype_icon);

					view.setTag(viewHolder_mTypeLeftVideo);
				} else {
					viewHolder_mTypeLeftVideo = (ViewHolder_mTypeLeftVideo) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, releaseTime, viewHolder_mTypeLeftVideo.leftvideotimeTxt);
				viewHolder_mTypeLeftVideo.leftvideotitleTxt.setText(title);
				viewHolder_mTypeLeftVideo.leftvideosourceTxt.setText(source);
				if (isread) {
					viewHolder_mTypeLeftVideo.leftvideotitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftVideo.leftvideotitleTxt.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
				}
				loadImage3_2(viewHolder_mTypeLeftVideo.leftvideoImg, imgUrlOne);
				break;
			case mTypeTitleTimeIcon: {
				String stateColor = infoEntity.getTagcolor();
				String stateName = infoEntity.getTagname();
				// Inflated on every bind, so no holder is used and nothing carries over from a
				// recycled view.
				view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, parent, false);
				TextView titleTx = ViewHolder.get(view, R.id.infolist_item_title);
				TextView timeTx = ViewHolder.get(view, R.id.infolist_item_time);
				TextView stateTx = ViewHolder.get(view, R.id.item_state);
				ImageView icon = ViewHolder.get(view, R.id.infolist_item_image);
				titleTx.setText(title);
				timeTx.setText(releaseTime);
				loadImage3_2(icon, imgUrlOne);
				// The tag label appears only for a non-empty tag name; Color.parseColor throws
				// IllegalArgumentException when tagcolor is null or not a color string it accepts.
				if (stateName != null && !stateName.equals("")) {
					stateTx.setVisibility(View.VISIBLE);
					stateTx.setText(stateName);
					stateTx.setTextColor(Color.parseColor(stateColor));
				} else {
					stateTx.setVisibility(View.GONE);
				}
				break;
			}
			case mTypeLeftVoice: {
				String url = infoEntity.getAudiourl();
				// Inflated on every bind, so the play icon and time text are always set from the
				// entity and the shared player rather than from a recycled view.
				view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, parent, false);
				TextView infoTitle = ViewHolder.get(view, R.id.infolist_item_title);
				TextView infoTime = ViewHolder.get(view, R.id.infolist_item_time);
				ImageView image = ViewHolder.get(view, R.id.infolist_item_image);
				RelativeLayout rlPlay = ViewHolder.get(view, R.id.rl_iv_audio);
				ImageView palyIcon = ViewHolder.get(view, R.id.iv_audio);

				// Shown as given until this row starts playing and the timer replaces it with
				// elapsed over total.
				String audiotime = infoEntity.getAudiotime();//音频播放总时长
				TextView tvTotalTime = ViewHolder.get(view, R.id.audio_longtime);
				tvTotalTime.setText(audiotime);

				/**
				 * 点击播放或暂停音频
				 * */
				rlPlay.setOnClickListener(v -> {
					// A tap needs a network connection and a non-empty audio url, otherwise it
					// only shows a toast; playAudio receives this row's icon and time text so its
					// callbacks can update them.
					if (NetworkUtils.isConnected()) {
						if (StringUtils.isEmpty(url)) {
							ToastUtils.showShort("音频文件不存在");
						} else {
							playAudio(url, position, palyIcon, tvTotalTime);
						}
					} else {
						ToastUtils.showShort("当前网络不给力");
					}
				});
				// isAudioPlaying marks the one row that owns the shared player. This row is inflated
				// fresh, so a running timer still points at the old TextView. stopTimer followed
				// by runTime rebinds the per-second update to this row's tvTotalTime.
				if (infoEntity.isAudioPlaying) {
					// isAudioPlaying is only set inside an onPrepared callback, after a player
					// exists, so player is not null in this branch.
					if (player.isPlaying()) {
						palyIcon.setImageResource(R.drawable.audio_state_stop);
						stopTimer();
						runTime(tvTotalTime);
					} else {
						palyIcon.setImageResource(R.drawable.audio_state_initial);
						tvTotalTime.setText(getAudioTime(num, time));
						stopTimer();
					}
				} else {
					// Rows that do not own the shared player show the idle icon.
					palyIcon.setImageResource(R.drawable.audio_state_playing);
				}


				infoTitle.setText(title);
				infoTime.setText(releaseTime);

				loadImage3_2(image, imgUrlOne);
				break;
			}
		}
		return view;
	}

	/**
	 * 加载图片3*2
	 */
	private void loadImage3_2(final ImageView imageView, String imageUrl) {
		// Sets the placeholder as background, then loads the url into the foreground or clears it
		// when saving traffic, so a recycled view does not keep the previous picture.
		imageView.setBackgroundResource(R.drawable.general_default_imagebg3_2);
		if (!issaveflowopen) {
			Glide.with(activity).load(imageUrl).into(imageView);
		} else {
			imageView.setImageDrawable(null);
		}


	}

	/**
	 * 加载图片2*1
	 */
	private void loadImage2_1(final ImageView imageView, String imageUrl) {
		// Same as loadImage3_2 but with the 2:1 placeholder, used for the full-width picture.
		imageView.setBackgroundResource(R.drawable.general_default_imagebg2_1);
		if (!issaveflowopen) {
			Glide.with(activity).load(imageUrl).into(imageView);
		} else {
			imageView.setImageDrawable(null);
		}

	}

	/**
	 * Receives the resource id of the column header whose "more" link was tapped.
	 */
	public interface onMoreClickListener {
		void onMoreClick(String resID);
	}

	/**
	 * Null until setListener is called.
	 */
	private onMoreClickListener mListener;

	/**
	 * 判断图片类型显示不同图标
	 */
	private void setInfotypePic(String infotype, String poitype, String releasetime, TextView textView) {
		//6 视频；7 位置（poitype为3时显示街景图标）；8、9 话题；其余显示时间
		if ("5".equals(infotype)) {
			// Every branch sets both the compound drawable and the text, so a recycled row
			// switching between time and icon never keeps the other's leftover; infotype "5" and
			// any value not listed show the time with no drawable.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			textView.setText(releasetime);
		} else if ("6".equals(infotype)) {
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_video_icon, 0, 0, 0);
			textView.setText("");
		} else if ("7".equals(infotype)) {
			// For infotype "7" a poitype of "3" picks the street icon and any other value the map
			// icon.
			if ("3".equals(poitype)) {
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsstreet_icon, 0, 0, 0);
				textView.setText("");
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_lbsmap_icon, 0, 0, 0);
				textView.setText("");
			}
		} else if ("8".equals(infotype) || "9".equals(infotype)) {
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.info_topic_icon, 0, 0, 0);
			textView.setText("");
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			textView.setText(releasetime);
		}
	}

	private class ViewHolder_mTypeLeader {
		private TextView lefttitleTxt = null;
		private TextView lefttimeTxt = null;
		private TextView leftsourceTxt = null;
		private ImageView leftImg = null;
		private ImageView lefttypePic = null;
		private TextView lefttypesub = null;
	}

	private class ViewHolder_mTypePicSub {
		private TextView lefttitleTxt = null;
		private TextView lefttimeTxt = null;
		private TextView leftsourceTxt = null;
		private ImageView leftImg = null;
		private ImageView lefttypePic = null;
		private TextView lefttypesub = null;
	}

	/**
	 * Each holder caches findViewById results for one layout and is stored as the row's tag;
	 * getView casts the tag back, so a holder must stay tied to a single view type.
	 */
	private class ViewHolder_mTypeOnlyTitle {
		private TextView onlytitleTxt = null;
	}

	private class ViewHolder_mTypeTime {
		private TextView titleTxt = null;
		private TextView timeTxt = null;
		private TextView sourceTxt = null;
		private ImageView typePic = null;
	}

	private class ViewHolder_mTypeSubText {
		private TextView nopictitleTxt = null;
		private TextView nopicSubText = null;
		private TextView nopicTimeTxt = null;
		private ImageView nopictypePic = null;
	}

	private class ViewHolder_mTypeLeftPic {
		private TextView lefttitleTxt = null;
		private TextView lefttimeTxt = null;
		private TextView leftsourceTxt = null;
		private ImageView leftImg = null;
		private ImageView lefttypePic = null;
	}

	private class ViewHolder_mTypeRightPic {
		private TextView righttitleTxt = null;
		private TextView righttimeTxt = null;
		private TextView rightsourceTxt = null;
		private ImageView rigthImg = null;
		private ImageView rigthtypePic = null;
	}

	private class ViewHolder_mTypeThreepic {
		private TextView threetitleTxt = null;
		private ImageView imageView1 = null;
		private ImageView imageView2 = null;
		private ImageView imageView3 = null;
		private TextView threetimeTxt = null;
		private TextView threesourceTxt = null;
		private ImageView threetypePic = null;
	}

	private class ViewHolder_mTypeBigpic {
		private TextView bigtitleTxt = null;
		private ImageView bigImg = null;
	}

	private class ViewHolder_mTypeLeftOneRightTwo {
		private TextView leftonetitleTxt = null;
		private TextView leftonetimeTxt = null;
		private ImageView rightbigImg = null;
		private ImageView leftsmallImg1 = null;
		private ImageView leftsmallImg2 = null;
	}

	private class ViewHolder_mTypeLeftTwoRightOne {
		private TextView rightonetitleTxt = null;
		private TextView rightonetimeTxt = null;
		private ImageView rightsmallImg1 = null;
		private ImageView rightsmallImg2 = null;
		private ImageView leftbigImg = null;
	}

	private class ViewHolder_mTypeComment {
		private TextView commenttitleTxt = null;
		private TextView commenttimeTxt = null;
		private TextView commentsourceTxt = null;
		private ImageView commentImg = null;
		private ImageView commenttypePic = null;
	}

	/**
	 * Declared static, so the holder keeps no reference to the adapter.
	 */
	private static class ViewHolder_mTypeBigVideo {
		private TextView bigvideotitleTxt = null;
		private JCVideoPlayerStandard jcVideoPlayerStandard = null;
	}

	private static class ViewHolder_mTypeLeftVideo {
		private TextView leftvideotitleTxt = null;
		private TextView leftvideotimeTxt = null;
		private TextView leftvideosourceTxt = null;
		private ImageView leftvideoImg = null;
		private ImageView leftvideotypePic = null;
	}

	/**
	 * 音频播放
	 */
	private void playAudio(String url, int pos, ImageView imageView, TextView timetext) {
		// Three paths: no player yet builds the first one; a different row, or a player not yet
		// prepared or reset after an error, rebuilds it; a tap on the same prepared row toggles
		// pause and resume.
		Uri uri = Uri.parse(url);
		if (null == player) {
			// First-player path: onPrepared starts playback, starts the timer on this row's time
			// text and sets this row's icon and flag directly, without a list refresh.
			player = new MediaPlayer();
			try {
				player.setDataSource(activity, uri);
			} catch (IOException e) {
				e.printStackTrace();
				ToastUtils.showShort("音频播放失败");
				return;
			}
			// Preparation is asynchronous, so playback starts only in the prepared callback.
			player.prepareAsync();
			player.setOnPreparedListener(mediaPlayer -> {
				player.start();
				// For example a duration of 95400 ms gives time 95 and a total shown as "01:35".
				time = player.getDuration() / 1000;
				playstate = 1;
				num = 0;

				runTime(timetext);

				imageView.setImageResource(R.drawable.audio_state_stop);
				// The list may have been refreshed or shortened between the tap and preparation,
				// so the position is checked before flagging it.
				if (pos < internetlist.size()) {
					internetlist.get(pos).isAudioPlaying = true;
				}
			});
			player.setOnErrorListener((mediaPlayer, what, extra) -> {
				// After an error the player is reset and playstate is 0, so the next tap takes the
				// rebuild path; returning false reports the error as unhandled.
				player.reset();
				playstate = 0;
				for (InfoListEntity.InfoEntity entity : internetlist) {
					entity.isAudioPlaying = false;
				}
				num = 0;
				notifyDataSetChanged();
				ToastUtils.showShort("音频播放失败");
				return false;
			});
		} else {
			// Tapping a different row than last time (or the row whose audio finished, or whose
			// player is not prepared: still preparing, failed or reset after an error): stop the
			// old player if it is still playing, release it, then build a new one for this url.
			if (pos != curPlaypos || playstate == 0) {
				// Stops the old player only when it is playing, then releases it before a new one
				// replaces the shared field.
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				// Stopping the timer here keeps the previous row's text from updating after its
				// player is gone.
				stopTimer();
				playstate = 0;
				player = new MediaPlayer();
				try {
					player.setDataSource(activity, uri);
				} catch (IOException e) {
					e.printStackTrace();
					// If the url cannot be set, playstate stays 0 and every flag is cleared, so
					// the list shows no playing row and the next tap tries to rebuild again.
					for (InfoListEntity.InfoEntity entity : internetlist) {
						entity.isAudioPlaying = false;
					}
					notifyDataSetChanged();
					ToastUtils.showShort("音频播放失败");
					return;
				}
				player.prepareAsync();
				// Unlike the first-player path, this callback neither starts the timer nor sets an
				// icon; it moves the flag to this position and refreshes the list, and getView
				// then calls stopTimer and runTime for the new row's freshly inflated time text.
				player.setOnPreparedListener(mediaPlayer -> {
					player.start();
					time = player.getDuration() / 1000;
					playstate = 1;
					for (InfoListEntity.InfoEntity entity : internetlist) {
						entity.isAudioPlaying = false;
					}
					if (pos < internetlist.size()) {
						internetlist.get(pos).isAudioPlaying = true;
					}
					num = 0;
					notifyDataSetChanged();
				});
				// Resets the player, clears all flags and redraws, without a toast.
				player.setOnErrorListener((mediaPlayer, what, extra) -> {
					player.reset();
					playstate = 0;
					for (InfoListEntity.InfoEntity entity : internetlist) {
						entity.isAudioPlaying = false;
					}
					num = 0;
					notifyDataSetChanged();
					return false;
				});
			} else {
				// Same prepared row: playing (1) pauses to 2, shows the play icon and stops the
				// timer, leaving the last progress text; paused (2) resumes and restarts the timer
				// on this row's text.
				if (playstate == 1) {
					player.pause();
					playstate = 2;
					imageView.setImageResource(R.drawable.audio_state_initial);
					stopTimer();
				} else {
					player.start();
					playstate = 1;
					imageView.setImageResource(R.drawable.audio_state_stop);
					runTime(timetext);
				}
			}
		}
		// Recorded after every tap whose url could be set, so the next tap on the same position
		// takes the pause/resume branch, once its player is prepared, instead of reloading.
		curPlaypos = pos;
	}

	/**
	 * Formats seconds as minutes and seconds, each padded to at least two digits: 75 gives
	 * "01:15", 6000 gives "100:00".
	 */
	public String getTimeStr(int length) {
		int min = length / 60;
		int sec = length % 60;
		String minStr = String.valueOf(min);
		if (minStr.length() == 1) {
			minStr = "0" + minStr;
		}
		String secStr = String.valueOf(sec);
		if (secStr.length() == 1) {
			secStr = "0" + secStr;
		}
		return minStr + ":" + secStr;
	}

	//格式化音频播放进度：当前时间/总时间
	private String getAudioTime(int num, int time) {
		// Formats elapsed and total seconds the same way and joins them with "/": num 65 and time
		// 125 give "01:05/02:05".
		String curstr, totstr;
		int curm = num / 60;
		int curs = num % 60;
		String curmstr = String.valueOf(curm);
		if (curmstr.length() == 1) {
			curmstr = "0" + curmstr;
		}
		String cursstr = String.valueOf(curs);
		if (cursstr.length() == 1) {
			cursstr = "0" + cursstr;
		}
		curstr = curmstr + ":" + cursstr;

		int totm = time / 60;
		int tots = time % 60;
		String totmstr = String.valueOf(totm);
		if (totmstr.length() == 1) {
			totmstr = "0" + totmstr;
		}
		String totsstr = String.valueOf(tots);
		if (totsstr.length() == 1) {
			totsstr = "0" + totsstr;
		}
		totstr = totmstr + ":" + totsstr;
		return curstr + "/" + totstr;
	}

	//每秒刷新音频播放进度
	public void runTime(final TextView textView) {

		// Fires at once and then every 1000 ms; java.util.Timer runs tasks on its own thread, so
		// the body is posted to the UI thread before it touches views or the list.
		if (timer == null) {
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				public void run() {
					activity.runOnUiThread(() -> {
						// Guards the tick when no player exists; num then keeps its previous
						// value.
						if (player != null) {
							num = player.getCurrentPosition() / 1000;
						}

						String progressText = getAudioTime(num, time);
						// num and time are both whole seconds. The text updates while elapsed
						// stays below the total. Once it reaches the total, playback is treated as
						// finished: flags are cleared, the timer stops, and the list refreshes.
						if (num < time) {
							// Writes to the TextView passed when the task was created, which is
							// why getView rebinds by calling stopTimer before runTime.
							textView.setText(progressText);
						} else {
							for (InfoListEntity.InfoEntity entity : internetlist) {
								entity.isAudioPlaying = false;
							}
							stopTimer();
							num = 0;
							// Resetting curPlaypos makes the next tap on the same row rebuild a
							// player instead of resuming the finished one; the finished player
							// stays allocated until that rebuild releases it.
							curPlaypos = -1;
							notifyDataSetChanged();
						}
					});
				}
			};
			timer.schedule(task, 0, 1000);
		}
	}

	//暂停正在播放的音频
	public void stopAudio() {
		// Pauses only a playing player and sets playstate 2, so the next tap on the same row
		// resumes; isAudioPlaying stays set, so a redraw shows that row paused with its frozen
		// progress.
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
				playstate = 2;
				stopTimer();
			}
		}
	}

	//停止计时器
	private void stopTimer() {
		// Both are cancelled and nulled because a cancelled java.util.Timer cannot schedule again,
		// and runTime only builds new ones when the fields are null.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
}
