/*
 * Checks the order in which DataCollectionConfig decides its `enabled` flag for the
 * firebase_data_collection_default_enabled key. Each step changes one source and then builds a
 * fresh config, so every assertion reads the current state.
 */
package app.firebase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionConfigTest {
    private static final String KEY = "firebase_data_collection_default_enabled";

    /** The stored value under the key's preferences wins, then the manifest meta-data, then true. */
    @Test
    public void enabledComesFromStoredPrefThenManifestThenDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is stored and there is no meta-data, so the value falls back to true.
        assertTrue(new DataCollectionConfig(app, "app1", null).enabled);

        Bundle metaData = new Bundle();
        metaData.putBoolean(KEY, false);
        // The shadow's package info lets the test set application meta-data, as if it came from
        // the manifest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertFalse(new DataCollectionConfig(app, "app1", null).enabled);

        // The preferences are per app name, in device-protected storage. app1's stored true
        // overrides the meta-data false, while app2 has nothing stored and falls back to the
        // meta-data.
        app.createDeviceProtectedStorageContext().getSharedPreferences("com.google.firebase.common.prefs:app1", 0)
                .edit().putBoolean(KEY, true).commit();
        assertTrue(new DataCollectionConfig(app, "app1", null).enabled);
        assertFalse(new DataCollectionConfig(app, "app2", null).enabled);
    }
}
