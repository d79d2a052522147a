/*
 * Stores temps and info text per id in the zichanbiao table of the shared MyDb database. The table
 * is created the first time the object is built, if it is missing. initializeInstance makes one
 * object and getInstance returns it, or null before that. Every method works on the connection
 * opened by the constructor, and the update methods change existing rows only.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ZichanData {
    private Context context;
    MyDb myDb;
    SQLiteDatabase database;
    private static ZichanData instance;
    /**
     * Table name used for create, delete and insert. The select and update methods spell
     * zichanbiao directly, so both must stay the same.
     */
    private String advancedname = "zichanbiao";
    public static synchronized void initializeInstance(Context helper, String name) {
        if (instance == null) {
            instance = new ZichanData(helper,name);
        }
    }

    public static synchronized ZichanData getInstance() {

        return instance;
    }

    public ZichanData(Context context, String name ) {
        myDb  = MyDb.initializeInstance(context,name );
        this.context=context;
        database= myDb.getReadableDatabase();

        // Zero entries named zichanbiao in sqlite_master means the table is absent.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='zichanbiao'", null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count <= 0) {
                database.execSQL("CREATE TABLE " + advancedname+ " (" +
                        "[id] TEXT ," +
                        "[temps] TEXT," +
                        "[info] TEXT);");

            }
        }

    }

    public int delete(){

        // A null where clause removes every row.
        return database.delete(advancedname,null,null);
    }
    //添加工作表。
    public void addworkcontacts(String id,String temps,String info) {


        // No key on id, so repeated calls with one id add rows; selectid tells whether the id
        // already exists.
        database.execSQL("insert into "+ advancedname+"(id,temps,info) values (?,?,?)", new String[]{id,temps,info});



    }
    //查询模板
    public String selectetemp(String id) {
        String type;


        Cursor cursor = database.rawQuery("SELECT temps FROM zichanbiao WHERE id=?", new String[]{id});
        // Reads the first matching row. A missing id gives an empty string, and a null temps gives
        // null.
        if (cursor.moveToNext()) {

            type = cursor.getString(0);
        } else {
            type = "";
        }
        return type;
    }

    //查询信息模板表。
    public String seleteinfo(String id) {
        String type;


        Cursor cursor = database.rawQuery("SELECT info FROM zichanbiao WHERE id=?", new String[]{id});
        if (cursor.moveToNext()) {

            type = cursor.getString(0);
        } else {
            type = "";
        }
        return type;
    }
    // 更新信息模板表
    public void updatainfo(String info, String id) {

        // Affects every row with this id; a missing id changes nothing.
        database.execSQL("update zichanbiao set info=? where id=?", new String[]{info,id});

    }
    /// 更新模板表
    public void updatatemp(String muban, String id) {

        // The muban argument is stored in the temps column.
        database.execSQL("update zichanbiao set temps=? where id=?", new String[]{muban,id});

    }
    //判断是否有这个
    public boolean selectid(String name) {

        Cursor cursor = database.rawQuery("SELECT id FROM zichanbiao WHERE id=?", new String[]{name});
        // Existence only: true when any row has exactly this id.
        if (cursor.moveToNext()) {

            return true;
        } else {
            return false;
        }

    }


}
