/*
 * Caches a patient's consultation questions in the local myquestion table and reads them back. A
 * Question is flattened into ContentValues by getContentValues, written through the inherited
 * insert and update calls, and rebuilt from a cursor row by the static fromCursor. The two mapping
 * methods and the column list in MyQuestionDBInfo must therefore change together. Writes wrapped
 * in DataProvider.DBLock run one at a time with any other code that synchronizes on that lock.
 * Lists are loaded through a CursorLoader that filters by sub-user or user and orders rows by
 * update time, newest first.
 */
package com.welrenix.patient.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrenix.dududoctor.ask.entity.Department;
import com.welrenix.dududoctor.corelib.entity.ImageInfo;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.QuestionParam;
import com.welrenix.library.provider.BaseDataHelper;

import java.util.ArrayList;

public class MyQuestionHelper extends BaseDataHelper {
    /**
     * Passes the context to the base helper; getCursorLoader later reads it back as mContext when
     * building its loader.
     */
    public MyQuestionHelper(Context context) {
        super(context);
    }

    /**
     * Overrides the base helper's URI hook with the my-question content URI, the same URI
     * getCursorLoader(QuestionParam) queries.
     */
    @Override
    protected Uri getUri() {
        return DataProvider.CONTENT_URI_MYQUESTION;
    }

    public CursorLoader getCursorLoader() {
        return null;
    }
    /**
     * Builds the list loader for a paging window. A positive SubUserId filters on the SUB_UID
     * column; otherwise the filter is UserId equal to param.Key. The limit is carried in the sort
     * order argument and always starts at offset 0, so it returns every row up to the end of the
     * requested page, not just that page. For example, Start 20 with Length 10 gives "UpdateTime
     * DESC LIMIT 30 offset 0", the 30 most recently updated rows. UpdateTime is a text column, so
     * the ordering compares strings.
     */
    public CursorLoader getCursorLoader(QuestionParam param) {
        String selection = null;
        if (param.SubUserId > 0) {
            selection = MyQuestionDBInfo.COL_SUB_UID + "= " + param.SubUserId;
        }
        else {
            selection = MyQuestionDBInfo.COL_UserId + "= " + param.Key;
        }
        // The projection is null, so every column is returned, which fromCursor needs because it
        // looks up each column by name.
        return new CursorLoader(mContext, DataProvider.CONTENT_URI_MYQUESTION, null, selection, null, MyQuestionDBInfo.COL_UpdateTime + " DESC LIMIT " + (param.Start + param.Length) + " offset 0");
    }

    /**
     * A null selection matches all rows, so this empties the table; holding DBLock keeps it from
     * interleaving with the other locked writes.
     */
    public void clear() {
        synchronized (DataProvider.DBLock) {
            delete(null, null);
        }
    }
    /**
     * Deletes the cached row for this question id; because QuestionId is UNIQUE in the table, at
     * most one row matches.
     */
    public void delete(int questionId) {
        delete(MyQuestionDBInfo.COL_QuestionId + " = " + questionId, null);
    }
    /**
     * Copies a Patient's head, age and gender onto every cached question, since the null where
     * clause matches all rows regardless of user or sub-user. The Patient's Head goes into the
     * UserHead column, not into Head.
     */
    public void update(Patient Doctor) {
        synchronized (DataProvider.DBLock) {
            ContentValues cv = new ContentValues();
            cv.put(MyQuestionDBInfo.COL_UserHead, Doctor.Head);
            cv.put(MyQuestionDBInfo.COL_PatientAge, Doctor.Age);
            cv.put(MyQuestionDBInfo.COL_PatientGender, Doctor.Gender);
            update(cv, null);
        }
    }

    /**
     * Rewrites every mapped column of the row whose QuestionId matches. If no row has that id, the
     * update affects nothing and no row is inserted.
     */
    public void update(Question question) {
        synchronized (DataProvider.DBLock) {
            update(getContentValues(question), MyQuestionDBInfo.COL_QuestionId + " = " + question.QuestionId);
        }
    }

    /**
     * 更新处方单等详细信息
     * @param questionId
     * @param PrescriptionId
     * @param updateTime
     */
    public void updatePrescription(int questionId, int PrescriptionId, String updateTime) {
        // Marks a question as prescribed: stores the prescription id, forces HavePrescribed to 1
        // and replaces UpdateTime. The new UpdateTime also moves the row within the
        // UpdateTime-descending order used by getCursorLoader.
        synchronized (DataProvider.DBLock) {
            ContentValues cv = new ContentValues();
            cv.put(MyQuestionDBInfo.COL_PrescriptionId, PrescriptionId);
            cv.put(MyQuestionDBInfo.COL_UpdateTime, updateTime);
            cv.put(MyQuestionDBInfo.COL_HavePrescribed, 1);
            update(cv, MyQuestionDBInfo.COL_QuestionId + " = " + questionId);
        }
    }

    /**
     * Writes one question through the inherited bulkInsert as a single ContentValues, under
     * DBLock. QuestionId is UNIQUE in the table, so at most one row per id can exist.
     */
    public void insertOrReplace(Question question) {
        synchronized (DataProvider.DBLock) {
            bulkInsert(getContentValues(question));
        }
    }

    /**
     * Stores a batch of questions with one bulkInsert call under DBLock. A null or empty list
     * returns before any database work.
     */
    public void insertQuestions(ArrayList<Question> questions) {
        synchronized (DataProvider.DBLock) {
            if (questions == null || questions.size() == 0) {
                return;
            }

            ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();

            // Each Question maps to one ContentValues in list order, so the array given to
            // bulkInsert keeps the caller's order.
            for (Question Question : questions) {
                ContentValues cv = getContentValues(Question);
                cvList.add(cv);
            }

            // The array is sized to the list, so toArray fills it in place instead of allocating a
            // new one.
            ContentValues values[] = new ContentValues[cvList.size()];
            bulkInsert(cvList.toArray(values));
        }
    }

    /**
     * Flattens a Question into one ContentValues keyed by MyQuestionDBInfo column names, covering
     * every column of CREATE_TABLE_SQL except _id. fromCursor reads the same columns back, so a
     * column added here also needs a read there and an entry in the table definition. mGson is not
     * declared in this class and comes from the base helper.
     */
    private ContentValues getContentValues(Question Question) {
        ContentValues cv = new ContentValues();
        cv.put(MyQuestionDBInfo.COL_QuestionId, Question.QuestionId);
        cv.put(MyQuestionDBInfo.COL_UserId, Question.UserId);
        cv.put(MyQuestionDBInfo.COL_DoctorId, Question.DoctorId);
        cv.put(MyQuestionDBInfo.COL_DepartmentId, Question.DepartmentId);
        cv.put(MyQuestionDBInfo.COL_Status, Question.Status);
        cv.put(MyQuestionDBInfo.COL_StatusU2A, Question.StatusU2A);
        cv.put(MyQuestionDBInfo.COL_IsClosed, Question.IsClosed);
        cv.put(MyQuestionDBInfo.COL_IsReported, Question.IsReported);
        cv.put(MyQuestionDBInfo.COL_IsDoctorOpen, Question.IsDoctorOpen);
        cv.put(MyQuestionDBInfo.COL_PatientGender, Question.PatientGender);
        cv.put(MyQuestionDBInfo.COL_LastPreId, Question.LastPreId);
        cv.put(MyQuestionDBInfo.COL_PrescriptionId, Question.PrescriptionId);
        cv.put(MyQuestionDBInfo.COL_HavePrescribed, Question.HavePrescribed);
        cv.put(MyQuestionDBInfo.COL_IsReplied, Question.IsReplied);
        cv.put(MyQuestionDBInfo.COL_MaxInteractionNum, Question.MaxInteractionNum);
        cv.put(MyQuestionDBInfo.COL_UnReadQuantity, Question.UnReadQuantity);
        cv.put(MyQuestionDBInfo.COL_ReplyHavePrescribed, Question.ReplyHavePrescribed);
        cv.put(MyQuestionDBInfo.COL_IsRepetition, Question.IsRepetition);
        cv.put(MyQuestionDBInfo.COL_ReplyQuantity, Question.ReplyQuantity);
        // SUB_UID is the column declared not null besides the key, and getCursorLoader filters on
        // it when a sub-user is chosen.
        cv.put(MyQuestionDBInfo.COL_SUB_UID, Question.SubUserId);
        cv.put(MyQuestionDBInfo.COL_PAY, Question.Pay);
        // The image list is stored as JSON text, and fromCursor parses it back into a list of
        // ImageInfo.
        cv.put(MyQuestionDBInfo.COL_ImgInfo, mGson.toJson(Question.ImgInfo));
        cv.put(MyQuestionDBInfo.COL_PatientAge, Question.PatientAge);
        cv.put(MyQuestionDBInfo.COL_PatientName, Question.PatientName);
        cv.put(MyQuestionDBInfo.COL_AllergicDrug, Question.AllergicDrug);
        cv.put(MyQuestionDBInfo.COL_Diagnosis, Question.Diagnosis);
        cv.put(MyQuestionDBInfo.COL_DiagnosisTime, Question.DiagnosisTime);
        cv.put(MyQuestionDBInfo.COL_Head, Question.Head);
        cv.put(MyQuestionDBInfo.COL_DoctorName, Question.DoctorName);
        cv.put(MyQuestionDBInfo.COL_ProfessionTitle, Question.ProfessionTitle);
        cv.put(MyQuestionDBInfo.COL_HospitalName, Question.HospitalName);
        cv.put(MyQuestionDBInfo.COL_Description, Question.Description);
        cv.put(MyQuestionDBInfo.COL_StructDesc, Question.StructDesc);
        cv.put(MyQuestionDBInfo.COL_CreateTime, Question.CreateTime);
        cv.put(MyQuestionDBInfo.COL_UpdateTime, Question.UpdateTime);
        // ClaimTime and RepetitionTime go into long columns, while CreateTime, UpdateTime and
        // DiagnosisTime are stored as text.
        cv.put(MyQuestionDBInfo.COL_ClaimTime, Question.ClaimTime);
        cv.put(MyQuestionDBInfo.COL_BefDiaImgInfo, Question.BefDiaImgInfo);
        cv.put(MyQuestionDBInfo.COL_AftDiaImgInfo, Question.AftDiaImgInfo);
        if (Question.ImgInfo != null && Question.ImgInfo.size() > 0) {
            String imgStr = mGson.toJson(Question.ImgInfo, new TypeToken<ArrayList<Department>>() {}.getType());
            cv.put(MyQuestionDBInfo.COL_ImgInfo, imgStr);
        }
        cv.put(MyQuestionDBInfo.COL_VoiceInfo, Question.VoiceInfo);
        cv.put(MyQuestionDBInfo.COL_VoiceLength, Question.VoiceLength);
        cv.put(MyQuestionDBInfo.COL_RepetitionTime, Question.RepetitionTime);

        cv.put(MyQuestionDBInfo.COL_UserHead, Question.UserHead);
        cv.put(MyQuestionDBInfo.COL_EffectValue, Question.EffectValue);
        cv.put(MyQuestionDBInfo.COL_EffectContent, Question.EffectContent);
        cv.put(MyQuestionDBInfo.COL_TrustValue, Question.TrustValue);
        cv.put(MyQuestionDBInfo.COL_TrustContent, Question.TrustContent);

        cv.put(MyQuestionDBInfo.COL_DepartmentName, Question.DepartmentName);
        cv.put(MyQuestionDBInfo.COL_QuestionStatusText, Question.QuestionStatusText);
        cv.put(MyQuestionDBInfo.COL_RejectReason, Question.RejectReason);
        cv.put(MyQuestionDBInfo.COL_DoctorDescriptionText, Question.DoctorDescriptionText);
        cv.put(MyQuestionDBInfo.COL_DoctorDescriptionVoice, Question.DoctorDescriptionVoice);
        cv.put(MyQuestionDBInfo.COL_DoctorDescriptionVideo, Question.DoctorDescriptionVideo);
        cv.put(MyQuestionDBInfo.COL_QuestionTimeLineText, Question.QuestionTimeLineText);
        cv.put(MyQuestionDBInfo.COL_VideoImgInfo, Question.VideoImgInfo);
        cv.put(MyQuestionDBInfo.COL_DoctorDesVoiceLength, Question.DoctorDesVoiceLength);
        return cv;
    }

    /**
     * Rebuilds a Question from the cursor's current row; the caller must position the cursor
     * first. getColumnIndex returns -1 for an absent column, so the cursor must carry every column
     * read here, as the null projection in getCursorLoader provides.
     */
    public static Question fromCursor(Cursor cursor) {
        Question question = new Question();

        question.QuestionId = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_QuestionId));
        question.UserId = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_UserId));
        question.DoctorId = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_DoctorId));
        question.DepartmentId = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_DepartmentId));
        question.Status = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_Status));
        question.StatusU2A = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_StatusU2A));
        question.IsClosed = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_IsClosed));
        question.IsReported = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_IsReported));
        question.IsDoctorOpen = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_IsDoctorOpen));
        question.PatientGender = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_PatientGender));
        question.LastPreId = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_LastPreId));
        question.PrescriptionId = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_PrescriptionId));
        question.HavePrescribed = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_HavePrescribed));
        question.IsReplied = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_IsReplied));
        question.MaxInteractionNum = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_MaxInteractionNum));
        question.UnReadQuantity = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_UnReadQuantity));
        question.ReplyHavePrescribed = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_ReplyHavePrescribed));
        question.IsRepetition = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_IsRepetition));
        question.ReplyQuantity = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_ReplyQuantity));
        question.SubUserId = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_SUB_UID));
        question.Pay = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_PAY));
        question.PatientAge = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_PatientAge));
        question.PatientName = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_PatientName));
        question.AllergicDrug = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_AllergicDrug));
        question.Diagnosis = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_Diagnosis));
        question.DiagnosisTime = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_DiagnosisTime));
        question.Head = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_Head));
        question.DoctorName = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_DoctorName));
        question.ProfessionTitle = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_ProfessionTitle));
        question.HospitalName = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_HospitalName));
        question.Description = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_Description));
        question.StructDesc = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_StructDesc));
        question.CreateTime = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_CreateTime));
        question.UpdateTime = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_UpdateTime));
        question.ClaimTime = cursor.getLong(cursor.getColumnIndex(MyQuestionDBInfo.COL_ClaimTime));
        question.BefDiaImgInfo = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_BefDiaImgInfo));
        question.AftDiaImgInfo = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_AftDiaImgInfo));
        // If the stored ImgInfo text is null or empty, question.ImgInfo keeps whatever the new
        // Question holds. Otherwise the JSON is parsed into an ArrayList of ImageInfo with a fresh
        // Gson instance.
        String ImageInfo = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_ImgInfo));
        if (!TextUtils.isEmpty(ImageInfo)) {
            question.ImgInfo = new Gson().fromJson(ImageInfo, new TypeToken<ArrayList<ImageInfo>>() {
            }.getType());
        }
        question.VoiceInfo = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_VoiceInfo));
        question.VoiceLength = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_VoiceLength));
        question.RepetitionTime = cursor.getLong(cursor.getColumnIndex(MyQuestionDBInfo.COL_RepetitionTime));


        question.UserHead = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_UserHead));
        // The effect and trust ratings are read as floats from their float columns, and their
        // texts as strings.
        question.EffectValue = cursor.getFloat(cursor.getColumnIndex(MyQuestionDBInfo.COL_EffectValue));
        question.EffectContent = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_EffectContent));
        question.TrustValue = cursor.getFloat(cursor.getColumnIndex(MyQuestionDBInfo.COL_TrustValue));
        question.TrustContent = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_TrustContent));

        // The fields from DepartmentName onward are read as strings, except DoctorDesVoiceLength,
        // which is an integer column.
        question.DepartmentName = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_DepartmentName));
        question.QuestionStatusText = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_QuestionStatusText));
        question.RejectReason = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_RejectReason));
        question.DoctorDescriptionText = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_DoctorDescriptionText));
        question.DoctorDescriptionVoice = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_DoctorDescriptionVoice));
        question.DoctorDescriptionVideo = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_DoctorDescriptionVideo));
        question.QuestionTimeLineText = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_QuestionTimeLineText));
        question.VideoImgInfo = cursor.getString(cursor.getColumnIndex(MyQuestionDBInfo.COL_VideoImgInfo));
        question.DoctorDesVoiceLength = cursor.getInt(cursor.getColumnIndex(MyQuestionDBInfo.COL_DoctorDesVoiceLength));
        return question;
    }

    /**
     * Holds the myquestion table name, its column names and its create and drop statements. The
     * COL_ strings are shared by the mapping methods, the selections above and the schema, so a
     * renamed constant changes all of them at once.
     */
    public static final class MyQuestionDBInfo {
        public static final String DB_TABLE = "myquestion";
        // Columns
        public static final String COL_ID = "_id";
        public static final String COL_QuestionId = "QuestionId";
        public static final String COL_UserId = "UserId";
        public static final String COL_DoctorId = "DoctorId";
        public static final String COL_DepartmentId = "DepartmentId";
        public static final String COL_Status = "Status";
        public static final String COL_StatusU2A = "StatusU2A";
        public static final String COL_IsClosed = "IsClosed";
        public static final String COL_IsReported = "IsReported";
        public static final String COL_IsDoctorOpen = "IsDoctorOpen";
        public static final String COL_PatientGender = "PatientGender";
        public static final String COL_LastPreId = "LastPreId";
        public static final String COL_PrescriptionId = "PrescriptionId";
        public static final String COL_HavePrescribed = "HavePrescribed";
        public static final String COL_IsReplied = "IsReplied";
        public static final String COL_MaxInteractionNum = "MaxInteractionNum";
        public static final String COL_UnReadQuantity = "UnReadQuantity";
        public static final String COL_ReplyHavePrescribed = "ReplyHavePrescribed";
        public static final String COL_IsRepetition = "IsRepetition";
        public static final String COL_ReplyQuantity = "ReplyQuantity";
        public static final String COL_SUB_UID = "SUB_UID";
        public static final String COL_PAY = "Pay";
        public static final String COL_PatientAge = "PatientAge";
        public static final String COL_PatientName = "PatientName";
        public static final String COL_AllergicDrug = "AllergicDrug";
        public static final String COL_Diagnosis = "Diagnosis";
        public static final String COL_DiagnosisTime = "DiagnosisTime";
        public static final String COL_Head = "Head";
        /**
         * The doctor's name is stored under the column name NickName, not DoctorName.
         */
        public static final String COL_DoctorName = "NickName";
        public static final String COL_ProfessionTitle = "ProfessionTitle";
        public static final String COL_HospitalName = "HospitalName";
        public static final String COL_Description = "Description";
        public static final String COL_StructDesc = "StructDesc";
        public static final String COL_CreateTime = "CreateTime";
        public static final String COL_UpdateTime = "UpdateTime";
        public static final String COL_ClaimTime = "ClaimTime";
        public static final String COL_BefDiaImgInfo = "BefDiaImgInfo";
        public static final String COL_AftDiaImgInfo = "AftDiaImgInfo";
        public static final String COL_ImgInfo = "ImgInfo";
        public static final String COL_VoiceInfo = "VoiceInfo";
        public static final String COL_VoiceLength = "VoiceLength";
        public static final String COL_RepetitionTime = "RepetitionTime";


        public static final String COL_UserHead = "UserHead";
        public static final String COL_EffectValue = "EffectValue";
        public static final String COL_EffectContent = "EffectContent";
        public static final String COL_TrustValue = "TrustValue";
        public static final String COL_TrustContent = "TrustContent";

        public static final String COL_DepartmentName = "DepartmentName";
        public static final String COL_QuestionStatusText = "QuestionStatusText";
        public static final String COL_RejectReason = "RejectReason";
        public static final String COL_DoctorDescriptionText = "DoctorDescriptionText";
        public static final String COL_DoctorDescriptionVoice = "DoctorDescriptionVoice";
        public static final String COL_DoctorDescriptionVideo = "DoctorDescriptionVideo";
        public static final String COL_QuestionTimeLineText = "QuestionTimeLineText";
        public static final String COL_DoctorDesVoiceLength = "DoctorDesVoiceLength";
        public static final String COL_VideoImgInfo = "VideoImgInfo";

        /**
         * Rows are keyed by an autoincrement _id, the column Android cursor adapters expect.
         * QuestionId is UNIQUE, so each question id appears at most once. SUB_UID is the only
         * other column declared not null.
         */
        public static final String CREATE_TABLE_SQL = "create table " + DB_TABLE + " ("
                + COL_ID + " integer primary key autoincrement, "
                + COL_QuestionId + " integer UNIQUE,"
                + COL_UserId + " integer,"
                + COL_DoctorId + " integer,"
                + COL_DepartmentId + " integer,"
                + COL_Status + " integer,"
                + COL_StatusU2A + " integer,"
                + COL_IsClosed + " integer,"
                + COL_IsReported + " integer,"
                + COL_IsDoctorOpen + " integer,"
                + COL_PatientGender + " integer,"
                + COL_LastPreId + " integer,"
                + COL_PrescriptionId + " integer,"
                + COL_HavePrescribed + " integer,"
                + COL_IsReplied + " integer,"
                + COL_MaxInteractionNum + " integer,"
                + COL_UnReadQuantity + " integer,"
                + COL_ReplyHavePrescribed + " integer,"
                + COL_IsRepetition + " integer,"
                + COL_ReplyQuantity + " integer,"
                + COL_SUB_UID + " integer not null,"
                + COL_PAY + " integer,"
                + COL_ImgInfo + " text,"
                + COL_PatientAge + " text,"
                + COL_PatientName + " text,"
                + COL_AllergicDrug + " text,"
                + COL_Diagnosis + " text,"
                + COL_DiagnosisTime + " text,"
                + COL_Head + " text,"
                + COL_DoctorName + " text,"
                + COL_ProfessionTitle + " text,"
                + COL_HospitalName + " text,"
                + COL_Description + " text,"
                + COL_StructDesc + " text,"
                + COL_CreateTime + " text,"
                + COL_UpdateTime + " text,"
                + COL_ClaimTime + " long,"
                + COL_BefDiaImgInfo + " text,"
                + COL_VoiceInfo + " text,"
                + COL_VoiceLength + " integer,"
                + COL_RepetitionTime + " long,"

                + COL_UserHead + " text,"
                + COL_EffectValue + " float,"
                + COL_EffectContent + " text,"
                + COL_TrustValue + " float,"
                + COL_TrustContent + " text,"

                + COL_DepartmentName + " text,"
                + COL_QuestionStatusText + " text,"
                + COL_RejectReason + " text,"
                + COL_DoctorDescriptionText + " text,"
                + COL_DoctorDescriptionVoice + " text,"
                + COL_DoctorDescriptionVideo + " text,"
                + COL_QuestionTimeLineText + " text,"
                + COL_DoctorDesVoiceLength + " integer,"
                + COL_VideoImgInfo + " text,"
                + COL_AftDiaImgInfo + " text"
                +
                ");";
        /**
         * IF EXISTS lets the drop run even when the table was never created.
         */
        public static final String DROP_TABLE_SQL = "drop table IF EXISTS " + DB_TABLE;
    }
}
