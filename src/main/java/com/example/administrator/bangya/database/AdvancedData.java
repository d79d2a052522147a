/*
 * Wraps one SQLite table whose name is given at startup, with text columns name, id, nameeng and
 * cont, in a process-wide instance. initializeInstance builds the object only once and ignores
 * later calls, so the first table name stays in effect; getInstance returns null until that first
 * call. The constructor gets its database from MyDb and creates the table if the schema catalogue
 * has none by that name. After that, callers can clear the table, insert rows, look up a name by
 * id, or search by substring of name or nameeng.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class AdvancedData {

    /**
     * Set only by the first initializeInstance call; nothing here resets it.
     */
    private static AdvancedData instance = null;
    SQLiteDatabase database;
    MyDb myDb;
    private Context context;
    private String name, advancedname;

    public static synchronized void initializeInstance(Context context, String name, String advancedname) {
        if (instance == null) {
            instance = new AdvancedData(context, name, advancedname);
        }
    }

    public static synchronized AdvancedData getInstance() {
        return instance;
    }

    /**
     * Public, so callers can also build extra instances that bypass the shared one. COUNT(*)
     * always yields one row: it reads 0 when the table is absent, which creates it, and 1 when it
     * exists.
     */
    public AdvancedData(Context context, String name, String advancedname) {
        this.advancedname = advancedname;
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();
        String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name=" +
                "'" + advancedname + "'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) <= 0) {
                database.execSQL("CREATE TABLE " + advancedname + " ([name] TEXT ," +
                        "[id] TEXT,[nameeng] TEXT,[cont] TEXT);");
            }
        }

    }

    public int delete() {
        return database.delete(advancedname, null, null);
    }

    public void addworkservice(String name, String id, String nameeng, String cont) {
        database.execSQL("insert into " + advancedname + " (name,id,nameeng,cont) values " +
                "(?,?,?,?)", new String[]{name, id, nameeng, cont});
    }

    /**
     * Returns the name of the first matching row in the cursor's order, or "" when no row has this
     * id. Inserts do not check for an existing id, so duplicates are possible.
     */
    public String getName(String id) {
        Cursor cursor = database.rawQuery("SELECT name FROM "+advancedname+" WHERE id=?", new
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

    public List<User> getworkservice(String name) {
        List<User> list = new ArrayList<>();
        // The argument is wrapped as "%...%", so searching "li" matches "Ali" and "Lina" (SQLite
        // LIKE ignores ASCII case). Only name and id reach each User; the other six arguments are
        // empty strings.
        Cursor cursor = database.rawQuery("select * from " + advancedname + " where name like ? ", new String[]{"%" + name + "%"});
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
        // Same substring match as getworkservice, applied to the nameeng column.
        Cursor cursor = database.rawQuery("select * from  " + advancedname + " where nameeng " +
                "like ? ", new String[]{"%" + nameeng + "%"});
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            User user = new User(name1, id, "", "", "", "", "", "");
            list.add(user);
        }
        cursor.close();
        return list;
    }
}
