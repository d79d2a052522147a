/*
 * Stores JSON text per id in a huifujilu table on the shared MyDb database. The table is created
 * on first construction because MyDb.onCreate does not make it. initializeInstance builds a single
 * instance and getInstance returns it.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Huifujilu {
    private String name;
    private Context context;
    MyDb myDb;
    SQLiteDatabase database;
    private static Huifujilu instance;

    public static synchronized void initializeInstance(Context helper, String name) {
        if (instance == null) {
            instance = new Huifujilu(helper,name);
        }
    }

    public static synchronized Huifujilu getInstance() {

        return instance;
    }

    public Huifujilu(Context context, String name ) {
        this.name=name;
        myDb  = MyDb.initializeInstance(context,name );
        this.context=context;
        database= myDb.getReadableDatabase();

        // Counts sqlite_master entries named huifujilu. Zero means the table is missing and it is
        // created here; any later construction leaves it alone.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='huifujilu'", null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count <= 0) {
                database.execSQL("CREATE TABLE [huifujilu] (" +
                        "[id] TEXT," +
                        "[json] TEXT" +
                        ");");
            }
        }

    }

    public void addGoodslist(String id,String json) {

        // No uniqueness on id, so repeated adds for one id keep every row.
        database.execSQL("insert into huifujilu (id,json) values (?,?)", new String[]{id,json});

    }


    //查询回复记录 根据id
    public String selecthufujilu(String name) {
        String  type="";
        Cursor cursor = database.rawQuery("SELECT json FROM huifujilu WHERE id=?", new String[]{name});
        // Only the first matching row is read; with no match an empty string is returned.
        if (cursor.moveToNext()) {
            type=  cursor.getString(0);
            cursor.close();
            return type;
        } else {
            cursor.close();
            return "";
        }

    }

}
