/*
 * Dialog fragment that shows the R.array.choose_photo entries as a list and passes the tapped
 * index to an optional listener. ACTION_CAMERA and ACTION_ALBUM name indexes 0 and 1 for the
 * listener to compare against.
 */
package com.welrenix.patient.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.welrenix.patient.R;

public class ChoosePhotoDialog extends DialogFragment {
	public static final int ACTION_CAMERA = 0;
	public static final int ACTION_ALBUM = 1;
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] cameraArrays = getResources().getStringArray(R.array.choose_photo);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(cameraArrays, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// With no listener set, a tap only closes the dialog.
				if (onItemClickedListener != null) {
					onItemClickedListener.onItemClicked(item);
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}
	
	/**
	 * Set through setOnItemClickedListener, normally before the dialog is shown.
	 */
	OnItemClickedListener onItemClickedListener;
	
	public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}
	
	public static interface OnItemClickedListener{
		public void onItemClicked(int item);
	}
}
