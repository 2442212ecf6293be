package tv.belsario.api;

/**
 * User information
 */
public class UserInfo {

    private String userID;
    private String authInfo;

    /**
     * Constructors
     */
    public UserInfo() {
        userID = "";
        authInfo = "";
    }

    /**
     * The arguments come in the order auth info, then user ID, which is the reverse of the field
     * order.
     */
    public UserInfo(String authInfo, String userID) {
        this.authInfo = authInfo;
        this.userID = userID;
    }

    /**
     * @return the userID for this instance of UserInfo
     */
    public String getUserID() {
        return this.userID;
    }

    /**
     * Sets the userID for this instance of UserInfo
     * @param userID User id to be set
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * @return the authInfo for this instance of UserInfo
     */
    public String getAuthInfo() {
        return this.authInfo;
    }

    /**
     * Sets the authInfo for this instance of UserInfo
     * @param authInfo Auth info to be set
     */
    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

}
