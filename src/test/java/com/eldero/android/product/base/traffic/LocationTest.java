/*
 * Opens info screens 1005 and 1006 through InfoScreens. It checks that they are the map and street
 * activities and that they show the coordinates the stub backend provides.
 */
package com.eldero.android.product.base.traffic;

import android.app.Activity;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.InfoScreens;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void mapAndStreet() throws Exception {
        Activity map = InfoScreens.open("1005");
        assertEquals(LBSMapActivity.class, map.getClass());
        assertTrue(TestSupport.texts(map).contains("纬度：39.0851\n经度：117.2010\n天津市河西区友谊路"));
        Activity street = InfoScreens.open("1006");
        assertEquals(LBSStreetActivity.class, street.getClass());
        assertTrue(TestSupport.texts(street).contains("纬度：39.115\n经度：117.193"));
    }
}
