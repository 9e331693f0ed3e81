/*
 * Pager adapter that serves fragments and tab titles from two parallel lists, where index i of
 * each belongs to the same page. Adding, deleting and reordering change both lists the same way
 * and then refresh the pager. Because getItemPosition returns POSITION_NONE, each refresh rebuilds
 * the pages from the reordered lists.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnScrollAdapter extends FragmentStatePagerAdapter {
  private List<Fragment> mFragmentList = new ArrayList<>();

  private List<String> mTitles;

  /**
   * Both lists are kept by reference and must have the same length; addItem and delItem need them
   * to be changeable.
   */
  public ColumnScrollAdapter(FragmentManager fm, List<Fragment> fragmentList,
      List<String> titleList) {
    super(fm);
    this.mFragmentList = fragmentList;
    this.mTitles = titleList;
  }

  public void addItem(Fragment fragment, String title) {
    mFragmentList.add(fragment);
    mTitles.add(title);
    notifyDataSetChanged();
  }

  /**
   * Both lists lose the same index, so titles and fragments stay paired.
   */
  public void delItem(int position) {
    mTitles.remove(position);
    mFragmentList.remove(position);
    notifyDataSetChanged();
  }

  /**
   * Same rule as ColumnManagerAdapter.onItemMove: from 1 to 3 in [A,B,C,D], B is inserted at 4
   * giving [A,B,C,D,B], then index 1 is removed, leaving [A,C,D,B] with B at 3.
   */
  public void sort(int fromPosition, int toPosition) {
    int offset = fromPosition - toPosition;
    if (Math.abs(offset) == 1) {
      // 左右拖动
      Collections.swap(mFragmentList, fromPosition, toPosition);
      Collections.swap(mTitles, fromPosition, toPosition);
    } else if (offset > 0) {
      mFragmentList.add(toPosition,mFragmentList.get(fromPosition));
      mFragmentList.remove(fromPosition + 1);
      mTitles.add(toPosition,mTitles.get(fromPosition));
      mTitles.remove(fromPosition + 1);
    } else {
      mFragmentList.add(toPosition + 1,mFragmentList.get(fromPosition));
      mFragmentList.remove(fromPosition);
      mTitles.add(toPosition + 1,mTitles.get(fromPosition));
      mTitles.remove(fromPosition);
    }
    notifyDataSetChanged();
  }

  @Override
  public Fragment getItem(int position) {
    return mFragmentList.get(position);
  }

  @Override
  public int getCount() {
    return mFragmentList.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return mTitles.get(position);
  }

  /** 防止在滑动ViewPager后，调用notifyDataSetChanged()不刷新 */
  @Override
  public int getItemPosition(Object object) {
    // Every page counts as changed, so on each notifyDataSetChanged the pager takes its pages from
    // getItem again.
    return POSITION_NONE;
  }

}
