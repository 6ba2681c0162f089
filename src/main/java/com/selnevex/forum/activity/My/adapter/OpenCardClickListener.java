/*
 * Runs the buy button of the privileges row that PayForPrivilegesAdapter binds. A click that
 * passes the debounce either sends a card order through the adapter's WalletService, with the card
 * type read from the row and the chosen count, and hands the reply to PayOrderCallback, or, when
 * the join status is not 1, shows a ConfirmDialog whose buttons go to DismissClickListener and
 * EditInfoClickListener. Those three listener classes reach the adapter, its dialog and its
 * context through this object's fields.
 */
package com.selnevex.forum.activity.My.adapter;

import android.view.View;

import com.selnevex.forum.entity.wallet.PrivilegesPayPriceEntity;

import app.base.core.util.ClickUtils;
import app.base.core.util.DateUtils;
import shared.app.base.dialog.ConfirmDialog;

public class OpenCardClickListener implements View.OnClickListener {

    public final PayForPrivilegesAdapter adapter;
    public final PrivilegesPayPriceEntity.PriceData priceData;
    public final PayForPrivilegesAdapter.ViewHolder viewHolder;
    public final String startDate;

    public OpenCardClickListener(PayForPrivilegesAdapter adapter, PrivilegesPayPriceEntity.PriceData priceData, PayForPrivilegesAdapter.ViewHolder viewHolder,String startDate) {
        this.adapter = adapter;
        this.priceData = priceData;
        this.viewHolder = viewHolder;
        this.startDate = startDate;
    }

    @Override
    public void onClick(final View view) {
        // Taps that ClickUtils reports as too fast are ignored, so a quick double press does not
        // send a second order request.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (priceData.getJoin_status_me() == 1) {
            if (viewHolder.buyCountView.getNumber() > 0) {
                adapter.presenter.buyVipCard(adapter.getCardType(viewHolder),viewHolder.buyCountView.getNumber(),new PayOrderCallback(this));

            } else {
                // With a count of zero no order is sent; instead the validity label is reset to
                // run from today's start date to the stored validity time.
                viewHolder.validityDateText.setText(startDate + "\u81f3" + DateUtils.formatDate(priceData.getVip_validity_time()));
            }
        } else {
            // The dialog is stored on the adapter before its buttons are wired, because both
            // button listeners look it up there when they are clicked.
            adapter.dialog = new ConfirmDialog(adapter.context);
            adapter.dialog.showInfo("\u60a8\u5c1a\u672a\u5165\u9a7b\u4ea4\u53cb\u5e73\u53f0\uff0c\u9700\u8981\u5148\u5b8c\u5584\u81ea\u5df1\u7684\u4ea4\u53cb\u8d44\u6599\u54e6\uff01", "\u53bb\u5b8c\u5584", "\u53d6\u6d88");
            adapter.dialog.getCancelView().setOnClickListener(new DismissClickListener(this));
            adapter.dialog.getConfirmView().setOnClickListener(new EditInfoClickListener(this));
        }

    }

}
