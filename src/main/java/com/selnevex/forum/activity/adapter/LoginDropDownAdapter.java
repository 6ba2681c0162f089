/*
 * Feeds saved accounts to an AdapterView, one row per account showing its user name and a delete
 * icon. Taps on a row and taps on its delete icon are reported by position to two separate
 * listeners that the caller sets.
 */
package com.selnevex.forum.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnevex.forum.R;
import com.wangjing.dbhelper.model.UserLoginEntity;

import java.util.List;

/**
 * 登录页已保存账号的下拉列表：账号名与删除图标
 */
public class LoginDropDownAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear once notifyDataSetChanged
     * is called.
     */
    private final List<UserLoginEntity> accounts;
    /**
     * Invoked without a null check when a row is tapped, so it must be set before the list can be
     * tapped; the same holds for the delete listener.
     */
    private OnItemClickListener onItemClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public LoginDropDownAdapter(Context context, List<UserLoginEntity> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        onDeleteClickListener = listener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier account is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is offered and inflates a new row only when there is
        // none.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_login_dropdown, parent, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(accounts.get(position).getUserName());
        // Listeners are set again on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        view.setOnClickListener(v -> onItemClickListener.onItemClick(position));
        view.findViewById(R.id.iv_delete).setOnClickListener(v -> onDeleteClickListener.onDeleteClick(position));
        return view;
    }
}
