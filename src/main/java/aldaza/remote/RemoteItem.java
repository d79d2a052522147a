/*
 * Plain holder for one saved connection row. getRemoteListFromDb fills every field from the table
 * columns, and RemoteAdapter reads the user name, remote id and remarks for display.
 */
package aldaza.remote;

public class RemoteItem {
    private String remoteId;
    private String userName;
    private String loginUserJid;
    /**
     * The System.currentTimeMillis value written at the last save, which the list query sorts on.
     */
    private long lastRemoteTime;
    private String remarks;

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginUserJid() {
        return loginUserJid;
    }

    public void setLoginUserJid(String loginUserJid) {
        this.loginUserJid = loginUserJid;
    }

    public long getLastRemoteTime() {
        return lastRemoteTime;
    }

    public void setLastRemoteTime(long lastRemoteTime) {
        this.lastRemoteTime = lastRemoteTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
