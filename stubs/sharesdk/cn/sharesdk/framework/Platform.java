/*
 * Stand-in for the ShareSDK sign-in service, which cannot be had here: a platform that signs nobody
 * in. authorize() always reports a failure to its listener. Not part of the app.
 */
package cn.sharesdk.framework;

public class Platform {
    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Ignored here; in ShareSDK it toggles SSO.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener != null) {
            listener.onError(this, 1, new IllegalStateException(name + " sign-in is not available"));
        }
    }
}
