/*
 * Lists balance records with one extra footer row always at the end, whose text and click
 * behaviour follow footerState. setData replaces the records, addData appends a page, and
 * setFooterState redraws only the footer. When the footer shows the failure state, a tap switches
 * it to loading and sends message 1103 to the caller's Handler, which does the actual reloading.
 */
package com.selnevex.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.forum.R;
import com.selnevex.forum.entity.my.MyAssetBalanceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产明细列表，末尾为底部状态栏：1103 加载中，1104 可加载更多，1105 没有更多，1106 加载失败（点击重试）
 */
public class MyAssetBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    /**
     * Only the footer position returns this type; item rows return TYPE_ITEM.
     */
    public static final int TYPE_FOOTER = 1203;
    private final Context context;
    private final Handler handler;
    private final List<MyAssetBalanceEntity.BalanceEntity> data = new ArrayList<>();
    /**
     * Starts in the load-more state, before any page has arrived.
     */
    private int footerState = 1104;

    public MyAssetBalanceAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setData(List<MyAssetBalanceEntity.BalanceEntity> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<MyAssetBalanceEntity.BalanceEntity> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int state) {
        footerState = state;
        // The footer sits at index data.size(); with 10 records it is position 10.
        notifyItemChanged(data.size());
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so an empty list still shows one row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both row types share the text layout and differ only in how they are bound.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        if (getItemViewType(position) == TYPE_ITEM) {
            MyAssetBalanceEntity.BalanceEntity item = data.get(position);
            textView.setText(item.getTitle() + "  " + item.getAmount() + "\n" + item.getTime());
            // A recycled holder may still carry the footer's retry listener, so the listener is
            // cleared for item rows.
            textView.setOnClickListener(null);
        } else if (footerState == 1106) {
            textView.setText("加载失败，点击重试");
            textView.setOnClickListener(v -> {
                // Switching to loading rebinds the footer with the loading text and no retry
                // listener.
                setFooterState(1103);
                handler.sendEmptyMessage(1103);
            });
        } else {
            // Any state other than 1103 and 1104, including 1105, reads as no more data.
            textView.setText(footerState == 1103 ? "加载中..." : footerState == 1104 ? "上拉加载更多" : "没有更多了");
            textView.setOnClickListener(null);
        }
    }
}
