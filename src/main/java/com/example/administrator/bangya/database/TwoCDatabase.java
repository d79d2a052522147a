package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.administrator.bangya.visittask.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人缓存表 twoccompany（联系人列表离线时用）。与 TwoCDatabase2 的区别：多存了角色、标签、子分组等列，
 * 读出时按联网时 User 构造的同样顺序还原。表在首次使用时建（MyDb.onCreate 没有它）。
 */
public class TwoCDatabase {
    private String name;
    private Context context;
    MyDb myDb;
    SQLiteDatabase database;
    private static TwoCDatabase instance;

    public static synchronized void initializeInstance(Context helper, String name) {
        if (instance == null) {
            instance = new TwoCDatabase(helper, name);
        }
    }

    public static synchronized TwoCDatabase getInstance() {
        return instance;
    }

    public TwoCDatabase(Context context, String name) {
        this.name = name;
        myDb = MyDb.initializeInstance(context, name);
        this.context = context;
        database = myDb.getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='twoccompany'", null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count <= 0) {
                database.execSQL("CREATE TABLE [twoccompany] (" +
                        "[name] TEXT ," +
                        "[id] TEXT," +
                        "[phone] TEXT," +
                        "[nameeng] TEXT," +
                        "[pasttime] TEXT," +
                        "[gonghao] TEXT," +
                        "[mobile] TEXT," +
                        "[istag] TEXT," +
                        "[is_subgroup] TEXT);");
            }
        }
        cursor.close();
    }

    /**
     * 清空，返回删除的行数
     */
    public int delete() {
        return database.delete("twoccompany", null, null);
    }

    /**
     * 存一个联系人：姓名、id、手机、拼音首字母，以及 User 的 gonghao、telephon、s3、istag、is_subgroup
     */
    public void addworkcontacts(String name, String id, String phone, String nameeng, String pasttime,
                                String gonghao, String mobile, String istag, String is_subgroup) {
        database.execSQL("insert into twoccompany(name,id,phone,nameeng,pasttime,gonghao,mobile,istag,is_subgroup) values (?,?,?,?,?,?,?,?,?)",
                new String[]{name, id, phone, nameeng, pasttime, gonghao, mobile, istag, is_subgroup});
    }

    public List<User> getworkcontactsAll() {
        List<User> list = new ArrayList<User>();
        Cursor cursor = database.rawQuery("select name,id,phone,pasttime,gonghao,mobile,istag,is_subgroup from twoccompany", null);
        while (cursor.moveToNext()) {
            list.add(new User(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
        }
        cursor.close();
        return list;
    }
}
