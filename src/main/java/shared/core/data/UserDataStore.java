/*
 * Persists the current user as one Gson JSON string in a private preferences file. getUser parses
 * it again on each call and gives null when nothing is stored. clear removes every entry in that
 * file.
 */
package shared.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selnevex.forum.MyApplication;
import com.wangjing.dbhelper.model.UserDataEntity;

/**
 * 当前登录用户的存储
 */
public class UserDataStore {
    private static final UserDataStore INSTANCE = new UserDataStore();

    public static UserDataStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("current_user", Context.MODE_PRIVATE);
    }

    public UserDataEntity getUser() {
        return new Gson().fromJson(preferences().getString("user", null), UserDataEntity.class);
    }

    public void saveUser(UserDataEntity user) {
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate getUser already sees the new user.
        preferences().edit().putString("user", new Gson().toJson(user)).apply();
    }

    public void clear() {
        preferences().edit().clear().apply();
    }
}
