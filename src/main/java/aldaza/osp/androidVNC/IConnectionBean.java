/*
 * Read-only view of a saved connection's settings: server address and port, user name and
 * password, display and input options, repeater use, and the ids of its meta key list and last
 * meta key.
 */
package aldaza.osp.androidVNC;

interface IConnectionBean {
    String getAddress();
    String getColorModel();
    boolean getFollowMouse();
    boolean getFollowPan();
    long getForceFull();
    String getInputMode();
    boolean getKeepPassword();
    long getLastMetaKeyId();
    long getMetaListId();
    String getNickname();
    String getPassword();
    int getPort();
    String getScaleModeAsString();
    String getDoubleTapActionAsString();
    boolean getShowZoomButtons();
    long get_Id();
    boolean getUseLocalCursor();
    boolean getUseRepeater();
    String getRepeaterId();
    String getSecureConnectionType();
    String getUserName();
}
