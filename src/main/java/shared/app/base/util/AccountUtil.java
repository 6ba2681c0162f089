/*
 * Keeps the saved login accounts, newest first, as a JSON array in a private preferences file,
 * plus a per-uid invalid flag, and holds login, register and logout steps shared by screens. Each
 * change reads the whole list, edits it and writes it back. The current user lives apart in
 * UserDataStore: saveLoginResult writes it and posts a LoginEvent. logoutCurrentUser clears it
 * once the server accepts, and the intercept checks read it to block logging in again or
 * registering while logged in.
 */
package shared.app.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnevex.forum.MyApplication;
import com.selnevex.forum.entity.BaseIntEntity;
import com.selnevex.forum.entity.UsersEntity;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import java.util.List;

import app.base.net.callback.BaseCallback;
import app.base.net.service.UserService;
import shared.app.base.event.LoginEvent;
import shared.core.data.UserDataStore;
import shared.core.data.user.UserManager;
import shared.net.request.HttpRequest;

/**
 * 本地保存的登录账号（最近登录的在前）与登录、注册、退出的公共处理
 */
public class AccountUtil {

    public interface LogoutListener {
        void onFailure(String message);

        void onSuccess();

        void onStart();
    }

    private static SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("login_accounts", Context.MODE_PRIVATE);
    }

    public static List<UserLoginEntity> getLoginAccounts() {
        // With nothing stored, the default "[]" gives an empty list, so callers can add to or
        // remove from the result.
        return new Gson().fromJson(preferences().getString("accounts", "[]"), new TypeToken<List<UserLoginEntity>>() {
        }.getType());
    }

    private static void saveAccounts(List<UserLoginEntity> accounts) {
        preferences().edit().putString("accounts", new Gson().toJson(accounts)).apply();
    }

    public static void saveAccount(UserDataEntity user, String password) {
        List<UserLoginEntity> accounts = getLoginAccounts();
        // Removing any entry with the same uid before inserting at index 0 keeps one entry per
        // account and moves the latest login to the front, e.g. [B, A] after logging in as A
        // becomes [A, B].
        accounts.removeIf(account -> account.getUid() == user.getUid());
        accounts.add(0, new UserLoginEntity(user.getUid(), user.getUsername(), password));
        saveAccounts(accounts);
        // A fresh login clears the invalid flag that HttpRequest sets when the server reports an
        // expired login.
        preferences().edit().remove("invalid_" + user.getUid()).apply();
    }

    public static void deleteAccount(int uid) {
        List<UserLoginEntity> accounts = getLoginAccounts();
        accounts.removeIf(account -> account.getUid() == uid);
        saveAccounts(accounts);
    }

    public static boolean isAccountInvalid(int uid) {
        return preferences().getBoolean("invalid_" + uid, false);
    }

    public static void markAccountInvalid(int uid) {
        preferences().edit().putBoolean("invalid_" + uid, true).apply();
    }

    /**
     * 要登录的正是当前已登录的账号时拦截并提示
     */
    public static boolean interceptLogin(Context context, String userName) {
        UserDataEntity user = UserDataStore.getInstance().getUser();
        // Compares by user name, so the name of the current user is blocked; userName must not be
        // null.
        if (user != null && userName.equals(user.getUsername())) {
            Toast.makeText(context, "该账号已登录", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 已登录时拦截注册并提示
     */
    public static boolean interceptRegister(Context context) {
        if (UserManager.getInstance().isLogin()) {
            Toast.makeText(context, "请先退出当前账号再注册", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 在服务端退出当前用户，成功后清除本地的当前用户
     */
    public static void logoutCurrentUser(final LogoutListener listener) {
        // onStart runs synchronously before the request is sent.
        listener.onStart();
        new UserService<BaseIntEntity>().logout(new BaseCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity entity) {
                // ret 0 means success. Any other ret passes the server's text to onFailure and
                // keeps the local user.
                if (entity.getRet() == 0) {
                    UserManager.getInstance().clear();
                    listener.onSuccess();
                } else {
                    listener.onFailure(entity.getText());
                }
            }

            @Override
            public void onError(HttpRequest request, Exception e, int id) {
                listener.onFailure(e.getMessage());
            }
        });
    }

    /**
     * 设为当前用户并通知登录
     */
    public static void saveLoginResult(UsersEntity entity) {
        // The user is saved before the event is posted, so subscribers already read the new user
        // from UserDataStore.
        UserDataStore.getInstance().saveUser(entity.getData());
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setHasReceived(entity.getData().getHas_received());
        MyApplication.getBus().post(loginEvent);
    }
}
