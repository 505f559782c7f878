/*
 * Stand-in for the billing service (the purchase of the full game, request 1001, and of eggs,
 * request 1002). It always answers unpaid: it cancels and finishes at once, and changes no save.
 */
package com.selvorix.babychickhdf;

import android.app.Activity;
import android.os.Bundle;

public class BillingStandIn extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
