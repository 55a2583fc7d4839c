/*
 * Stores chat lookup data in a SQLite file named after the current chat user. db() opens the
 * helper lazily, and the file stays open until closeDB. Whoever is logged in at the first call
 * after a close therefore decides which file is used. Every method that touches the database is
 * synchronized on the singleton, so these calls run one at a time. Groups are upserted by chat id
 * and matched users are replaced on conflict; contacts are only read and deleted here.
 */
package com.dorromex.treevideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorromex.treevideo.MyApplication;
import com.dorromex.treevideo.ui.main.home.matching.MatchBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseGroupInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's local chat database (one file per chat user): the groups the chat rows
 * show (name, logo, whether the group card has run out), users met by matching or customer
 * service, and contacts. Closed before each chat login so that the next user opens their own.
 */
public class DemoDBManager {

    static final String GROUPS = "groups";
    static final String FIND_FRIENDS = "find_friends";
    static final String CONTACTS = "contacts";

    /**
     * Created on first use under the class lock and never replaced afterwards.
     */
    private static DemoDBManager instance;
    /**
     * Null until the first db() call and again after closeDB; the file name is fixed when the
     * helper is built.
     */
    private SQLiteOpenHelper dbHelper;

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    synchronized SQLiteDatabase db() {
        if (dbHelper == null) {
            // The file name uses the chat user at this moment, e.g. user u1 opens u1_chat.db and
            // later calls reuse that file until closeDB.
            dbHelper = new DbOpenHelper(MyApplication.getInstance(), EMClient.getInstance().getCurrentUser() + "_chat.db");
        }
        // On the first open of a new file, getWritableDatabase creates the tables through
        // DbOpenHelper.onCreate.
        return dbHelper.getWritableDatabase();
    }

    public synchronized void saveGroupList(List<EaseGroupInfo> groups) {
        SQLiteDatabase db = db();
        for (EaseGroupInfo group : groups) {
            ContentValues values = new ContentValues();
            values.put("group_emchat_id", group.getGroup_emchat_id());
            values.put("groupid", group.getGroupid());
            values.put("groupavatar", group.getGroupavatar());
            values.put("groupname", group.getGroupname());
            // A null is_invalid is left out of the values, so an update keeps the stored flag and
            // an insert leaves the column null.
            if (group.getIs_invalid() != null) {
                values.put("is_invalid", group.getIs_invalid());
            }
            // update returns the number of rows changed, so 0 means the chat id is new and the row
            // is inserted instead. Existing rows keep any column not present in values.
            if (db.update(GROUPS, values, "group_emchat_id = ?", new String[]{group.getGroup_emchat_id()}) == 0) {
                db.insert(GROUPS, null, values);
            }
        }
    }

    /** Sets whether the group's card has run out ("1") or not ("0"). */
    public synchronized void upDateGroupByID(String groupEmchatId, String isInvalid) {
        ContentValues values = new ContentValues();
        values.put("is_invalid", isInvalid);
        // Changes nothing if the group was never saved; no row is created here.
        db().update(GROUPS, values, "group_emchat_id = ?", new String[]{groupEmchatId});
    }

    /** The stored group with this chat id, or null. */
    public synchronized EaseGroupInfo getGroup(String groupEmchatId) {
        Cursor cursor = db().query(GROUPS, null, "group_emchat_id = ?", new String[]{groupEmchatId}, null, null, null);
        try {
            // An empty result means no row exists for that chat id.
            if (!cursor.moveToFirst()) {
                return null;
            }
            EaseGroupInfo group = new EaseGroupInfo();
            group.setGroup_emchat_id(groupEmchatId);
            // These column names must match the ones created in DbOpenHelper.onCreate, or
            // getColumnIndex finds nothing.
            group.setGroupid(cursor.getString(cursor.getColumnIndex("groupid")));
            group.setGroupavatar(cursor.getString(cursor.getColumnIndex("groupavatar")));
            group.setGroupname(cursor.getString(cursor.getColumnIndex("groupname")));
            group.setIs_invalid(cursor.getString(cursor.getColumnIndex("is_invalid")));
            return group;
        } finally {
            cursor.close();
        }
    }

    public synchronized void saveFindFriend(MatchBean friend) {
        ContentValues values = new ContentValues();
        values.put("emchat_username", friend.getEmchat_username());
        values.put("uid", friend.getUid());
        values.put("nickname", friend.getNickname());
        values.put("avatar", friend.getAvatar());
        // CONFLICT_REPLACE removes the row with the same emchat_username and inserts this one, so
        // saving a user twice keeps a single row with the latest values.
        db().insertWithOnConflict(FIND_FRIENDS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored user met by matching or customer service, or null. */
    public synchronized MatchBean getFindFriend(String emchatUsername) {
        Cursor cursor = db().query(FIND_FRIENDS, null, "emchat_username = ?", new String[]{emchatUsername}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            MatchBean friend = new MatchBean();
            friend.setEmchat_username(emchatUsername);
            // uid is stored in an INTEGER column and read back with getInt.
            friend.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
            friend.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            friend.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            return friend;
        } finally {
            cursor.close();
        }
    }

    /** Contacts by chat user name: their nicknames. */
    synchronized Map<String, String> getContactList() {
        Map<String, String> contacts = new HashMap<String, String>();
        // Only two columns are projected, so index 0 is username and index 1 is nick in the loop
        // below.
        Cursor cursor = db().query(CONTACTS, new String[]{"username", "nick"}, null, null, null, null, null);
        try {
            // An empty table yields an empty map, never null.
            while (cursor.moveToNext()) {
                contacts.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    synchronized void deleteContact(String username) {
        db().delete(CONTACTS, "username = ?", new String[]{username});
    }

    /**
     * Dropping the helper makes the next db() call open the file of whichever chat user is logged
     * in then.
     */
    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            // Version 1 with an empty onUpgrade, so the tables only come from onCreate when a new
            // file is made.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + GROUPS + " (group_emchat_id TEXT PRIMARY KEY, groupid TEXT, "
                    + "groupavatar TEXT, groupname TEXT, is_invalid TEXT)");
            db.execSQL("CREATE TABLE " + FIND_FRIENDS + " (emchat_username TEXT PRIMARY KEY, uid INTEGER, "
                    + "nickname TEXT, avatar TEXT)");
            db.execSQL("CREATE TABLE " + CONTACTS + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
