/*
 * Holds a fixed companyv4 table with eight text columns (name, id, nameeng and five is_ flags)
 * behind one process-wide instance from the first initializeInstance call. The constructor gets
 * the database from MyDb and creates companyv4 if it is absent. Bulk loads can be wrapped in a
 * transaction: begin, many addworkcontacts calls, setTransaction, then endTransaction. Reads copy
 * all eight columns into each User in table order. They serve substring searches on name or
 * nameeng and a capped full listing.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class DataCompany {
    SQLiteDatabase database;
    MyDb myDb;
    /**
     * Null until initializeInstance runs; getInstance returns it as is.
     */
    private static DataCompany instance = null;
    private Context context;
    private String name;

    public static synchronized void initializeInstance(Context context, String name) {
        if (instance == null) {
            instance = new DataCompany(context, name);
        }
    }

    public static synchronized DataCompany getInstance() {
        return instance;
    }


    public DataCompany(Context context, String name) {
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();
        // COUNT(*) always returns one row; a value of 0 means companyv4 must be created.
        String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='companyv4'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) <= 0) {
                database.execSQL("CREATE TABLE [companyv4] ([name] TEXT ,[id] " +
                        "TEXT,[nameeng] TEXT,[is_servicer] TEXT,[is_null] TEXT,[is_group] TEXT,[is_tag] TEXT,[is_subgroup] TEXT);");
            }
        }
    }

    /**
     * Must be matched by endTransaction on this same database. Inserts made after this call only
     * become permanent once the transaction ends successfully.
     */
    public void begin() {
        database.beginTransaction();
    }

    /**
     * Marks the open transaction for commit. Without this call, endTransaction rolls back every
     * change made since begin.
     */
    public void setTransaction() {
        database.setTransactionSuccessful();
    }

    /**
     * Commits if setTransaction was called since begin; otherwise the work is discarded.
     */
    public void endTransaction() {
        database.endTransaction();
    }

    public int delete() {
        return database.delete("companyv4", null, null);
    }

    /**
     * The eight arguments bind in column order, and nothing prevents duplicate ids.
     */
    public void addworkcontacts(String name, String id, String nameeng, String is_servicer, String is_null,
                                String is_group, String is_tag, String is_subgroup) {
        database.execSQL("insert into companyv4" +
                " (name,id,nameeng,is_servicer,is_null,is_group,is_tag,is_subgroup) values (?,?,?,?,?,?,?,?)",
                new String[]{name, id, nameeng, is_servicer, is_null, is_group, is_tag, is_subgroup});
    }

    public List<User> getworkcontacts(String name) {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from companyv4 where name like ? ", new
                String[]{"%" + name + "%"});
        // Column indexes 0 to 7 follow the CREATE TABLE order. Adding or reordering columns means
        // these reads must change too.
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            String nameeng = cursor.getString(2);
            String is_servicer = cursor.getString(3);
            String is_null = cursor.getString(4);
            String is_group = cursor.getString(5);
            String is_tag = cursor.getString(6);
            String is_subgroup = cursor.getString(7);

            User user = new User(name1, id, nameeng, is_servicer, is_null, is_group, is_tag, is_subgroup);
            list.add(user);
        }
        cursor.close();
        return list;
    }

    public List<User> getworkcontactsAll() {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from companyv4", null);
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            String nameeng = cursor.getString(2);
            String is_servicer = cursor.getString(3);
            String is_null = cursor.getString(4);
            String is_group = cursor.getString(5);
            String is_tag = cursor.getString(6);
            String is_subgroup = cursor.getString(7);
            User user = new User(name1, id, nameeng, is_servicer, is_null, is_group, is_tag, is_subgroup);
            list.add(user);
            // The check runs after each add, so the loop stops when the list reaches 2001 rows. At
            // 2000 the test fails, and the next row makes 2001 and triggers the break.
            if (list.size() > 2000)
                break;
        }
        cursor.close();
        return list;
    }

    /**
     * Same as getworkcontacts, but the substring test is on nameeng. The local is named nameeng2
     * so it does not clash with the parameter.
     */
    public List<User> getworkcontactseng(String nameeng) {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from companyv4 where nameeng like ? ", new
                String[]{"%" + nameeng + "%"});
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            String nameeng2 = cursor.getString(2);
            String is_servicer = cursor.getString(3);
            String is_null = cursor.getString(4);
            String is_group = cursor.getString(5);
            String is_tag = cursor.getString(6);
            String is_subgroup = cursor.getString(7);
            User user = new User(name1, id, nameeng2, is_servicer, is_null, is_group, is_tag, is_subgroup);
            list.add(user);
        }
        cursor.close();
        return list;
    }
}
