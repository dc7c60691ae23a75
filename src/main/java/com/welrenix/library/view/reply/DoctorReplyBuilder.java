/*
 * A doctor-side reply builder that inherits the type mapping and returns null from getItemView
 * whatever the type.
 */
package com.welrenix.library.view.reply;

import android.view.LayoutInflater;

public class DoctorReplyBuilder extends BaseReplyBuilder {
    @Override
    public IReplyView getItemView(int replyItemType, LayoutInflater inflater) {
        return null;
    }
}
