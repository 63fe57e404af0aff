/*
 * Shows short or long custom toasts with an error or ok icon and a message given as a string
 * resource id or as text, placed 10 dp below the top. A message key shown within the last 2200 ms
 * is skipped. All four show methods are static synchronized on the class, so the shared
 * lastShownTimes map is read and written only under that lock.
 */
package com.calsalin.trackgram.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalin.trackgram.R;

import java.util.HashMap;
import java.util.Map;

public class ToastHelper {
    /**
     * Keys are Integer resource ids or String texts, so an id and a string with the same
     * characters are tracked separately.
     */
    private static final Map<Object, Long> lastShownTimes = new HashMap<>();

    /**
     * A message shown at time t is suppressed up to and including t + 2200: shown at 1000, it is
     * blocked through 3200 and allowed again at 3201.
     */
    private static boolean wasShownRecently(Object message) {
        Long lastTime = lastShownTimes.get(message);
        if (lastTime == null) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        return (lastTime + 2200) >= currentTime;
    }
    
	/**
	 * type 1 selects the error icon; any other value selects the ok icon.
	 */
	public static synchronized void showToast(Activity mContext, int type, int id) {
        if (wasShownRecently(id)) return;

		LayoutInflater inflater = mContext.getLayoutInflater();
		
		View dialoglayout = inflater.inflate(R.layout.toast,
				(ViewGroup) mContext.findViewById(R.id.custom_toast_layout_id));
		
		ImageView image = (ImageView) dialoglayout.findViewById(R.id.image);
		
		if (type == 1){
			image.setImageResource(R.drawable.ic_error);
		}else{
			image.setImageResource(R.drawable.ic_ok);
		}
			
		((TextView) dialoglayout.findViewById(R.id.text))
				.setText(id);
	
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.TOP, 0, dpToPx(mContext, 10));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(dialoglayout);
		
        toast.show();
        // The time is recorded after show, so a repeat within 2200 ms, while the toast is likely
        // still visible, is dropped.
        lastShownTimes.put(id, System.currentTimeMillis());
	}

    /**
     * Same as the id-based showToast but with LENGTH_LONG. It shares the suppression entry for the
     * id, so a short and a long toast of one id block each other.
     */
    public static synchronized void showLongToast(Activity mContext, int type, int id) {
        if (wasShownRecently(id)) return;

        LayoutInflater inflater = mContext.getLayoutInflater();

        View dialoglayout = inflater.inflate(R.layout.toast,
                (ViewGroup) mContext.findViewById(R.id.custom_toast_layout_id));

        ImageView image = (ImageView) dialoglayout.findViewById(R.id.image);

        if (type == 1){
            image.setImageResource(R.drawable.ic_error);
        }else{
            image.setImageResource(R.drawable.ic_ok);
        }
        ((TextView) dialoglayout.findViewById(R.id.text))
                .setText(id);

        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.TOP, 0, dpToPx(mContext, 10));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(dialoglayout);
        toast.show();

        lastShownTimes.put(id, System.currentTimeMillis());
    }
    
	/**
	 * Keyed by the text itself, so equal strings are suppressed together even when they are
	 * different String objects.
	 */
	public static synchronized void showToast(Activity mContext, int type, String text) {
        if (wasShownRecently(text)) return;

		LayoutInflater inflater = mContext.getLayoutInflater();
		
		View dialoglayout = inflater.inflate(R.layout.toast,
				(ViewGroup) mContext.findViewById(R.id.custom_toast_layout_id));
		
		ImageView image = (ImageView) dialoglayout.findViewById(R.id.image);
		
		if (type == 1){
			image.setImageResource(R.drawable.ic_error);
		}else{
			image.setImageResource(R.drawable.ic_ok);
		}
			
		((TextView) dialoglayout.findViewById(R.id.text))
				.setText(text);
	
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.TOP, 0, dpToPx(mContext, 10));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(dialoglayout);
        toast.show();

        lastShownTimes.put(text, System.currentTimeMillis());
	}

    /**
     * Long variant of the text toast, sharing its suppression key with the short text variant.
     */
    public static synchronized void showLongToast(Activity mContext, int type, String text) {
        if (wasShownRecently(text)) return;

        LayoutInflater inflater = mContext.getLayoutInflater();

        View dialoglayout = inflater.inflate(R.layout.toast,
                (ViewGroup) mContext.findViewById(R.id.custom_toast_layout_id));

        ImageView image = (ImageView) dialoglayout.findViewById(R.id.image);

        if (type == 1){
            image.setImageResource(R.drawable.ic_error);
        }else{
            image.setImageResource(R.drawable.ic_ok);
        }
        ((TextView) dialoglayout.findViewById(R.id.text))
                .setText(text);

        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.TOP, 0, dpToPx(mContext, 10));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(dialoglayout);
        toast.show();

        lastShownTimes.put(text, System.currentTimeMillis());
    }
	
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 1.5 gives
     * 15.5, so 15, and at density 2.0 gives 20.5, so 20.
     */
    public static int dpToPx(Context context, int dp) {
    	DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) ((dp * displayMetrics.density) + 0.5F);
    }
}
