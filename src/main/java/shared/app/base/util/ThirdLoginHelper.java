/*
 * Runs one authorization on a named third-party platform and turns the outcome into an app event
 * or a toast. The constructor sets the SSO option and registers this object as the listener;
 * authorize starts the flow and release detaches the listener. Listener callbacks are moved onto
 * the UI thread before the event is posted or the toast shown.
 */
package shared.app.base.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.selnevex.forum.MyApplication;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import shared.app.base.event.web.login.ThirdWebLoginEvent;

/**
 * 第三方平台授权；授权成功后与网页授权一样发出 ThirdWebLoginEvent，由登录页完成登录
 */
public class ThirdLoginHelper implements PlatformActionListener {
    private final Context context;
    private final Activity activity;
    private final Platform platform;

    public ThirdLoginHelper(String platformName, Context context, boolean disableSso, Activity activity) {
        this.context = context;
        this.activity = activity;
        platform = new Platform(platformName);
        platform.SSOSetting(disableSso);
        platform.setPlatformActionListener(this);
    }

    public void authorize() {
        platform.authorize();
    }

    public void release() {
        platform.setPlatformActionListener(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The source is fixed to "from_login" and the type is the lower-cased platform name.
        // openid, unionid and nickname are read from the result map and cast to String, and a
        // missing key gives null.
        final ThirdWebLoginEvent event = new ThirdWebLoginEvent("from_login", platform.getName().toLowerCase(),
                (String) result.get("openid"), (String) result.get("unionid"), (String) result.get("nickname"));
        // Posting through the activity's UI thread puts the bus delivery on the main thread.
        activity.runOnUiThread(() -> MyApplication.getBus().post(event));
    }

    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        activity.runOnUiThread(() -> Toast.makeText(context, "授权失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        activity.runOnUiThread(() -> Toast.makeText(context, "授权已取消", Toast.LENGTH_SHORT).show());
    }
}
