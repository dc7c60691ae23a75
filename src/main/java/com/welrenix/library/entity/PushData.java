/*
 * Holds one push message: its Type string, payload, title, description and an optional Reply.
 * getPushType maps the Type string to a PushTypeEnum constant. getNotifyId uses that constant and
 * the reply's QuestionId to choose a notification id. The Parcelable methods write the four
 * strings and then the nested Reply, and the private constructor reads them back in that order.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welrenix.library.common.PushTypeEnum;

public class PushData implements Parcelable {
    public String Type;
    public String Data;
    public String Title;
    public String Description;
    public Reply reply;
    
    /**
     * 根据 Type 解析推送类型，未知类型返回 NONE
     */
    public PushTypeEnum getPushType() {
    	// Each comparison calls equals on the literal, so a null Type just falls through every
    	// branch and returns NONE; the match is exact and case-sensitive.
    	PushTypeEnum typeEnum = PushTypeEnum.NONE;
    	if ("Medical".equals(Type)) {//客户端用户
    		typeEnum = PushTypeEnum.CONVERSATION;
    	} else if ("NEW_QUESTION".equals(Type)){//医生客户端
    		 // 新问题推送
    		typeEnum = PushTypeEnum.NEWQUESTION;
    	} else if ("QuestionStatus".equals(Type)) {//医生客户端
    		//医师接诊问题状态变更推送
			typeEnum = PushTypeEnum.QUESTIONSTATUS;
		} else if ("NEW_MSG".equals(Type)) { //医生+客户端
			//对话消息推送
			typeEnum = PushTypeEnum.NEW_MSG;
		} else if ("Forums".equals(Type)) {//医生+客户端
			//论坛回复推送
			typeEnum = PushTypeEnum.Forums;
		} else if ("Effect".equals(Type)) {//医生客户端
			//疗效反馈推送
			typeEnum = PushTypeEnum.EFFECT;
		} else if ("Trust".equals(Type)) {//医生客户端
			//信任度反馈推送
			typeEnum = PushTypeEnum.TRUST;
		} else if ("PayQuestion".equals(Type)) {//医生客户端
			//付费问题推送
			typeEnum = PushTypeEnum.PAYQUESTION;
		} else if ("Offline".equals(Type)) {//医生客户端
			//预约服务推送
			typeEnum = PushTypeEnum.OFFLINE;
		} else if ("Offline_Timing".equals(Type)) {//医生+客户端
			//预约时间推送
			typeEnum = PushTypeEnum.OFFLINE_TIMING;
		} else if ("Activity".equals(Type)) {//医生+客户端
			//命令性服务推送
			typeEnum = PushTypeEnum.ACTIVITY;
		} else if ("APPEAL_RESULT".equals(Type)) {//医生客户端
			//问题申述推送
			typeEnum = PushTypeEnum.APPEAL_RESULT;
		}  else if ("AddNum".equals(Type)) {//医生客户端
			typeEnum = PushTypeEnum.ADDNUM;
		}  else if ("DoctorActivity".equals(Type)) {//医生客户端
			//活动参与
			typeEnum = PushTypeEnum.DOCTORACTIVITY;
		}  else if ("DoctorRanking".equals(Type)) {//医生客户端
			//城市排行
			typeEnum = PushTypeEnum.DOCTORRANKING;
		}  else if ("UserNotice".equals(Type)) {//医生客户端
			//用户通知
			typeEnum = PushTypeEnum.USERNOTICE;
		}  else if ("CustomerService".equals(Type)) {//医生+客户端
			//客服通知
			typeEnum = PushTypeEnum.CUSTOMERSERVICE;
		}  else if ("AttestationStatus".equals(Type)) {//医生客户端
			//医师注册反馈推送
			typeEnum = PushTypeEnum.AttestationStatus;
		}  else if ("LogOut".equals(Type)) {//医生客户端
			//退出推送
			typeEnum = PushTypeEnum.LOGOUT;
		}  else if ("DoctorNowZiMi".equals(Type)) {//医生+客户端
			//接诊时提醒答复
			typeEnum = PushTypeEnum.DOCTORNOWZIMI;
		}  else if ("MESSAGE".equals(Type)) {//医生+客户端
			typeEnum = PushTypeEnum.MESSAGE;
		}  else if ("OpenAppPush".equals(Type)) {//医生+客户端
			//打开APP
			typeEnum = PushTypeEnum.OPENAPP;
		}  else if ("RemindDoctor".equals(Type)) {//医生+客户端
			//提醒答复
			typeEnum = PushTypeEnum.REMINDREGISTER;
		} 
    	
    	return typeEnum;
    }
    
    public static Creator<PushData> CREATOR = new Creator<PushData>() {
        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }

        @Override
        public PushData createFromParcel(Parcel source) {
            return new PushData(source);
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getNotifyId() {
    	 // The enum ordinal is the starting id, so every push of one type with no question shares
    	 // a notification id, and a new one of that type replaces the last.
    	 int notifyId = (int)getPushType().ordinal();
         if (reply != null) {
        	 // Only a positive QuestionId overrides, so each question gets its own id: reply
        	 // QuestionId 57 gives 57 whatever the type.
        	 if (reply.QuestionId > 0) {
        		 notifyId = reply.QuestionId;
        	 }
         }
         if (notifyId <= 0) {//小于等于0，取系统默认
        	 // When the ordinal is 0 and no question id applies, the millisecond clock cast to int
        	 // is used; the cast keeps only the low 32 bits.
        	 notifyId = (int)System.currentTimeMillis();
         }
         return notifyId;
    };
    
    @Override
    	public void writeToParcel(Parcel dest, int flags) {
    	    dest.writeString(Type);
    	    dest.writeString(Data);
    	    dest.writeString(Title);
    	    dest.writeString(Description);
    	    // writeParcelable also records the class name, so the reader must pass a class loader
    	    // that can load Reply; a null reply is written as null and read back as null.
    	    dest.writeParcelable(reply, 0);
    	}
    
    public PushData(){
    	
    }
    
    /**
     * Reads in write order; Reply's own class loader is used for the nested object.
     */
    private PushData(Parcel in) {
        Type = in.readString();
        Data = in.readString();
        Title = in.readString();
        Description = in.readString();
        reply = in.readParcelable(Reply.class.getClassLoader());
    }
}
