/* The notifier tasks call nobody once their weakly held listener has been collected. */
package app.net.rx.progress;

import com.beldano.sdk.SdkTestCase;

import org.junit.Test;

import java.lang.ref.WeakReference;

public class NotifiersTest extends SdkTestCase {

    @Test
    public void aCollectedListenerGetsNoCall() {
        new ProgressNotifier(new WeakReference<>(null), 1, 2).run();
        new ErrorNotifier(new WeakReference<>(null), new Exception("lost")).run();
    }
}
