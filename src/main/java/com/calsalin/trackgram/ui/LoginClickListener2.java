/*
 * Login-button handler for TermsUpdatedDialog that lets the user go on only once the shared agree
 * checkbox is ticked.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;

class LoginClickListener2 implements View.OnClickListener {
    LoginClickListener2(TermsUpdatedDialog f, CheckBox chkAgree){
        this.fragment = f;
        this.checkBox = chkAgree;
    }
    TermsUpdatedDialog fragment;
    CheckBox checkBox;
    @Override
    public void onClick(View view) {
        // Ticked: reports action 70 to the callback and dismisses, or does nothing when no
        // callback is set. Not ticked: a long toast asks the user to agree and the dialog stays
        // open.
        if (checkBox.isChecked()){
            if (fragment.callback != null){
                Bundle args = new Bundle();
                args.putInt("operationAction", 70);
                fragment.callback.onOperation(fragment.getTag(), args);
                fragment.dismiss();
            }
        }
        else {
            ToastHelper.showLongToast(fragment.getActivity(), 0, R.string.agree_message);
        }
    }
}
