/*
 * Caches forums, which arrive in ForumGroups, as rows of forum id plus JSON text.
 * insertForumGroups flattens the groups in order and sets each forum's ParentId by its position
 * within its group. It then serializes each Forum with the inherited toJson and bulk inserts the
 * whole batch under DataProvider.DBLock. clear empties the table.
 */
package com.welrenix.patient.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.welrenix.library.provider.BaseDataHelper;
import com.welrenix.patient.entity.Forum;
import com.welrenix.patient.view.ForumGroup;

import java.util.ArrayList;

public class ForumHelper extends BaseDataHelper{

	public ForumHelper(Context context) {
		super(context);
	}
	
	@Override
	protected Uri getUri() {
		return DataProvider.CONTENT_URI_FORUM;
	}

	public CursorLoader getCursorLoader() {
		return new CursorLoader(mContext, getUri(), null, null, null, null);
	}
	
	public void clear() {
		synchronized (DataProvider.DBLock) {
			delete(null, null);
		}
	}
	
	public void insertForumGroups(ArrayList<ForumGroup> forumGroups) {
		synchronized (DataProvider.DBLock) {
			if (forumGroups != null && forumGroups.size() != 0) {
				ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
				for (ForumGroup group : forumGroups) {
					// group.Forums is iterated without a null check, so every group needs a
					// non-null list.
					ArrayList<Forum> forums = group.Forums;
					int index = 0;
					// only the first forum of each group carries the group's ParentId
					for(Forum forum : forums){
						// Overwrites ParentId on the caller's own Forum objects, so the list
						// passed in is changed. Example: a group with ParentId 7 and forums A, B,
						// C gives A 7, B 0, C 0.
						if (index == 0) {
							forum.ParentId = group.ParentId;
						}else {
							forum.ParentId = 0;
						}
						index ++;
						contentValuesList.add(getContentValues(forum));
					}
				}
				ContentValues[] cv_array = new ContentValues[contentValuesList.size()];
				bulkInsert(contentValuesList.toArray(cv_array));
			}
		}
	}
	
	private ContentValues getContentValues(Forum forum) {
		ContentValues cv = new ContentValues();
		cv.put(ForumDBInfo.FORUMID, forum.ForumsId);
		// The whole Forum, including the ParentId just set, is stored as JSON in value; only
		// forum_id is kept as a separate column.
		cv.put(ForumDBInfo.VALUE, toJson(forum));
		return cv;
	}
	
	public static final class ForumDBInfo {
		public static final String DB_TABLE = "forum";
		public static final String ID = "_id";
		public static final String FORUMID = "forum_id";
		public static final String VALUE = "value";

		/**
		 * forum_id is UNIQUE, so a forum id already in the table, or repeated within one batch,
		 * violates the constraint.
		 */
		public static final String CREATE_TABLE_SQL = "create table "
				+ DB_TABLE + " (" + ID
				+ " integer primary key autoincrement, " + FORUMID
				+ " integer not null UNIQUE,"
				+ VALUE + " text not null);";

		public static final String DROP_TABLE_SQL = "drop table IF EXISTS "
				+ DB_TABLE;
	}
}
