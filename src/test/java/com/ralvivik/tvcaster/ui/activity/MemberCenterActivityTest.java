/*
 * Drives the premium screen through Robolectric twice. The first screen is built with an empty
 * product catalog. The second is built after one one-time product and one subscription are
 * registered, and the test checks how their offers fill the monthly and yearly price fields. The
 * presenter is read through the screen to check which product each plan button selects. A purchase
 * tap is followed to its analytics log, and no payment ever completes.
 */
package com.ralvivik.tvcaster.ui.activity;

import static com.ralvivik.tvcaster.ui.activity.JumpUrlActivityTest.drawerTap;
import static com.ralvivik.tvcaster.ui.activity.JumpUrlActivityTest.idle;
import static com.ralvivik.tvcaster.ui.activity.JumpUrlActivityTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.ProductDetails;
import com.ralvivik.tvcaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.presenter.MemberCenterPresenter;

/** The premium screen, opened from the drawer, with the Play store's products. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {

    @Test
    public void pricesFromThePlayStorePlanChoiceAndAnUnpaidPurchase() throws Exception {
        Intent intent = drawerTap(R.id.premiumLayout);
        assertEquals("drawer", intent.getStringExtra("form"));
        // No products are registered yet, so the purchase tap has nothing to buy and the screen
        // answers with result tip 21.
        MemberCenterActivity none = Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
        idle();
        none.purchaseButton.performClick();
        assertEquals(tip(21), ShadowToast.getTextOfLatestToast());

        // Products are registered before the second screen is built, so they are available when
        // that screen loads its prices.
        BillingStandIn.addProduct(new ProductDetails("{\"productId\":\"001\",\"type\":\"inapp\","
                + "\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$4.00\"}}"));
        // The subscription has two offers: a base offer with a null offer id at $20.00, and an
        // "intro" offer at $15.00. The yearly panel shows the intro price and the original yearly
        // price shows the base one.
        BillingStandIn.addProduct(new ProductDetails("{\"productId\":\"002\",\"type\":\"subs\",\"subscriptionOfferDetails\":["
                + "{\"offerId\":null,\"offerIdToken\":\"base\",\"pricingPhases\":[{\"formattedPrice\":\"$20.00\"}]},"
                + "{\"offerId\":\"intro\",\"offerIdToken\":\"intro-token\",\"pricingPhases\":[{\"formattedPrice\":\"$15.00\"}]}]}"));
        MemberCenterActivity screen = Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
        idle();
        MemberCenterPresenter presenter = (MemberCenterPresenter) screen.presenter;
        assertEquals("$4.00", screen.monthlyPanel.getText().toString());
        // The expected original monthly price is not one of the prices registered above.
        assertEquals("$10.00", screen.originalMonthlyPrice.getText().toString());
        assertEquals("$15.00", screen.yearlyPanel.getText().toString());
        assertEquals("$20.00", screen.originalYearlyPrice.getText().toString());

        screen.yearlyButton.performClick();
        assertEquals(View.VISIBLE, screen.yearlyPanel.getVisibility());
        assertEquals(View.GONE, screen.monthlyPanel.getVisibility());
        // Choosing the yearly plan selects the subscription with the intro offer's token, not the
        // base offer's.
        assertSame(presenter.yearlyProduct, presenter.selectedProduct);
        assertEquals("intro-token", presenter.selectedProduct.offerToken);
        screen.monthlyButton.performClick();
        assertEquals(View.VISIBLE, screen.monthlyPanel.getVisibility());
        assertSame(presenter.monthlyProduct, presenter.selectedProduct);

        // Clearing the log first means a match below can only come from this purchase tap.
        ShadowLog.clear();
        screen.purchaseButton.performClick();
        idle();
        // The monthly plan, the one-time product, is selected at this point, which is why the
        // in-app event name is expected.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("premium_pay_inapps")));
        // No purchase completes, so neither VIP check is true, the description stays the plain
        // member text and the manage-subscription button stays hidden.
        assertFalse(presenter.billingManager.isInAppVip() || presenter.billingManager.isSubsVip());
        assertEquals(screen.getString(R.string.member_description), screen.descriptionText.getText().toString());
        assertEquals(View.GONE, screen.manageSubscriptionButton.getVisibility());
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
