package com.galvatia.sabribrotherstop20;

public final class Manifest {
public Manifest() {
}

public static final class permission {
    public static final String C2D_MESSAGE = "com.galvatia.sabribrotherstop20.permission.C2D_MESSAGE";
    public static final String WAKE_LOCK = "android.permission.WAKE_LOCK";

    public permission() {
    }
}
}
