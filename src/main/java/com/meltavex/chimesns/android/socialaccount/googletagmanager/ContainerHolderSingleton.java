/*
 * Private constructor only; the class has no members and cannot be instantiated.
 */
package com.meltavex.chimesns.android.socialaccount.googletagmanager;

public class ContainerHolderSingleton {

    private ContainerHolderSingleton() {
    }
}
