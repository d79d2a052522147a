package aldaza.com.util;

/**
 * Callbacks for VNC connection events.
 */
public interface GNVNCSocketListener {
	//连接成功
	void OnVNCConnect(int code);
	//连接断开
	void OnVNCDisconnect();
	//连接关闭
	void OnVNCClose();
}
