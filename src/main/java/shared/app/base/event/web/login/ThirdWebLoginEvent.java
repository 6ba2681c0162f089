/*
 * Immutable result of a third-party authorization: source page, platform type, open and union ids,
 * and user name. ThirdLoginHelper fills type with the lower-cased platform name, and the ids and
 * name from the authorization result map.
 */
package shared.app.base.event.web.login;

/**
 * 第三方授权完成：from 标明由哪个页面发起（登录页为 "from_login"）
 */
public class ThirdWebLoginEvent {
    private final String from;
    private final String type;
    private final String openId;
    private final String unionId;
    private final String userName;

    public ThirdWebLoginEvent(String from, String type, String openId, String unionId, String userName) {
        this.from = from;
        this.type = type;
        this.openId = openId;
        this.unionId = unionId;
        this.userName = userName;
    }

    public String getFrom() {
        return from;
    }

    public String getType() {
        return type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUserName() {
        return userName;
    }
}
