/*
 * Holds two consecutive integer constants as public static fields.
 */
package com.xw.repo.c;

public final class ResourceIds {
    public static final int firstId = 2131034180;

    public static final int secondId = 2131034181;

}
