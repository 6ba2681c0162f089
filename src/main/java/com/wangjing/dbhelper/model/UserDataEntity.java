/*
 * The logged-in user's data, which UserDataStore stores as Gson JSON. Fields are filled by
 * deserialization and only read here, and the stored keys are these field names.
 */
package com.wangjing.dbhelper.model;

/**
 * 登录用户的数据
 */
public class UserDataEntity {
    private int uid;
    private String username;
    private String token;
    private int is_enterprise;
    private int has_received;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public int getIs_enterprise() {
        return is_enterprise;
    }

    public int getHas_received() {
        return has_received;
    }
}
