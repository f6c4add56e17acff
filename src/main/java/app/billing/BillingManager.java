/*
 * Wraps the Play Billing client and turns purchases into two VIP states. The constructor connects,
 * and once setup finishes, queryPurchases and PurchaseUpdateListener pass each purchase to
 * handlePurchase, which acknowledges it if needed before processPurchase. Product "002" goes to
 * the in-memory purchases list and the SUBS_VIP flag. Product "001" is consumed, and
 * AcknowledgeListener stores one BillingInAppBean row per consume. Those rows are chained periods
 * that calculateExpiryDate and startTrialPeriod start and expire, giving a date that setInAppVip
 * keeps in vipToken and the IN_APP_VIP flag.
 */
package app.billing;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ralvivik.common.bean.sql.BillingInAppBean;
import com.ralvivik.common.bean.sql.BillingInAppBean_;

import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.iptv.util.AdvertisingIdThread;
import app.iptv.util.PrefsStore;

import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class BillingManager {

    /**
     * May be null, and every write and query here checks it; without a store getValidBillingBeans
     * is empty, so no period is tracked.
     */
    public final BoxStore boxStore;

    public final Context context;

    /**
     * processPurchase adds in-app purchases here, each once by equals; the list's size drives
     * isSubsVip and the SUBS_VIP flag.
     */
    public final List<Purchase> purchases = new ArrayList<>();

    public static volatile BillingManager instance;

    /**
     * Set on successful setup and cleared on disconnect; handlePurchase, queryPurchases and the
     * consume branch of processPurchase do nothing while it is false.
     */
    public boolean setupFinished = false;

    public final BillingClient billingClient;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to startConnection.
     */
    public BillingClientStateListener billingSetupListener = new BillingSetupListener(this);

    // 交易周期 30天
    public int periodDays = 30;
    // vip更改通知事件
    public List<VipChangeListener> vipChangeListeners = new ArrayList<>();
    // 当前应用内 VIP 的到期日期
    public String vipToken = "";

    /**
     * Listeners run synchronously on the calling thread: from processPurchase only when a new
     * in-app purchase is added, and from setInAppVip only when the date changes.
     */
    public interface VipChangeListener {
        void onVipChanged();
    }

    public BillingManager(Context context, BoxStore boxStore) {
        PurchaseUpdateListener purchaseUpdateListener = new PurchaseUpdateListener(this);
        this.boxStore = boxStore;
        this.context = context;
        if (context == null)
            throw new IllegalArgumentException("Please provide a valid Context.");
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchaseUpdateListener).build();
        billingClient.startConnection(billingSetupListener);
    }

    /**
     * Only the first call's context and store are used; later calls return the same manager and
     * ignore their arguments.
     */
    public static BillingManager getInstance(Context context, BoxStore boxStore) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(context, boxStore);
                }
            }
        }
        return instance;
    }

    public String[] getInAppSkuIds() {
        return new String[] {"002"};
    }

    public String[] getSubsSkuIds() {
        return new String[] {"001"};
    }

    /**
     * Acts only after setup and only for purchase state 1; any other state is dropped.
     * Unacknowledged purchases are acknowledged first and reach processPurchase through
     * PurchaseFinishedListener on success, while acknowledged ones are processed at once.
     */
    public static void handlePurchase(BillingManager manager, final Purchase purchase) {
        Objects.requireNonNull(manager);

        final PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(manager, purchase);

        if (manager.setupFinished) {
            // 状态 4 为待处理，其它均视为已购买
            int purchaseState = purchase.getPurchaseState();
            if (purchaseState == 1) {

                // acknowledged 缺省时视为 true
                if (!purchase.isAcknowledged()) {
                    String purchaseToken = purchase.getPurchaseToken();
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    manager.billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseFinishedListener);
                } else {
                    manager.processPurchase(purchase);
                }
            }
        }

    }

    //处理购买
    public final void processPurchase(Purchase purchase) {
        // The first product id alone picks the branch, and an empty list returns at once. For
        // example, ["002"] is stored locally, ["001"] is consumed, and any other id does nothing.
        List<String> skuIds = purchase.getProducts();
        String skuId = null;
        List<String> inApps = Arrays.asList(getInAppSkuIds());
        List<String> subs = Arrays.asList(getSubsSkuIds());

        if (skuIds.size() > 0) {
            skuId = skuIds.get(0);
        } else {
            return;
        }

        if (inApps.contains(skuId)) {
            // A purchase already in the list, say from a repeated query, neither grows it nor
            // notifies listeners, yet the flag below is still rewritten.
            if (!purchases.contains(purchase)) {
                // 添加至交易集合
                purchases.add(purchase);
                // 通知 VIP 变更
                for (VipChangeListener listener: vipChangeListeners) {
                    listener.onVipChanged();
                }
            }
            // 更新 SUBS_VIP 标识
            PrefsStore.getInstance(context).prefs
                    .edit().putInt("SUBS_VIP", purchases.size() > 0 ? 1 : 0).apply();
        } else if (subs.contains(skuId) && setupFinished) {
            // Consuming the subscription id instead of keeping it lets it be bought again;
            // AcknowledgeListener turns each successful consume into one stored period.
            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

            AcknowledgeListener acknowledgeListener = new AcknowledgeListener(this, purchase);
            billingClient.consumeAsync(consumeParams, acknowledgeListener);

        }
    }

    // 获取唯一标识
    public final String getAdvertisingId() {
        // 1. 从 Prefs 中获取
        String advertisingId = PrefsStore.getInstance(context).prefs.getString("advertising_id", "");
        // The thread is started but not waited for, so a call that finds no stored id still falls
        // back to ANDROID_ID below.
        if (TextUtils.isEmpty(advertisingId)) {

            // 启动线程 获取
            Thread thread = new AdvertisingIdThread(context);
            thread.start();
        }

        // 2. 从 ANDROIDID 中 获取
        if (advertisingId == null || advertisingId.isEmpty()) {
            advertisingId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return advertisingId;
    }

    /**
     * Walks the valid rows. Unstarted rows are skipped, a started row gets a missing end filled
     * in, and a row past its end is marked invalid and replaced via startTrialPeriod. If no row
     * has started, it starts one. Otherwise it returns the last started row's end plus one period
     * per other valid row, so 3 rows, one ending at E, with periodDays 30 give E plus 60 days.
     */
    public static String calculateExpiryDate(BillingManager manager) {

        List<BillingInAppBean> billingInAppBeans = manager.getValidBillingBeans();
        if (billingInAppBeans.size() == 0) {
            return "";
        }
        // 已开始则返回到期日期
        String startDate = "";
        // 按周期结束时间
        String endTime = "";

        for (BillingInAppBean billingInAppBean: billingInAppBeans) {
            // 未开始
            if (billingInAppBean.getStartDate() == null) {
                continue;
            }

            startDate = billingInAppBean.getStartDate();
            endTime = billingInAppBean.getEndTime();

            // 结束时间不存在则 计算
            if (endTime.isEmpty()) {
                // Times are epoch milliseconds held as strings; saving the computed end lets later
                // calls reuse it.
                endTime = String.valueOf(Long.parseLong(startDate) + manager.periodDays * 24 * 60 * 60 * 1000L);
                billingInAppBean.setEndTime(endTime);
                if (manager.boxStore != null) {
                    manager.boxStore.boxFor(BillingInAppBean.class).put(billingInAppBean);
                }
            }

            long endMills = Long.parseLong(endTime);
            // On expiry this returns at once without checking later rows; startTrialPeriod
            // re-reads the store, where this row is now excluded as invalid.
            if (System.currentTimeMillis() > endMills) {
                billingInAppBean.setInvalid(true);
                if (manager.boxStore != null) {
                    manager.boxStore.boxFor(BillingInAppBean.class).put(billingInAppBean);
                }
                // 当前交易已过期 开启下一个交易
                return manager.startTrialPeriod();
            }
        }

        // 未试用 开始试用
        if (billingInAppBeans.size() > 0 && startDate.isEmpty()) {
            return manager.startTrialPeriod();
        }
        // 获取最后一个交易
        endTime = String.valueOf(Long
                .parseLong(endTime) + (billingInAppBeans.size() - 1) * manager.periodDays * 24 * 60 * 60 * 1000L);

        return (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(Long.parseLong(endTime)));
    }

    /**
     * Starts a period only when no valid row is running. The first row gets now and now plus
     * periodDays, is saved, and the chained expiry is returned, so 2 unstarted rows at time T give
     * the day of T plus 60 days. With no rows, or with a running one, it returns an empty string.
     */
    public final String startTrialPeriod() {
        // 获取 有效 创建交易集合
        List<BillingInAppBean> billingInAppBeans = getValidBillingBeans();

        if (billingInAppBeans.size() == 0) {
            return "";
        }

        // 存在 试用 或 付费中的 交易
        for (BillingInAppBean billingInAppBean: billingInAppBeans) {
            if (billingInAppBean.getStartDate() != null) {
                return "";
            }
        }

        BillingInAppBean billingInAppBean = billingInAppBeans.get(0);
        // 开始时间
        long startMills = System.currentTimeMillis();
        // 结束时间
        long endMills = startMills + periodDays * 24 * 60 * 60 * 1000L;
        billingInAppBean.setStartDate(String.valueOf(startMills));
        billingInAppBean.setEndTime(String.valueOf(endMills));

        if (boxStore != null) {
            boxStore.boxFor(BillingInAppBean.class).put(billingInAppBean);
        }

        // 如果存在多个交易记录 需要相应的增加最终到期时间
        long expiryMills = endMills + (billingInAppBeans.size() - 1) * periodDays * 24 * 60 * 60 * 1000L;

        return (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(expiryMills));
    }

    // 获取 有效 交易列表
    public final List<BillingInAppBean> getValidBillingBeans() {
        // Invalid rows are expired periods, so only running and queued rows remain, in the order
        // find returns them; startTrialPeriod starts the first of them.
        if (boxStore != null) {
            QueryBuilder<BillingInAppBean> queryBuilder = boxStore
                    .boxFor(BillingInAppBean.class)
                    .query();

            queryBuilder.equal(BillingInAppBean_.isInvalid, false);

            return queryBuilder.build().find();
        }
        return new ArrayList<>();
    }

    /**
     * An unchanged date returns before any write or notification. Since vipToken starts empty, a
     * first call with an empty date leaves IN_APP_VIP as previously stored.
     */
    public static void setInAppVip(BillingManager manager, String date) {
        if (manager.vipToken.equals(date)) {
            return;
        }
        manager.vipToken = date;
        // An empty date means the pass has run out, so the flag goes off with it.
        PrefsStore.getInstance(manager.context).prefs.edit().putInt("IN_APP_VIP", date.isEmpty() ? 0 : 1).apply();

        // 通知监听者
        for (VipChangeListener vipChangeListener: manager.vipChangeListeners) {
            vipChangeListener.onVipChanged();
        }
    }

    /**
     * Builds one entry per id, all with the same type. The type "first_party" throws on the first
     * id, and no ids yield an empty list, which queryProductDetails rejects.
     */
    public final List<QueryProductDetailsParams.Product> buildProductList(String productType, String... skus) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String product : skus) {
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            productBuilder.setProductId(product);
            productBuilder.setProductType(productType);
            if ("first_party".equals(productType)) {
                throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
            }
            productList.add(productBuilder.build());
        }
        return productList;
    }

    public boolean isInAppVip() {
        // vip列表 交易正常 || IN_APP_VIP属性为 1
        return !vipToken.isEmpty()
                || PrefsStore.getInstance(context).prefs.getInt("IN_APP_VIP", 0) == 1;
    }

    /**
     * purchases lives only in memory, so after a restart the SUBS_VIP flag carries the status
     * until queryPurchases clears it or processPurchase rewrites it.
     */
    public boolean isSubsVip() {
        return purchases.size() > 0
                || PrefsStore.getInstance(context).prefs.getInt("SUBS_VIP", 0) == 1;
    }

    public void queryProductDetails(List<QueryProductDetailsParams.Product> productList, ProductDetailsResponseListener listener) {
        // A zero code from the feature check selects the product-details query. Otherwise a
        // tracker event is logged and a sku-details query for "002" runs whose result only reaches
        // a log call, so the listener passed in is not called on that path.
        if (billingClient.isFeatureSupported("fff").getResponseCode() == 0) {
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            paramsBuilder.setProductList(productList);
            billingClient.queryProductDetailsAsync(paramsBuilder.build(), listener);
        } else {
            EventTracker tracker = Analytics.tracker;
            if (tracker != null) {
                tracker.logEvent("BILLING_NOT_SUPPORTED");
            }
            List<String> skuList = new ArrayList<>();
            skuList.add("002");
            final ArrayList<String> inAppSkusList = new ArrayList<>(skuList);
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setType("subs").setSkusList(inAppSkusList).build();
            billingClient.querySkuDetailsAsync(skuDetailsParams,
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            Log.i("c", "");
                        }
                    });
        }
    }

    public void queryPurchases(String purchaseType) {
        // Before setup the query is skipped, not queued; BillingSetupListener reruns both types
        // once connected.
        if (!setupFinished) {
            return;
        }
        // Query the purchase async
        QueryPurchasesParams.Builder paramsBuilder = QueryPurchasesParams.newBuilder();
        paramsBuilder.setProductType(purchaseType);
        billingClient.queryPurchasesAsync(paramsBuilder.build(),
                new PurchasesResponseListener() {
                    // Flags are cleared only when this response is empty and there is neither a
                    // local purchase nor a VIP date; the subs and inapp answers are checked
                    // separately.
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // list == 0 且无试用时间，关闭 pro 属性
                        if (purchases.size() == 0 && vipToken.isEmpty() && list.size() == 0) {
                            // 关闭 IN_APP_VIP 属性
                            PrefsStore.getInstance(context).prefs.edit().putInt("IN_APP_VIP", 0).apply();
                            // 关闭 SUBS_VIP 属性
                            PrefsStore.getInstance(context).prefs.edit().putInt("SUBS_VIP", 0).apply();
                        }
                        // 回调 参数中， 有交易列表时不用再用本地的，故不用使用清除动作
                        for (Purchase purchase: list) {
                            BillingManager.handlePurchase(BillingManager.this, purchase);
                        }
                    }
                });
    }

}
