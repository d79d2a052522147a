/*
 * Process-wide mutable state shared between screens through static fields; the strings start empty
 * and isclick starts false.
 */
package aldaza.remote;

public class RemoteGlobal {
    public static boolean isclick=false;
    public static String loginUserJid = "";
    public static String remoteName = "";
    public static String remoteId = "";
    public static String pattern = "";
    public static String passworld = "";
    public static String remarks = "";
}
