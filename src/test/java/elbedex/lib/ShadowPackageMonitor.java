/*
 * Lets Robolectric run code that registers a package monitor by giving the hidden PackageMonitor
 * class register and unregister methods that do nothing.
 */
package elbedex.lib;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric on SDK 35 cannot register a package monitor, which ShareActionProvider.setShareIntent
 * does: the host's gap, not the app's.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {
	/**
	 * With no receiver registered, no package change reaches a monitor during the tests.
	 */
	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {
	}

	@Implementation
	protected void unregister() {
	}
}
