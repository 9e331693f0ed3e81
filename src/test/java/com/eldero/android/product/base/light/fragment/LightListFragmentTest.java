/*
 * Tests the home screen's light-app tab. In the first test, a city stored in SPUtils drives the
 * weather readout and two app grids, and the city row starts a location fix that a shadow geocoder
 * always resolves to 南京市; confirming the dialog switches the weather and the stored city code. In
 * the second test, a location request still pending when the home activity is torn down has its
 * update listener removed before any fix arrives.
 */
package com.eldero.android.product.base.light.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.eldero.android.product.base.Screens.home;
import static com.eldero.android.product.base.Screens.homeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The light-app channel (seed: 两微一端, id 50) of the home screen, with weather from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LightListFragmentTest.NanjingGeocoder.class)
public class LightListFragmentTest {

    /** The device's geocoder: every fix lies in 南京市. */
    @Implements(Geocoder.class)
    public static class NanjingGeocoder {
        /**
         * The arguments and max are ignored, and a single address is returned every time.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("南京市");
            return Collections.singletonList(address);
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The city name and code are stored before home() is called, so the tab's first weather
     * request uses them.
     */
    @Test
    public void weatherOfStoredCityRelocateToAnotherCityAndAppGrids() throws Exception {
        TestSupport.server();
        SPUtils.init().put("currentcityname", "上海");
        SPUtils.init().put("currentcitycode", "101020100");
        FragmentActivity home = home();
        View page = homeTab(home, 3).getView();
        TestSupport.waitUntil(() -> text(page, R.id.weather_temp_txt).equals("小雨"));
        // The four texts are joined with spaces so that a single assertion checks city,
        // temperature range and air quality together.
        assertEquals("上海 6℃~11℃ 30 空气优，适宜户外活动", text(page, R.id.city_txt) + " " + text(page, R.id.temperature_txt)
                + " " + text(page, R.id.airquality_txt) + " " + text(page, R.id.airquality_level));
        assertEquals(4, ((ImageView) page.findViewById(R.id.weather_temp_img)).getDrawable().getLevel());

        LinearLayout grids = page.findViewById(R.id.add_grad_view);
        // Two grids are expected, and their group and app titles come out in the order shown.
        TestSupport.waitUntil(() -> grids.getChildCount() == 2);
        assertEquals("便民应用\n公交查询\n天气预报\n社保查询\n政务新媒体\n政务微博\n政务微信\n", TestSupport.texts(grids));
        ((GridView) grids.getChildAt(0).findViewById(R.id.apply_grid_view)).performItemClick(null, 0, 0);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // Matching on Bundle's text form checks the URL value without depending on the name of the
        // extra key.
        assertTrue(web.getExtras().toString().contains("=http://api.example/stub/page/bus.html,"));

        // The permission is granted before the click so that the screen may read the last known
        // fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        // The latitude and longitude only need to exist, because the shadow geocoder maps any fix
        // to 南京市.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        page.findViewById(R.id.weather_city_r1).performClick();
        // The dialog is built after the fix is resolved, so the test polls for its message view.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.city_change_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("定位到您在南京，是否切换？", text(dialog.getWindow().getDecorView(), R.id.city_change_message));
        dialog.findViewById(R.id.city_change_ok).performClick();
        TestSupport.waitUntil(() -> text(page, R.id.weather_temp_txt).equals("阴"));
        assertEquals("南京 2℃~9℃", text(page, R.id.city_txt) + " " + text(page, R.id.temperature_txt));
        // Confirming also saves the new city's code in SPUtils.
        assertEquals("101190101", SPUtils.init().getString("currentcitycode", ""));
    }

    @Test
    public void aLocationStillPendingWhenHomeClosesIsStopped() throws Exception {
        TestSupport.server();
        SPUtils.init().put("currentcityname", "上海");
        // An ActivityController is used so the test can drive pause, stop and destroy itself.
        ActivityController<HomeSlideActivity> home = Robolectric.buildActivity(HomeSlideActivity.class).setup();
        View page = homeTab(home.get(), 3).getView();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) home.get().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled but no last known fix is set, so the click leaves an update
        // listener waiting.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        page.findViewById(R.id.weather_city_r1).performClick();
        TestSupport.waitUntil(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());
        home.pause().stop().destroy();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        // The fix is delivered only after destroy, and the listener list must already be empty.
        shadowOf(lm).simulateLocation(fix);
        TestSupport.settle();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
