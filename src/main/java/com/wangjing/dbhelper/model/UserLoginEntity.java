/*
 * A saved login account kept in AccountUtil's account list; the password is held as Base64 of its
 * UTF-8 bytes and getDecodeUserPassword reverses that.
 */
package com.wangjing.dbhelper.model;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 保存在本地的登录账号，密码编码后存储
 */
public class UserLoginEntity {
    private int uid;
    private String userName;
    private String userPassword;

    public UserLoginEntity(int uid, String userName, String password) {
        this.uid = uid;
        this.userName = userName;
        // password must not be null, since getBytes is called on it.
        this.userPassword = Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getDecodeUserPassword() {
        // A null stored value, possible when Gson builds the object from JSON without that field,
        // gives null.
        return userPassword == null ? null : new String(Base64.getDecoder().decode(userPassword), StandardCharsets.UTF_8);
    }
}
