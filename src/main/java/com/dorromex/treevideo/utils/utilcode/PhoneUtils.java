/*
 * Checks a number against an 11-digit mobile pattern and dials a number with an ACTION_CALL intent
 * started from the application.
 */
package com.dorromex.treevideo.utils.utilcode;

import android.content.Intent;
import android.net.Uri;

public final class PhoneUtils {

    private PhoneUtils() {
    }

    /** a mainland mobile number: 11 digits starting 13..19 */
    public static boolean isPhoneNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** calls the number (needs CALL_PHONE) */
    public static void call(String phoneNumber) {
        // The intent is started from the application, not an activity, so FLAG_ACTIVITY_NEW_TASK
        // is needed for startActivity to accept it.
        Utils.getApp().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
