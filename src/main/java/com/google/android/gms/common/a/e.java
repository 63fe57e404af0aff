package com.google.android.gms.common.a;

import android.support.v4.util.SimpleArrayMap;

public class e
{
    private final long a;
    private final int b;
    private final SimpleArrayMap<String, Long> c;
    
    public e() {
        // Defaults are 60000 ms (one minute) and a count of 10, and the 10 is also passed to SimpleArrayMap.
        this.a = 60000L;
        this.b = 10;
        this.c = new SimpleArrayMap<String, Long>(10);
    }
    
    public e(final int count, final long millis) {
        this.a = millis;
        this.b = count;
        // Unlike the no-argument form, count is stored in b but not passed to SimpleArrayMap.
        this.c = new SimpleArrayMap<String, Long>();
    }
}
