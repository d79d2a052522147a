/*
 * Callbacks the chat UI uses to cancel or accept a file transfer.
 */
package aldaza.com.util;

public interface GNTransFileMonitor {
     
	public void OnCancelTrans(GNChatInfo aChatInfo);
	
	public void OnAcceptTrans(GNChatInfo aChatInfo);
}
