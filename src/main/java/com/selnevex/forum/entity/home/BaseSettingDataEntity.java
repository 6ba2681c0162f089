/*
 * Three integer settings from the server, read-only, with their snake_case names kept as they
 * stand.
 */
package com.selnevex.forum.entity.home;

/**
 * 服务端的基础配置
 */
public class BaseSettingDataEntity {
    private int open_phone_reg;
    private int third_login_bind_phone;
    private int account_hint_type;

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public int getThird_login_bind_phone() {
        return third_login_bind_phone;
    }

    public int getAccount_hint_type() {
        return account_hint_type;
    }
}
