/*
 * Receives the reply to the card purchase request sent by OpenCardClickListener. On a reply code
 * of 0 the order id from the response data is kept on the adapter and passed as the pay_info extra
 * when PayActivity is started with the adapter's context.
 */
package com.selnevex.forum.activity.My.adapter;

import android.content.Intent;

import com.selnevex.forum.activity.My.wallet.PayActivity;
import com.selnevex.forum.entity.wallet.BuyVipCardEntity;

import app.base.net.callback.BaseCallback;
import shared.net.request.HttpRequest;

public class PayOrderCallback extends BaseCallback<BuyVipCardEntity> {

    public final OpenCardClickListener listener;

    public PayOrderCallback(OpenCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBefore(HttpRequest request) {
        super.onBefore(request);
    }

    @Override
    public void onSuccess(BuyVipCardEntity response) {
        super.onSuccess(response);
        // Any non-zero code starts nothing; the other overrides in this class only delegate to
        // BaseCallback.
        if (response.getRet() == 0) {
            listener.adapter.orderId = response.getData();
            Intent intent = new Intent(listener.adapter.context, PayActivity.class);
            intent.putExtra("pay_info", listener.adapter.orderId);
            listener.adapter.context.startActivity(intent);

        }

    }

    @Override
    public void onError(HttpRequest request, Exception e, int id) {
        super.onError(request, e, id);
    }

    @Override
    public void onAfter() {
        super.onAfter();
    }

}
