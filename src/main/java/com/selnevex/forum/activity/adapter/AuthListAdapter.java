/*
 * Shows an optional instructions row followed by one row per AuthListEntity, with both kinds
 * sharing one position space through a header offset. Subclasses change the item layout through
 * getItemLayoutId and the item binding through bindItem, while all header handling stays in this
 * class.
 */
package com.selnevex.forum.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.forum.R;
import com.selnevex.forum.entity.my.AuthListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证列表：有说明时首行为说明，其后为各认证项
 */
public class AuthListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_INSTRUCTIONS = 0;
    private static final int TYPE_ITEM = 1;
    public final Context context;
    /**
     * Owned by the adapter: setData copies the caller's elements into it instead of keeping the
     * caller's list.
     */
    private final List<AuthListEntity> data = new ArrayList<>();
    /**
     * Null or empty means there is no header row.
     */
    private String instructions;

    public AuthListAdapter(Context context) {
        this.context = context;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
        notifyDataSetChanged();
    }

    public void setData(List<AuthListEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public List<AuthListEntity> getData() {
        return data;
    }

    /**
     * Returns 1 when instructions is non-empty and 0 otherwise; every position calculation
     * subtracts this value.
     */
    public int getHeaderCount() {
        return TextUtils.isEmpty(instructions) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, with instructions set and 3 items there are 4 rows: row 0 is the header,
        // and rows 1 to 3 are items 0 to 2.
        return getHeaderCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_INSTRUCTIONS : TYPE_ITEM;
    }

    public int getItemLayoutId() {
        return R.layout.item_text;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header always uses the plain text layout, even when a subclass overrides the item
        // layout.
        int layoutId = viewType == TYPE_INSTRUCTIONS ? R.layout.item_text : getItemLayoutId();
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderCount()) {
            ((TextView) holder.itemView).setText(instructions);
        } else {
            // Subtracting the header offset maps the row back to the list index; with a header
            // present, position 2 reads data[1].
            bindItem(holder, data.get(position - getHeaderCount()));
        }
    }

    /**
     * The default binding treats the item layout's root as a TextView; subclasses with other
     * layouts override this method.
     */
    public void bindItem(RecyclerView.ViewHolder holder, AuthListEntity item) {
        ((TextView) holder.itemView).setText(item.getName());
    }
}
