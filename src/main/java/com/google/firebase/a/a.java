/*
 * Wraps an hf delegate, which the constructor checks with e.a. It forwards a(String, Bundle) and
 * a(boolean) to the object returned by the delegate's m(). a(Context) returns hf.a(context).n().
 */
package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.e;
import com.google.android.gms.internal.hf;

public final class a
{
    private final hf a;
    
    public a(final hf delegate) {
        e.a(delegate);
        this.a = delegate;
    }
    
    public static a a(final Context context) {
        return hf.a(context).n();
    }
    
    public void a(final String s, final Bundle bundle) {
        this.a.m().a(s, bundle);
    }
    
    public void a(final boolean value) {
        this.a.m().a(value);
    }
}
