/*
 * Abstract base holding two boolean flags with final setters and getters, plus a Bundle created in
 * the constructor and returned by c(). The View-taking methods and d() have empty bodies, which
 * subclasses may override.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ajr;

@ajr
public abstract class j
{
    protected boolean a;
    protected boolean b;
    protected Bundle c;
    
    public j() {
        this.c = new Bundle();
    }
    
    public void a(final View view) {
    }
    
    public final void a(final boolean value) {
        this.a = value;
    }
    
    public final boolean a() {
        return this.a;
    }
    
    public void b(final View view) {
    }
    
    public final void b(final boolean value) {
        this.b = value;
    }
    
    public final boolean b() {
        return this.b;
    }
    
    public final Bundle c() {
        return this.c;
    }
    
    public void c(final View view) {
    }
    
    public void d() {
    }
}
