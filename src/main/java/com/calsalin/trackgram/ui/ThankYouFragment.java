/*
 * Screen where the user styles a shareable card showing their username and two detail lines, picks
 * a text line and a color theme, and posts it. onCreateView reads the user from the arguments,
 * sets fonts, and wires radio groups and buttons to listener classes that reach into the
 * package-private fields. PostClickListener renders the card and asks the host for an operation;
 * shareToInstagram then relies on the shareImage and caption it left behind.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.calsalin.trackgram.helpers.SquareFrameLayout;
import com.calsalin.trackgram.model.ColorTheme;
import com.calsalin.trackgram.model.InstaUser;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class ThankYouFragment extends BaseActionFragment {
    private static String userKey = "user";
    public static ThankYouFragment create(InstaUser user, String details1, String details2){
        ThankYouFragment fragment = new ThankYouFragment();

        Bundle args = new Bundle();
        // The user travels as a Parcelable argument under userKey, which onCreateView reads back.
        args.putParcelable(userKey, user);
        fragment.setArguments(args);

        return fragment;
    }
    private TextView userNameView;
    /**
     * Package-private so the listeners in this package can read and set them.
     */
    TextView details1View, details2View;
    private ImageView imageView;
    SquareFrameLayout fullLayout;
    InstaUser user;
    /**
     * Set by PostClickListener, read by shareToInstagram: the rendered card file and its caption.
     */
    File shareImage;
    String caption;
    private Button postButton, backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thankyou, container, false);
        AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "thankyou");
        user = getArguments().getParcelable(userKey);
        fullLayout = (SquareFrameLayout) view.findViewById(R.id.layFull);
        imageView = (ImageView) view.findViewById(R.id.img);
        userNameView = (TextView) view.findViewById(R.id.txtUserName);
        userNameView.setText("@" + user.getUsername());
        details1View = (TextView) view.findViewById(R.id.txtDetails1);
        details2View = (TextView) view.findViewById(R.id.txtDetails2);
        // All three fonts must ship in assets, or createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "CarterOne.ttf");
        Typeface typeface2 = Typeface.createFromAsset(getContext().getAssets(), "Pacifico.ttf");
        Typeface typeface3 = Typeface.createFromAsset(getContext().getAssets(), "PassionOne-Regular.ttf");
        userNameView.setTypeface(typeface3);
        details1View.setTypeface(typeface2);
        details2View.setTypeface(typeface);
        RadioGroup radioGroup1 = (RadioGroup) view.findViewById(R.id.radText);
        radioGroup1.setOnCheckedChangeListener(new TextRadioListener(this, view));
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radGroup);
        radioGroup.setOnCheckedChangeListener(new ThemeRadioListener2(this));
        postButton = (Button) view.findViewById(R.id.btnPost);
        postButton.setOnClickListener(new PostClickListener(this));
        backButton = (Button) view.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new BackClickListener6(this));
        // Starts with the light theme; ThemeRadioListener2 swaps it when another radio button is
        // picked.
        applyTheme(ColorTheme.lightTheme());

        return view;
    }

    /**
     * Text 1 color goes to the username, text 2 color to both detail lines, and the background
     * color to the whole card.
     */
    void applyTheme(ColorTheme theme){
        userNameView.setTextColor(theme.getText1Color());
        details1View.setTextColor(theme.getText2Color());
        details2View.setTextColor(theme.getText2Color());
        fullLayout.setBackgroundColor(theme.getBackgroundColor());
        // An image color of 0 means no tint, so the filter is cleared. Otherwise the image is
        // multiplied by that color, and the add value 20 (0x000014) raises only the blue channel
        // slightly.
        if (theme.getImageColor() != 0) {
            imageView.setColorFilter(new LightingColorFilter(theme.getImageColor(), 20));
        } else {
            imageView.setColorFilter(null);
        }
    }

    /**
     * Finds a send handler whose package name contains the target app's id and sends it the
     * caption and the saved image as a file URI, aimed straight at that activity.
     */
    public void shareToInstagram(){
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("image/jpeg");

        boolean installed = false;

        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()){
            // Stops at the first matching activity.
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.contains("com.instagram.android")){
                    installed = true;
                    share.putExtra(Intent.EXTRA_TEXT, caption);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + shareImage));

                    share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    startActivity(share);
                    break;
                }
            }
        }
        // No match: asks the host to run action 80 with the no_instagram message. In both cases
        // action 15 follows, and exceptions from that last call are swallowed.
        if (!installed){
            Bundle args = new Bundle();
            args.putInt("operationAction", 80);
            args.putString("item", getString(R.string.no_instagram));
            listener.onOperation(getTag(), args);
        }
        try {
            Bundle args = new Bundle();
            args.putInt("operationAction", 15);
            listener.onOperation(getTag(), args);
        }
        catch (Exception exc){}
    }
}
