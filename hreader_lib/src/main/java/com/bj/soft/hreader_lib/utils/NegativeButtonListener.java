package com.bj.soft.hreader_lib.utils;

import android.content.DialogInterface;

final class NegativeButtonListener implements DialogInterface.OnClickListener {
	private DialogInterface.OnClickListener delegate;

	NegativeButtonListener(DialogInterface.OnClickListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface,
							  int i) {
		// Dismisses before forwarding the click. With a null delegate the click only dismisses.
		if (delegate != null) {
			dialogInterface.dismiss();
			delegate.onClick(dialogInterface, i);
		} else {
			dialogInterface.dismiss();
		}
	}
}
