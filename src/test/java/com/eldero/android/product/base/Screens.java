package com.eldero.android.product.base;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;

import org.robolectric.Robolectric;

/** Opens and reads the screens of the column, subscribe and light-app tests. */
public final class Screens {

    private Screens() {
    }

    /** A topic opened as the app's info lists do: WrapFragmentActivity with a scroll channel. */
    public static FragmentActivity topic(String id) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        WrapFragmentActivity.intent(list, id, "专题", 1, "");
        return TestSupport.next();
    }

    /** The home screen with the channels from the stub server, showing channel tab i. */
    public static Fragment homeTab(FragmentActivity home, int i) throws Exception {
        TabLayout tabs = home.findViewById(R.id.home_tablayout);
        TestSupport.waitUntil(() -> tabs.getTabCount() > i);
        tabs.getTabAt(i).select();
        TestSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("" + (i + 1)) != null);
        return home.getSupportFragmentManager().findFragmentByTag("" + (i + 1));
    }

    public static FragmentActivity home() throws Exception {
        TestSupport.server();
        return Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
    }

    public static String tabs(TabLayout tl) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tl.getTabCount(); i++) {
            sb.append(i > 0 ? "," : "").append(tl.getTabAt(i).getText());
        }
        return sb.toString();
    }

    /** The texts of view textId in the rows of a list, after layout. */
    public static String rows(RecyclerView rv, int textId) {
        TestSupport.idle(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((TextView) row(rv, i).findViewById(textId)).getText());
        }
        return sb.toString();
    }

    public static android.view.View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    public static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.platform_title_tv)).getText().toString();
    }
}
