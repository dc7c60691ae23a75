/*
 * Holds the fields of a reply message, builds its JSON request text by string concatenation in
 * toString, and implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * Parcel values carry no names.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 回复信息-->request
 * 
 */
public class SubmitReplyParam implements Parcelable {
	public String Content;
	/** 用户类型  */
	public int UserType;
	/** 用于区分是医生还是病人提交的 */
	public int SubmitterId;
	/** Int(4 字节)：问题id  */
	public int QuestionId;
	/** 回复消息类型 */
	public int Type;
	/** 消息的目标对象的用户角色 */
	public int ToRole;
	/** 语音信息 */
	public String VoiceInfo;
	/** 自己的医生id  */
	public int DoctorId;
	public int DepartmentId;
	/** 鉴权token  */
	public String Token;
	/** 图片的随机字符串  */
	public String ImgInfo;
	/** 图片标签 */
	public String ImgTag;
	
	@Override
	public String toString() {
		String tempSendImgInfo = null;
		// ImgInfo becomes a nested object with an imageInfo array, plus a tags array only when
		// ImgTag is non-empty. For example, ImgInfo "a1" with ImgTag empty gives
		// {"imageInfo":["a1"]}. With ImgInfo empty the value stays null and is written as JSON
		// null.
		if(!TextUtils.isEmpty(ImgInfo)){
			if(!TextUtils.isEmpty(ImgTag)){
				tempSendImgInfo = String.format("{\"imageInfo\":[\"%s\"],\"tags\":[\"%s\"]}", ImgInfo, ImgTag);
			}else{
				tempSendImgInfo = String.format("{\"imageInfo\":[\"%s\"]}", ImgInfo);
			}
		}
		
		String tempVoiceInfo = null;
		// VoiceInfo is wrapped in double quotes as is; a null or empty value is written as JSON
		// null.
		if(!TextUtils.isEmpty(VoiceInfo)){
			tempVoiceInfo = String.format("\"%s\"", VoiceInfo);
		}
		
		// 内容中的引号等字符需转义
		String tempContent = Content == null ? "\"null\"" : JSONObject.quote(Content);
		
		// Numeric fields are written as quoted strings, so DoctorId 12 becomes "12". Token is
		// written under the ClientOS key, and SubmitterId is written under both ClientType and
		// SubmitterId.
		String result = "{\"DoctorId\":\"" + DoctorId + "\", \"DepartmentId\":\"" + DepartmentId
				+ "\", \"ClientOS\":\"" + Token
				+ "\", \"ClientType\":\"" + SubmitterId + "\", \"SubmitterId\":\"" + SubmitterId
				+ "\", \"QuestionId\":\"" + QuestionId
				+ "\", \"Type\":\"" + Type + "\", \"UserType\":\"" + UserType
				+ "\", \"ToRole\":\"" + ToRole
				+ "\", \"ImgInfo\":" + tempSendImgInfo
				+ ", \"VoiceInfo\":" + tempVoiceInfo
				+ ", \"Content\":" + tempContent + "}";
		
		return result;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads in exactly this order, so adding or moving a field means
		// changing both places.
		dest.writeString(Content);
		dest.writeInt(DoctorId);
		dest.writeInt(DepartmentId);
		dest.writeString(Token);
		dest.writeInt(SubmitterId);
		dest.writeInt(QuestionId);
		dest.writeString(ImgInfo);
		dest.writeString(ImgTag);
		dest.writeInt(UserType);
		dest.writeInt(Type);
		dest.writeInt(ToRole);
		dest.writeString(VoiceInfo);
	}

	/**
	 * Android uses this static CREATOR field to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<SubmitReplyParam> CREATOR = new Creator<SubmitReplyParam>() {
		@Override
		public SubmitReplyParam[] newArray(int size) {
			return new SubmitReplyParam[size];
		}
		@Override
		public SubmitReplyParam createFromParcel(Parcel source) {
			return new SubmitReplyParam(source);
		}
	};
	
	/**
	 * Leaves strings null and ints zero, for filling in field by field.
	 */
	public SubmitReplyParam(){}
	
	public SubmitReplyParam(Parcel parcel){
		this.Content = parcel.readString();
		this.DoctorId = parcel.readInt();
		this.DepartmentId = parcel.readInt();
		this.Token = parcel.readString();
		this.SubmitterId = parcel.readInt();
		this.QuestionId = parcel.readInt();
		this.ImgInfo = parcel.readString();
		this.ImgTag = parcel.readString();
		this.UserType = parcel.readInt();
		this.Type = parcel.readInt();
		this.ToRole = parcel.readInt();
		this.VoiceInfo = parcel.readString();
	}
}
