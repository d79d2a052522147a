/*
 * Reads and writes a workcontacts table with columns name, id and nameeng in the database obtained
 * from MyDb. Unlike its neighbours, it keeps no shared instance and never creates the table, so
 * the table must already exist. selectworkcontacts lets a caller choose between updataworkcontacts
 * and addworkcontacts to keep one row per id. The search methods match by substring of name or
 * nameeng.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class DataBaseManagerService {
    SQLiteDatabase database;
    MyDb myDb;
    private Context context;
    private String name;

    /**
     * Each construction calls MyDb.initializeInstance again with the given name.
     */
    public DataBaseManagerService(Context context, String name) {
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();
    }

    public void addworkcontacts(String name, String id, String nameeng) {
        database.execSQL("insert into workcontacts (name,id,nameeng) values (?,?,?)", new
                String[]{name, id, nameeng});
    }

    /**
     * True when at least one row carries this id. addworkcontacts alone does not stop duplicate
     * ids, so this check decides between update and insert.
     */
    public boolean selectworkcontacts(String id) {
        Cursor cursor = database.rawQuery("SELECT id FROM workcontacts WHERE id=?", new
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
     * The bind array reorders the arguments to match the placeholders: name, then nameeng, then
     * id. Every row with this id is rewritten.
     */
    public void updataworkcontacts(String name, String id, String nameeng) {
        database.execSQL("update workcontacts set name=?,nameeng=? where id=?", new
                String[]{name, nameeng, id});
    }

    /**
     * Relies on name being the first column and id the second in select *. With name "wang" the
     * pattern is "%wang%".
     */
    public List<User> getworkcontacts(String name) {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from workcontacts where name like ? ", new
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

    /**
     * Returns every row with no size cap; an empty table gives an empty list.
     */
    public List<User> getworkcontactsAll() {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from workcontacts", null);
        while (cursor.moveToNext()) {
            String name1 = cursor.getString(0);
            String id = cursor.getString(1);
            User user = new User(name1, id, "", "", "", "", "", "");
            list.add(user);
        }
        cursor.close();
        return list;
    }

    public List<User> getworkcontactseng(String nameeng) {
        List<User> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from workcontacts where nameeng like ? ", new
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
