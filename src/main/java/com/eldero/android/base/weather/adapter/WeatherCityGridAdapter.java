/*
 * Feeds a grid of saved weather cities, drawing each one as a square cell with the city name, a
 * weather picture or a no-data label, and a delete button. The cell edge is computed once from the
 * screen size in the constructor. Deleting a city removes it from the database and posts message 1
 * to the supplied handler. The list held here is not changed, so refreshing the grid is left to
 * that handler.
 */
package com.eldero.android.base.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;
import com.eldero.jshs.jmportal.activity.R;

import java.util.ArrayList;

public class WeatherCityGridAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<WeatherCityEntity> arrayList;
	private Handler handler;
	
	/**
	 * Edge length in pixels of each square cell, used as both width and height in getView.
	 */
	private int widht;
	
	public WeatherCityGridAdapter(Activity activity,ArrayList<WeatherCityEntity> arrayList,Handler handler){
		this.activity = activity;
		this.arrayList = arrayList;
		this.handler = handler;
		
		computeGridSize();
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so cells are never
		// recycled.
		convertView = LayoutInflater.from(activity).inflate(R.layout.weather_addcity_item,null);
		convertView.setLayoutParams(new AbsListView.LayoutParams(widht,widht));
		
		TextView city_name =(TextView) convertView.findViewById(R.id.city_name);
		ImageView delete_img = (ImageView)convertView.findViewById(R.id.city_delete_img);
		ImageView item_img  =(ImageView)convertView.findViewById(R.id.item_img);
		TextView item_nodata = (TextView)convertView.findViewById(R.id.item_nodata);
		
		// The cell at position 0 never shows a delete button, so the first city in the list cannot
		// be removed from here.
		if(position == 0){
			delete_img.setVisibility(View.GONE);
		}else{
			delete_img.setVisibility(View.VISIBLE);
		}
		
		String picurl = arrayList.get(position).getPicurl();
		// A null or empty picture URL hides the image and shows the no-data label instead.
		if(picurl != null && !"".equals(picurl)){
			WeatherWhichCityAdapter.setWeatherPic(item_img, picurl);
		}else{
			item_img.setVisibility(View.GONE);
			item_nodata.setVisibility(View.VISIBLE);
		}
		
		delete_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeatherDbManager cityService = new WeatherDbManager(activity);
				cityService.deleteCityById(arrayList.get(position).getCityid());
				handler.sendEmptyMessage(1);
			}
		});
		
		city_name.setText(arrayList.get(position).getCityName());
		return convertView;
	}

	
	/**
	 * 计算gridview宽高
	 */
	private void computeGridSize(){
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int width = dm.widthPixels;
		int density = dm.densityDpi;
		double scale = density/160.0;
		// Two columns share the screen width minus 45 dp of spacing; for example, 1080 px wide at
		// 480 dpi gives scale 3.0 and (1080 - 135) / 2 = 472 px.
		widht = (int)((width-45*scale)/2);
		
	}
	
}
