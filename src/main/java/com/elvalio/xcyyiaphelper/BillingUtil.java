/*
 * Wraps one Google Play BillingClient behind a shared instance so callers can connect, query, buy,
 * consume and acknowledge in-app products, with results sent to one BillingUpdatesListener.
 * clientConnection must run first: it builds the client and stores the listener and activity.
 * After a successful connection it reports setup and queries owned purchases, whose results pass
 * through onPurchasesUpdated to the listener. Most requests are wrapped in a Runnable and handed
 * to executeServiceRequest, which runs it at once when connected or reconnects first. Two
 * in-memory lists keyed by order ID track purchases: unfinished ones pushed by the caller, and
 * pending ones that are dropped, and optionally consumed, once the same order is pushed again.
 */
package com.elvalio.xcyyiaphelper;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 客户端计费工具类.
 */
public class BillingUtil implements PurchasesUpdatedListener {
    private static final String TAG = "GoogleIapHelper";


    /**
     * Created eagerly when the class loads, and getInstance returns this same object; the
     * BillingClient field is also static, so every caller shares one client and the most recently
     * set listener.
     */
    private static final BillingUtil billingUtil = new BillingUtil();

    public static BillingUtil getInstance() {
        return billingUtil;
    }

    /**
     * 监听Google Play结果的更新，这取决于实际使用SDK的类
     */
    public interface BillingUpdatesListener {
        /**
         * Called only after startConnection reports OK, and before the owned-purchases query
         * starts.
         */
        void onBillingClientSetupFinished();

        /**
         * Receives both the purchases from a finished buy flow and the owned purchases found by
         * queryPurchases, as the list the library gave.
         */
        void onPurchasesUpdated(List<Purchase> purchases);

        /**
         * Called with the library's response code and full result for any purchase update that is
         * not OK, for example a cancelled flow.
         */
        void onPurchasesFailed(int responseCode,BillingResult billingResult);

        /**
         * Receives the purchase token and the library's response code for each consume request
         * sent through consumeAsync.
         */
        void onConsumeFinished(String token, int result);
    }

    // 提供对BillingClient的访问，例如查询和启动请求。
    private static BillingClient mBillingClient;
    // 监听Google Play结果的更新.
    private BillingUpdatesListener mBillingUpdatesListener;
    /**
     * Host activity for launchBillingFlow; it is replaced on every clientConnection call, so
     * purchases launch from the most recently connected activity.
     */
    private Activity mActivity;

    // 已成功购买且尚未消费的商品集合
    private final List<Purchase> mPurchases = new ArrayList<>();
    // 已经购买成功，但是 就未消耗 且确认了订单  需要做一个容错列表  防止后台服务器一直未收到或许的情况
    private final List<Purchase> mPendingPurchases = new ArrayList<>();

    // 正在执行的所有消耗请求的令牌。
    private Set<String> mTokensToBeConsumed;
    /**
     * Set true by checkRemovePendingList when a pending order is removed; nothing in this class
     * sets it back to false, so callers clear it through setPendingChangeState(false).
     */
    private Boolean mIsRemoveFromPending = false;

    /**
     * 连接计费服务，连接成功后查询用户的购买记录
     */
    public void clientConnection(Activity activity, BillingUpdatesListener updatesListener) {
        // 首次调用时创建BillingClient
        if (mBillingClient == null) {
            // Built once and reused; later calls keep the existing client but still replace the
            // listener and activity below. setListener(this) routes every purchase update to
            // onPurchasesUpdated in this class.
            mBillingClient =
                    BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        }

        // Stored before connecting so the success callback below and later purchase updates reach
        // this caller.
        mBillingUpdatesListener = updatesListener;
        mActivity = activity;
        startServiceConnection(
                () -> {
                    // Setup is reported before queryPurchases runs, so the listener can prepare
                    // before owned purchases arrive through onPurchasesUpdated.
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    // 连接成功后查询用户的购买记录
                    queryPurchases();
                });
    }

    /**
     * Starts an asynchronous connection and runs executeOnSuccess only when setup returns OK; on
     * failure the runnable is dropped and only an error report goes to XcyyIapHelper, with no
     * retry here.
     */
    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            executeOnSuccess.run(); // 连接成功，可以执行我们的runnable
                        } else {
                            XcyyIapHelper.runOnBillingGLErrorMsg("BillingUtil->startServiceConnection->startConnection->onBillingSetupFinished",billingResult);
                        }
                    }

                    // A disconnect only reports an error with no BillingResult; a later request
                    // reconnects because executeServiceRequest sees DISCONNECTED or CLOSED and
                    // calls startServiceConnection with that request.
                    @Override
                    public void onBillingServiceDisconnected() {
                        // 断开后，下次发出请求时会重新连接。
                        XcyyIapHelper.runOnBillingGLErrorMsg("BillingUtil->startServiceConnection->startConnection->onBillingServiceDisconnected",null);
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // OK forwards the whole list to the listener; any other code, including user cancellation,
        // goes to onPurchasesFailed with the result so the listener can read its debug message.
        int responseCode = billingResult.getResponseCode();
        // Both live purchase updates and the results of queryPurchases arrive here and go to the
        // same listener method.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.v(TAG, "onPurchasesUpdated() - ok  size = " + purchases.size());
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else {
            mBillingUpdatesListener.onPurchasesFailed(responseCode,billingResult);
        }
    }

    /**
     * 查询用户已经购买到的商品
     */
    public void queryPurchases() {
        // The query is wrapped so executeServiceRequest can run it now or after reconnecting; the
        // clear below sits inside it, so the list is emptied only when the query is actually
        // issued.
        Runnable queryToExecute =
                () -> {
                    // Clears the unconsumed list before each query. Entries come back only when
                    // the caller pushes them again through pushUncompleteTransaction.
                    mPurchases.clear();
                    PurchasesResponseListener listener = new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // Only an OK response is forwarded; errors are just reported, and
                            // mPurchases then stays empty after the clear.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                Log.d(TAG, "queryPurchasesAsync BillingResponseCode OK go onPurchasesUpdated ");
                                onPurchasesUpdated(billingResult, list);

                            }else {
                                Log.d(TAG, "queryPurchasesAsync BillingResponseCode Failed code :" + billingResult.getResponseCode());
                                XcyyIapHelper.runOnBillingGLErrorMsg("BillingUtil->queryPurchasesAsync->Failed",billingResult);
                            }
                        }
                    };

                    //判断是否支持新的方法
                    if (isFeatureSupported()) {
                        // When the feature check returns true the params-based overload is used,
                        // otherwise the String-type overload; both ask only for INAPP products and
                        // share the same listener.
                        Log.v(TAG, "----csc queryPurchasesAsync new ");
                        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), listener);
                    } else {
                        Log.v(TAG, "----csc queryPurchasesAsync old");
                        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
                    }

                };

        executeServiceRequest(queryToExecute);
    }

    /**
     * 检查Google Play在Google Play上的服务连接状态，然后执行请求
     */
    private void executeServiceRequest(Runnable runnable) {
        // 获取bill的连接状态
        int connectStatus = mBillingClient.getConnectionState();

        // Each state decides what happens to the runnable: CONNECTED runs it at once; DISCONNECTED
        // and CLOSED report an error and reconnect, running it only if the new setup returns OK;
        // CONNECTING only reports an error, and the runnable is neither run nor kept.
        if (connectStatus == BillingClient.ConnectionState.DISCONNECTED) {
            XcyyIapHelper.runOnBillingGLErrorMsg("BillingUtil->getConnectionState->DISCONNECTED->startServiceConnection",null);
            startServiceConnection(runnable);
        } else if (connectStatus == BillingClient.ConnectionState.CONNECTED) {
            Log.d(TAG, "executeServiceRequest connectStatus = CONNECTED");
            runnable.run();
        } else if (connectStatus == BillingClient.ConnectionState.CLOSED) {
            XcyyIapHelper.runOnBillingGLErrorMsg("BillingUtil->getConnectionState->CLOSED->startServiceConnection",null);
            startServiceConnection(runnable);
        } else if (connectStatus == BillingClient.ConnectionState.CONNECTING) {
            XcyyIapHelper.runOnBillingGLErrorMsg("BillingUtil->getConnectionState->CONNECTING->waiting......",null);
        }
    }

    /**
     * Returns whether subscriptions are supported.
     */
    public boolean areSubscriptionsSupported() {
        // Asks the client about the SUBSCRIPTIONS feature; any result other than OK is logged as a
        // warning and yields false.
        BillingResult billingResult =
                mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(
                    TAG,
                    "areSubscriptionsSupported() got an error response: "
                            + billingResult.getResponseCode());
        }

        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    /**
     * 清除所有资源
     */
    public void destroy() {

        Log.d(TAG, "Destroying the manager.");
        // The client is ended and released only when isReady is true; a client that is not ready
        // stays in the static field. Once the field is null, the next clientConnection builds a
        // fresh client.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * 通过ui操作起动购买流程
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails, final String applicationUserName, final String projectName) {
        // Wrapped so the flow launches only after executeServiceRequest has confirmed or
        // re-established the connection.
        Runnable purchaseFlowRequest =
                () -> {
                    // Specify a unique ID for your in-app user. This ID should be a
                    // hashed or encrypted value that uniquely identifies the user within
                    // your application.
                    // If applicable, we recommend that you also specify a unique profileId
                    // for each of the user accounts users on a
                    // single device. To associate the profile ID and the hashed user ID,
                    // we recommend that you concatenate them and create a hash value.
                    //
                    // Use the setObfuscatedAccountId() and setObfuscatedProfileId()
                    // methods to transmit the user IDs.
                    BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                            .setObfuscatedAccountId(applicationUserName)
                            .setObfuscatedProfileId(projectName)
                            .setSkuDetails(skuDetails).build();

                    // Launches on the activity from the last clientConnection; OK here means only
                    // that the flow started, and the final outcome arrives later in
                    // onPurchasesUpdated.
                    BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, purchaseParams);
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "----csc launchBillingFlow success!");
                    } else {
                        // Failures are reported twice: once with the bare code and message, once
                        // with the full BillingResult.
                        XcyyIapHelper.runOnGLErrorMsg(responseCode,"initiatePurchaseFlow failed");
                        XcyyIapHelper.runOnBillingGLErrorMsg("BillingUtil->startServiceConnection->startConnection->onBillingSetupFinished",billingResult);
                    }
                };

        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * 通过ui操作起动购买流程
     */
    public void initiatePurchaseFlowV5(final ProductDetails skuDetails, final String applicationUserName, final String projectName) {

        // Wraps the single ProductDetails in the one-entry list that setProductDetailsParamsList
        // takes.
        ImmutableList productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails).build());
        // Specify a unique ID for your in-app user. This ID should be a
        // hashed or encrypted value that uniquely identifies the user within
        // your application.
        // If applicable, we recommend that you also specify a unique profileId
        // for each of the user accounts users on a
        // single device. To associate the profile ID and the hashed user ID,
        // we recommend that you concatenate them and create a hash value.
        //
        // Use the setObfuscatedAccountId() and setObfuscatedProfileId()
        // methods to transmit the user IDs.
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(applicationUserName)
                .setObfuscatedProfileId(projectName)
                .build();

        // Launched directly rather than through executeServiceRequest, so no connection check or
        // reconnect happens first; the purchase outcome still arrives in onPurchasesUpdated.
        BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, purchaseParams);
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "----csc initiatePurchaseFlowV5 success!");
        } else {
            XcyyIapHelper.runOnGLErrorMsg(responseCode,"initiatePurchaseFlow failed");
            XcyyIapHelper.runOnBillingGLErrorMsg("BillingUtil->startServiceConnection->startConnection->onBillingSetupFinished",billingResult);
        }
    }

    /**
     * 从Google Play后台服务获取相应的SkuDetails
     */
    public void querySkuDetailsAsync(final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        // Queries INAPP details for every ID in skuList; the response goes straight to the
        // caller's listener, not to the BillingUpdatesListener.
        Runnable querySkuDetailsRequest =
                () -> {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setType(BillingClient.SkuType.INAPP);
                    params.setSkusList(skuList);
                    mBillingClient.querySkuDetailsAsync(
                            params.build(),
                            listener);
                };

        executeServiceRequest(querySkuDetailsRequest);
    }


    /**
     * 从Google Play查询单个应用内商品的ProductDetails
     */
    public void queryProductDetailsAsync(String productID, ProductDetailsResponseListener detailsResponseListener) {

        // Builds a one-product INAPP query for productID; the results go straight to
        // detailsResponseListener.
        Runnable querySkuDetailsRequest =
                () -> {
                    ImmutableList productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productID)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());

                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();

                    mBillingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            detailsResponseListener);

                };

        executeServiceRequest(querySkuDetailsRequest);
    }

    /**
     * 查询应用内商品的购买历史记录
     */
    public void queryPurchaseHistoryAsync(PurchaseHistoryResponseListener listener) {
        // INAPP purchase history is passed straight to the given listener once
        // executeServiceRequest has a connection.
        Runnable historyRequest =
                () ->
                        mBillingClient.queryPurchaseHistoryAsync(
                                BillingClient.SkuType.INAPP,
                                listener);

        executeServiceRequest(historyRequest);
    }

    /**
     * 开始消耗品请求。令牌放在内部集合中，同一令牌只请求一次；
     * 消耗完成后把令牌和结果码通知给BillingUpdatesListener。
     */

    public void consumeAsync(ConsumeParams consumeParams) {
        //如果我们已经接受了这个令牌的请求，就走吧。否则就添加到清单中
        if (mTokensToBeConsumed == null) {
            // The set is created on the first call, so the first token skips the duplicate check
            // and is simply added.
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(consumeParams.getPurchaseToken())) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        // Tokens are never removed from the set, so each token is sent at most once for the life
        // of this instance: calling twice with token T sends one request, and the second call
        // returns at the duplicate check.
        mTokensToBeConsumed.add(consumeParams.getPurchaseToken());

        // Generating Consume Response listener
        final ConsumeResponseListener onConsumeListener =
                (billingResult, purchaseToken) -> {
                    // The result is passed on whatever its code, so the listener must check for OK
                    // itself.
                    mBillingUpdatesListener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());
                };

        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable consumeRequest =
                () -> {
                    // Consume the purchase async
                    mBillingClient.consumeAsync(consumeParams, onConsumeListener);
                };

        // Goes through executeServiceRequest, so a consume issued while CONNECTING is not sent,
        // yet its token stays in the set.
        executeServiceRequest(consumeRequest);
    }


    /**
     * 确认购买
     */
    public void acknowledgePurchase(Purchase purchase) {
        // Sent directly without executeServiceRequest; the outcome is only logged, so callers get
        // no callback for success or failure.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        mBillingClient.acknowledgePurchase(
                acknowledgePurchaseParams,
                billingResult -> {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "Acknowledge purchase success");
                    } else {
                        Log.i(TAG, "Acknowledge purchase failed,code=" + responseCode +
                                ",\nerrorMsg=" + billingResult.getDebugMessage());
                    }
                });
    }

    /**
     * 检查业务是否有未完成的订单
     */
    public List<Purchase> checkUncompleteTransactions() {
        // Returns the internal list itself, not a copy, so callers see later pushes and the clear
        // done by each queryPurchases run.
        return mPurchases;
    }

    /**
     * 在客户端队列中推送未完成的订单
     */
    public void pushUncompleteTransaction(Purchase transactions) {
        String orderId = transactions.getOrderId();

        // Any pending entry with the same order ID is removed first, without consuming it, so an
        // order pushed here does not stay in both lists.
        checkRemovePendingList(orderId,false);

        // Duplicates by order ID are skipped: pushing order A twice leaves one entry, the first
        // Purchase object pushed.
        boolean isNeedadd = true;
        for (Purchase purchase : mPurchases) {
            if (purchase.getOrderId().equals(transactions.getOrderId())) {
                isNeedadd = false;
                break;
            }
        }
        if (isNeedadd) {
            mPurchases.add(transactions);
        }
    }
    /**
     * ----------------------------- 现将可能出现的情况做一个容错处理------------------------------------
     * 获取的业务交易数据，需要从查询中剔除
     */
    public List<Purchase> checkPendingTransactions() {
        // Returns the internal pending list itself, so changes from later push and remove calls
        // are visible to the caller.
        return mPendingPurchases;
    }

    /**
     * 在客户端列表中推送unchecktransaction事务
     */
    public void pushPendingTransaction(Purchase transactions) {
        // Added only when no pending entry already has the same order ID, as checked by
        // checkPurchaseInList.
        if (!checkPurchaseInList(transactions)) {
            mPendingPurchases.add(transactions);
        }
    }

    /**
     * 检查是否需要从查询列表中删除该订单
     * <p>
     * 只在客户端验证时使用，客户端查verfiy 需要从列表中移除已经请求过的订单 因为这一部分已经成功 的订单得不到finish 所以我们自己保存这个订单
     */
    public void checkRemovePendingList(String orderId, boolean needConsume) {
        //先判断是否为空 再移除
        if (!mPendingPurchases.isEmpty()) {
            // Every matching entry is removed; if several share the order ID, purchaseToken ends
            // up with the token of the last one. Example: pending holds orders A and B; a call
            // with B and needConsume true removes B, sets the change flag and consumes B's token.
            String purchaseToken = null;

            try {
                //移除已经从Google Play  查询到的订单 防止重复查询
                Iterator<Purchase> iterator = mPendingPurchases.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = iterator.next();
                    if (orderId.equals(purchase.getOrderId())) {
                        Log.v(TAG, "----csc 当前完成的这一笔订单信息 , 之前存在于Pending 队列中! 需要从Pending 队列中删除 orderID : " + orderId);
                        purchaseToken = purchase.getPurchaseToken();
                        iterator.remove();
                        setPendingChangeState(true);
                    }
                }
            } catch (Exception e) {
                // An exception during the scan is reported and the method carries on, so a token
                // found before it can still be consumed below.
                e.printStackTrace();
                XcyyIapHelper.runOnBillingGLErrorMsg("BillingUtil->checkRemovePendingList->exception = " + e.getMessage(),null);
            }

            //还需要把这个订单从Google Play 消耗掉
            if (needConsume && purchaseToken != null) {
                Log.d(TAG, "----csc 当前是 pending 队列中, 需要把这次的失败的订单消耗掉 orderID  = " + orderId);
                Log.d(TAG, "----csc 当前是 pending 队列中, 需要把这次的失败的订单消耗掉 token  = " + purchaseToken);
                // Consumes through consumeAsync, so the duplicate-token check applies and the
                // result reaches onConsumeFinished.
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                consumeAsync(consumeParams);
            }
        }
    }

    /**
     * 检查是否已添加到队列中
     */
    public boolean checkPurchaseInList(Purchase transactions) {
        // Matches by order ID only; an empty pending list gives false.
        boolean isInList = false;
        for (Purchase purchase : mPendingPurchases) {
            if (purchase.getOrderId().equals(transactions.getOrderId())) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /**
     * 获取变化状态
     */
    public boolean getPendingChangeState() {
        // Reads the flag that checkRemovePendingList sets; it stays true until a caller resets it.
        return mIsRemoveFromPending;
    }

    public void setPendingChangeState(boolean state) {
        mIsRemoveFromPending = state;
    }

    /**
     * 是否已连接到计费服务
     */
    public boolean getServiceConnected() {
        // True only when the client exists, reports ready and is in the CONNECTED state; after
        // destroy releases the client this gives false.
        return mBillingClient != null && mBillingClient.isReady() && mBillingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED;
    }

    // 检查是否支持新的查询方法，支持就直接用新方法，否则用老版本的API
    public boolean isFeatureSupported() {
        // Returns true only when the client reports OK for the feature string passed here. Any
        // other response selects the older query overload in queryPurchases.
        // A client closed by destroy() reports nothing.
        if (mBillingClient == null) return false;
        // Checks the PRODUCT_DETAILS feature, and queryPurchases uses the answer to pick its query
        // overload.
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
            return true;
        else
            return false;
    }
}
