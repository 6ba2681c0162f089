/*
 * Requests one page of balance records of a given type and hands the parsed result to the caller's
 * callback.
 */
package app.base.net.service;

import app.base.net.callback.BaseCallback;
import shared.net.request.HttpRequest;

/**
 * 资产接口
 */
public class AssetService<T> {

    public void getBalanceList(int page, int type, BaseCallback<T> callback) {
        new HttpRequest("asset/balance", 9, "page", page, "type", type).execute(callback);
    }
}
