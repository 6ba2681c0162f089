/*
 * Extends the authentication list with a show switch on each row. A tap on the switch reports the
 * item's data index to a listener, and the switch keeps showing the item's current is_show value
 * until the data changes and the row is rebound.
 */
package com.selnevex.forum.activity.adapter;

import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevex.forum.R;
import com.selnevex.forum.entity.my.AuthListEntity;

/**
 * 已认证列表：每项带"展示"开关，开关的状态以服务端返回为准
 */
public class AuthenticatedAdapter extends AuthListAdapter {
    private OnShowClickListener onShowClickListener;

    public interface OnShowClickListener {
        void onShowClick(int i);
    }

    public AuthenticatedAdapter(Context context) {
        super(context);
    }

    public void setOnShowClickListener(OnShowClickListener listener) {
        onShowClickListener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_authenticated;
    }

    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, final AuthListEntity item) {
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.getName());
        final Switch showSwitch = holder.itemView.findViewById(R.id.switch_show);
        // Checked only when is_show is exactly 1; any other value leaves the switch unchecked.
        showSwitch.setChecked(item.getIs_show() == 1);
        showSwitch.setOnClickListener(v -> {
            // 开关先恢复原状，等服务端返回后再重绘
            showSwitch.setChecked(item.getIs_show() == 1);
            // The position is read at click time because rows may have moved since binding.
            // Subtracting the header count gives the data index. The bounds check drops taps on
            // rows being removed, where the position is -1 and the index comes out negative.
            int i = holder.getAdapterPosition() - getHeaderCount();
            if (onShowClickListener != null && i >= 0 && i < getData().size()) {
                onShowClickListener.onShowClick(i);
            }
        });
    }
}
