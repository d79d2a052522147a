/*
 * Plain data holder with a password, a user id and an integer type.
 */
package aldaza.com.util;

public class RemtoeNotification {
	public String password;//密码
	public String uId;//用来标识特定的用户
	public int type;
}
