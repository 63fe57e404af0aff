/*
 * Lays out a shareable card for an Instagram user and hands it to the Instagram app. onCreateView
 * fills the card with the user's name and asset fonts, applies the light theme, and wires the
 * theme radio group, post button and back button to listeners that hold this fragment.
 * ThemeRadioListener recolours the card through applyTheme. ShoutoutPostClickListener renders the
 * card frame to imageFile and sets caption, and shareToInstagram depends on both of those fields.
 * Results go back to the host as numeric operation codes through listener.onOperation.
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
public class ShoutoutFragment extends BaseActionFragment {
    private TextView nameText;
    private TextView detailsText;
    private ImageView imageView;
    private Button backButton;
    private Button postButton;
    private static String ARG_ITEM = "user";
    String caption;
    SquareFrameLayout frame;
    InstaUser profile;
    File imageFile;

    public static ShoutoutFragment newInstance(InstaUser instaUser, String message, String uri) {
        ShoutoutFragment f = new ShoutoutFragment();
        Bundle args = new Bundle();
        // The user travels as a Parcelable under ARG_ITEM, so it is restored along with the
        // fragment's arguments when the fragment is re-created.
        args.putParcelable(ARG_ITEM, instaUser);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shoutout, container, false);
        AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled,"shoutout");
        // This reads back the InstaUser stored by newInstance; a fragment created any other way
        // has null arguments and fails here.
        profile = getArguments().getParcelable(ARG_ITEM);
        frame = (SquareFrameLayout) root.findViewById(R.id.layFull);
        imageView = (ImageView) root.findViewById(R.id.img);
        nameText = (TextView) root.findViewById(R.id.txtUserName);
        nameText.setText("@" + profile.getUsername());
        detailsText = (TextView) root.findViewById(R.id.txtDetails1);

        Typeface.createFromAsset(getActivity().getAssets(),"Oregano-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(),"CarterOne.ttf");
        Typeface.createFromAsset(getActivity().getAssets(),"Dosis-Medium.ttf");
        Typeface typeface4 = Typeface.createFromAsset(getActivity().getAssets(),"Pacifico.ttf");
        Typeface typeface5 = Typeface.createFromAsset(getActivity().getAssets(),"PassionOne-Regular.ttf");

        nameText.setTypeface(typeface5);
        detailsText.setTypeface(typeface4);

        RadioGroup radGroup = (RadioGroup) root.findViewById(R.id.radGroup);
        radGroup.setOnCheckedChangeListener(new ThemeRadioListener(this));

        postButton = (Button) root.findViewById(R.id.btnPost);
        postButton.setOnClickListener(new ShoutoutPostClickListener(this));

        backButton = (Button) root.findViewById(R.id.btnBack);
        backButton.setOnClickListener(new ShoutoutBackClickListener(this));

        // The card starts in the light theme until a radio button picks another.
        ColorTheme colorTheme = ColorTheme.lightTheme();
        applyTheme(colorTheme);
        return root;
    }

    /**
     * Sets the name and details text colours and the frame background from the theme, then tints
     * or clears the image.
     */
    void applyTheme(ColorTheme colorTheme) {
        nameText.setTextColor(colorTheme.getText1Color());
        detailsText.setTextColor(colorTheme.getText2Color());
        frame.setBackgroundColor(colorTheme.getBackgroundColor());
        // An image colour of 0 means no tint, and the filter is cleared so a tint from an earlier
        // theme does not linger. Otherwise, LightingColorFilter multiplies each pixel by the theme
        // colour and adds the int 20 as an ARGB value, which raises only the blue channel by 20.
        if (colorTheme.getImageColor() != 0) {
            imageView.setColorFilter(new LightingColorFilter(colorTheme.getImageColor(),20));
        } else {
            imageView.setColorFilter(null);
        }
    }

    public void shareToInstagram() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        boolean foundInstagram = false;
        // Every activity that accepts an image/jpeg ACTION_SEND is listed. Only the first whose
        // package name contains com.instagram.android is launched, with the caption as text and
        // imageFile as the stream.
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.contains("com.instagram.android")) {
                share.putExtra(Intent.EXTRA_TEXT, caption);
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///"+imageFile));
                share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                startActivity(share);
                foundInstagram = true;
                break;
            }
        }
        // When no match exists, code 80 carries the no_instagram message under "item" for the host
        // to show.
        if (!foundInstagram) {
            Bundle bundle = new Bundle();
            bundle.putInt("operationAction",80);
            bundle.putString("item",getString(R.string.no_instagram));
            listener.onOperation(getTag(),bundle);
        }
        // Code 15 is reported whether or not a match was found, and any exception thrown while the
        // host handles it is swallowed.
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("operationAction",15);
            listener.onOperation(getTag(),bundle);
        } catch (Exception e) {}
    }
}
