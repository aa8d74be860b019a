/*
 * Stand-in for com.cazaea.sweetalert (not served here): hands on to the served SweetAlert dialog
 * (com.github.f0ris.sweetalert:library), which has the members this app calls.
 */
package com.cazaea.sweetalert;

import android.content.Context;

public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
