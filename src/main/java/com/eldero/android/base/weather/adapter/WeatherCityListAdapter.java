/*
 * Feeds a list of cities the user can add. Each row shows a city name and an add button. The
 * button saves a copy of that city to the database with empty temperatures and picture, then posts
 * message 0 to the supplied handler. updateListView swaps in a new list and redraws it.
 */
package com.eldero.android.base.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;
import com.eldero.jshs.jmportal.activity.R;

import java.util.ArrayList;

public class WeatherCityListAdapter extends BaseAdapter {
	
	private Activity activity;
	private Handler handler;
	private ArrayList<WeatherCityEntity> cityList;
	
	public WeatherCityListAdapter(Activity activity,Handler handler,ArrayList<WeatherCityEntity> cityList){
		this.activity = activity;
		this.handler = handler;
		this.cityList = cityList;
	}
	
	/**
	 * Replaces the held list rather than copying it, then asks the attached view to redraw.
	 */
	public void updateListView(ArrayList<WeatherCityEntity> cityList){
		this.cityList = cityList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated fresh on each call; convertView is not reused.
		convertView = LayoutInflater.from(activity).inflate(R.layout.weather_city_list_item, null);
		TextView cityName = (TextView) convertView.findViewById(R.id.city_name_list);
		ImageView cityAdd = (ImageView) convertView.findViewById(R.id.item_add);
		
		cityName.setText(cityList.get(position).getCityName());
		
		// `position` is captured at bind time, so the click always reads the row that was drawn,
		// from whichever list is held when the click happens.
		cityAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeatherDbManager cityService = new WeatherDbManager(activity);
				WeatherCityEntity cityEntity = new WeatherCityEntity();
				cityEntity.setCityid(cityList.get(position).getCityid());
				cityEntity.setCityName(cityList.get(position).getCityName());
				// Weather fields start empty; only the id and name come from the chosen row.
				cityEntity.setMaxtemp("");
				cityEntity.setMintemp("");
				cityEntity.setPicurl("");
				cityService.insertCity2db(cityEntity);
				
				// Message 0 tells the owner's handler that a city was inserted.
				handler.sendEmptyMessage(0);
			}
		});
		
		return convertView;
	}

	
	
}
