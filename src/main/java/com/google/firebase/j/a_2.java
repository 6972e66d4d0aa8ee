package com.google.firebase.j;

import android.content.Intent;

import c.c.a.b.i.i;
import com.google.firebase.FirebaseApp;

public abstract class a_2 {
    /**
     * Uses the default app; same lookup as the overload below.
     */
    public static synchronized a_2 a() {
        return a_2.a(FirebaseApp.getInstance());
    }

    /**
     * Returns whatever the given app has registered under this class.
     */
    public static synchronized a_2 a(final FirebaseApp firebaseApp) {
        return firebaseApp.get(a_2.class);
    }

    public abstract i<b_2> a(final Intent intent);
}
