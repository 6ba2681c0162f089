/*
 * Singleton holding the server's base settings. clearCache drops them and requests them again. The
 * getters return 0 while the settings are null, including until that request succeeds.
 */
package shared.app.base.util;

import com.selnevex.forum.entity.BaseEntity;
import com.selnevex.forum.entity.home.BaseSettingDataEntity;

import app.base.net.callback.BaseCallback;
import app.base.net.service.UserService;

/**
 * 服务端的基础配置：启动时拉取，清除缓存后重新拉取
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private BaseSettingDataEntity baseSetting;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public BaseSettingDataEntity getBaseSetting() {
        return baseSetting;
    }

    public void clearCache() {
        baseSetting = null;
        new UserService<BaseEntity<BaseSettingDataEntity>>().getBaseSetting(new BaseCallback<BaseEntity<BaseSettingDataEntity>>() {
            @Override
            public void onSuccess(BaseEntity<BaseSettingDataEntity> entity) {
                if (entity.getRet() == 0) {
                    // Only ret 0 replaces the settings; any other reply leaves them null.
                    baseSetting = entity.getData();
                }
            }
        });
    }

    public int getAccountHintType() {
        return baseSetting == null ? 0 : baseSetting.getAccount_hint_type();
    }

    public int getThirdLoginBindPhone() {
        return baseSetting == null ? 0 : baseSetting.getThird_login_bind_phone();
    }
}
