package com.welrenix.push;

/**
 * Maps each variable name to an int id. _all is 0, and the named ids run from 1 to 90 in sorted
 * name order, upper-case names first, so adding a name in the middle shifts every later id. Every
 * value must stay unique because an id is the only thing that tells two variables apart.
 */
public class BR {
    /**
     * Zero is kept for _all and is never given to a named variable.
     */
    public static final int _all = 0;
    /**
     * The data field associated with the "BMI" variable
     */
    public static final int BMI = 1;
    /**
     * The data field associated with the "CorrectDesc" variable
     */
    public static final int CorrectDesc = 2;
    /**
     * The data field associated with the "CorrectRate" variable
     */
    public static final int CorrectRate = 3;
    /**
     * The data field associated with the "Description" variable
     */
    public static final int Description = 4;
    /**
     * The data field associated with the "actionProgress" variable
     */
    public static final int actionProgress = 5;
    /**
     * The data field associated with the "actionProgressViewVisibility" variable
     */
    public static final int actionProgressViewVisibility = 6;
    /**
     * The data field associated with the "actionsAll" variable
     */
    public static final int actionsAll = 7;
    /**
     * The data field associated with the "actionsDoneDesc" variable
     */
    public static final int actionsDoneDesc = 8;
    /**
     * The data field associated with the "actionsDoneDescVisibility" variable
     */
    public static final int actionsDoneDescVisibility = 9;
    /**
     * The data field associated with the "addRecordBtnVisibility" variable
     */
    public static final int addRecordBtnVisibility = 10;
    /**
     * The data field associated with the "babyAge" variable
     */
    public static final int babyAge = 11;
    /**
     * The data field associated with the "babyAgeRange" variable
     */
    public static final int babyAgeRange = 12;
    /**
     * The data field associated with the "babyBMI" variable
     */
    public static final int babyBMI = 13;
    /**
     * The data field associated with the "babyData" variable
     */
    public static final int babyData = 14;
    /**
     * The data field associated with the "babyDayDesc" variable
     */
    public static final int babyDayDesc = 15;
    /**
     * The data field associated with the "babyHead" variable
     */
    public static final int babyHead = 16;
    /**
     * The data field associated with the "babyHeight" variable
     */
    public static final int babyHeight = 17;
    /**
     * The data field associated with the "babyHeightTag" variable
     */
    public static final int babyHeightTag = 18;
    /**
     * The data field associated with the "babyStatusDesc" variable
     */
    public static final int babyStatusDesc = 19;
    /**
     * The data field associated with the "babyWeight" variable
     */
    public static final int babyWeight = 20;
    /**
     * The data field associated with the "bmiEvent" variable
     */
    public static final int bmiEvent = 21;
    /**
     * The data field associated with the "bmiPercent" variable
     */
    public static final int bmiPercent = 22;
    /**
     * The data field associated with the "bmiResId" variable
     */
    public static final int bmiResId = 23;
    /**
     * The data field associated with the "bmiVM" variable
     */
    public static final int bmiVM = 24;
    /**
     * The data field associated with the "commitBtnEnabled" variable
     */
    public static final int commitBtnEnabled = 25;
    /**
     * The data field associated with the "completeHeartRateInfo" variable
     */
    public static final int completeHeartRateInfo = 26;
    /**
     * The data field associated with the "completeProgressInfo" variable
     */
    public static final int completeProgressInfo = 27;
    /**
     * The data field associated with the "conTimeOrPhonDesVisible" variable
     */
    public static final int conTimeOrPhonDesVisible = 28;
    /**
     * The data field associated with the "conTimeOrPhone" variable
     */
    public static final int conTimeOrPhone = 29;
    /**
     * The data field associated with the "conversitionStatus" variable
     */
    public static final int conversitionStatus = 30;
    /**
     * The data field associated with the "correctTagVisibility" variable
     */
    public static final int correctTagVisibility = 31;
    /**
     * The data field associated with the "coverVisibility" variable
     */
    public static final int coverVisibility = 32;
    /**
     * The data field associated with the "currentActionProgressDesc" variable
     */
    public static final int currentActionProgressDesc = 33;
    /**
     * The data field associated with the "currentActionProgressViewVisibility" variable
     */
    public static final int currentActionProgressViewVisibility = 34;
    /**
     * The data field associated with the "currentPage" variable
     */
    public static final int currentPage = 35;
    /**
     * The data field associated with the "currentStageInfo" variable
     */
    public static final int currentStageInfo = 36;
    /**
     * The data field associated with the "dataHolder" variable
     */
    public static final int dataHolder = 37;
    /**
     * The data field associated with the "date" variable
     */
    public static final int date = 38;
    /**
     * The data field associated with the "daysEveryWeek" variable
     */
    public static final int daysEveryWeek = 39;
    /**
     * The data field associated with the "desc" variable
     */
    public static final int desc = 40;
    /**
     * The data field associated with the "docInfo" variable
     */
    public static final int docInfo = 41;
    /**
     * The data field associated with the "doctorNumsDes" variable
     */
    public static final int doctorNumsDes = 42;
    /**
     * The data field associated with the "doneIconResId" variable
     */
    public static final int doneIconResId = 43;
    /**
     * The data field associated with the "event" variable
     */
    public static final int event = 44;
    /**
     * The data field associated with the "eventHolder" variable
     */
    public static final int eventHolder = 45;
    /**
     * The data field associated with the "extraViewVisibility" variable
     */
    public static final int extraViewVisibility = 46;
    /**
     * The data field associated with the "feelings" variable
     */
    public static final int feelings = 47;
    /**
     * The data field associated with the "head" variable
     */
    public static final int head = 48;
    /**
     * The data field associated with the "headPercent" variable
     */
    public static final int headPercent = 49;
    /**
     * The data field associated with the "headResId" variable
     */
    public static final int headResId = 50;
    /**
     * The data field associated with the "height" variable
     */
    public static final int height = 51;
    /**
     * The data field associated with the "heightOrTallTag" variable
     */
    public static final int heightOrTallTag = 52;
    /**
     * The data field associated with the "heightPercent" variable
     */
    public static final int heightPercent = 53;
    /**
     * The data field associated with the "heightResId" variable
     */
    public static final int heightResId = 54;
    /**
     * The data field associated with the "hospitalInfo" variable
     */
    public static final int hospitalInfo = 55;
    /**
     * The data field associated with the "instruments" variable
     */
    public static final int instruments = 56;
    /**
     * The data field associated with the "is" variable
     */
    public static final int is = 57;
    /**
     * The data field associated with the "ivAftEnabled" variable
     */
    public static final int ivAftEnabled = 58;
    /**
     * The data field associated with the "ivAftResId" variable
     */
    public static final int ivAftResId = 59;
    /**
     * The data field associated with the "ivPreEnabled" variable
     */
    public static final int ivPreEnabled = 60;
    /**
     * The data field associated with the "ivPreResId" variable
     */
    public static final int ivPreResId = 61;
    /**
     * The data field associated with the "ivToLatestRecordVisibility" variable
     */
    public static final int ivToLatestRecordVisibility = 62;
    /**
     * The data field associated with the "middleHeartRateInfo" variable
     */
    public static final int middleHeartRateInfo = 63;
    /**
     * The data field associated with the "minutesEveryDay" variable
     */
    public static final int minutesEveryDay = 64;
    /**
     * The data field associated with the "model" variable
     */
    public static final int model = 65;
    /**
     * The data field associated with the "patientNumsDes" variable
     */
    public static final int patientNumsDes = 66;
    /**
     * The data field associated with the "playDrawable" variable
     */
    public static final int playDrawable = 67;
    /**
     * The data field associated with the "playLastIconVisibility" variable
     */
    public static final int playLastIconVisibility = 68;
    /**
     * The data field associated with the "playNextIconVisibility" variable
     */
    public static final int playNextIconVisibility = 69;
    /**
     * The data field associated with the "recordBtnVisibility" variable
     */
    public static final int recordBtnVisibility = 70;
    /**
     * The data field associated with the "signInDateInfo" variable
     */
    public static final int signInDateInfo = 71;
    /**
     * The data field associated with the "signInWeeksInfo" variable
     */
    public static final int signInWeeksInfo = 72;
    /**
     * The data field associated with the "tabSectionVisibility" variable
     */
    public static final int tabSectionVisibility = 73;
    /**
     * The data field associated with the "time" variable
     */
    public static final int time = 74;
    /**
     * The data field associated with the "timeOrPhone" variable
     */
    public static final int timeOrPhone = 75;
    /**
     * The data field associated with the "title" variable
     */
    public static final int title = 76;
    /**
     * The data field associated with the "trainingLevel" variable
     */
    public static final int trainingLevel = 77;
    /**
     * The data field associated with the "trainingProgress" variable
     */
    public static final int trainingProgress = 78;
    /**
     * The data field associated with the "trainingProgressVisibility" variable
     */
    public static final int trainingProgressVisibility = 79;
    /**
     * The data field associated with the "trainingQuit" variable
     */
    public static final int trainingQuit = 80;
    /**
     * The data field associated with the "trainingQuitEntranceVisibility" variable
     */
    public static final int trainingQuitEntranceVisibility = 81;
    /**
     * The data field associated with the "uiHolder" variable
     */
    public static final int uiHolder = 82;
    /**
     * The data field associated with the "viewModel" variable
     */
    public static final int viewModel = 83;
    /**
     * The data field associated with the "weight" variable
     */
    public static final int weight = 84;
    /**
     * The data field associated with the "weightNeed" variable
     */
    public static final int weightNeed = 85;
    /**
     * The data field associated with the "weightPercent" variable
     */
    public static final int weightPercent = 86;
    /**
     * The data field associated with the "weightResId" variable
     */
    public static final int weightResId = 87;
    /**
     * The data field associated with the "weightTarget" variable
     */
    public static final int weightTarget = 88;
    /**
     * The data field associated with the "weightWeekAft12" variable
     */
    public static final int weightWeekAft12 = 89;
    /**
     * The data field associated with the "weightWeekPre12" variable
     */
    public static final int weightWeekPre12 = 90;
}
