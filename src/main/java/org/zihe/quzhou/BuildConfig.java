package org.zihe.quzhou;

/** What the Android build would generate for this app: the fields the code reads. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "org.zihe.quzhou";
}
