// Stand-in for the crash-reporting service's library, which no package registry serves: with() is
// the only member the app calls. It starts no reporting and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric
{
	/**
	 * Returns a new object on each call, unlike Fabric, which keeps one shared instance.
	 */
	public static Fabric with(Context context, Object... kits)
	{
		return new Fabric();
	}
}
