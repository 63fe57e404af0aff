/*
 * Builds the settings dialog. It reads the license text from a raw resource and shows it as HTML
 * with tappable links. It also sets the analytics and notification checkboxes from Prefs, and
 * wires the back button to dismiss the dialog.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.helpers.Prefs;

public class SettingsFragment extends BannerManagerDialog {

    public static SettingsFragment newInstance() {
        SettingsFragment f = new SettingsFragment();
        f.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Button backButton = (Button) root.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new SettingsBackClickListener(this));

        TextView txtLicense = (TextView) root.findViewById(R.id.txtLicense);
        String license = Utils.readRawResource(getActivity(), R.raw.license);
        // Plain newlines would collapse when the text is parsed as HTML, so each one is turned
        // into a line break first; for example, "a\nb" becomes "a<br />b".
        String htmlContent = license.replace("\n", "<br />");
        txtLicense.setText(Html.fromHtml(htmlContent));
        // Without this movement method, the links produced by Html.fromHtml are drawn but do not
        // respond to taps.
        txtLicense.setMovementMethod(LinkMovementMethod.getInstance());
        CheckBox chkAnalytics = (CheckBox) root.findViewById(R.id.chkAnalytics);
        boolean analyticsEnabled = Prefs.isAnalyticsEnabled(getActivity());
        chkAnalytics.setChecked(analyticsEnabled);
        // The saved state is applied before the listener is attached, so restoring it is not
        // written back to Prefs as a user change.
        chkAnalytics.setOnCheckedChangeListener(new AnalyticsCheckListener(this));

        CheckBox chkNotifications = (CheckBox) root.findViewById(R.id.chkNotifications);

        int lastNotification = Prefs.getNotification(getActivity());

        // Only a stored 1 checks the box, while 0 and -1 clear it. Any other value leaves the box
        // in its layout default.
        switch (lastNotification) {
            case 1:
                chkNotifications.setChecked(true);
                break;
            case -1:
                chkNotifications.setChecked(false);
                break;
            case 0:
                chkNotifications.setChecked(false);
                break;
        }

        // As with analytics, the listener is attached after the initial state is set, so that
        // setup does not call the FirebaseMessaging methods.
        chkNotifications.setOnCheckedChangeListener(new NotificationsCheckListener(this));
        return root;
    }
}
