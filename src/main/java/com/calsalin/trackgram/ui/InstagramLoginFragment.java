/*
 * Shows a full-screen dialog that cannot be cancelled and loads a login URL in a WebView.
 * newInstance stores the URL and the isFromMultiLogin flag in the arguments. onCreateView reads
 * them and attaches LoginWebViewClient, which watches redirects and toggles the spinner and help
 * button. It also wires the cancel and help buttons to their listeners. Load failures and button
 * clicks all reach the inherited callback as operation Bundles.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalin.trackgram.R;

/*
 * Used for webview based instagram login
 */
@SuppressLint("NewApi")
public class InstagramLoginFragment extends BannerManagerDialog {

    private LinearLayout mainLayout;
    ProgressBar progressBar;
    TextView helpButton;

    /**
     * Create the dialog with the login url and origin in its arguments
     */
    public static InstagramLoginFragment newInstance(String url, boolean isFromMultiLogin) {
        InstagramLoginFragment dialog = new InstagramLoginFragment();
        dialog.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        // Because the dialog is not cancelable, back presses and outside taps do not close it; the
        // cancel button, which reports action 13, is the exit.
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("isFromMultiLogin", isFromMultiLogin);
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this runs first in
        // onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        View view = inflater.inflate(R.layout.fragment_instagram_login, null);
        
        // Without arguments no page is loaded and nothing is wired, and progressBar and helpButton
        // stay null.
        if (getArguments() != null) {
            String url = getArguments().getString("url");

            WebView webView = (WebView) view.findViewById(R.id.webView);
            webView.setWebViewClient(new LoginWebViewClient(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setSaveFormData(false);
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
                Bundle args = new Bundle();
                args.putInt("operationAction", 80);
                args.putString("item", getString(R.string.error_web));
                callback.onOperation(getTag(), args);
            }
            
            mainLayout = (LinearLayout) view.findViewById(R.id.layMain);
            progressBar = (ProgressBar) view.findViewById(R.id.spinner);

            final TextView cancelButton = (TextView) view.findViewById(R.id.btnCancel);
            cancelButton.setOnClickListener(new LoginCancelClickListener(this));

            helpButton = (TextView) view.findViewById(R.id.btnHelp);
            helpButton.setOnClickListener(new LoginHelpClickListener(this));
        }

        return view;
    }

}
