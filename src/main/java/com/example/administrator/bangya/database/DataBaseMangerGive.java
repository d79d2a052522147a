/*
 * Keeps a fixed table named give, with text columns name, id, nameeng and cont, behind a
 * process-wide instance. The first initializeInstance call creates that instance, and getInstance
 * returns null before it. The constructor opens the database through MyDb and creates give when
 * the schema catalogue has no such table. Rows are written by insert or by an update keyed on id,
 * and selectworkservice tells which one applies. Rows are read back by id, by substring of name or
 * nameeng, or all at once.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class DataBaseMangerGive {

    private static DataBaseMangerGive instance = null;
    SQLiteDatabase database;
    MyDb myDb;
    private Context context;
    private String name;

    /**
     * Later calls are ignored even with a different database name, so the first name wins.
     */
    public static synchronized void initializeInstance(Context context, String name) {
        if (instance == null) {
            instance = new DataBaseMangerGive(context, name);
        }
    }

    public static synchronized DataBaseMangerGive getInstance() {
        return instance;
    }

    public DataBaseMangerGive(Context context, String name) {
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();
        // The aggregate always returns one row: 0 means the table is missing and gets created, 1
        // means it is left as is.
        String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='give'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) <= 0) {
                database.execSQL("CREATE TABLE [give] ([name] TEXT ,[id] " +
                        "TEXT,[nameeng] TEXT,[cont] TEXT);");
            }
        }

    }

    /**
     * Empties give without dropping it.
     */
    public int delete() {
        return database.delete("give", null, null);
    }

    public void addworkservice(String name, String id, String nameeng, String cont) {
        database.execSQL("insert into give " +
                "(name,id,nameeng,cont) values (?,?,?,?)", new
                String[]{name, id, nameeng, cont});
    }

    /**
     * True if any row has this id. addworkservice does not check, so repeated inserts leave
     * duplicate ids.
     */
    public boolean selectworkservice(String id) {
        Cursor cursor = database.rawQuery("SELECT id FROM give WHERE id=?", new
                String[]{id});
        //如果游标有数据
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Returns the first matching row's name, or "" when the id is absent.
     */
    public String getName(String id) {
        Cursor cursor = database.rawQuery("SELECT name FROM give WHERE id=?", new
                String[]{id});
        //如果游标有数据
        if (cursor.moveToNext()) {
            String name = cursor.getString(0);
            cursor.close();
            return name;
        } else {
            cursor.close();
            return "";
        }
    }

    /**
     * The parameter order (name, cont, nameeng, id) differs from the placeholder order, so the
     * bind array rearranges them to name, nameeng, cont, id.
     */
    public void updataworkservice(String name, String cont, String nameeng, String id) {
        database.execSQL("update give set name=?,nameeng=?,cont=? where id=?", new
                String[]{name, nameeng, cont, id});
    }

    public List<User> getworkservice(String name) {
        List<User> list = new ArrayList<>();
        // Putting "%" around the argument gives a substring match. A null argument becomes the
        // literal text "null" through string concatenation.
        Cursor cursor = database.rawQuery("select * from give where name like ? ", new
                String[]{"%" + name + "%"});
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            User user = new User(name1, id, "", "", "", "", "", "");
            list.add(user);
        }
        cursor.close();
        return list;
    }

    public List<User> getworkserviceeng(String nameeng) {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from give where nameeng like ? ", new
                String[]{"%" + nameeng + "%"});
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            User user = new User(name1, id, "", "", "", "", "", "");
            list.add(user);
        }
        cursor.close();
        return list;
    }

    /**
     * Unlike the filtered searches, this also copies nameeng into the User's third argument.
     */
    public List<User> getworkserviceAll() {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from give", null);
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            String nameeng=cursor.getString(2);
            User user = new User(name1, id, nameeng, "", "", "", "", "");
            list.add(user);
        }
        cursor.close();
        return list;
    }
}
