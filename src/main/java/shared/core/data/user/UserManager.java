/*
 * Facade over UserDataStore that loads the stored user again on each call; with no user, isLogin
 * is false, uid and enterprise flag are 0 and the token is empty.
 */
package shared.core.data.user;

import com.wangjing.dbhelper.model.UserDataEntity;

import shared.core.data.UserDataStore;

/**
 * 当前登录用户，数据来自 UserDataStore
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return UserDataStore.getInstance().getUser() != null;
    }

    public int getUid() {
        UserDataEntity user = UserDataStore.getInstance().getUser();
        return user == null ? 0 : user.getUid();
    }

    public String getToken() {
        UserDataEntity user = UserDataStore.getInstance().getUser();
        return user == null ? "" : user.getToken();
    }

    public int getIsEnterprise() {
        UserDataEntity user = UserDataStore.getInstance().getUser();
        return user == null ? 0 : user.getIs_enterprise();
    }

    /**
     * Wipes every key in the current-user store, not only the user entry.
     */
    public void clear() {
        UserDataStore.getInstance().clear();
    }
}
