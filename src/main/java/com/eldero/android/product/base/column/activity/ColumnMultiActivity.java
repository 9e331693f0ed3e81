/*
 * Screen for one column category: the static launcher puts the category id and display name into
 * the Intent, and initView reads them back to set the title bar and to place a ColumnMultiFragment
 * in the wrapper container.
 */
package com.eldero.android.product.base.column.activity;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;

public class ColumnMultiActivity extends BaseActivity {
  public static final String CATES_ID = "CATES_ID";

  public static final String RESOURCE_NAME = "RESOURCE_NAME";

  /**
   * Needs an Activity because startActivity is called on it directly; a null id or name is stored
   * as is and later reaches the title and the fragment as null.
   */
  public static void intent(Activity context, String catesId, String resourceName) {
    Intent intent = new Intent();
    intent.putExtra(CATES_ID, catesId);
    intent.putExtra(RESOURCE_NAME, resourceName);
    intent.setClass(context, ColumnMultiActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void initView() {
    topTitleTv.setText(getIntent().getStringExtra(RESOURCE_NAME));
    ColumnMultiFragment mulitFragment =
        ColumnMultiFragment.newInstance(getIntent().getStringExtra(CATES_ID), false);
    // replace, so a fragment restored after re-creation is not left under the new one.
    getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, mulitFragment).commit();
  }

  @Override
  protected void initData() {

  }

  @Override
  protected int getContentViewId() {
    // This layout must contain R.id.wrap_fl, the container that initView fills with the fragment.
    return R.layout.wrap_activity;
  }

  @Override
  public void setPresenter() {

  }
}
