/*
 * Defines the user's stage codes as int constants with display texts for pregnancy, parenting and
 * trying to conceive. It maps a raw int either to a title or to one of the four valid codes.
 */
package com.welrenix.dududoctor.corelib.entity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 怀运宝宝 状态
 */
public class StatusEntity {

    /**
     * Source-only: lint uses it to check that only the four Status values reach annotated ints,
     * and nothing is kept at runtime.
     */
    @IntDef({Status.NORMAL, Status.YUNZHONG, Status.YUER, Status.BEIYUN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType{

    }

    public interface Status{
        int NORMAL = 0;
        int YUNZHONG = 1;
        int YUER = 2;
        int BEIYUN = 3;
    }

    public interface StatusText{
        String YUNZHONG = "孕期";
        String YUER = "育儿";
        String BEIYUN = "备孕";
    }

    public static String getTitle(int status){
        switch (status){
            case Status.YUNZHONG:
                return StatusText.YUNZHONG;
            case Status.YUER:
                return StatusText.YUER;
            case Status.BEIYUN:
                return StatusText.BEIYUN;
            // NORMAL (0) has no text of its own, so it and any unknown code such as 9 get the
            // parenting text.
            default:
                return StatusText.YUER;
        }
    }

    public static @StatusType int getExpandStatus(int ExpandStatus) {
        switch(ExpandStatus){
            case StatusEntity.Status.BEIYUN:
                return StatusEntity.Status.BEIYUN;
            case StatusEntity.Status.YUNZHONG:
                return StatusEntity.Status.YUNZHONG;
            case StatusEntity.Status.YUER:
                return StatusEntity.Status.YUER;
            // Any value outside 1 to 3, for example -1 or 5, becomes NORMAL, so the result is
            // always one of the four codes.
            default:
                return StatusEntity.Status.NORMAL;
        }
    }
}
