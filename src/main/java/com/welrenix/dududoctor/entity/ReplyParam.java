/*
 * Holds the fields of a paged list request: user, token, question, partner, start offset and page
 * length. toString turns them into a JSON string, and the Parcel methods carry them between
 * Android components. Paging changes Start in place through nextPage and previousPage. The copy
 * constructor starts a new five-item request that keeps another request's identity fields.
 */
package com.welrenix.dududoctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

//对应的请求参数
public class ReplyParam implements Parcelable{
	/**
	 * Starts at -1, so the first nextPage with the default Length of 20 moves Start to 19, not 20.
	 */
	public int Start = -1;
	public int Length = 20;
	
	public int UserId;
	public String Token;
	public int QuestionId;
	public int TalkWith;
	
	public ReplyParam(){}

	public ReplyParam(int iUserId, String cToken, int iQuestionId, int iTalkWith) {
		super();
		this.UserId = iUserId;
		this.Token = cToken;
		this.QuestionId = iQuestionId;
		this.TalkWith = iTalkWith;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: UserId, Token, QuestionId,
	 * Start, Length, TalkWith. Changing the order on one side only shifts every later field.
	 */
	public ReplyParam(Parcel source) {
		super();
		this.UserId = source.readInt();
		this.Token = source.readString();
		this.QuestionId = source.readInt();
		this.Start = source.readInt();
		this.Length = source.readInt();
		this.TalkWith = source.readInt();
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException{
		
		return super.clone();
	}



	//不复制 Start，只取前几条数据
	public ReplyParam(ReplyParam other) {
		// Start is never assigned here, so it keeps its field default of -1 whatever the source's
		// Start is.
		super();
		this.UserId = other.UserId;
		this.Token = other.Token;
		this.QuestionId = other.QuestionId;
		this.Length = 5;//五条为一页
		this.TalkWith = other.TalkWith;
	}

	@Override
	public String toString() {
		// Returns the JSON text built by generateParam, and falls back to Object.toString only
		// when building the JSON throws.
		String strParam = null;
		try {
			JSONObject objReturnValue = generateParam();
			strParam = objReturnValue.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			strParam = super.toString();
		}
		
		return strParam;
	}
	
	private JSONObject generateParam() throws JSONException{
		JSONObject objParam = new JSONObject();
		objParam.put("Start", Start);
		objParam.put("Length", Length);
		
		objParam.put("Token", Token);
		objParam.put("UserId", UserId);
		objParam.put("QuestionId", QuestionId);
		objParam.put("TalkWith", TalkWith);
		return objParam;
	}
	/**
	 * 下一页，start 往后移 Length 条
	 */
	public void nextPage(){
		Start += Length;
	}
	
	public void previousPage(){
		// Clamps at 0 instead of going negative: with Length 20, Start 19 would become -1 and is
		// reset to 0.
		Start -= Length;
		if(Start < 0){
			Start = 0;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(UserId);
		dest.writeString(Token);
		dest.writeInt(QuestionId);
		dest.writeInt(Start);
		dest.writeInt(Length);
		dest.writeInt(TalkWith);
	}
	public static final Parcelable.Creator<ReplyParam> CREATOR = new Creator<ReplyParam>(){

		@Override
		public ReplyParam createFromParcel(Parcel source) {
			return new ReplyParam(source);
		}

		@Override
		public ReplyParam[] newArray(int size) {
			return new ReplyParam[size];
		}
	};
	
}
