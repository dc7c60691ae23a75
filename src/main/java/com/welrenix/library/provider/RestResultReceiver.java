/*
 * Wraps an Android ResultReceiver so a request state and a bundle can be passed back to a Handler,
 * including through a Parcel. send stores a success flag in the bundle and sends the state's int
 * code. onReceiveResult removes that flag again and converts the code with RestActionEnum.valueOf
 * before calling the Receiver set by setReceiver.
 */
package com.welrenix.library.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

public class RestResultReceiver implements Parcelable {
	private static final String EXTRA_SUCCESS_STATE = "com.welrenix.library.provider.success.state";
	Receiver mReceiver;
    private ResultReceiver resultReceiver;

    public static final Parcelable.Creator<RestResultReceiver> CREATOR = new Parcelable.Creator<RestResultReceiver>()
    {
        @Override
        public RestResultReceiver createFromParcel(Parcel parcel)
        {
            return new RestResultReceiver(parcel);
        }

        @Override
        public RestResultReceiver[] newArray(int size)
        {
            return new RestResultReceiver[size];
        }
    };

    private RestResultReceiver(Parcel in)
    {
        // Only the inner ResultReceiver crosses the parcel, so sends from the unparceled copy
        // reach the original object's handler and its Receiver.
        resultReceiver = in.readParcelable(RestResultReceiver.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(resultReceiver, 0);
    }

    public int describeContents() {
        return 0;
    }

    public RestResultReceiver(Handler handler)
    {
        resultReceiver = new ResultReceiver(handler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                resultData.remove(EXTRA_SUCCESS_STATE);
                // mReceiver is called without a null check, so setReceiver must run before the
                // first result arrives; an unknown code arrives as NONE.
                mReceiver.onReceiveResult(RestActionEnum.valueOf(resultCode), resultData);
            }
        };
    }

    public void setReceiver(Receiver receiver)
    {
        mReceiver = receiver;
    }
    
    public void send(RestActionEnum action, boolean isSuccess, Bundle resultData) {
    	// resultData must be non-null, since the flag is put into it directly.
    	resultData.putInt(EXTRA_SUCCESS_STATE, isSuccess ? 1 : 0);
        resultReceiver.send(action.getValue(), resultData);
    }
    
    public interface Receiver {
    	 void onReceiveResult(RestActionEnum action, Bundle resultData);
    }
}
