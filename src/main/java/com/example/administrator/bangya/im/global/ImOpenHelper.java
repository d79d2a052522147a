package com.example.administrator.bangya.im.global;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat's local database: the conversation list, the messages of each room and the visitors.
 * ImDbManager reads the rows by column position, so the column order below is part of the contract.
 */
public class ImOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bangya_im.db";
    private static final int DB_VERSION = 1;

    public ImOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table [bangya_chat_list] ("
                + "_id integer primary key autoincrement, "
                + "listitemjid text, "
                + "message text, "
                + "messagetime integer, "
                + "isfinish integer, "
                + "unreadnumber integer, "
                + "chattype integer, "
                + "listitemname text, "
                + "loginuserjid text)");
        db.execSQL("create table [bangya_group_message_list] ("
                + "_id integer primary key autoincrement, "
                + "loginuserjid text, "
                + "chatroomjid text, "
                + "message text, "
                + "messagetime integer, "
                + "holdertype integer, "
                + "messagetype integer, "
                + "mediafilepath text, "
                + "audioduration real, "
                + "filename text, "
                + "filesize text, "
                + "downloadurl text, "
                + "fileloadstate integer, "
                + "audioreadstate integer, "
                + "imagepxwidth integer, "
                + "imagepxheight integer, "
                + "chatvisitorname text, "
                + "chatservicename text, "
                + "chatservicejid text, "
                + "chatvisitorjid text, "
                + "messageid integer)");
        db.execSQL("create table [bangya_visitor_info] ("
                + "_id integer primary key autoincrement, "
                + "visitor_jid text, "
                + "room_jid text, "
                + "interface_jid text, "
                + "ip_info text, "
                + "nick_name text, "
                + "unread integer, "
                + "enqueue_time text, "
                + "chat_id text, "
                + "customer_info text, "
                + "robot_chat_id text, "
                + "tran_status text, "
                + "transfer_servicer text, "
                + "evaluate_status text, "
                + "group_id text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
