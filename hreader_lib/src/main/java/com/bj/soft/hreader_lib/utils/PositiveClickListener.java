/*
 * Button listener that always dismisses the dialog on a click and then, if a listener was
 * supplied, hands it the dialog and clicked button id; a null listener just dismisses.
 */
package com.bj.soft.hreader_lib.utils;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener{

    private DialogInterface.OnClickListener delegate;

    PositiveClickListener(DialogInterface.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (delegate != null) {
            dialogInterface.dismiss();
            delegate.onClick(dialogInterface, which);
        } else {
            dialogInterface.dismiss();
        }
    }
}
