/*
 * Resolves the device's city on each start(). A cached fix from the network or GPS provider is
 * used at once; otherwise a single live fix is requested from the first enabled provider on the
 * main looper. Whichever location arrives is reverse-geocoded on a new thread, and the outcome
 * goes to the caller's Handler as a Message. Missing permission, no enabled provider, a geocoder
 * error and an empty locality each end in LOCATION_FAILED; a requested fix that never arrives
 * sends nothing.
 */
package com.eldero.android.platform.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenghj.android.utilslibrary.UtilsInit;

import java.util.List;
import java.util.Locale;

/**
 * 定位当前城市（Android 的 LocationManager + Geocoder）。结果发给构造时传入的 Handler：
 * what = 456 且 data 里 "city" 为城市名，或 what = 123 表示定位失败。
 */
public class GetLocationUtil {

    public static final int LOCATION_FAILED = 123;
    public static final int LOCATION_CITY = 456;

    public final LocClient mLocClient;
    private final Handler mHandler;

    public GetLocationUtil(Handler handler) {
        this.mHandler = handler;
        this.mLocClient = new LocClient(UtilsInit.getContext());
    }

    public class LocClient implements LocationListener {

        private final Context context;
        private final LocationManager locationManager;
        /**
         * Only backs isStarted; a geocode already running still posts its result after stop().
         */
        private boolean started;

        LocClient(Context context) {
            this.context = context;
            this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        public void start() {
            started = true;
            try {
                // Network is tried before GPS, and the first non-null last-known fix is used,
                // however old it is.
                for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        geocode(last);
                        return;
                    }
                }
                for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                    if (locationManager.isProviderEnabled(provider)) {
                        // minTime and minDistance 0 ask for the next fix at once; callbacks run on
                        // the main looper, and onLocationChanged unregisters after the first one.
                        locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                        return;
                    }
                }
                send(LOCATION_FAILED, null);
            } catch (SecurityException | IllegalArgumentException e) {
                send(LOCATION_FAILED, null);
            }
        }

        public boolean isStarted() {
            return started;
        }

        public void stop() {
            started = false;
            locationManager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            // Unregistering before geocoding makes the live request one-shot.
            locationManager.removeUpdates(this);
            geocode(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        /** Geocoder 会访问网络，放在子线程 */
        private void geocode(Location location) {
            new Thread(() -> {
                String city = null;
                try {
                    // Locale.CHINA asks for Chinese place names; maxResults 1 takes the best
                    // match, whose locality is used as the city.
                    List<Address> list = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        city = list.get(0).getLocality();
                    }
                } catch (Exception e) {
                    city = null;
                }
                if (city == null || city.isEmpty()) {
                    send(LOCATION_FAILED, null);
                } else {
                    send(LOCATION_CITY, city);
                }
            }).start();
        }

        private void send(int what, String city) {
            // The bundle is always filled; on failure the "city" key is present with a null value.
            Message msg = mHandler.obtainMessage(what);
            msg.getData().putString("city", city);
            // Sending through the Handler delivers the result on the handler's thread, because
            // geocode calls this from its worker thread.
            mHandler.sendMessage(msg);
        }
    }
}
