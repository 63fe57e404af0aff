/*
 * Full-screen dialog that offers four in-app packs with prices and buy buttons. onCreateView wires
 * each help text, buy button and the close, video, help and terms controls to small listener
 * classes, shows a spinner for each price, builds an IabHelper and hands it a SetupListener.
 * SetupListener then either hides the spinners or calls iabHelper again with the four SKUs and
 * inventoryListener, whose InventoryListener stores the inventory and fills the price texts. Those
 * listeners reach the views, iabHelper and inventory through package-private fields, and onDestroy
 * releases iabHelper and nulls it, which the callbacks check.
 */
package com.calsalin.trackgram.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.MyApplication;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AnalyticsHelper;
import com.utils.iab.IabHelper;

public class PurchaseDialog extends BannerManagerDialog {

	private LinearLayout manageLayout, interactLayout, removeAdsLayout;
	/**
	 * These are package-private so SetupListener and InventoryListener can switch between spinner
	 * and price text for each pack.
	 */
	ProgressBar managePriceSpinner, interactPriceSpinner, disableAdsPriceSpinner, premiumPriceSpinner;
	TextView managePriceText, interactPriceText, disableAdsPriceText, premiumPriceText;
	private TextView manageHelpText, interactHelpText, disableAdsHelpText, premiumHelpText;
	private ImageButton videoButton, helpButton;
	private Button closeButton;

	/**
	 * Set in onCreateView and nulled in onDestroy, and the listeners treat null as a torn-down
	 * dialog.
	 */
	IabHelper iabHelper;
	/**
	 * Written by InventoryListener when its callback runs, and null until then.
	 */
	com.utils.iab.i inventory;

	public static PurchaseDialog newInstance() {
		PurchaseDialog frag = new PurchaseDialog();
		// Style 0 is STYLE_NORMAL, and the translucent, title-less full-screen theme makes the
		// dialog cover the whole screen.
		frag.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		return frag;
	}

	/**
	 * Stays null when the dialog has no arguments or no iapItem entry.
	 */
	private String iapItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		AnalyticsHelper.logViewItem(getActivity(), HomeActivity.analyticsEnabled, "purchase_dialog");
        
        // requestFeature must run before the window receives content, so it comes before the view
        // is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's layout parameters of fragment_unlock are not
        // resolved against a container.
        final View v = inflater.inflate(R.layout.fragment_unlock, null);

		if (getArguments() != null) {
			iapItem = getArguments().getString("iapItem");
		}

        TextView txtTerms = (TextView) v.findViewById(R.id.txtTerms);
        SpannableString ss = new SpannableString(txtTerms.getText().toString());
       
        // Characters 68 to 84 of the terms text become a clickable TermsSpan, and the text must be
        // at least 85 characters long or setSpan throws.
        ss.setSpan(new TermsSpan(PurchaseDialog.this), 68, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  

        txtTerms.setText(ss);
        // A ClickableSpan only receives taps when LinkMovementMethod is set, and the transparent
        // highlight hides the pressed background.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());  
        txtTerms.setHighlightColor(Color.TRANSPARENT);

		manageLayout = (LinearLayout) v.findViewById(R.id.layManagePack);
		interactLayout = (LinearLayout) v.findViewById(R.id.layInteractPack);
		removeAdsLayout = (LinearLayout) v.findViewById(R.id.layRemoveAdsPack);

		managePriceSpinner = (ProgressBar) v.findViewById(R.id.spinnerManagePrice);
		managePriceText = (TextView) v.findViewById(R.id.txtManagePrice);
		interactPriceSpinner = (ProgressBar) v.findViewById(R.id.spinnerInteractPrice);
		interactPriceText = (TextView) v.findViewById(R.id.txtInteractPrice);
		disableAdsPriceSpinner = (ProgressBar) v.findViewById(R.id.spinnerDisableAdsPrice);
		disableAdsPriceText = (TextView) v.findViewById(R.id.txtDisableAdsPrice);
		premiumPriceSpinner = (ProgressBar) v.findViewById(R.id.spinnerPremiumPrice);
		premiumPriceText = (TextView) v.findViewById(R.id.txtPremiumPrice);

		manageHelpText = (TextView) v.findViewById(R.id.txtManageHelp);
		interactHelpText = (TextView) v.findViewById(R.id.txtInteractHelp);
		disableAdsHelpText = (TextView) v.findViewById(R.id.txtDisableAdsHelp);
		premiumHelpText = (TextView) v.findViewById(R.id.txtPremiumHelp);

		videoButton = (ImageButton) v.findViewById(R.id.imgVideo);
		helpButton = (ImageButton) v.findViewById(R.id.imgHelp);

		closeButton = (Button) v.findViewById(R.id.btnClose);

		closeButton.setOnClickListener(new CloseClickListener2(this));
		videoButton.setOnClickListener(new VideoClickListener(this));

		// Each help text opens its own MessageDialog describing one pack.
		manageHelpText.setOnClickListener(new ManageHelpClickListener(this));
		interactHelpText.setOnClickListener(new InteractHelpClickListener(this));
		disableAdsHelpText.setOnClickListener(new DisableAdsHelpClickListener(this));
		premiumHelpText.setOnClickListener(new PremiumHelpClickListener(this));

		//starts the iab service
		
		String k = MyApplication.invokeNativeFunction2();
		// The key given to IabHelper is the native function's result passed through l.b.
		String base64 = com.utils.iab.l.b(k);
		iabHelper = new IabHelper(getActivity(), base64);

		// The spinners stay visible until SetupListener or InventoryListener hides them.
		premiumPriceSpinner.setVisibility(View.VISIBLE);
		managePriceSpinner.setVisibility(View.VISIBLE);
		interactPriceSpinner.setVisibility(View.VISIBLE);
		disableAdsPriceSpinner.setVisibility(View.VISIBLE);

		// SetupListener carries on the price lookup when it is invoked with a result.
		iabHelper.a(new SetupListener(this));

		// attach click listeners
		Button btnPurchase = (Button) v.findViewById(R.id.btnPurchase);
		// Every buy button sends operation 12 with its own SKU through callback and then dismisses
		// the dialog.
		btnPurchase.setOnClickListener(new PremiumPackListener(this));

		Button btnPurchaseManage = (Button) v.findViewById(R.id.btnPurchaseManage);
		btnPurchaseManage.setOnClickListener(new ManagePackListener(this));

		Button btnPurchaseInteract = (Button) v.findViewById(R.id.btnPurchaseInteract);
		btnPurchaseInteract.setOnClickListener(new InteractPackListener(this));

		Button btnPurchaseDisableAds = (Button) v.findViewById(R.id.btnPurchaseDisableAds);
		btnPurchaseDisableAds.setOnClickListener(new DisableAdsPackListener(this));

        // The help button closes this dialog before it sends operation 93.
        helpButton.setOnClickListener(new HelpClickListener(this));
        
        return v;
    }
	
	/**
	 * Created together with the instance, so it already exists when SetupListener passes it on,
	 * and one listener serves the dialog's whole lifetime.
	 */
	com.utils.iab.g inventoryListener = new InventoryListener(this);

	@Override
	public void onDestroy() {

		super.onDestroy();
		try {
			// Releases the helper via a() and nulls the field so that late SetupListener or
			// InventoryListener calls skip their work, and exceptions here are caught so onDestroy
			// completes.
			if (iabHelper != null) iabHelper.a();
			iabHelper = null;
		} catch (Exception ex) {

		}
	}}
