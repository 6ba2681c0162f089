/*
 * Tells whether the forgot-password entry is on, from a boolean string resource, and opens its URL
 * in the in-app web view.
 */
package shared.app.base.util;

import android.content.Context;

import com.selnevex.forum.R;

public class ForgetPasswordUtil {

    public static boolean isEnabled(Context context) {
        return CommonUtil.readBoolean(R.string.show_forget_password);
    }

    public static void open(Context context) {
        IntentUtil.openWebView(context, context.getString(R.string.forget_password_url), null);
    }
}
