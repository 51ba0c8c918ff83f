/*
 * Shared click handler that starts the account deletion request at once, with no confirmation step
 * of its own; the view is not used.
 */
package app.ui.handler;

import android.view.View;

import com.beldano.sdk.net.HttpClient;

/**
 * 点击后调用 {@link HttpClient#accountDelete} 注销账号。
 */
public final class AccountDeleteClickListener implements View.OnClickListener {

    public static final AccountDeleteClickListener INSTANCE = new AccountDeleteClickListener();

    @Override
    public void onClick(View v) {
        HttpClient.accountDelete();
    }
}
