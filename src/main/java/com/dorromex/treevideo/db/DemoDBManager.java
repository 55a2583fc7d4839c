package com.dorromex.treevideo.db;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * The signed-in user's local chat database; closed before each chat login so that the next user
 * opens their own.
 */
public class DemoDBManager {

    private static DemoDBManager instance;
    private SQLiteOpenHelper dbHelper;

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }
}
