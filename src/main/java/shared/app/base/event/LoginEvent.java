/*
 * Event posted by AccountUtil.saveLoginResult after login, carrying the user's has_received value.
 */
package shared.app.base.event;

public class LoginEvent {
    private int hasReceived;

    public int getHasReceived() {
        return hasReceived;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }
}
