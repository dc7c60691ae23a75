/*
 * Fully qualified class names used as Router addresses, grouped into nested interfaces by feature
 * module. Router.setAddress() takes one of these strings, and getIntent() turns it into a
 * ComponentName inside the calling context's package. Each string therefore has to match the class
 * name of a screen the app can start, or Router.start() ends in its not-found toast.
 */
package com.welrenix.dududoctor.corelib.router;

/**
 * Holds only constants; interface fields are implicitly public static final, so no instance is
 * needed.
 */
public final class RouterAddress {

    /**======================================================内部维护模块解析url========================================================**/
    public interface MainModule {
        /**
         * Names are resolved from strings at run time, so renaming one of these classes breaks
         * navigation with no compile error.
         */
        String MAIN = "com.welrenix.dududoctor.ui.main.MainTabActivity";
        String TOPICDETAIL = "com.welrenix.dududoctor.ui.main.function.TopicDetailActivity";
        String SMARTCLASSVIDEODETAIL = "com.welrenix.dududoctor.ui.smartclassdetail.SmartClassVideoDetailActivity";
        String PlayVideoSimple = "com.welrenix.dududoctor.ui.smartclassdetail.PlayVideoSimpleActivity";
        String LEARNEDDETAILLIST = "com.welrenix.dududoctor.ui.smartclassdetail.LearnedDetailListActivity";
    }

    public interface UserModule {
        /**
         * Same value Router hard-codes for its login redirect, so the two must change together.
         */
        String LOGIN = "com.welrenix.dududoctor.user.ui.login.LoginActivity";
        String TOKENERROR = "com.welrenix.dududoctor.user.ui.TokenErrorActivity";
        String SETTING = "com.welrenix.dududoctor.user.ui.setting.SettingActivity";
    }

    public interface HuanXinModule {
        String CHAT = "com.welrenix.dududoctor.huanxin.ui.HuanXinChatActivity";
        String CUSTOMERSERVICE = "com.welrenix.dududoctor.huanxin.ui.CustomerServiceActivity";
    }

    public interface ASKModule{
        String DOCTORLIST = "com.welrenix.dududoctor.ask.ui.smartdoctors.doctorlist.DoctorListActivity";
        String DOCTORDETAIL = "com.welrenix.dududoctor.ask.ui.smartdoctors.DoctorDetailActivity";
        String MICQUESTIONEDIT = "com.welrenix.dududoctor.ask.ui.smartdoctors.micquestion.MicQuestionEditActivity";
        String PAYMENTACTIVITY = "com.welrenix.dududoctor.ask.ui.questionprocess.pay.PaymentActivity";
        String QUESTIONRECORD = "com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity";
        String SUBMITQUESTIONCHECKSTATUS = "com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity";
        String CHECKQUESTIONSTATUS = "com.welrenix.dududoctor.ask.ui.questionprocess.CheckQuestionStatusActivity";
    }

    public interface BLSModule{
        String BLSTOOLPAGE = "com.welrenix.dududoctor.bilinsi.ui.BLSToolsActivity";
    }

    //生长曲线module
    public interface GrowthModule{
        /**
         * Unlike the other entries, this names a class under a different package root.
         */
        String GROWTH_MAIN = "com.welrenix.patient.growth.ui.GrowthSummaryFragment";
    }

    public interface PhysicalTrainingModule{
        String TRAINING_ASSESS = "com.welrenix.dududoctor.physicaltraining.ui.SportsInfoActivity";
        String TRAINING_COURSE = "com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity";
        String TRAINING_SPORTSRECORD = "com.welrenix.dududoctor.physicaltraining.ui.SportsRecordActivity";
        String TRAINING_EVALUTE= "com.welrenix.dududoctor.physicaltraining.ui.SportEvaluteActivity";
        /**
         * Same class name as TRAINING_COURSE, so both addresses open the same screen.
         */
        String TRAINING_MAIN = "com.welrenix.dududoctor.physicaltraining.ui.SportsPregnantCourseActivity";
    }
}
