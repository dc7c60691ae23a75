/*
 * Adapts a list of Reply objects for an Android list view, leaving the choice of view type and the
 * creation of item views to a BaseReplyBuilder. The adapter keeps the caller's list by reference
 * and changes it in place. None of the mutators calls notifyDataSetChanged, so the caller must do
 * that after each change for the list to redraw.
 */
package com.welrenix.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welrenix.library.R;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.library.entity.Session;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.library.view.reply.IReplyView;

import java.util.ArrayList;

public class ConversationReplyAdapter extends BaseAdapter
{
    ArrayList<Reply> mReplyList;
    Context mContext;
    Question mQuestion;
    Session mSession;
    LayoutInflater mInflater;
    DisplayImageOptions mHeadImgOptions;
    DisplayImageOptions mImgMsgOptions;
    BaseReplyBuilder mItemBuilder;

    public ConversationReplyAdapter(Context context, ArrayList<Reply> list, Question question, Session session, BaseReplyBuilder itemBuilder)
    {
        mReplyList = list;

        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mQuestion = question;
        mSession = session;
        mItemBuilder = itemBuilder;

        mImgMsgOptions = AsyncImageLoader.getListDisplayImageOptions(R.drawable.ic_error, R.drawable.ic_empty).build();
    }

    /**
     * Inserts the batch at index 0 in its given order, so adding [a, b] to [c] gives [a, b, c]; a
     * null or empty batch is ignored.
     */
    public void addItem(ArrayList<Reply> list)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }
        mReplyList.addAll(0, list);
    }

    public void setQuestion(Question question)
    {
        mQuestion = question;
    }

    public void addLastItem(ArrayList<Reply> list)
    {
        if (list == null || list.size() == 0)
        {
            return;
        }
        mReplyList.addAll(list);
    }

    /**
     * Scans from the end and removes only the last entry whose TempReplyId is nonzero and equal to
     * chatMsg's; entries with id 0 never match, so passing a reply with id 0 removes nothing.
     */
    public void removeItem(Reply chatMsg)
    {
        int i;
        for (i = mReplyList.size() - 1; i >= 0; i--)
        {
            if (mReplyList.get(i).TempReplyId != 0 && mReplyList.get(i).TempReplyId == chatMsg.TempReplyId)
            {
                mReplyList.remove(i);
                break;
            }
        }
    }

    /**
     * Puts chatMsg at the index of the matching pending entry and sets its TempReplyId to 0, so
     * later removeItem or replaceItem calls cannot match it; if nothing matches, chatMsg is not
     * added.
     */
    public void replaceItem(Reply chatMsg)
    {
        int i;
        for (i = mReplyList.size() - 1; i >= 0; i--)
        {
            if (mReplyList.get(i).TempReplyId != 0 && mReplyList.get(i).TempReplyId == chatMsg.TempReplyId)
            {
                mReplyList.remove(i);
                chatMsg.TempReplyId = 0;
                mReplyList.add(i, chatMsg);
                break;
            }
        }
    }

    public void addItem(Reply chatMsg)
    {
        mReplyList.add(chatMsg);
    }

    @Override
    public int getCount()
    {
        return mReplyList.size();
    }

    @Override
    public Object getItem(int pos)
    {
        return mReplyList.get(pos);
    }

    /**
     * The position doubles as the id, so an id shifts whenever replies are inserted at the front.
     */
    @Override
    public long getItemId(int id)
    {
        return id;
    }

    @Override
    public int getItemViewType(int position)
    {
        return mItemBuilder.getReplyItemType(mReplyList.get(position));
    }

    @Override
    public int getViewTypeCount()
    {
        return mItemBuilder.getViewTypeCount();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent)
    {
        Reply reply = mReplyList.get(pos);
        IReplyView itemView;
        // The list view only passes back a convertView built for this same type, so the cast below
        // is valid as long as every view the builder returns is both a View and an IReplyView.
        int type = getItemViewType(pos);
        if (convertView == null)
        {
            itemView = mItemBuilder.getItemView(type, mInflater);
            convertView = (View)itemView;
        }
        else
        {
            itemView = (IReplyView)convertView;
        }
        // Rebinds on every call because a recycled view still holds the previous reply's data.
        itemView.setData(reply, mQuestion, null);

        return convertView;
    }
}
