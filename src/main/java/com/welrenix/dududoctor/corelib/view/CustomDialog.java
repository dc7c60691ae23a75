/*
 * Builds a dialog without a title bar from a common layout with an optional header, up to two
 * buttons and one body: a message, a supplied view or a tappable list. The Builder only stores
 * settings. create inflates the layout, hides what was not set, wires the buttons to their
 * listeners and picks the body. show does the same and then displays the dialog. Each create call
 * builds a new dialog.
 */
package com.welrenix.dududoctor.corelib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;

public class CustomDialog extends Dialog {

    /**
     * The title feature must be requested before any content is set, which is why both
     * constructors do it.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public CustomDialog(Context context) {
        super(context);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }
    public static class Builder {
        private Context context;
        private String message;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private String[] mItems;
        private DialogInterface.OnClickListener mOnClickListener;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * The items become the body only when neither a message nor a content view is set.
         */
        public Builder setItems(int resId,final DialogInterface.OnClickListener listener) {
            mItems = context.getResources().getStringArray(resId);
            mOnClickListener = listener;
            return this;
        }
        public Builder setItems(String[] items,final DialogInterface.OnClickListener listener) {
            mItems = items;
            mOnClickListener = listener;
            return this;
        }

        /**
         * Builds with the constructor that takes no theme argument.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context);
            View layout = inflater.inflate(R.layout.common_dialog, null);

            // The header is hidden for a null or empty title.
            if(TextUtils.isEmpty(title)){
                layout.findViewById(R.id.header).setVisibility(View.GONE);
            } else {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            }

            // set the confirm button
            if (positiveButtonText != null) {
                layout.findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
                // A button with a listener leaves dismissing to that listener; without one, a tap
                // just dismisses the dialog.
                layout.findViewById(R.id.positiveButton)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (positiveButtonClickListener != null) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
            } else {
                // Without text the button is hidden.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                layout.findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
                layout.findViewById(R.id.negativeButton)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (negativeButtonClickListener != null) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                // Reached only when no message is set. The content view has just been detached
                // from any earlier parent, since a view can have only one, and it replaces
                // whatever the content frame held.
                FrameLayout btnLayout = ((FrameLayout) layout.findViewById(R.id.content));
                btnLayout.removeAllViews();
                btnLayout.addView(contentView,
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if(mItems != null) {
                // Used only when neither a message nor a content view is set; each row uses the
                // item_common_text layout.
                ListView listView = new ListView(context);
                listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_common_text,mItems));
                listView.setOnItemClickListener(new ListView.OnItemClickListener(){
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // The dialog is dismissed before the listener runs, and the listener gets
                        // the row position as its which argument, not a BUTTON_ constant.
                        dialog.dismiss();
                        if(mOnClickListener != null) {
                            mOnClickListener.onClick(dialog, position);
                        }
                    }
                });
                FrameLayout btnLayout = ((FrameLayout) layout.findViewById(R.id.content));
                btnLayout.removeAllViews();
                btnLayout.addView(listView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Builds the same list as create but with no click handling; it reads the current items,
         * so call setItems first.
         */
        public View createListView(){
            ListView listView = new ListView(context);
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_common_text,mItems));
            return listView;
        }

        /**
         * Returns the dialog it shows, so the caller can dismiss it later.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
