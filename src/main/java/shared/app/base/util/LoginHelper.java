/*
 * After a successful login, empties the application's cached parent forum list so no list from the
 * previous user remains.
 */
package shared.app.base.util;

import android.content.Context;

import com.selnevex.forum.MyApplication;
import com.wangjing.dbhelper.model.UserDataEntity;

public class LoginHelper {

    /**
     * 新用户登录后清除上一个用户的缓存数据
     */
    public static void onLoginSuccess(Context context, UserDataEntity user, String loginType) {
        MyApplication.getParentForumsList().clear();
    }
}
