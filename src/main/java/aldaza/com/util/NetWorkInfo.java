/*
 * Event object carrying one connectivity flag, posted by NetWorkStateReceiver.
 */
package aldaza.com.util;

public class NetWorkInfo {
	public boolean isNetwork;//用来标记网络是否断开或者成功
}
