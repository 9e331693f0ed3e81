/*
 * Binds comment beans to list rows, showing the author, time, location, like count, client label
 * and a round avatar, and forwards like taps to a registered listener. notifyRefresh replaces the
 * backing list and notifyMore extends it, and each of them calls notifyDataSetChanged so the rows
 * rebind. getView reads the bean at its position on every bind. updataView bumps one row's like
 * count locally and marks it liked, so the next bind shows the done icon and disables that row's
 * like button.
 */
package com.eldero.android.product.base.comment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.product.R;
import com.eldero.android.product.base.comment.mvp.CommentEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommentListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before any data arrives; notifyRefresh later swaps in the
     * caller's own list object.
     */
    private List<CommentEntity.InfolistBean> list = new ArrayList<>();
    private OnPariseListener mListener;

    @SuppressLint("HandlerLeak")
    public CommentListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 刷新列表
     * @param list
     */
    public void notifyRefresh(List<CommentEntity.InfolistBean> list) {
        // Keeps the caller's list reference rather than a copy, so later notifyMore calls append
        // into that same list object.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     *  加载更多
     * @param list
     */
    public void notifyMore(List<CommentEntity.InfolistBean> list) {
        // Appends to the current list; a null argument makes addAll throw, and an empty one only
        // rebinds the rows.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取列表
     * @return
     */
    public List<CommentEntity.InfolistBean> getList() {
        return list;
    }

    /**
     * 刷新点赞
     * @param position
     */
    public void updataView(int position) {
        // For example, "5" becomes "6", and a null or empty count becomes "1". Non-numeric text
        // makes parseInt throw.
        String goodNumStr = list.get(position).getGoodnum();
        int goodNum = 0;
        if (goodNumStr != null && !"".equals(goodNumStr)) {
            goodNum = Integer.parseInt(goodNumStr);
        }
        goodNum++;
        list.get(position).setGoodnum("" + goodNum);
        // Marking the bean liked makes the next getView bind the done icon and disable the like
        // button for this row.
        list.get(position).setIsgood("true");
        notifyDataSetChanged();
    }

    public void setListener(OnPariseListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id points to a different comment once the list is
        // replaced.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CommentEntity.InfolistBean bean = list.get(position);
        final String id = bean.getCommentid();
        String nameImage = bean.getNameimage();
        String name = bean.getName();
        String infoTime = bean.getInfotime();
        String address = bean.getAddress();
        String goodNum = bean.getGoodnum();
        String content = bean.getContext();
        String clientType = bean.getClienttype();
        final String isGood = bean.getIsgood();
        // A recycled row is reused as is; each shown text field is set in both branches below, so
        // stale text from its previous item is overwritten.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item,null);
        }
        ImageView head = ViewHolder.get(view, R.id.comment_item_head);
        ImageView headGone = ViewHolder.get(view, R.id.head_gone);
        TextView nameTV = ViewHolder.get(view, R.id.comment_item_name);
        TextView timeTV = ViewHolder.get(view, R.id.comment_item_time);
        TextView addressTV = ViewHolder.get(view, R.id.comment_item_address);
        TextView pariseNum = ViewHolder.get(view, R.id.comment_item_parisenum);
        LinearLayout parise = ViewHolder.get(view, R.id.comment_item_parise);
        TextView contentTV = ViewHolder.get(view, R.id.comment_item_content);
        TextView clientTypeTV = ViewHolder.get(view, R.id.comment_item_clienttype);
        ImageView pariseImage = ViewHolder.get(view,R.id.comment_item_pariseimg);
        // A null or empty name falls back to the visitor label.
        if (name == null || "".equals(name)) {
            nameTV.setText(R.string.comment_visitor);
        } else {
            nameTV.setText(name);
        }
        if (infoTime != null && !"".equals(infoTime)) {
            // The time must be a numeric string; non-numeric text makes parseLong throw during
            // binding.
            timeTV.setText(TimeUtils.formatDate1(Long.parseLong(infoTime)));
        } else {
            timeTV.setText("");
        }
        addressTV.setText(address);
        // A null or "0" count shows blank, so a comment nobody liked shows no number, while "12"
        // shows "12".
        if (goodNum == null || "0".equals(goodNum)) {
            pariseNum.setText("");
        } else {
            pariseNum.setText(goodNum);
        }
        contentTV.setText(content);
        // Client type codes "2", "3" and "4" map to iOS, Android and iPad labels. Any other code
        // shows no label.
        if ("2".equals(clientType)) {
            clientTypeTV.setText(R.string.comment_ios_client);
        } else if ("3".equals(clientType)) {
            clientTypeTV.setText(R.string.comment_android_client);
        } else if ("4".equals(clientType)) {
            clientTypeTV.setText(R.string.comment_ipad_client);
        } else {
            clientTypeTV.setText("");
        }

        // Only the exact string "true" counts as liked; "", null or "1" show the plain icon with
        // the button enabled.
        if ("true".equals(isGood)) {
            pariseImage.setBackgroundResource(R.drawable.comment_item_parise_support_done);
            parise.setEnabled(false);
        } else {
            pariseImage.setBackgroundResource(R.drawable.comment_item_parise_support);
            parise.setEnabled(true);
        }
        loadAvatar(nameImage, head);
        // A new listener is set on every bind so that it captures this row's current position, id
        // and like state.
        parise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped until setListener has been called.
                if (mListener != null) {
                    if ("true".equals(isGood)) {
                        mListener.OnClickListener(id, position, true);
                    } else {
                        mListener.OnClickListener(id, position, false);
                    }
                }
            }
        });
        return view;
    }




    private void loadAvatar(String url, ImageView imgView) {
        // Builds circular, center-cropped options with a fade-in; a failed load shows the default
        // user avatar instead.
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)//设置圆形
                .setFailureDrawableId(R.drawable.mine_user_avatar)
                .setCrop(true)
                .setFadeIn(true)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
        x.image().bind(imgView, url, options);
    }

    /**
     * Receives the comment id, the row position and the like state as it stood when the row was
     * bound.
     */
    public interface OnPariseListener {
        void OnClickListener(String id, int position, boolean isGood);
    }
}
