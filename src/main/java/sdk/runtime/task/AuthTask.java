/*
 * Hands the user's real-name state to the game's UserAuthListener.
 */
package sdk.runtime.task;

import com.beldano.sdk.AwSDK;
import com.beldano.sdk.callback.UserAuthListener;

/**
 * Carries a real-name result fixed at construction. When run, it reads AwSDK.userAuthListener at
 * that moment and passes the four values to isAuth, or does nothing when no listener is set.
 */
public final class AuthTask implements Runnable {

    public final int isAdult;
    public final int sex;
    public final int age;
    public final String birthday;

    public AuthTask(int isAdult, int sex, int age, String birthday) {
        this.isAdult = isAdult;
        this.sex = sex;
        this.age = age;
        this.birthday = birthday;
    }

    @Override
    public void run() {
        UserAuthListener listener = AwSDK.userAuthListener;
        if (listener != null) {
            listener.isAuth(isAdult, sex, age, birthday);
        }
    }
}
