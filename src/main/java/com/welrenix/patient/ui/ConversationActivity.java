package com.welrenix.patient.ui;

import com.welrenix.dududoctor.corelib.entity.Doctor;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.entity.ResponseResult;

/**
 * 3.x 问答对话页. 这里只有 SubmitEventQuestionService 发出的事件; 页面本身由 O6 补上.
 */
public class ConversationActivity {

    /**
     * 活动问题的医生检查结果: 医生, (免费复诊时)再次提问的结果, 要打开的问题
     */
    public static class DoctorCheckEvent {
        public Question question;
        public Doctor doctor;
        public ResponseResult<Question> questionChecResult;
    }
}
