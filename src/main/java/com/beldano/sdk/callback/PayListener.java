/*
 * Receives the result of a payment: success, failure or cancellation, with the order numbers.
 */
package com.beldano.sdk.callback;

public interface PayListener {
    void onSuccess(String site_order_sn, String game_order_sn, String msg);

    void onFail(String site_order_sn, String game_order_sn, String msg, String code);

    void onCancel(String site_order_sn);
}
