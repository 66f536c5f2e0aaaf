/*
 * Holds shared string keys and a response code, plus a helper that shows a long Toast.
 */
package com.fenbetec.menscalendar;

import android.content.Context;
import android.widget.Toast;

public class Helper {

    public static final String SHARED_PREF = "shared_pref";
    public static final String ITEM_ONE_ID = "premium";
    public static final String PURCHASE_TOKEN = "purchase_token";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String DEVELOPER_PAYLOAD = "developer_payload";
    public static final int RESPONSE_CODE = 1001;

    public static void displayMessage(Context context, String message) {
        // The toast is built with getApplicationContext() and not the passed context.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


}
