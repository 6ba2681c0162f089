/*
 * Sends the user, sign-in and configuration requests. Every method builds an HttpRequest from a
 * path, a numeric code and alternating parameter names and values, then executes it with the
 * caller's callback, which receives the parsed type T. Methods without extra arguments, such as
 * logout and getBaseSetting, send only the path and the code.
 */
package app.base.net.service;

import app.base.net.callback.BaseCallback;
import shared.net.request.HttpRequest;

/**
 * 用户、认证与基础配置接口
 */
public class UserService<T> {

    public void login(String username, String password, String deviceId, BaseCallback<T> callback) {
        new HttpRequest("user/login", 1, "username", username, "password", password, "device_id", deviceId).execute(callback);
    }

    public void thirdLogin(String openId, String type, String unionId, BaseCallback<T> callback) {
        new HttpRequest("user/third-login", 2, "open_id", openId, "type", type, "union_id", unionId).execute(callback);
    }

    public void logout(BaseCallback<T> callback) {
        new HttpRequest("user/logout", 3).execute(callback);
    }

    public void getBaseSetting(BaseCallback<T> callback) {
        new HttpRequest("config/base-setting", 4).execute(callback);
    }

    public void getAuthList(int type, BaseCallback<T> callback) {
        new HttpRequest("auth/list", 5, "type", type).execute(callback);
    }

    public void switchAuthShow(int groupId, BaseCallback<T> callback) {
        new HttpRequest("auth/switch-show", 6, "group_id", groupId).execute(callback);
    }
}
