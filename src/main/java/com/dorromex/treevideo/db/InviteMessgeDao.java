package com.dorromex.treevideo.db;

import android.content.Context;

/**
 * The chat invitations and join requests kept in the local database; the join-request screen
 * holds one (the requests themselves come from the server).
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }
}
