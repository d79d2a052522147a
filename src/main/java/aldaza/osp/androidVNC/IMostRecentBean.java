/*
 * Getters for one record holding a connection id, splash version and text index.
 */
package aldaza.osp.androidVNC;

public interface IMostRecentBean {
    public long getConnectionId();
    public long getShowSplashVersion();
    public long getTextIndex();
    public long get_Id();
}
