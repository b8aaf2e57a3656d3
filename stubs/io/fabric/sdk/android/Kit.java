// Stand-in for Fabric (io.fabric.sdk.android, not served): a kit Fabric can start.
package io.fabric.sdk.android;

/**
 * Has no type parameter or members in this stub, unlike Fabric's Kit, which each kit subclasses
 * and fills in.
 */
public abstract class Kit {
}
