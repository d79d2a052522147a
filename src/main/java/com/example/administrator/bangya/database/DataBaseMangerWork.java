/*
 * Reads and writes a workservice table with name, id and nameeng columns in the database from
 * MyDb, behind a process-wide instance made by the first initializeInstance call. The constructor
 * does not create the table, so it must already exist in that database. Callers can clear the
 * table, insert rows, map an id to its name, and list rows either unfiltered or filtered by
 * substring of name or nameeng.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class DataBaseMangerWork {

    private static DataBaseMangerWork instance = null;
    SQLiteDatabase database;
    MyDb myDb;
    private Context context;
    private String name;

    /**
     * Only the first call builds the instance; getInstance gives null until then.
     */
    public static synchronized void initializeInstance(Context context, String name) {
        if (instance == null) {
            instance = new DataBaseMangerWork(context, name);
        }
    }

    public static synchronized DataBaseMangerWork getInstance() {

        return instance;
    }

    /**
     * Removes every row but keeps the table.
     */
    public int delete() {
        return database.delete("workservice", null, null);
    }

    public DataBaseMangerWork(Context context, String name) {
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();
    }

    /**
     * There is no check for an existing id, so inserting the same id twice yields two rows.
     */
    public void addworkservice(String name, String id, String nameeng) {
        database.execSQL("insert into workservice (name,id,nameeng) values (?,?,?)", new
                String[]{name, id, nameeng});
    }

    /**
     * Reads column 0 of select *, which assumes name is the table's first column. Returns the
     * first match's name, or "" if there is none.
     */
    public String getname(String id) {
        String a = "";
        Cursor cursor = database.rawQuery("select * from workservice where id = ? ", new String[]{id});
        if (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            cursor.close();
            return name1;
        }
        cursor.close();
        return a;
    }

    public List<User> getworkservice(String name) {
        List<User> list = new ArrayList<>();
        // Wrapping with "%" matches the text anywhere, so "dev" finds both "devops" and "webdev".
        Cursor cursor = database.rawQuery("select * from workservice where name like ? ", new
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
        Cursor cursor = database.rawQuery("select * from workservice where nameeng like ? ", new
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
     * Returns the whole table with no cap. Only name and id are kept; the other six User arguments
     * are empty.
     */
    public List<User> getworkserviceAll() {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from workservice", null);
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
