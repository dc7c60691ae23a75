/*
 * Static builders for toasts and alert dialogs. They cover confirm/cancel prompts that report back
 * through OnConfirmListener with a caller request code, a single-button non-cancelable notice, a
 * quit prompt, a share sheet and a year-month picker. The share overloads funnel into the
 * nine-argument showShareDialog, which forwards the tapped item to ShareUtils and then reports its
 * index to an optional listener. The date-picker overloads pass through the string version, which
 * parses "year-month" into a zero-based month for the int version; its confirm button returns the
 * choice formatted back as "year-month".
 */
package com.welrenix.library.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.welrenix.library.R;
import com.welrenix.library.view.YMDatePickerDialog;

import java.util.Date;

public class DialogUtils {
	/**
	 * Indices passed to OnShareItemClickedListener. They are public and non-final, so reassigning
	 * one changes what listeners receive.
	 */
	public static int SHAREITEM_WEIXINFRIEND = 0, SHAREITEM_WEIXINCIRCLE = 1, SHAREITEM_WEIBO = 2;

	/**
	 * 显示错误信息,不关掉当前页面
	 *
	 * @param ctx   context
	 * @param resId msgId
	 */
	public static void showErrorMsg(Context ctx, int resId, int duration) {
		// A null context is skipped silently; the same holds for the other two overloads.
		if (ctx != null) {
			Toast.makeText(ctx, resId, duration).show();
		}
	}

	/**
	 * 显示错误信息,不关掉当前页面
	 *
	 * @param ctx   context
	 * @param resId msgId
	 */
	public static void showErrorMsg(Context ctx, int resId) {
		if (ctx != null) {
			Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showErrorMsg(Context ctx, String resStr) {
		if (ctx != null) {
			Toast.makeText(ctx, resStr, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The listener must be non-null, since either button calls it.
	 */
	public static void showCustomDialog(Context activity, String msg, final OnConfirmListener listener, final int reqCode) {
		AlertDialog menuDialog = new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton(R.string.btn_confirm,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								listener.onConfirmClick(reqCode, 1); // 1 表示确定
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								listener.onConfirmClick(reqCode, 0); // 0 表示取消
							}
						}).create();
		menuDialog.show();
	}

	public static void showConfirmDialog(Context activity, String msg,
	                                     final OnConfirmListener listener, final int reqCode) {
		// A null title leaves the dialog without a title.
		showConfirmDialog(activity, msg, null, listener, reqCode);
	}

	public static void showConfirmDialog(Context activity, String msg, String title,
	                                     final OnConfirmListener listener, final int reqCode) {
		AlertDialog menuDialog = new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setTitle(title)
				.setPositiveButton(R.string.btn_confirm,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								// Passes which, DialogInterface.BUTTON_POSITIVE (-1), rather than
								// the 1 used by showCustomDialog. Cancel has no listener, so
								// cancelling never calls back.
								listener.onConfirmClick(reqCode, which);
							}
						})
				.setNegativeButton(R.string.btn_cancel, null).create();
		menuDialog.show();
	}

	public static Dialog show1OptionDialog(Context activity, String title,
	                                       String details, int btn, final OnConfirmListener listener) {
		Dialog menuDialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(details)
				.setPositiveButton(btn,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								// The request code here is always 0 and type is BUTTON_POSITIVE.
								listener.onConfirmClick(0, which);
							}
						}).create();
		// Back and outside touches do not dismiss it, so the button is the only way out.
		menuDialog.setCancelable(false);
		// The context must be an Activity or the cast throws. If the activity is finishing,
		// nothing is shown and null is returned, so callers must null-check.
		if (activity != null && !((Activity) activity).isFinishing()) {
			menuDialog.show();
		} else {
			menuDialog = null;
		}

		return menuDialog;
	}

	public static void showQuitDialog(final Activity activity) {
		AlertDialog menuDialog = new AlertDialog.Builder(activity)
				.setMessage(activity.getString(R.string.popup_query_quit))
				.setPositiveButton(R.string.btn_confirm,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								activity.finish();
							}
						})
				.setNegativeButton(R.string.btn_cancel, null).create();
		menuDialog.show();
	}

	public static Dialog showShareDialog(final Activity activity,
	                                     String msg, String[] imgUrl, int iconResId, String url) {
		// Delegates with a null title and null listeners.
		return showShareDialog(activity, null, msg, imgUrl, iconResId, url, null, null);
	}

	public static Dialog showShareDialog(final Activity activity,
	                                     String title, int iconResId, String msg, String[] imgUrl, String url) {
		return showShareDialog(activity, null, msg, imgUrl, iconResId, url, null, null);
	}

	public static Dialog showShareDialog(final Activity activity,
	                                     String title, String msg, String[] imgUrl, int iconResId,
	                                     String url, OnShareItemClickedListener onShareItemClickedListener,
	                                     ShareUtils.OnSocialShareListener listener) {
		// A null dialogTitle means no title is set on the dialog.
		return showShareDialog(activity, null, title, msg, imgUrl, iconResId, url, onShareItemClickedListener, listener);
	}

	public static Dialog showShareDialog(final Activity activity,
	                                     String dialogTitle, final String title, final String msg,
	                                     final String[] imgUrl, final int iconResId,
	                                     final String url, final OnShareItemClickedListener onShareItemClickedListener
			, final ShareUtils.OnSocialShareListener listener) {
		final AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
		if(!TextUtils.isEmpty(dialogTitle)) {
			dialog.setTitle(dialogTitle);
		}
		View.OnClickListener shareListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts at the friend index, which stays as is for the tv_weixin branch.
				int clickIndex = SHAREITEM_WEIXINFRIEND;
				if (R.id.tv_weixin == v.getId()) {
					ShareUtils.shareToFriend(activity, title, msg, imgUrl, iconResId, url);
				} else if (R.id.tv_timeline == v.getId()) {
					clickIndex = SHAREITEM_WEIXINCIRCLE;
					// The same text is used as both title and description, falling back to msg
					// when title is empty.
					String titleTmp = TextUtils.isEmpty(title) ? msg : title;
					ShareUtils.shareToTimeLine(activity, titleTmp, titleTmp, imgUrl, iconResId, url);
				} else if (R.id.tv_weibo == v.getId()) {
					clickIndex = SHAREITEM_WEIBO;
					String titleTmp = TextUtils.isEmpty(title) ? "" : title;
					// The text is title + " " + msg: title "A" and msg "B" give "A B", and an
					// empty title gives " B". Only this target receives the social-share listener.
					ShareUtils.shareToSinaWeibo(activity, titleTmp, titleTmp + " " + msg, imgUrl, iconResId, url, listener);
				}
				// Dismissal is skipped once the activity is finishing.
				if (!activity.isFinishing()) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				// Called after sharing and dismissing, with 0, 1 or 2 for the view tapped.
				if (onShareItemClickedListener != null) {
					onShareItemClickedListener.onShareItemClicked(clickIndex);
				}
			}
		};
		View view = LayoutInflater.from(activity).inflate(
				R.layout.view_share, null);
		View tvWeiXin = view.findViewById(R.id.tv_weixin);
		View tvTimeline = view.findViewById(R.id.tv_timeline);
		View tvWeiBo = view.findViewById(R.id.tv_weibo);

		tvWeiXin.setOnClickListener(shareListener);
		tvTimeline.setOnClickListener(shareListener);
		tvWeiBo.setOnClickListener(shareListener);
		dialog.setView(view);
		// The listener is empty because the dialog closes itself on any button click.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		dialog.show();
		return dialog;
	}

	public interface OnConfirmListener {
		/**
		 * @param reqCode 标识
		 * @param type    0 表示取消，1 表示 确定
		 */
		public void onConfirmClick(int reqCode, int type);
	}

	public static void showDatepickerDialog(Context context, String dateStr, final OnDateSetListener onDateSetListener) {
		// Null, empty or dash-free input goes to the default overload. Only the first two parts
		// are read, so a month part "07" gives monthOfYear 6. Non-numeric parts throw
		// NumberFormatException.
		if (TextUtils.isEmpty(dateStr) || dateStr.indexOf("-") == -1) {
			showDatepickerDialog(context, onDateSetListener);
			return;
		}
		String[] strings = dateStr.split("-");
		int year = Integer.parseInt(strings[0]);
		int monthOfYear = Integer.parseInt(strings[1]) - 1;
		showDatepickerDialog(context, year, monthOfYear, onDateSetListener);
	}

	/**
	 * getDatePicker and setMaxDate need API level 11.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void showDatepickerDialog(Context context, int year, int monthOfYear, final OnDateSetListener onDateSetListener) {
		final YMDatePickerDialog datePickerDialog = new YMDatePickerDialog(context, null, year, monthOfYear);
		// Caps the picker at the current time, so later months cannot be chosen.
		datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
		datePickerDialog.show();
		// getButton returns a button only after show() has created it. Replacing its click
		// listener also removes automatic dismissal, hence the explicit dismiss below.
		datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePicker datePicker = datePickerDialog.getDatePicker();
				int year = datePicker.getYear();
				// getMonth is zero-based, hence +1. The month is zero-padded to two digits: 3
				// becomes "03" and 11 stays "11".
				int month = datePicker.getMonth() + 1;
				String monthStr = month < 10 ? "0" + month : "" + month;
				onDateSetListener.onDateSet(year + "-" + monthStr);
				datePickerDialog.dismiss();
			}
		});
	}

	public interface OnDateSetListener {
		public void onDateSet(String yearAndMonth);
	}

	public static void showDatepickerDialog(Context context, final OnDateSetListener onDateSetListener) {
		// This fixed literal contains "-", so the string overload parses it instead of calling
		// back here.
		String dateStr = "2012-02";
		showDatepickerDialog(context, dateStr, onDateSetListener);
	}

	public interface OnShareItemClickedListener {
		/**
		 * @param clickIndex 0 表示微信好友 1 微信朋友圈 2 微博
		 */
		public void onShareItemClicked(int clickIndex);
	}
}
