/*
 * Wraps the shared MyDb connection in one process-wide object that reads and writes the bangya
 * table. That table is keyed by id and holds workcostom, workinfo, workhong and huifujilu text.
 * The object also clears the company and browseRecord tables and lists the service table.
 * initializeInstance must run before getInstance returns anything but null. The constructor opens
 * the database once, and nearly every method reuses that connection.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManger {
    private String name;
    private Context context;
    MyDb myDb;
    SQLiteDatabase database;
    /**
     * Built once by initializeInstance; later calls, even with a different name, keep the first
     * object.
     */
    private static DatabaseManger instance;

    public static synchronized void initializeInstance(Context helper, String name) {
        if (instance == null) {
            instance = new DatabaseManger(helper,name);
        }
    }

    public static synchronized DatabaseManger getInstance() {
        return instance;
    }

    public DatabaseManger(Context context,String name ) {
        this.name=name;
        myDb  = MyDb.initializeInstance(context,name );
        this.context=context;
        // Opening the helper here runs MyDb.onCreate when the file is new, so bangya and service
        // exist before any method runs. getReadableDatabase normally hands back a writable
        // connection, and the insert and update methods rely on that.
        database= myDb.getReadableDatabase();
    }
    public int delete(){

       // Passing null as the where clause removes every row of company.
       return database.delete("company",null,null);
    }


    //添加工作表。
    public void addDataid(String id,String workcostom) {
        // bangya has no key constraint, so calling this twice with the same id adds two rows. The
        // select methods then read whichever row SQLite returns first, and the update methods
        // change both.
        database.execSQL("insert into bangya (id,workcostom) values (?,?)", new String[]{id,workcostom});
    }
    //添加工作表。
    public void addmoban(String id,String workinfo) {

        database.execSQL("insert into bangya (id,workinfo) values (?,?)", new String[]{id,workinfo});

    }
    //添加表。
    public void addhuifujilu(String id,String huifujilu) {

        // huifujilu is not among the columns MyDb.onCreate gives bangya; islie reports whether the
        // column is present.
        database.execSQL("insert into bangya (id,huifujilu) values (?,?)", new String[]{id,huifujilu});
    }


    public List<User> getserviceAll() {


        List<User> list = new ArrayList<User>();
        Cursor cursor = database.rawQuery("select * from service", null);
        while (cursor.moveToNext()) {
            // Columns follow the service layout nameeng, id, name, worknumb, phone, Telephone, im.
            // User therefore receives name, id, phone, worknumb, Telephone and im in that order,
            // then two empty strings.
            list.add(new User(cursor.getString(2),cursor.getString(1),cursor.getString(4),cursor.getString(3),cursor.getString(5),cursor.getString(6), "", ""));

        }
        cursor.close();
        return list;
    }



    //判断是否有这个
    public boolean selectid(String name) {

        Cursor cursor = database.rawQuery("SELECT id FROM bangya WHERE id=?", new String[]{name});
        // True as soon as one row matches; the id value itself is never read.
        if (cursor.moveToNext()) {

            return true;
        } else {
            return false;
        }

    }

    //删除表中 模板表 和 服务表的数据。
    public void deletetid(String id) {


        database.execSQL("DELETE  FROM bangya WHERE id=?", new String[]{id});

    }

    //判断 bangya 表是否有 huifujilu 这一列
    public boolean islie() {

        // LIMIT 0 returns no rows but the cursor still carries the table's column names, so no
        // data is read.
        Cursor  cursor = database.rawQuery("SELECT * FROM bangya LIMIT 0",null);
       // getColumnIndex gives -1 when no column has that name.
       int a = cursor.getColumnIndex("huifujilu");

        if (a != -1){

            return true;
        } else {
            return false;
        }

    }
    //查询 workcostom。
    public String selectworkcostom(String name) {
        // Stays empty when no row has the id; a row whose workcostom is null gives null instead.
        String type="";


        Cursor cursor = database.rawQuery("SELECT workcostom FROM bangya WHERE id=?", new String[]{name});
        if (cursor.moveToNext()) {
            type = cursor.getString(0);
        }
        return type;
    }

    //查询信息模板表的时间。
    public String selectworkinfo(String name) {

        Cursor cursor = database.rawQuery("SELECT workinfo FROM bangya WHERE id=?", new String[]{name});
        if (cursor.moveToNext()) {

            return cursor.getString(0);
        } else {
            return "";
        }

    }

    //查询信息服务器表的时间。
    public String selectworkhong(String name) {

        Cursor cursor = database.rawQuery("SELECT workhong FROM bangya WHERE id=?", new String[]{name});
        if (cursor.moveToNext()) {

            return cursor.getString(0);
        } else {
            return "";
        }

    }

    // 更新 信息模板表的时间。
    public void updataworkinfo(String workinfo, String id) {

        // Updates every row with this id and does nothing when none exists, so a row must already
        // have been inserted by addDataid or addmoban.
        database.execSQL("update bangya set workinfo=? where id=?", new String[]{workinfo,id});

    }

    // 更新 信息服务器表的时间。
    public void updataworkhong(String workhong, String id) {

        database.execSQL("update bangya set workhong=? where id=?", new String[]{workhong,id});

    }

    // 更新 workcostom。
    public void updataworkcostom(String workcostom, String id) {

        database.execSQL("update bangya set workcostom=? where id=?", new String[]{workcostom,id});

    }

    // 更新 回复记录。
    public void updatahuiqujilu(String huifujilu, String id) {

        database.execSQL("update bangya set huifujilu=? where id=?", new String[]{huifujilu,id});

    }

    //通过userName 删除浏览记录
    public void delete(String userName) {
        // Overloads of delete: the String form matches userName and the int form matches id. The
        // int is sent as its decimal text, e.g. 42 becomes "42".
        database.execSQL("delete from browseRecord where userName=?", new String[]{userName});
    }
    //通过id删除浏览记录
    public void delete(int id) {
        database.execSQL("delete from browseRecord where id=?", new String[]{"" + id});
    }
    //删除所有浏览记录
    public void deleteAll() {
        // The shared helper's connection stays open, since the other classes also hold it in their
        // database field.
        SQLiteDatabase sdb = myDb.getWritableDatabase();
        // Removes every row of browseRecord.
        sdb.execSQL("delete from browseRecord");
    }

}
