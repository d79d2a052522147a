/*
 * Keeps a contact list in the twoccompany2 table (name, id, phone, nameeng) of the shared MyDb
 * database and searches it. The constructor creates the table when it is missing.
 * initializeInstance builds one object, and setnull drops it so the next initializeInstance builds
 * a fresh one over the same helper. Every query turns rows into User objects carrying only name,
 * id and phone.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class TwoCDatabase2 {
    private String name;
    private Context context;
    MyDb myDb;
    SQLiteDatabase database;
    private static TwoCDatabase2 instance;

    public static synchronized void initializeInstance(Context helper, String name) {
        if (instance == null) {
            instance = new TwoCDatabase2(helper,name);
        }
    }

    public static synchronized TwoCDatabase2 getInstance() {

        return instance;
    }

    public TwoCDatabase2(Context context, String name ) {
        this.name=name;
        myDb  = MyDb.initializeInstance(context,name );
        this.context=context;
        database= myDb.getReadableDatabase();

        // A zero count from sqlite_master means the table is absent, and it is created below.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='twoccompany2'", null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count <= 0) {
                database.execSQL("CREATE TABLE [twoccompany2] (" +
                        "[name] TEXT ," +
                        "[id] TEXT," +
                        "[phone] TEXT,"+
                        "[nameeng] TEXT);");

            }
        }

    }

    public int delete(){

        // All rows are removed, since the where clause is null.
        return database.delete("twoccompany2",null,null);
    }
    //添加工作表。
    public void addworkcontacts(String name,String id,String phone,String nameeng) {


        // No constraint on id, so adding the same contact twice stores two rows.
        database.execSQL("insert into twoccompany2(name,id,phone,nameeng) values (?,?,?,?)", new String[]{name,id,phone,nameeng});


    }

    public List<User> getworkcontacts(String name) {

        List<User> list = new ArrayList<User>();
        Cursor cursor = database.rawQuery("select * from twoccompany2 where name like ? ", new String[]{"%" + name + "%"});
        while (cursor.moveToNext()) {
            // Columns 0 to 2 are name, id and phone; the five remaining User fields are empty
            // strings.
            list.add(new User(cursor.getString(0), cursor.getString(1),cursor.getString(2),  "", "","", "", "" ));

        }
        cursor.close();
        return list;
    }
    public List<User> getworkcontactsAll() {

        List<User> list = new ArrayList<User>();
        Cursor cursor = database.rawQuery("select * from twoccompany2" , null);
        while (cursor.moveToNext()) {
            list.add(new User(cursor.getString(0), cursor.getString(1),cursor.getString(2),  "", "","", "", "" ));

        }
        cursor.close();
        return list;
    }


    public List<User> getworkcontactseng(String nameeng) {

        List<User> list = new ArrayList<User>();
        // The same term is matched as a substring against either nameeng or phone, e.g. "13" finds
        // a phone containing 13 as well as a nameeng containing it. The pattern is passed twice
        // because there are two placeholders.
        Cursor cursor = database.rawQuery("select * from twoccompany2 where nameeng like ? or phone like ? ", new String[]{"%" + nameeng + "%", "%" + nameeng + "%"});
        while (cursor.moveToNext()) {
            list.add(new User(cursor.getString(0), cursor.getString(1), cursor.getString(2), "", "", "", "", ""));

        }
        cursor.close();
        return list;
    }

    public void setnull(){
        // Only this wrapper is dropped. MyDb keeps its instance, so a rebuilt wrapper opens the
        // same file whatever name it is given.
        instance = null;
    }

}
