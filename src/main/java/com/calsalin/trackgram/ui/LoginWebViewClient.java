/*
 * Drives the login WebView. It checks every navigation for a redirect URL prefix and pulls either
 * an access token or an error message out of a matching URL. It then closes the dialog and reports
 * the outcome to the fragment's callback as action 70 or 80. Page start, finish and error events
 * show or hide the fragment's spinner and help button, so the fragment's onCreateView must have
 * set those fields first.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calsalin.trackgram.MyApplication;
import com.utils.iab.StringDecoder;

@SuppressLint("NewApi")
public class LoginWebViewClient extends WebViewClient {
    
    final InstagramLoginFragment fragment;
    
    public LoginWebViewClient(InstagramLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	boolean authComplete = false;
        // Only URLs starting with the prefix are handled here; returning false for any other URL
        // lets the WebView load it normally.
        if (url.startsWith(StringDecoder.decode(MyApplication.invokeNativeFunction4()))) {
            String[] urlParts;
            try {
                // The split cuts at every equals sign: a URL such as prefix#access_token=abc gives
                // the parts prefix#access_token and abc, so the token is abc.
                urlParts = url.split("=");
                if (urlParts != null && urlParts.length > 0) {
                    if (url.contains("access_token")) {
                        // With no equals sign urlParts has one entry, index 1 throws, and the
                        // outer catch makes the method return false.
                        if (urlParts[1] != null) {
                            fragment.dismissAllowingStateLoss();
                            Bundle args = new Bundle();
                            args.putInt("operationAction", 70);
                            args.putString("item", urlParts[1]);
                            args.putBoolean("item2", false);
                            try {
                                fragment.callback.onOperation(fragment.getTag(), args);
                            } catch (Exception e) {
                                Log.e("LoginWebViewClient", "Token not delivered", e);
                            }
                        }

                    } else if (url.contains("error")) {
                        try {
                            fragment.dismissAllowingStateLoss();
                            Bundle args = new Bundle();
                            args.putInt("operationAction", 80);
                            // The message is the last part with plus signs turned into spaces, so
                            // error_description=Bad+request becomes Bad request.
                            args.putString("item",urlParts[urlParts.length - 1].replace("+", " "));
                            fragment.callback.onOperation(fragment.getTag(), args);
                            return true;
                        } catch (Exception e) {
                            return true;
                        }
                    }

                    // Every URL with the prefix is kept out of the WebView, whether or not it
                    // carried a token or an error.
                    return true;
                }
            } catch (Exception e) {
            }
            return authComplete;
        } else
            return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.helpButton.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.helpButton.setVisibility(View.GONE);
        super.onPageStarted(view, url, favicon);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.helpButton.setVisibility(View.VISIBLE);
        if (fragment.getTag() == null) {
        }
        // When no description is given, a generic message that includes the error code is sent
        // instead.
        if (description == null) {
            description = "Instagram server returned an error, error code: " + errorCode
                    + ", please try again.";
        }
        try {
            fragment.dismissAllowingStateLoss();
            Bundle args = new Bundle();
            args.putInt("operationAction", 80);
            args.putString("item", description);
            fragment.callback.onOperation(fragment.getTag(), args);

        } catch (Exception e) {
        }
    }
}
