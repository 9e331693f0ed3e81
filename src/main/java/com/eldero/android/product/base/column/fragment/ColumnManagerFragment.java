/*
 * Lets the user edit which columns of a channel are shown. Shown columns sit in a four-span grid
 * and can be dragged or removed. Hidden columns sit in a vertical list and can be added back.
 * initData calls getAllcolInfo twice, with "0" and "1". showColumnList builds the shown adapter
 * and its drag helper, and noShowColumnList builds the hidden one. A tap moves an entity between
 * the two adapters, sets its isShow to "0" or "1", persists it via presenter.updateIsShow and
 * reports it to OnChangedListener. startEditMode and finishEditMode decide whether a tap on a
 * shown column removes it or goes to OnMineItemClickListener.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * The fragment passes itself to both adapters' constructors as the OnStartDragListener, so an
 * adapter can ask it to begin a drag.
 */
public class ColumnManagerFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View, OnStartDragListener {
    public static final String CHANNEL_ID = "CHANNEL_ID";
    private String channelid;

    @ViewInject(R.id.mine_channel_rv)
    RecyclerView mineRv;

    @ViewInject(R.id.more_rv)
    RecyclerView moreRv;

    private ItemTouchHelper itemTouchHelper;
    /**
     * Both adapters stay null until their list callback runs. The edit-mode methods and the tap
     * handlers check for that before using them.
     */
    private ColumnManagerAdapter mineAdapter, moreAdapter;
    private OnMineItemClickListener mOnMineItemClickListener;
    private OnChangedListener mOnChangedListener;

    public static ColumnManagerFragment newInstance(String chanldId) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, chanldId);
        ColumnManagerFragment fragment = new ColumnManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
        mineRv.setItemAnimator(new DefaultItemAnimator());

        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void initData() {
        // Unlike ColumnLevelFragment, the channel id is read here in initData, just before it is
        // needed for the two requests.
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID);
        }
        presenter.getAllcolInfo(channelid, "0");
        presenter.getAllcolInfo(channelid, "1");

    }

    /**
     * Needs mineAdapter to be non-null, so it is called only right after that adapter is created.
     * The helper is attached to mineRv alone, so only shown columns can be dragged. The same
     * callback is also handed to the adapter.
     */
    private void initItemDragHelper() {
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mineAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mineRv);
        mineAdapter.setItemDragHelperCallback(callback);
    }

    /**
     * 进入编辑模式
     */
    public void startEditMode() {
        // A request to enter edit mode that arrives before the shown list is loaded is dropped,
        // not remembered.
        if (mineAdapter != null) {
            mineAdapter.setEdit(true);
        }
    }

    /**
     * 完成编辑模式
     */
    public void finishEditMode() {
        if (mineAdapter != null) {
            mineAdapter.setEdit(false);
        }
    }

    //mvp注册方法
    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        // Every call replaces the adapter and builds a new ItemTouchHelper. The second constructor
        // argument is 0 here and 1 for the hidden list.
        mineAdapter = new ColumnManagerAdapter(list, 0, this);
        mineRv.setAdapter(mineAdapter);
        initItemDragHelper();

        mineAdapter.setOnItemClickListener((v, position) -> {
            if (mineAdapter.isEdit()) {
                // Shown columns below index BaseConfig.CANDELETECOLUMNNUM are fixed: in edit mode
                // a tap on them does nothing.
                if (position >= BaseConfig.CANDELETECOLUMNNUM) {
                    ColumnEntity.ResourceEntity cvo = mineAdapter.getList().get(position);
                    cvo.setIsShow("0");
                    // If no hidden list exists yet, noShowColumnList builds one holding just this
                    // column. Otherwise the column is inserted at the top of the existing list.
                    if (moreAdapter == null) {
                        List<ColumnEntity.ResourceEntity> templist = new ArrayList<>();
                        templist.add(0, cvo);
                        noShowColumnList(templist);
                    } else {
                        moreAdapter.add(0, cvo);
                    }
                    // The entity is read before this delete, so it stays valid for the update and
                    // the listener calls that follow.
                    mineAdapter.delete(position);
                    // The hidden list is scrolled to its top so the column just inserted at index
                    // 0 is in view.
                    moreRv.scrollToPosition(0);
                    presenter.updateIsShow(cvo, channelid);
                    if (mOnChangedListener != null) {
                        // The listener gets the column's index in the shown list as it was before
                        // removal.
                        mOnChangedListener.deleteColumn(position);
                    }
                }
            } else {
                if (mOnMineItemClickListener != null) {
                    mOnMineItemClickListener.onItemClick(position);
                }
            }
        });
        // After each drag step the whole current shown order is sent to updateOrderId, not just
        // the moved item.
        mineAdapter.setMoveListener((fromPosition, toPosition) -> {
            presenter.updateOrderId(mineAdapter.getList(), channelid);
            if (mOnChangedListener != null) {
                mOnChangedListener.moveColumn(fromPosition, toPosition);
            }
        });
    }

    @Override
    public void showNodataView() {

    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {
        moreAdapter = new ColumnManagerAdapter(list, 1, this);
        moreRv.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener((v, position) -> {
            // A tap judged to be a double click is ignored, so a fast second tap does not add the
            // column twice.
            if (DoubleClickUtils.isDoubleClick()) return;
            if (position >= 0) {
                ColumnEntity.ResourceEntity cvo = moreAdapter.getList().get(position);
                cvo.setIsShow("1");
                // The new order id is one past the last shown column's. For example, a last id of
                // 7 gives 8. The column is then appended at the end. With no shown column there is
                // no adapter yet: create it holding just this column.
                if (mineAdapter == null) {
                    List<ColumnEntity.ResourceEntity> templist = new ArrayList<>();
                    templist.add(0, cvo);
                    showColumnList(templist);
                } else {
                    cvo.setOrderid(mineAdapter.getList()
                            .get(mineAdapter.getItemCount() - 1).getOrderid() + 1);
                    mineAdapter.add(mineAdapter.getItemCount(), cvo);
                }
                // The hidden entry is removed only after the column has been placed in the shown
                // list.
                moreAdapter.delete(position);
                presenter.updateIsShow(cvo, channelid);
                if (mOnChangedListener != null) {
                    // The listener receives the entity with isShow set to "1". When it was
                    // appended to an existing list, it also carries its new order id.
                    mOnChangedListener.addColumn(cvo);
                }
            }
        });

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        // itemTouchHelper is created in initItemDragHelper, so a drag can start only after
        // showColumnList has run.
        itemTouchHelper.startDrag(holder);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_manage_fragment;
    }

    public void setOnMineItemClickListener(OnMineItemClickListener listener) {
        this.mOnMineItemClickListener = listener;
    }

    public void setOnChangedListener(OnChangedListener mOnChangedListener) {
        this.mOnChangedListener = mOnChangedListener;
    }

    public interface OnMineItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Positions passed to these callbacks are indices in the shown list.
     */
    public interface OnChangedListener {
        void addColumn(ColumnEntity.ResourceEntity cvo);
        void deleteColumn(int position);
        void moveColumn(int fromPosition, int toPosition);
    }

}
