package io.fabric.sdk.android;

/** Stand-in for Fabric's Kit. */
public abstract class Kit {
}
