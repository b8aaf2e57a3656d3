// Stand-in for the Firebase analytics connector internals (served only AndroidX-era): a listener
// registered with the connector (none is registered here).
package com.google.firebase.analytics.connector.internal;

public interface zza {
}
