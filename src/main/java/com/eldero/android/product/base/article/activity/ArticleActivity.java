/*
 * Hosts one ArticleFragment in a wrapper layout and passes the launching intent's extras to it as
 * fragment arguments. Callers start it through one of the two static intentArticle helpers. A back
 * press is not handled here; it is sent to the fragment as the RxBus "article" event.
 */
package com.eldero.android.product.base.article.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.fragment.ArticleFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

public class ArticleActivity extends BaseActivity {

    @Override
    public void setPresenter() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_activity;
    }

    @Override
    protected void initView() {
        // Hides the inherited rootLayout before the fragment is placed in R.id.wrap_fl.
        rootLayout.setVisibility(View.GONE);
        String from = getIntent().getStringExtra(ArticleFragment.FROM);
        // Extras missing from the intent arrive as null. The first intentArticle overload sets no
        // resource id, type or video extras, so the fragment receives null for all four.
        ArticleFragment articleFragment = ArticleFragment.newInstance(getIntent().getParcelableExtra(ArticleFragment.INFO_ENTITY),
                getIntent().getStringExtra(ArticleFragment.RESOURCE_ID),
                getIntent().getStringExtra(ArticleFragment.INFO_TYPE),
                getIntent().getStringExtra(ArticleFragment.VIDEO_URL),
                getIntent().getStringExtra(ArticleFragment.VIDEO_IMG),
                from);
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl,articleFragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity stays open until ArticleFragment,
        // which subscribes to "article", finishes it.
        RxBus.getInstace().post("article", null);
    }

    /**
     * Builds the launch intent for an entity that has no video data and no resource id.
     */
    public static void intentArticle(Context context, InfoListEntity.InfoEntity infoEntity,String from) {
        Intent intent = new Intent();
        intent.putExtra(ArticleFragment.INFO_ENTITY, infoEntity);
        intent.putExtra(ArticleFragment.FROM, from);
        intent.setClass(context, ArticleActivity.class);
        // For a "push" source, NEW_TASK lets a non-Activity context start the screen, and
        // CLEAR_TOP closes activities above an existing instance in the task.
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but also passes the info type and the video URL and cover that
     * the fragment uses when the type is "6".
     */
    public static void intentArticle(Context context, InfoListEntity.InfoEntity infoEntity, String type, String videoUrl, String videoImg,String from) {
        Intent intent = new Intent();
        intent.putExtra(ArticleFragment.INFO_ENTITY, infoEntity);
        intent.putExtra(ArticleFragment.INFO_TYPE, type);
        intent.putExtra(ArticleFragment.VIDEO_URL, videoUrl);
        intent.putExtra(ArticleFragment.VIDEO_IMG, videoImg);
        intent.putExtra(ArticleFragment.FROM, from);
        intent.setClass(context, ArticleActivity.class);
        if ("push".equals(from)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
}
