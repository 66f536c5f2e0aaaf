// Stand-in for Google Play's in-app billing service, which is not rebuilt here. It answers every
// purchase unpaid; only a test's own call to setPaidForTest makes it answer paid.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.UUID;

public final class InAppBillingService {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PURCHASE_TOKEN = "purchaseToken";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static boolean paid;

    private InAppBillingService() {
    }

    public static void setPaidForTest(boolean answer) {
        paid = answer;
    }

    /**
     * Buys one product. The answer holds RESPONSE_CODE and, when paid, the product, the developer
     * payload and a new purchase token.
     */
    public static Bundle purchase(String productId, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, paid ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_USER_CANCELED);
        if (paid) {
            answer.putString("productId", productId);
            answer.putString("developerPayload", developerPayload);
            answer.putString(PURCHASE_TOKEN, UUID.randomUUID().toString());
        }
        return answer;
    }
}
