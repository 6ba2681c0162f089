/*
 * Each request holds a path, form parameters and an id. execute resolves the result type from the
 * callback's subclass, adds the token, calls onBefore on the caller's thread and runs the network
 * call on a shared cached thread pool. Results come back through a main-looper Handler, where
 * onSuccess or onError is always followed by onAfter. A reply with the expired-login ret also
 * marks the uid captured at execute time as invalid in AccountUtil.
 */
package shared.net.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnevex.forum.MyApplication;
import com.selnevex.forum.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.net.callback.BaseCallback;
import shared.app.base.util.AccountUtil;
import shared.core.data.user.UserManager;

/**
 * 一次接口请求：在后台线程以表单 POST 发往服务端（带上当前用户的 token），
 * 把返回的 JSON 解析为回调的类型参数，再在主线程回调。
 */
public class HttpRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    // 服务端答复"登录已过期"的 ret
    private static final int RET_LOGIN_EXPIRED = 1002;

    public final String path;
    /**
     * LinkedHashMap keeps the parameters in insertion order in the request body.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final int id;

    /**
     * @param keyValues 参数名与参数值交替排列
     */
    public HttpRequest(String path, int id, Object... keyValues) {
        this.path = path;
        this.id = id;
        // Arguments are read two at a time: "page", 2, "tag", null gives page="2" and tag="".
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
        }
    }

    public <T> void execute(final BaseCallback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The callback must be a subclass of BaseCallback with a concrete type argument, since the
        // type is read from its generic superclass, e.g. new BaseCallback<BaseIntEntity>(){} gives
        // BaseIntEntity.
        final Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        final String url = MyApplication.getInstance().getString(R.string.base_url) + path;
        // The uid is taken before the request starts, so the expired-login mark goes to the user
        // who sent it even if the current user changes meanwhile.
        final int uid = UserManager.getInstance().getUid();
        // The token replaces any "token" passed in and is empty when nobody is logged in.
        params.put("token", UserManager.getInstance().getToken());
        callback.onBefore(this);
        EXECUTOR.execute(() -> {
            try {
                JsonObject reply = JsonParser.parseString(post(url)).getAsJsonObject();
                T entity = new Gson().fromJson(reply, type);
                // The ret check runs before onSuccess, so the invalid flag is already set when the
                // callback runs.
                mainHandler.post(() -> {
                    // 登录已过期的账号标记为失效，登录页不再自动填充其密码
                    if (reply.get("ret").getAsInt() == RET_LOGIN_EXPIRED) {
                        AccountUtil.markAccountInvalid(uid);
                    }
                    callback.onSuccess(entity);
                    callback.onAfter();
                });
            } catch (Exception e) {
                // Connection, parsing and conversion failures all end here; the callback gets this
                // request and its id.
                mainHandler.post(() -> {
                    callback.onError(this, e, id);
                    callback.onAfter();
                });
            }
        });
    }

    private String post(String url) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Keys and values are URL-encoded as UTF-8 and joined with &, e.g. name "a b" becomes
            // name=a+b.
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send the body as a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The whole reply is read and decoded as one UTF-8 string.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
