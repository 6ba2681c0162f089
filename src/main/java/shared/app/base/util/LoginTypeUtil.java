/*
 * Reads the login mode from the application's login_type integer resource.
 */
package shared.app.base.util;

import com.selnevex.forum.MyApplication;
import com.selnevex.forum.R;

public class LoginTypeUtil {

    /**
     * 0 为手机号登录（可短信登录），其他为用户名或邮箱登录
     */
    public static int getLoginType() {
        return MyApplication.getInstance().getResources().getInteger(R.integer.login_type);
    }
}
