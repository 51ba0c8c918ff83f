/* A downloads document Uri whose id is not a number, as newer versions give, has no path. */
package com.beldano.sdk.util;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.provider.DocumentsContract;

import com.beldano.sdk.SdkTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PathUtilsTest extends SdkTestCase {

    @Test
    public void aDownloadsDocumentWithANonNumericIdHasNoPath() throws Exception {
        // The provider is registered with the downloads-documents authority and the documents
        // interface filter. That makes DocumentsContract treat the Uri below as a document Uri.
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = context.getPackageName();
        provider.name = provider.authority = "com.android.providers.downloads.documents";
        shadowOf(context.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName,
                provider.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The id "msf:12" is not a plain number, and getPath gives null for it.
        assertNull(PathUtils.getPath(context, DocumentsContract.buildDocumentUri(provider.authority, "msf:12")));
    }
}
