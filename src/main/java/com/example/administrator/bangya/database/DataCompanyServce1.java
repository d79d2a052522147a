/*
 * Wraps a table whose name is given at startup, with text columns name, id, phone and nameeng, in
 * a process-wide instance. initializeInstance builds it only when none exists, and setnull clears
 * it, so a later initializeInstance can bind a different table or database name. The constructor
 * creates the table when the schema catalogue lacks it. Reads put phone, not nameeng, into each
 * User's third argument, and the English-name search also matches phone numbers.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class DataCompanyServce1 {

    private static DataCompanyServce1 instance = null;
    SQLiteDatabase database;
    MyDb myDb;
    private Context context;
    private String name, advancedname;

    /**
     * Ignored while an instance exists; call setnull first to switch tables.
     */
    public static synchronized void initializeInstance(Context context, String name, String advancedname) {
        if (instance == null) {
            instance = new DataCompanyServce1(context, name, advancedname);
        }
    }

    public static synchronized DataCompanyServce1 getInstance() {
        return instance;
    }

    public DataCompanyServce1(Context context, String name, String advancedname) {
        this.advancedname = advancedname;
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();
        // COUNT(*) returns a single row. A value of 0 means the named table is created with four
        // columns in the order name, id, phone, nameeng.
        String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name=" +
                "'" + advancedname + "'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            if (cursor.getInt(0) <= 0) {
                database.execSQL("CREATE TABLE " + advancedname + " ([name] TEXT ," +
                        "[id] TEXT,[phone] TEXT,[nameeng] TEXT);");
            }
        }

    }

    public int delete() {
        return database.delete(advancedname, null, null);
    }

    /**
     * The argument order matches the column order, with phone before nameeng.
     */
    public void addworkcontacts(String name, String id, String phone, String nameeng) {
        database.execSQL("insert into " + advancedname + "(name,id,phone,nameeng) values (?,?,?,?)", new
                String[]{name, id, phone, nameeng});
    }

    public List<User> getworkcontacts(String name) {
        List<User> list = new ArrayList<>();
        // Reads phone from index 2, which matches the CREATE TABLE order. A search for "zh" uses
        // the pattern "%zh%".
        Cursor cursor = database.rawQuery("select * from " + advancedname + " where name like ? ", new
                String[]{"%" + name + "%"});
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            String phone = cursor.getString(2);
            User user = new User(name1, id, phone, "", "", "", "", "");
            list.add(user);
        }
        cursor.close();
        return list;
    }

    public List<User> getworkcontactsAll() {
        List<User> list = new ArrayList<>();
        // Returns every row, with no limit.
        Cursor cursor = database.rawQuery("select * from " + advancedname, null);
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            String phone = cursor.getString(2);
            User user = new User(name1, id, phone, "", "", "", "", "");
            list.add(user);
        }
        cursor.close();
        return list;
    }

    public List<User> getworkcontactseng(String nameeng) {
        List<User> list = new ArrayList<>();
        // One search term is bound twice, so a row matches if either nameeng or phone contains it.
        // For example, "138" finds phone numbers containing those digits.
        Cursor cursor = database.rawQuery("select * from " + advancedname + " where nameeng like ? " +
                "or phone like ? ", new
                String[]{"%" + nameeng + "%", "%" + nameeng + "%"});
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            String phone = cursor.getString(2);
            User user = new User(name1, id, phone, "", "", "", "", "");
            list.add(user);
        }
        cursor.close();
        return list;
    }
    /**
     * Clears only the shared reference. This object's fields are untouched, so anyone still
     * holding it can keep using it.
     */
    public void setnull(){
        instance=null;
    }
}
