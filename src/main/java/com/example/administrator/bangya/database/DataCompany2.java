/*
 * Keeps a fixed company12 table in the database from MyDb, behind one process-wide instance
 * created by the first initializeInstance call. The constructor checks the schema catalogue for
 * company12 and runs a CREATE TABLE when it is missing. Inserts write only name, id and nameeng,
 * and every read returns Users carrying name and id only. The full listing is capped near 2000
 * rows. begin, setTransaction and endTransaction let a caller group many inserts into one
 * transaction.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class DataCompany2 {
    SQLiteDatabase database;
    MyDb myDb;
    private static DataCompany2 instance = null;
    private Context context;
    private String name;

    /**
     * Only the first call constructs the instance; later arguments are ignored.
     */
    public static synchronized void initializeInstance(Context context, String name) {
        if (instance == null) {
            instance = new DataCompany2(context, name);
        }
    }

    public static synchronized DataCompany2 getInstance() {
        return instance;
    }


    public DataCompany2(Context context, String name) {
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();
        // A count of 0 from this query is what triggers table creation.
        String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='company12'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) <= 0) {
                database.execSQL("CREATE TABLE [company12] ([name] TEXT ,[id] " +
                        "TEXT,[nameeng] TEXT,[is_servicer] TEXT,[is_null] TEXT,[is_group] TEXT,[is_tag] TEXT);\");");
            }
        }
    }

    /**
     * Starts a batch. Pair it with endTransaction, and call setTransaction first to keep the
     * changes.
     */
    public void begin() {
        database.beginTransaction();
    }

    public void setTransaction() {
        database.setTransactionSuccessful();
    }

    /**
     * Without a prior setTransaction, this rolls back everything since begin.
     */
    public void endTransaction() {
        database.endTransaction();
    }

    /**
     * Empties company12 but keeps the table.
     */
    public int delete() {
        return database.delete("company12", null, null);
    }

    /**
     * Columns not listed here are left NULL in the new row.
     */
    public void addworkcontacts(String name, String id, String nameeng) {
        database.execSQL("insert into company12 " +
                "(name,id,nameeng) values (?,?,?)", new
                String[]{name, id, nameeng});
    }

    public List<User> getworkcontacts(String name) {
        List<User> list = new ArrayList<>();
        // The argument "co" becomes "%co%", a substring match.
        Cursor cursor = database.rawQuery("select * from company12 where name like ? ", new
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

    public List<User> getworkcontactsAll() {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from company12", null);
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            User user = new User(name1, id, "", "", "", "", "", "");
            list.add(user);
            // Tested after each add, so at most 2001 Users are returned.
            if (list.size() > 2000)
                break;
        }
        cursor.close();
        return list;
    }

    public List<User> getworkcontactseng(String nameeng) {
        List<User> list = new ArrayList<>();
        // Substring match on nameeng; the other six User arguments are empty.
        Cursor cursor = database.rawQuery("select * from company12 where nameeng like ? ", new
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

}
