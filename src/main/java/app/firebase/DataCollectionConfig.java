/*
 * Loads the data-collection default flag for one persistence key. A value already saved in shared
 * preferences comes first, then the app manifest's meta-data, and finally true. The resolved flag,
 * the context used and the preferences object are kept as fields next to the supplied settings
 * listener.
 */
package app.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.settings.CollectionSettings;

public class DataCollectionConfig {
  public boolean enabled;
  public final CollectionSettings listener;

  public final Context context;
  public final SharedPreferences prefs;

  public DataCollectionConfig(
      Context app, String persistenceKey, CollectionSettings defaultEnabledListener) {
    // Device-protected storage keeps the prefs readable before the user unlocks the device
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      app = app.createDeviceProtectedStorageContext();
    }

    this.context = app;

    // Each persistence key gets its own preferences file, and mode 0 is MODE_PRIVATE.
    prefs = context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
    listener = defaultEnabledListener;
    boolean enabled = true;
    // A value already saved under this key wins over the manifest entry.
    if (prefs.contains("firebase_data_collection_default_enabled")) {
      enabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
    } else {
      // If the package lookup throws NameNotFoundException, the catch below ignores it and enabled
      // stays true.
      try {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
          ApplicationInfo applicationInfo =
              packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
          if (applicationInfo != null
              && applicationInfo.metaData != null
              && applicationInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
            enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
      }
    }
    this.enabled = enabled;
  }

}
