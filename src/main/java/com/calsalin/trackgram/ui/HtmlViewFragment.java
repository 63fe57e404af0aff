/*
 * Shows a bundled HTML asset in a dialog with no title and a transparent window background.
 * newInstance stores the asset file name in the arguments. onCreateView reads that name back,
 * loads the page into a WebView with cookie acceptance turned off, and hooks up the close button.
 */
package com.calsalin.trackgram.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import com.calsalin.trackgram.R;

public class HtmlViewFragment extends BannerManagerDialog {

    public static HtmlViewFragment newInstance(String fileNameFromRaw) {
        HtmlViewFragment f = new HtmlViewFragment();
        Bundle args = new Bundle();
        args.putString("fileNameFromRaw",fileNameFromRaw);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The view is inflated with a null parent, so the root's layout params from the XML are
        // not applied against a container.
        View root = inflater.inflate(R.layout.fragment_showhtml, null);
        WebView webPage = (WebView)root.findViewById(R.id.web);
        CookieManager.getInstance().setAcceptCookie(false);
        webPage.loadUrl("file:///android_asset/" + getArguments().getString("fileNameFromRaw"));
        Button closeButton = (Button) root.findViewById(R.id.positiveButton);
        closeButton.setOnClickListener(new HtmlViewCloseClickListener(this));
        return root;
    }
}
