// Stand-in for the crash-reporting service's kit, which no package registry serves: the app only
// creates one and hands it to Fabric.with().
package com.crashlytics.android;

public class Crashlytics
{
}
