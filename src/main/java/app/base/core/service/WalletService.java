/*
 * Sends the wallet requests: each method builds an HttpRequest from a path, a numeric code and
 * alternating parameter names and values, then runs it with the caller's callback.
 */
package app.base.core.service;

import app.base.net.callback.BaseCallback;
import shared.net.request.HttpRequest;

/**
 * 钱包接口：VIP 卡价格与购买
 */
public class WalletService<T> {

    public void getVipPrice(BaseCallback<T> callback) {
        new HttpRequest("wallet/vip-price", 7).execute(callback);
    }

    public void buyVipCard(int cardType, int count, BaseCallback<T> callback) {
        new HttpRequest("wallet/buy-vip", 8, "card_type", cardType, "count", count).execute(callback);
    }
}
