/*
 * Stores the recent remote-connection history in SQLite, with one row per pair of login user and
 * remote id. The singleton's constructor creates the table when sqlite_master lacks it.
 * saveRemoteUserToDb inserts a row or refreshes an existing one with the current time, and
 * getRemoteListFromDb reads back one user's rows newest first. Every method opens its own database
 * handle and closes it before returning.
 */
package aldaza.remote;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ReDbManager {
    private final ReOpenHelper openHelper;
    private static ReDbManager dbManager;
    private ReDbManager(Context context) {
        openHelper = new ReOpenHelper(context);
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // COUNT(*) is 0 when the table is missing, which triggers the CREATE below.
        String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name='bangya_remote_list1'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count <= 0) {
                // Column order matters because getRemoteListFromDb reads by index: 0 is the
                // autoincrement _id, then 1 loginuserjid through 5 remarks.
                String sql3 ="create table [bangya_remote_list1](" +
                        "_id integer primary key autoincrement," +
                        "loginuserjid varchar(20)," +
                        "remoteid varchar(20)," +
                        "username varchar(20)," +
                        "lastremotetime long," +
                        "remarks text)";
                db.execSQL(sql3);
            }
        }
        db.close();
    }

    /**
     * 是用来生成ReDbManager单例对象的
     *
     * @return ReDbManager
     */
    public static ReDbManager getInstance(Context context) {
        // The first caller's context builds the helper; later calls return the same instance and
        // ignore their context.
        if (dbManager == null) {
            dbManager = new ReDbManager(context);
        }
        return dbManager;
    }

    /**
     * 保存登录页面的用户信息到数据库中
     *
     * @param loginuserJid    当前登录用户
     * @param remoteId        被远程操作用户id
     * @param userName        被远程操作用户昵称
     * @param remarks        备注
     */
    public void saveRemoteUserToDb(String loginuserJid, String remoteId, String userName , String remarks) {
        System.out.println(loginuserJid + "==" + remoteId);
        SQLiteDatabase db0 = openHelper.getReadableDatabase();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // An existing row for the same login user and remote id selects update over insert, so
        // this method never adds a second row for that pair.
        Cursor cursor0 = db0.query("[bangya_remote_list1]", null, "loginuserjid = ? and remoteid = ?", new String[]{loginuserJid, remoteId}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("loginuserjid", loginuserJid);
        values.put("remoteid", remoteId);
        values.put("username", userName);
        // Refreshed on every save, which moves this entry to the top of the newest-first list.
        values.put("lastremotetime", System.currentTimeMillis());
        values.put("remarks", remarks);
        if (cursor0.moveToNext()) {
            db.update("[bangya_remote_list1]", values, "loginuserjid = ? and remoteid = ?", new String[]{loginuserJid, remoteId});
        } else {
            db.insert("[bangya_remote_list1]", null, values);
        }
        cursor0.close();
        db0.close();
        db.close();
    }

    /**
     * Removes every row whose remoteid matches, whichever login user saved it.
     */
    public void deleteToDb(String remoteId,String loginuserJid){
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String sql2 = "delete from bangya_remote_list1 where remoteid=?";
        db.execSQL(sql2, new Object[]{remoteId});
        db.close();
    }
    /**
     * 从数据库中查询账号列表，最多十个
     *
     * @return ArrayList(RemoteItem)RemoteItem
     */
    public ArrayList<RemoteItem> getRemoteListFromDb(String loginUserJid) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Null columns returns all columns in table order. Sorting by lastremotetime desc puts the
        // most recently saved connection first.
        Cursor cursor = db.query("[bangya_remote_list1]", null, "loginuserjid = ?", new String[]{loginUserJid}, null, null, "lastremotetime desc");
        ArrayList<RemoteItem> list = new ArrayList<>();
        // The cap of ten is applied here, not in SQL. With 15 stored rows the loop stops after the
        // tenth; with none it returns an empty list.
        while (cursor.moveToNext() && list.size() < 10) {
            String loginuserjid = cursor.getString(1);
            String remoteid = cursor.getString(2);
            String remoteName = cursor.getString(3);
            long lastremotetime = cursor.getLong(4);
            String remarks = cursor.getString(5);
            RemoteItem remoteItem = new RemoteItem();
            remoteItem.setLoginUserJid(loginuserjid);
            remoteItem.setRemoteId(remoteid);
            remoteItem.setUserName(remoteName);
            remoteItem.setLastRemoteTime(lastremotetime);
            remoteItem.setRemarks(remarks);
            list.add(remoteItem);
        }
        cursor.close();
        db.close();
        return list;
    }
}
