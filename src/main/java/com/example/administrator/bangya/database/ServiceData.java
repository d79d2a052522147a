/*
 * Reads and writes the service table of the shared MyDb database through one process-wide object.
 * Each row holds nameeng, id, name, worknumb, phone, Telephone and im text. The constructor
 * creates service if it is absent, initializeInstance builds the object once, and getInstance
 * returns null before that. Searches match name or nameeng by substring and turn each row into a
 * User. Adds and updates are keyed by id, and selectidservice tells which of the two applies.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ServiceData {
    private String name;
    private Context context;
    private AtomicInteger mOpenCounter = new AtomicInteger();
    MyDb myDb;
    private SQLiteDatabase database;
    private static ServiceData instance;
    public ServiceData(Context context, String name ) {
        this.name=name;
        myDb  = MyDb.initializeInstance(context,name );
        this.context=context;
        database=myDb.getReadableDatabase();
        // On a file set up by MyDb.onCreate, service already exists, so the count is 1 and nothing
        // is created. The check matters only when the table is missing.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='service'", null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count <= 0) {
                database.execSQL("CREATE TABLE [service]("+
                        "[nameeng] TEXT,"+
                        "[id] TEXT,"+
                        "[name] TEXT,"+
                        "[worknumb] TEXT ,"+
                        "[phone] TEXT,"+
                        "[Telephone] TEXT,"+
                        "[im] TEXT);");
            }
        }
    }

    public static synchronized void initializeInstance(Context helper, String name) {
        if (instance == null) {
            instance = new ServiceData(helper,name);
        }
    }

    public static synchronized ServiceData getInstance() {

        return instance;
    }
    public int delete(){

        // Null where clause: every service row is removed.
        return database.delete("service",null,null);
    }
    //添加
    public void addservice( String nameEng,String id,String name,String sex,String phone,String wechat,String im) {
        SQLiteDatabase sdb = myDb.getWritableDatabase();
        // Arguments land by position, so sex is stored in worknumb and wechat in Telephone. A
        // repeated id adds a second row.
        sdb.execSQL(
                "insert into service (nameeng,id,name,worknumb,phone,Telephone,im) " +
                        "values (?,?,?,?,?,?,?)",
                new String[]{nameEng, id, name, sex, phone, wechat, im});


    }
    //更新
    public void updataservice( String nameEng,String name,String sex,String phone,String wechat,String im,String id) {
        SQLiteDatabase sdb = myDb.getWritableDatabase();
        // Here id is the last argument, unlike in addservice. Every row with that id is
        // overwritten, and an unknown id changes nothing.
        sdb.execSQL("update service set nameeng=?,name=?,worknumb=?,phone=? ,Telephone=?,im=?" +
                " where id=?",
                new String[] {nameEng,name,sex,phone ,wechat,im,id,});
    }
   //查询id
    public boolean selectidservice(String name) {

        SQLiteDatabase sdb = myDb.getReadableDatabase();
        // Only existence is checked: true if any row has exactly this id.
        Cursor cursor = sdb.rawQuery("SELECT id FROM service WHERE id=?", new String[]{name});
        if (cursor.moveToNext()) {

            cursor.close();
            return true;

        } else {
            cursor.close();
            return false;
        }

    }

    public List<User> getservice(String name) {
        List<User> list = new ArrayList<User>();
        SQLiteDatabase sqLiteDatabase = myDb.getReadableDatabase();
        // The name is wrapped in % so any substring matches, e.g. "li" finds "xiaoli". A % or _ in
        // the input acts as a wildcard, and SQLite's LIKE ignores ASCII case. An empty name
        // matches every row whose name is not null.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from service where name like ? ", new String[]{"%" + name + "%"});
        while (cursor.moveToNext()) {
            // Position mapping: User gets name, id, phone, worknumb, Telephone and im, then two
            // empty strings.
            list.add(new User(cursor.getString(2),cursor.getString(1),cursor.getString(4),cursor.getString(3),cursor.getString(5),cursor.getString(6), "", ""));

        }

        return list;
    }
    public List<User> getserviceeng(String nameeng) {
        List<User> list = new ArrayList<User>();
        SQLiteDatabase sqLiteDatabase = myDb.getReadableDatabase();
        // The same substring search, run against nameeng instead of name.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from service where nameeng like ? ", new String[]{"%" + nameeng + "%"});
        while (cursor.moveToNext()) {
            list.add(new User(cursor.getString(2),cursor.getString(1),cursor.getString(4),cursor.getString(3),cursor.getString(5),cursor.getString(6), "", ""));

        }

        return list;
    }
    public List<User> getserviceAll() {


        List<User> list = new ArrayList<User>();
        // Uses the connection opened in the constructor instead of asking the helper again.
        Cursor cursor = database.rawQuery("select * from service", null);
        while (cursor.moveToNext()) {
            list.add(new User(cursor.getString(2),cursor.getString(1),cursor.getString(4),cursor.getString(3),cursor.getString(5),cursor.getString(6), "", ""));

        }

        return list;
    }
}
