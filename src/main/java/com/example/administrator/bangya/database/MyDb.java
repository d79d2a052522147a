/*
 * A single SQLiteOpenHelper shared by all the database wrappers, each of which calls
 * initializeInstance. The first caller's name fixes the file as that name plus .db. The schema is
 * version 1. onCreate builds bangya, service and six other tables when the file is first opened,
 * and the wrappers add their own tables at construction.
 */
package com.example.administrator.bangya.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDb extends SQLiteOpenHelper {

    /**
     * Set once; initializeInstance returns it from then on and ignores the context and name passed
     * later.
     */
    public static MyDb myDb;

    public static synchronized MyDb initializeInstance(Context helper, String name) {
        if (myDb == null) {
            myDb = new MyDb(helper, name);
        }
        return myDb;
    }

    public MyDb(Context context, String name) {
        // A name of "user" gives the file user.db; the null factory means the default cursor is
        // used.
        super(context, name + ".db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the file does not exist yet. bangya is created here with id, workcostom,
        // workinfo and workhong.
        sqLiteDatabase.execSQL("CREATE TABLE [bangya](\n" +
                "    [id] TEXT, \n" +
                "    [workcostom] TEXT, \n" +
                "    [workinfo] TEXT, \n" +
                "    [workhong] TEXT);");

        // DatabaseManger and ServiceData read this table by column position. The order nameeng,
        // id, name, worknumb, phone, Telephone, im must stay as it is.
        sqLiteDatabase.execSQL("CREATE TABLE [service](" +
                "[nameeng] TEXT," +
                "[id] TEXT," +
                "[name] TEXT,"+
                "[worknumb] TEXT ,"+
                "[phone] TEXT,"+
                "[Telephone] TEXT," +
                "[im] TEXT);");

        sqLiteDatabase.execSQL("CREATE TABLE [company] (" +
                "[name] TEXT ," +
                "[id] TEXT," +
                "[nameeng] TEXT );");
        sqLiteDatabase.execSQL("CREATE TABLE [companyservice] (" +
                "[name] TEXT ," +
                "[id] TEXT," +
                "[phone] TEXT,"+
                "[nameeng] TEXT );");

        sqLiteDatabase.execSQL("CREATE TABLE [workcontacts] (" +
                "[name] TEXT ," +
                "[id] TEXT," +
                "[nameeng] TEXT);");

        sqLiteDatabase.execSQL("CREATE TABLE [workservice] (" +
                "[name] TEXT ," +
                "[id] TEXT," +
                "[nameeng] TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE [give] (" +
                "[name] TEXT ," +
                "[id] TEXT," +
                "[nameeng] TEXT," +
                "[cont] TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE [servicezu] (" +
                "[name] TEXT ," +
                "[id] TEXT," +
                "[nameeng] TEXT," +
                "[cont] TEXT);");
    }


    /**
     * The version passed to the helper is 1, so this is not called; the wrappers' constructors add
     * any missing tables instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
