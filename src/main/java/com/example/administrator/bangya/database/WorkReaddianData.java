/*
 * Stores an upadtime text and a map text per id in a workreaddian table. The table is created on
 * the shared MyDb database when it is missing. Unlike the other wrappers, every query and write
 * method asks the helper for the connection on each call rather than using the field set in the
 * constructor. selectid reports whether an id exists, which tells whether addDataid or an update
 * method applies. setnull discards the instance so initializeInstance can build another.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class WorkReaddianData {
    private String name;
    private Context context;
    MyDb myDb;
    SQLiteDatabase database;
    private static WorkReaddianData instance;
    public static synchronized void initializeInstance(Context helper, String name) {
        if (instance == null) {
            instance = new WorkReaddianData(helper,name);
        }
    }
    public void setnull(){
        instance = null;
    }
    public static synchronized WorkReaddianData getInstance() {

        return instance;
    }

    public boolean selectid(String name) {
        // Each of these methods fetches the helper's shared connection and leaves it open, since
        // the other wrappers hold the same database in their field.
        SQLiteDatabase database = myDb.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id FROM workreaddian WHERE id=?", new String[]{name});
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public void updataworkhondian( String map,  String id) {

        SQLiteDatabase database = myDb.getWritableDatabase();
        // The value passed as map is written to upadtime, not to the map column.
        database.execSQL("update workreaddian set upadtime=?  where id=?", new String[]{map,id});

    }

    public void updatawormap( String map,  String id) {

        SQLiteDatabase database = myDb.getWritableDatabase();
        // Changes only map on every row with this id; no row is added when the id is missing.
        database.execSQL("update workreaddian set map=?  where id=?", new String[]{map, id});

    }
    public WorkReaddianData(Context context, String name) {
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();

        // Zero entries named workreaddian in sqlite_master means the table must be created here,
        // since MyDb.onCreate does not make it.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='workreaddian'", null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count <= 0) {
                database.execSQL("CREATE TABLE [workreaddian] (" +
                        "[upadtime] TEXT ," +
                        "[id] TEXT," +
                        "[map] TEXT);");

            }

        }
    }
        //添加工作表。
    public void addDataid(String upadtime,String id,String map) {

        SQLiteDatabase sdb = myDb.getWritableDatabase();
        // A plain insert with no key, so an existing id gains a second row.
        sdb.execSQL("insert into workreaddian (upadtime,id,map) values (?,?,?)", new String[]{upadtime,id,map});
    }

    //更新。
    public void updataworkreaddian(String upadtime,String id,String map) {
        SQLiteDatabase sdb = myDb.getWritableDatabase();
        // id is set to its own value, so only upadtime and map really change. The id argument
        // fills both the SET and the WHERE placeholder.
        sdb.execSQL("update workreaddian set upadtime=?,id=?,map=?" +
                        " where id=?",
                new String[] {upadtime,id,map,id});
    }


    //查询 map 根据id
    public String getmap(String name) {
        String  type="";
        SQLiteDatabase database = myDb.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT map FROM workreaddian WHERE id=?", new String[]{name});
        if (cursor.moveToNext()) {
                // Only the first matching row is read. An absent id yields an empty string, and a
                // null map yields null.
                type = cursor.getString(0);

        }

        cursor.close();
        return type;
    }
    //查询时间 根据id
    public String gettime(String name) {
        String  type="";
        SQLiteDatabase database = myDb.getReadableDatabase();
        // The same lookup as getmap, reading the upadtime column.
        Cursor cursor = database.rawQuery("SELECT upadtime FROM workreaddian WHERE id=?", new String[]{name});
        if (cursor.moveToNext()) {
            type=  cursor.getString(0);

        }
        cursor.close();
        return type;
    }
}
