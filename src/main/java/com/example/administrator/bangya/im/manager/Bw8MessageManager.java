/*
 * Static, stateless helpers for chat messages. They split JID strings into their local part or
 * resource, pick a display name, and look for delay and sender tags in raw message markup. They
 * also find a room in a JSON chat list and turn timestamp strings into epoch milliseconds.
 */
package com.example.administrator.bangya.im.manager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.jxmpp.jid.Jid;

public class Bw8MessageManager {

    public static String getFromFirstJidByFromJid(Jid fromJid) {
        // Local part before the first '@': "room1@host/nick" gives "room1".
        return fromJid.toString().split("@")[0];
    }

    public static String getRoomResourceByFromJid(Jid fromJid) {
        // Text after the last '/', so "room1@host/nick" gives "nick"; with no '/' the whole JID
        // comes back.
        String[] fromSplitString = fromJid.toString().split("/");
        return fromSplitString[fromSplitString.length - 1];
    }

    public static String getFirstJidByStringFullJid(String stringJid) {
        return stringJid.split("@")[0];
    }

    public static String getNickNameByQueueInfo(String nickName, String custormerId) {
        // The literal text "null" counts as no name; nickName itself must not be null.
        if (nickName.equals("") || nickName.equals("null")) {
            return custormerId;
        } else {
            return nickName;
        }
    }

    public static long isHistoryMessage(String message) {
        // Jsoup parses the message as HTML so the delay tag can be found with a selector; a
        // message without one yields 0.
        Document document = Jsoup.parse(message);
        Elements elements = document.select("delay");
        if (elements.isEmpty()) {
            return 0;
        }
        String stamp = elements.attr("stamp");
        return UiManager.parseDelayMessageTime(stamp);
    }

    public static boolean isAndroidSendMessage(String message) {
        Document document = Jsoup.parse(message);
        Elements elements = document.select("sendby");
        if (elements.isEmpty()) {
            return false;
        }
        // text() joins every sendby element with spaces, so two tags both reading "android" give
        // "android android" and the result is false.
        String text = elements.text();
        if (text.equals("android")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isChatListContainsNotEndRoom(String roomName, JSONArray alreadyChatList) {
        try {
            for (int i = 0; i < alreadyChatList.length(); i++) {
                JSONObject object = alreadyChatList.getJSONObject(i);
                String jid = object.getString("jid");
                String firstJid = getFirstJidByStringFullJid(jid);
                // Only the JID is lowercased, so roomName must already be lowercase to match.
                if (firstJid.toLowerCase().equals(roomName)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long parseJsonMessageTime(String loaclTime) {
        // The string is read in the device's default time zone, so one string gives different
        // epoch values on devices in different zones.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(loaclTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        // An unparsable time is logged and yields 0.
        return date.getTime();
    }
}
