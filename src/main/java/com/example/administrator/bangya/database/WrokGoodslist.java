/*
 * Keeps a count text per id in a goodslist table on the shared MyDb database. The table is created
 * on first construction if sqlite_master has no entry for it. chaxun tells whether an id is
 * present, addGoodslist and update write it, and selectid reads the count back. One object is
 * built by initializeInstance and returned by getInstance.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class WrokGoodslist {
    private String name;
    private Context context;
    MyDb myDb;
    SQLiteDatabase database;
    private static WrokGoodslist instance;

    public static synchronized void initializeInstance(Context helper, String name) {
        if (instance == null) {
            instance = new WrokGoodslist(helper,name);
        }
    }

    public static synchronized WrokGoodslist getInstance() {

        return instance;
    }

    public WrokGoodslist(Context context, String name ) {
        this.name=name;
        myDb  = MyDb.initializeInstance(context,name );
        this.context=context;
        database= myDb.getReadableDatabase();

        // Counts tables named goodslist; zero leads to the CREATE below.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='goodslist'", null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count <= 0) {
                database.execSQL("CREATE TABLE [goodslist] (" +
                        "[id] TEXT," +
                        "[count] TEXT" +
                        ");");

            }
        }

    }

    public void addGoodslist(String id,String count) {

        // count is stored as text, e.g. "3", and duplicate ids are not prevented.
        database.execSQL("insert into goodslist (id,count) values (?,?)", new String[]{id,count});

    }

    public void update(String id,String count){
        // Parameters go in SQL order, count then id, which is the reverse of the method's own
        // argument order.
        database.execSQL("update goodslist set count=? where id=?", new String[]{count,id});
    }
    /**
     * 根据 id 查询 goodslist 中是否有这条记录
     *
     * @param content
     * @return 有：true 没有：false
     */
    public boolean chaxun(String content) {
        Cursor cursor = database.rawQuery("select id from goodslist where id=?", new String[]{content});
        // moveToFirst is false for an empty result, so an unknown id returns false.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }
    //查询
    public  String selectid(String name) {
        // Returns the count text of the first row with this id, or an empty string when none
        // matches.
        Cursor cursor = database.rawQuery("SELECT count FROM goodslist WHERE id=?", new String[]{name});
        if (cursor.moveToNext()) {
            String count = cursor.getString(0);
            cursor.close();
            return count;
        } else {
            cursor.close();
            return "";
        }

    }
}
