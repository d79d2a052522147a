/*
 * Manages a fixed servicezu table, with text columns name, id, nameeng and cont, through one
 * process-wide instance. The first initializeInstance call creates it, and getInstance stays null
 * until then. The constructor gets the database from MyDb and creates servicezu if the schema
 * catalogue lacks it. selectworkservice lets a caller decide between updataworkservice and
 * addworkservice. Names are resolved by id, and rows are found by substring of name or nameeng or
 * fetched all at once.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class DataBasezu {

    private static DataBasezu instance = null;
    SQLiteDatabase database;
    MyDb myDb;
    private Context context;
    private String name;

    /**
     * Ignored once an instance exists, so the first database name supplied is kept.
     */
    public static synchronized void initializeInstance(Context context, String name) {
        if (instance == null) {
            instance = new DataBasezu(context, name);
        }
    }

    public static synchronized DataBasezu getInstance() {
        return instance;
    }

    public DataBasezu(Context context, String name) {
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();
        // COUNT(*) yields exactly one row, and only a value of 0 triggers CREATE TABLE. This lets
        // the constructor run again against an existing table without recreating it.
        String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='servicezu" +
                "'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) <= 0) {
                database.execSQL("CREATE TABLE [servicezu] ([name] TEXT ," +
                        "[id] TEXT,[nameeng] TEXT,[cont] TEXT);");
            }
        }

    }

    /**
     * Clears all rows while keeping the table for reuse.
     */
    public int delete() {
        return database.delete("servicezu", null, null);
    }

    public void addworkservice(String name, String id, String nameeng, String cont) {
        database.execSQL("insert into servicezu " +
                "(name,id,nameeng,cont) values (?,?,?,?)", new
                String[]{name, id, nameeng, cont});
    }

    /**
     * Gives the name of the first row found for the id, or "" when no row matches.
     */
    public String getName(String id) {
        Cursor cursor = database.rawQuery("SELECT name FROM servicezu WHERE id=?", new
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
     * This is an existence test only. It reads just the id column and closes the cursor on both
     * paths.
     */
    public boolean selectworkservice(String id) {
        Cursor cursor = database.rawQuery("SELECT id FROM servicezu WHERE id=?", new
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
     * The bind array reorders the arguments from (name, cont, nameeng, id) to the placeholder
     * order name, nameeng, cont, id. All rows sharing the id are updated.
     */
    public void updataworkservice(String name, String cont, String nameeng, String id) {
        database.execSQL("update servicezu set name=?,nameeng=?,cont=? where id=?", new
                String[]{name, nameeng, cont, id});
    }

    public List<User> getworkservice(String name) {
        List<User> list = new ArrayList<>();
        // With "abc" the pattern is "%abc%", which matches any name containing it. Each User keeps
        // name and id only.
        Cursor cursor = database.rawQuery("select * from servicezu where name like ? ", new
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
        Cursor cursor = database.rawQuery("select * from servicezu where nameeng like ? ", new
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
     * The only read here that also passes nameeng, as the User's third argument. The result is
     * unbounded.
     */
    public List<User> getworkserviceAll() {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from servicezu", null);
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
