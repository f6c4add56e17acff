/*
 * Runs the premium purchase screen. It binds its views, queries in-app and subscription products
 * through the presenter, and lets the user switch between a monthly panel backed by the in-app
 * product and a yearly panel backed by the subscription. goInGoogleBilling stores each queried
 * product on the shared MemberCenterPresenter, and the pay button launches the Google Play billing
 * flow for whichever product is selected there. The presenter's billing manager also decides
 * whether the premium state and the subscription-management link are shown. The presenter's
 * listener is detached from that manager when the screen is destroyed.
 */
package com.ralvivik.tvcaster.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.analytics.EventTracker;

import app.billing.BillingManager;
import app.billing.PriceInfo;

import com.android.billingclient.api.BillingFlowParams;
import com.ralvivik.tvcaster.R;

import app.base.PlayerConfig;

import app.media2.LibraryHolder;

import app.base.BasePresenter;

import app.ui.ResultTips;

import app.player.BasePlayerActivity;

import app.presenter.MemberCenterPresenter;

import tasks.UiUpdateRunnable;

import java.util.Collections;
import java.util.Objects;

public class MemberCenterActivity extends BasePlayerActivity {
    /**
     * Price label for the subscription product, filled by goInGoogleBilling and visible only while
     * the yearly option is chosen.
     */
    public TextView yearlyPanel;
    public TextView titleText;
    public TextView originalYearlyPrice;
    public TextView priceText;
    public TextView originalMonthlyPrice;
    public Button backButton;
    public TextView purchaseButton;
    public ImageView monthlyButton;
    public ImageView yearlyButton;
    public TextView descriptionText;
    public TextView manageSubscriptionButton;
    public TextView footerText;
    /**
     * Price label for the in-app product; its visibility decides which product goInGoogleBilling
     * marks as selected.
     */
    public TextView monthlyPanel;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.manage_subscription_button:
                // The Play Store page opens only when the billing manager holds at least one
                // purchase. With none, the click does nothing, matching refreshVipStatus, which
                // hides this button in that case.
                if (((MemberCenterPresenter) this.presenter).billingManager.purchases.size() > 0) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", "002", getPackageName())));
                    // Restricting the intent to the Play Store package sends the link to that app
                    // instead of a browser or chooser.
                    intent.setPackage("com.android.vending");
                    startActivity(intent);
                    return;
                }
                return;
            case R.id.monthly_button:
                // 0 is View.VISIBLE and 8 is View.GONE: the monthly panel is shown and the yearly
                // one removed from layout. The monthly button gets the card highlight and the
                // yearly button loses its background.
                this.monthlyPanel.setVisibility(0);
                this.yearlyPanel.setVisibility(8);
                this.monthlyButton.setBackgroundColor(getResources().getColor(R.color.background_card));
                this.yearlyButton.setBackgroundResource(0);
                ((MemberCenterPresenter) this.presenter).selectedProduct = ((MemberCenterPresenter) this.presenter).monthlyProduct;
                return;
            default:
                return;
            case R.id.purchase_button:
                // A null selection happens when the panel on screen has no product yet, for
                // example the yearly panel before goInGoogleBilling has received the subscription.
                if (((MemberCenterPresenter) this.presenter).selectedProduct == null) {
                    ResultTips.showTip(this, 21);
                    return;
                }
                MemberCenterPresenter memberCenterPresenter = (MemberCenterPresenter) this.presenter;
                String offerToken = memberCenterPresenter.selectedProduct.offerToken;
                BillingManager billingManager = memberCenterPresenter.billingManager;
                // If billing setup has not finished, the click is dropped without any message.
                if (billingManager.setupFinished) {
                    // Launch the Google Play purchase flow for the selected offer
                    // In-app products carry no offer token (""), so only a subscription offer sets one.
                    BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(memberCenterPresenter.selectedProduct.productDetails);
                    if (!TextUtils.isEmpty(offerToken)) {
                        builder.setOfferToken(offerToken);
                    }
                    // Exactly one product goes into the flow, and the billing manager's
                    // advertising id is attached as the purchase's account id.
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(builder.build()))
                            .setObfuscatedAccountId(billingManager.getAdvertisingId())
                            .build();
                    // Only a null result is rejected; the response code is not inspected, so the
                    // event below is tracked whenever launchBillingFlow returns, whether or not
                    // the purchase later completes.
                    Objects.requireNonNull(billingManager.billingClient.launchBillingFlow(this, billingFlowParams));
                    // Nothing is tracked when no tracker is installed or when the product type is
                    // neither subs nor inapp.
                    if (((MemberCenterPresenter) this.presenter).selectedProduct.productType.equals("subs")) {
                        EventTracker eventTracker = Analytics.tracker;
                        if (eventTracker != null) {
                            eventTracker.track("premium_pay_subs");
                            return;
                        }
                        return;
                    } else if (((MemberCenterPresenter) this.presenter).selectedProduct.productType.equals("inapp")) {
                        EventTracker eventTracker = Analytics.tracker;
                        if (eventTracker != null) {
                            eventTracker.track("premium_pay_inapps");
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case R.id.yearly_button:
                this.monthlyPanel.setVisibility(8);
                this.yearlyPanel.setVisibility(0);
                this.yearlyButton.setBackgroundColor(getResources().getColor(R.color.background_card));
                this.monthlyButton.setBackgroundResource(0);
                ((MemberCenterPresenter) this.presenter).selectedProduct = ((MemberCenterPresenter) this.presenter).yearlyProduct;
                return;
            case R.id.back_button:
                finish();
                return;
        }
    }

    @Override
    public void onDestroy() {
        ((MemberCenterPresenter) this.presenter).billingManager.vipChangeListeners.remove(((MemberCenterPresenter) this.presenter).vipChangeListener);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        // goInGoogleBilling writes to the panels bound in initListeners, so product results can
        // only be shown once those fields are set.
        runOnUiThread(new UiUpdateRunnable(this));
        ((MemberCenterPresenter) this.presenter).queryInAppProducts(3);
        ((MemberCenterPresenter) this.presenter).querySubsProducts(3);
        // The extra is named form, and a missing or unrecognized value records no entry event. For
        // example, form=history tracks history_premium and form=label_add tracks
        // index_add_premium_success.
        final String stringExtra = getIntent().getStringExtra("form");
        if ("history".equals(stringExtra)) {
            EventTracker eventTracker = Analytics.tracker;
            if (eventTracker != null) {
                eventTracker.track("history_premium");
                return;
            }
            return;
        } else if ("index_banner".equals(stringExtra)) {
            EventTracker eventTracker = Analytics.tracker;
            if (eventTracker != null) {
                eventTracker.track("index_banner_premium");
                return;
            }
            return;
        } else if (!"label_add".equals(stringExtra)) {
            return;
        } else {
            EventTracker eventTracker = Analytics.tracker;
            if (eventTracker != null) {
                eventTracker.track("index_add_premium_success");
                return;
            }
            return;
        }
    }

    /**
     * Shows whether premium is active; the manage link needs a subscription purchase.
     */
    public void refreshVipStatus() {
        BillingManager billingManager = ((MemberCenterPresenter) this.presenter).billingManager;
        // Premium holds if either the in-app check or the subscription check passes.
        boolean vip = billingManager.isInAppVip() || billingManager.isSubsVip();
        this.descriptionText.setText(vip ? R.string.member_vip_active : R.string.member_description);
        // Uses the same test as the manage button's click handler: any held purchase makes the
        // button visible.
        this.manageSubscriptionButton.setVisibility(billingManager.purchases.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a queried product's prices: the in-app pass in the monthly panel, the subscription in
     * the yearly one. The product of the panel on screen becomes the one the pay button buys.
     */
    public void goInGoogleBilling(PriceInfo price) {
        MemberCenterPresenter memberCenterPresenter = (MemberCenterPresenter) this.presenter;
        // Anything whose type is not inapp, including subs, is treated as the yearly product. For
        // example, an inapp price of 4.99 with original 9.99 fills the monthly panel and its
        // struck-through label.
        if ("inapp".equals(price.productType)) {
            memberCenterPresenter.monthlyProduct = price;
            this.monthlyPanel.setText(price.price);
            this.originalMonthlyPrice.setText(price.originalPrice);
        } else {
            memberCenterPresenter.yearlyProduct = price;
            this.yearlyPanel.setText(price.price);
            this.originalYearlyPrice.setText(price.originalPrice);
        }
        // Recomputed after every result so the selection follows the visible panel. If the monthly
        // panel is showing and only the subscription has arrived, selectedProduct stays null until
        // the in-app price comes in.
        memberCenterPresenter.selectedProduct = this.monthlyPanel.getVisibility() == View.VISIBLE
                ? memberCenterPresenter.monthlyProduct : memberCenterPresenter.yearlyProduct;
    }

    @Override
    public BasePresenter createPresenter() {
        return new MemberCenterPresenter();
    }

    @Override
    public void initListeners() {
        // Binds every view field; initData and onClick dereference these, so this must run before
        // them.
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.priceText = (TextView) findViewById(R.id.price_text);
        // Strike through the original prices
        TextView monthlyPriceView = (TextView) findViewById(R.id.original_monthly_price);
        this.originalMonthlyPrice = monthlyPriceView;
        // 16 is Paint.STRIKE_THRU_TEXT_FLAG. setFlags replaces the paint's existing flags, which
        // is why anti-aliasing is switched back on in the next line.
        monthlyPriceView.getPaint().setFlags(16);
        this.originalMonthlyPrice.getPaint().setAntiAlias(true);
        TextView yearlyPriceView = (TextView) findViewById(R.id.original_yearly_price);
        this.originalYearlyPrice = yearlyPriceView;
        yearlyPriceView.getPaint().setFlags(16);
        this.originalYearlyPrice.getPaint().setAntiAlias(true);
        this.backButton = (Button) findViewById(R.id.back_button);
        this.purchaseButton = (TextView) findViewById(R.id.purchase_button);
        this.monthlyButton = (ImageView) findViewById(R.id.monthly_button);
        this.yearlyButton = (ImageView) findViewById(R.id.yearly_button);
        this.descriptionText = (TextView) findViewById(R.id.description_text);
        this.manageSubscriptionButton = (TextView) findViewById(R.id.manage_subscription_button);
        this.footerText = (TextView) findViewById(R.id.footer_text);
        this.monthlyPanel = (TextView) findViewById(R.id.monthly_panel);
        this.yearlyPanel = (TextView) findViewById(R.id.yearly_panel);
        EventTracker eventTracker = Analytics.tracker;
        if (eventTracker != null) {
            // Logged every time the views are bound, whatever the entry point.
            eventTracker.track("premium_open");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_member_center;
    }

    @Override
    public int getCoverViewId() {
        return R.id.cover_layout;
    }

    @Override
    public void initData() {
        // Routes all five clickable views to onClick; the fields must already be bound by
        // initListeners or these calls fail with a null pointer.
        this.backButton.setOnClickListener(this);
        this.purchaseButton.setOnClickListener(this);
        this.monthlyButton.setOnClickListener(this);
        this.yearlyButton.setOnClickListener(this);
        this.manageSubscriptionButton.setOnClickListener(this);
    }

    @Override
    public PlayerConfig getConfig() {
        return new LibraryHolder();
    }

    public boolean isFullScreen() {
        return true;
    }
}
