package com.fenbetec.menscalendar;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.vending.billing.InAppBillingService;

/**
 * Says what premium opens and buys it. A paid purchase sets PREM.VID to 1 and keeps its token.
 */
public class Premium2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium);

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    void buy() {
        Bundle answer = InAppBillingService.purchase(Helper.ITEM_ONE_ID, Helper.DEVELOPER_PAYLOAD);
        if (answer.getInt(InAppBillingService.RESPONSE_CODE) != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            Helper.displayMessage(this, getString(R.string.premium_no));
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("VID", 1);
        new DB(this).getWritableDatabase().update("PREM", cv, null, null);

        getSharedPreferences(Helper.SHARED_PREF, MODE_PRIVATE).edit()
                .putString(Helper.PURCHASE_TOKEN, answer.getString(InAppBillingService.PURCHASE_TOKEN)).commit();
        Helper.displayMessage(this, getString(R.string.premium_ok));
        finish();
    }
}
