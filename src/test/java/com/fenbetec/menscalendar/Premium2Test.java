/*
 * Walks from the period dialog's notification button to Premium2 and taps buy, with
 * InAppBillingService's test flag deciding whether the payment succeeds. The main activity is
 * paused while Premium2 runs and resumed afterwards, to check whether the premium gates have
 * opened.
 */
package com.fenbetec.menscalendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.fenbetec.menscalendar.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Premium2Test {

    /**
     * Kept so the main activity can be paused for Premium2 and resumed after it.
     */
    private ActivityController<MainActivity> main;
    private Dialog marks;

    /** Opens the notification settings from the period dialog; without premium that buys it. */
    private Premium2 openPremium() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        addGirl(main.get(), "Anna", "");
        tap(main.get().calendar.fab);
        marks = dialog();
        tap(marks, R.id.notif);
        Intent premium = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Premium2.class.getName(), premium.getComponent().getClassName());
        main.pause();
        // Premium2 is started from the same intent the main activity fired.
        return Robolectric.buildActivity(Premium2.class, premium).setup().get();
    }

    @After
    public void unpaid() {
        // The paid flag is static, so it is reset after each test to keep it from carrying over.
        InAppBillingService.setPaidForTest(false);
    }

    @Test
    public void unpaidPurchaseUnlocksNothing() {
        Premium2 premium = openPremium();
        tap(premium.findViewById(R.id.buy));

        assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
        // An unpaid purchase keeps Premium2 open and writes no PREM flag and no purchase token.
        assertFalse(premium.isFinishing());
        assertEquals(0, number("SELECT VID FROM PREM"));
        assertNull(premium.getSharedPreferences(Helper.SHARED_PREF, Context.MODE_PRIVATE).getString(Helper.PURCHASE_TOKEN, null));

        main.resume();
        tap(marks, R.id.notif);
        // The notification button still leads to Premium2.
        assertEquals(Premium2.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidPurchaseOpensTheExtras() {
        Premium2 premium = openPremium();
        InAppBillingService.setPaidForTest(true);
        tap(premium.findViewById(R.id.buy));

        assertEquals("Premium is yours", ShadowToast.getTextOfLatestToast());
        // A paid purchase closes Premium2, sets PREM VID 1 and stores a token.
        assertTrue(premium.isFinishing());
        assertEquals(1, number("SELECT VID FROM PREM"));
        assertNotNull(premium.getSharedPreferences(Helper.SHARED_PREF, Context.MODE_PRIVATE).getString(Helper.PURCHASE_TOKEN, null));

        main.resume();
        tap(marks, R.id.notif);
        // After that, the notification settings and the type editor open directly, with no
        // activity started.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertNotNull(dialog().findViewById(R.id.sw1));
        ok();

        tapDay(main.get().calendar.gridview, 10);
        tap(dialog(), R.id.add_new);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertNotNull(dialog().findViewById(R.id.grid1));
    }
}
