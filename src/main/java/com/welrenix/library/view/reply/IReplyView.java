/*
 * Contract for a reply row view, whose setData fills it from a reply, its question and a cursor.
 */
package com.welrenix.library.view.reply;

import android.database.Cursor;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;

public interface IReplyView {
    void setData(Reply reply, Question question, Cursor cursor);
}
