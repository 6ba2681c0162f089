/*
 * Gives every request stage an empty default, so callers override only the stages they need, such
 * as onSuccess.
 */
package app.base.net.callback;

import shared.net.request.HttpRequest;

/**
 * 网络请求的回调，均在主线程执行；T 为返回 JSON 解析成的类型
 */
public abstract class BaseCallback<T> {

    public void onBefore(HttpRequest request) {
    }

    public void onSuccess(T response) {
    }

    public void onError(HttpRequest request, Exception e, int id) {
    }

    public void onAfter() {
    }
}
