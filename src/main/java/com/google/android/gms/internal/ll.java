/*
 * Declares a(key) returning an lm, a(key, value) taking one, and a no-argument a().
 */
package com.google.android.gms.internal;

public interface ll
{
    lm a(String key);
    
    void a();
    
    void a(String key, lm value);
}
