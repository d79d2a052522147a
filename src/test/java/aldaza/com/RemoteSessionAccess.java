package aldaza.com;

import com.example.administrator.bangya.AppDriver;

/** RemoteSession for the tests of aldaza.com.util. */
public final class RemoteSessionAccess {

    private RemoteSessionAccess() {
    }

    public static MainActivity open(AppDriver app) {
        return RemoteSession.open(app);
    }

    public static void expireKey(GNApplication gn) {
        RemoteSession.expireKey(gn);
    }
}
