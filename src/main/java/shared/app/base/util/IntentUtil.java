/*
 * Opens URLs from string resources or arguments in WebviewActivity, passing each as the "url"
 * extra.
 */
package shared.app.base.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnevex.forum.R;
import com.selnevex.forum.activity.WebviewActivity;

public class IntentUtil {

    public static void openPrivacy(Context context) {
        openWebView(context, context.getString(R.string.privacy_url), null);
    }

    public static void openServiceTerms(Context context) {
        openWebView(context, context.getString(R.string.service_url), null);
    }

    /**
     * 在网页界面打开 url，bundle 中的数据作为 extras 一并传入
     */
    public static void openWebView(Context context, String url, Bundle bundle) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        if (bundle != null) {
            // Bundle extras go in after "url", so a "url" key in the bundle replaces it.
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
