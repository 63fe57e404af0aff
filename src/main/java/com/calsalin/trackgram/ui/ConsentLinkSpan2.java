/*
 * Underlined clickable span that, when tapped, sends the owning login fragment's tag and a bundle
 * with operationAction 43 to the fragment's callback, and does nothing if no callback is set.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ConsentLinkSpan2 extends ClickableSpan {
	final LoginFragment fragment;
	
	ConsentLinkSpan2(LoginFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
	 
		if (fragment.callback != null) {
			
		    Bundle bundle = new Bundle();
		    bundle.putInt("operationAction", 43);
			
		    fragment.callback.onOperation(fragment.getTag(), bundle);
		}
	}
	 
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	    ds.setUnderlineText(true);
	}
}
