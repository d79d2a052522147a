package aldaza.remote;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of recent remote connections. ReDbManager creates its table itself, so
 * nothing is created here.
 */
public class ReOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bangya_remote.db";
    private static final int DB_VERSION = 1;

    public ReOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
