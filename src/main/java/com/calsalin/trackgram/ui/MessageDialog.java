/*
 * Builds a translucent, title-less dialog from its arguments: a newInstance factory stores the
 * title, message, button labels and an optional extra layout id in a Bundle, and onCreateView
 * reads them back to fill one of two layouts. A true isProgressBar argument selects a cancelable
 * progress layout; otherwise the dialog shows a non-cancelable title and message layout whose
 * buttons are chosen by which labels are present. Button clicks go to helper listener classes that
 * receive this dialog, and a cancel reports action 13 to the host.
 */
package com.calsalin.trackgram.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.R;

public class MessageDialog extends BannerManagerDialog {
    /**
     * Both callbacks are package-private, so other classes in this package, such as the button
     * listeners handed this dialog, can read them.
     */
    BundleCallback negativeListener;
    DialogConfirmCallback positiveListener;
    /**
     * Kept as a field, unlike the other views, so the message view stays reachable after
     * onCreateView; it stays null when no message argument was given.
     */
    private TextView messageView;

    public void setPositiveListener(DialogConfirmCallback positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(BundleCallback negativeListener) {
        this.negativeListener = negativeListener;
    }

    public static MessageDialog newInstance(String title, String message, String positiveButton, String negativeButton) {
        MessageDialog messageDialog = new MessageDialog();
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with a translucent theme that has no
        // platform title bar.
        messageDialog.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);

        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);

        // In onCreateView, the presence of each label decides the buttons: both labels give two
        // buttons, a positive label alone gives one, and no positive label leaves the buttons as
        // the layout defines them.
        if (positiveButton != null) {
            arguments.putString("positiveButtonText", positiveButton);
        }
        if (negativeButton != null) {
            arguments.putString("negativeButtonText", negativeButton);
        }

        messageDialog.setArguments(arguments);
        return messageDialog;
    }

    /**
     * Never stores a negative label, so when a positive label is given only the positive button
     * shows and the negative one is hidden.
     */
    public static MessageDialog newInstance(String title, String message, String positiveButton) {
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);

        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);

        if (positiveButton != null) {
            arguments.putString("positiveButtonText", positiveButton);
        }

        messageDialog.setArguments(arguments);
        return messageDialog;
    }

    /**
     * Also stores a layout resource id that onCreateView inflates into the layInflate container; 0
     * means none, since getInt returns 0 for a missing key as well.
     */
    public static MessageDialog newInstance(String title, String message, String positiveButton, int inflateResId) {
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);

        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putInt("inflateResId", inflateResId);

        if (positiveButton != null) {
            arguments.putString("positiveButtonText", positiveButton);
        }

        messageDialog.setArguments(arguments);
        return messageDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Bundle operationArgs = new Bundle();
        // Action 13 goes to the host before the base cancel handling runs. Whatever getActivity() returns
        // must implement OperationListener, or the cast throws.
        operationArgs.putInt("operationAction", 13);
        ((OperationListener) getActivity()).onOperation(getTag(), operationArgs);

        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this comes
        // before any inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Stays null when there are no arguments, so the dialog then gets no content view.
        View rootView = null;
        if (getArguments() != null) {
            // getBoolean returns false for a missing key, and none of the factories here store
            // isProgressBar, so their dialogs take the message branch.
            if (getArguments().getBoolean("isProgressBar")) {
                getDialog().setCancelable(true);

                // Inflated without a parent, so layout params on the root of that layout are not
                // applied.
                rootView = inflator.inflate(R.layout.custom_fragmentdialog_progress_layout, null);

                String message = getArguments().getString("message");
                // Each optional text is set only when its argument exists; otherwise the view
                // keeps the layout's default text.
                if (message != null) {
                    messageView = rootView.findViewById(R.id.txtMessage);
                    messageView.setText(message);
                }

                String subMessage = getArguments().getString("submessage");
                if (subMessage != null) {
                    TextView subMessageView = rootView.findViewById(R.id.txtSubMessage);
                    subMessageView.setText(subMessage);
                }
            } else {
                // Back presses and outside touches cannot dismiss this variant, so they do not
                // trigger onCancel's action 13.
                getDialog().setCancelable(false);

                rootView = inflator.inflate(R.layout.custom_fragmentdialog_layout, null);
                int res = getArguments().getInt("inflateResId");
                // Example: the first two factories store no id, getInt yields 0 and nothing extra
                // is inflated; the third stores a real id, which is added here.
                if (res != 0) {
                    LinearLayout layInflate = rootView.findViewById(R.id.layInflate);
                    // With a null root and attachToRoot false, the extra view is returned
                    // unattached, and addView then appends it as the last child of layInflate.
                    layInflate.addView(inflator.inflate(res, null, false));
                }

                String title = getArguments().getString("title");
                String message = getArguments().getString("message");
                String positiveButton = getArguments().getString("positiveButtonText");
                String negativeButton = getArguments().getString("negativeButtonText");

                TextView titleView = rootView.findViewById(R.id.txtTitle);
                // The title is set even when it is null; TextView shows null as empty text.
                titleView.setText(title);

                if (message != null) {
                    messageView = rootView.findViewById(R.id.txtMessage);
                    messageView.setText(message);
                }

                // Example: labels for both buttons set up two buttons; a positive label alone
                // hides the negative button; with no positive label neither branch runs.
                if ((positiveButton != null) && (negativeButton != null)) {
                    Button positiveButtonView = rootView.findViewById(R.id.positiveButton);
                    positiveButtonView.setText(positiveButton);
                    // The positive button is handled by OperationClickListener here but by
                    // ActionClickListener2 in the one-button case, so the same label can act
                    // differently depending on the factory used.
                    positiveButtonView.setOnClickListener(new OperationClickListener(this));

                    Button negativeButtonView = rootView.findViewById(R.id.negativeButton);
                    negativeButtonView.setText(negativeButton);
                    negativeButtonView.setOnClickListener(new RetryClickListener(this));
                } else if (positiveButton != null) {
                    Button positiveButtonView = rootView.findViewById(R.id.positiveButton);
                    positiveButtonView.setText(positiveButton);
                    positiveButtonView.setOnClickListener(new ActionClickListener2(this));

                    Button negativeButtonView = rootView.findViewById(R.id.negativeButton);
                    // GONE, unlike INVISIBLE, also frees the space the button would take in the
                    // layout.
                    negativeButtonView.setVisibility(View.GONE);
                }
            }
        }
        return rootView;
    }
}
