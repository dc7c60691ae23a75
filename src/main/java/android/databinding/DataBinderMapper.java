/*
 * Resolves data-binding lookups for a fixed set of layouts. getLayoutId turns a layout tag string
 * into a layout resource id. getDataBinder turns such an id, plus a view, into the matching
 * binding by calling that binding class's static bind. convertBrIdToString turns a numeric
 * binding-variable id into its name by array position. The tag switch and the single-view binder
 * switch cover the same 27 layouts, so any nonzero id from getLayoutId is one getDataBinder can
 * bind. Unknown input yields 0 from getLayoutId and null from the other two methods, and only the
 * name table is kept as state.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;//generation time Android minSdk

  /**
   * The class has no instance fields, so every instance answers every lookup identically.
   */
  public DataBinderMapper() {
  }

  /**
   * Chooses the binding class by layout id and returns its bind(view, component), passing both
   * arguments through unchanged, so a null component is forwarded as is. For example, an id equal
   * to R.layout.fragment_pay returns PayDataBinding.bind(view, component).
   */
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    // Cases are resource-id constants, so a layout added here also needs a matching tag case in
    // getLayoutId for tag-based lookups to reach it.
    switch(layoutId) {
        case com.welrenix.patient.R.layout.fragment_add_growth:
          return com.welrenix.patient.growth.AddGrowthBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_bmi_range:
          // Every layout id comes from com.welrenix.patient.R, while the binding classes come from
          // both the com.welrenix.patient and com.welrenix.dududoctor package trees, so moving a
          // binding class means updating its case here.
          return com.welrenix.dududoctor.databinding.BMIRangeDataBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_bmi_record:
          return com.welrenix.dududoctor.databinding.BMIDataBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_bmidetail:
          return com.welrenix.dududoctor.databinding.BMIDetailDataBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_class_test_result:
          return com.welrenix.dududoctor.databinding.ClassTestResultDataBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_diagnosis_calling_conversition:
          return com.welrenix.dududoctor.ask.databinding.DiagnosisCallingConversitionBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_diagnosis_no_response:
          return com.welrenix.dududoctor.ask.databinding.DignosisNoResponseBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_diagnosis_waiting_call:
          return com.welrenix.dududoctor.ask.databinding.DiagnosisWaitingCllBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_dignosis_result:
          return com.welrenix.dududoctor.ask.databinding.CallResultBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_do_training:
          return com.welrenix.dududoctor.physicaltraining.DoTrainingBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_evaluation_done:
          return com.welrenix.dududoctor.physicaltraining.EvaluationDoneBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_growth5_years:
          return com.welrenix.patient.growth.Growth5YearsBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_growth_detail_item:
          return com.welrenix.patient.growth.GrowthDetailItemBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_growth_summary:
          return com.welrenix.patient.growth.GrowthSummaryBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_pause:
          return com.welrenix.dududoctor.physicaltraining.TrainingPauseBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_pay:
          return com.welrenix.dududoctor.ask.databinding.PayDataBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_ready:
          return com.welrenix.dududoctor.physicaltraining.TrainingReadyBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_rest:
          return com.welrenix.dududoctor.physicaltraining.TrainingRestBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_sign_in_item:
          return com.welrenix.dududoctor.physicaltraining.SignInItemBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_training_done:
          return com.welrenix.dududoctor.physicaltraining.TrainingDoneBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_weight_record:
          return com.welrenix.dududoctor.databinding.WeightDataBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_illness_des:
          return com.welrenix.dududoctor.databinding.DiagnosisDesBinding.bind(view, component);
        case com.welrenix.patient.R.layout.fragment_validate_phone:
          return com.welrenix.dududoctor.databinding.LoginBinding.bind(view, component);
        // The v1 and v2 main layouts map to different binding classes, so each layout variant
        // needs its own case.
        case com.welrenix.patient.R.layout.activity_main_v1:
          return com.welrenix.dududoctor.databinding.MainPageBindingV1.bind(view, component);
        case com.welrenix.patient.R.layout.activity_main_v2:
          return com.welrenix.dududoctor.databinding.MainPageBindingV2.bind(view, component);
        case com.welrenix.patient.R.layout.layout_main_op_v1:
          return com.welrenix.dududoctor.databinding.MainPageOperateBinding.bind(view, component);
        case com.welrenix.patient.R.layout.layout_main_op_cricle:
          return com.welrenix.dududoctor.databinding.MainPageOpCenterBinding.bind(view, component);
    }
    // Any id not listed ends here, including the 0 that getLayoutId returns for an unknown tag, so
    // callers receive null rather than an exception.
    return null;
  }

  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId){
      return null;
  }
  /**
   * Maps a view tag of the form "layout/<name>_0" to that layout's resource id. It switches on
   * tag.hashCode() to jump to one candidate and then confirms it with equals. A different string
   * that happens to share a hash code therefore falls through to break and returns 0 rather than a
   * wrong id. Example: "layout/fragment_pay_0" reaches its case, equals succeeds, and
   * R.layout.fragment_pay is returned. "layout/fragment_pay_1" matches no equals test and returns
   * 0.
   */
  int getLayoutId(String tag) {
    // Checked first because calling hashCode() on a null tag would throw; a null tag is treated
    // like an unknown one.
    if (tag == null) {
      return 0;
    }
    final int hashCode = tag.hashCode();
    switch(hashCode) {
      // Each case label must be the hash code of the one string tested inside it. If a tag string
      // is edited without updating its label, that tag can no longer be matched.
      case 447353033: {
        if(tag.equals("layout/fragment_dignosis_result_0")) {
          return com.welrenix.patient.R.layout.fragment_dignosis_result;
        }
        // A break rather than a return on a failed equals, so a mismatch reaches the shared return
        // 0 below.
        break;
      }
      case 903231212: {
        if(tag.equals("layout/fragment_evaluation_done_0")) {
          return com.welrenix.patient.R.layout.fragment_evaluation_done;
        }
        break;
      }
      case -197618780: {
        if(tag.equals("layout/fragment_growth_detail_item_0")) {
          return com.welrenix.patient.R.layout.fragment_growth_detail_item;
        }
        break;
      }
      case -915768555: {
        if(tag.equals("layout/fragment_do_training_0")) {
          return com.welrenix.patient.R.layout.fragment_do_training;
        }
        break;
      }
      case 418308970: {
        if(tag.equals("layout/fragment_class_test_result_0")) {
          return com.welrenix.patient.R.layout.fragment_class_test_result;
        }
        break;
      }
      case 938402886: {
        if(tag.equals("layout/fragment_sign_in_item_0")) {
          return com.welrenix.patient.R.layout.fragment_sign_in_item;
        }
        break;
      }
      case 532432142: {
        if(tag.equals("layout/fragment_training_done_0")) {
          return com.welrenix.patient.R.layout.fragment_training_done;
        }
        break;
      }
      case -248348182: {
        if(tag.equals("layout/fragment_ready_0")) {
          return com.welrenix.patient.R.layout.fragment_ready;
        }
        break;
      }
      case -1302229437: {
        if(tag.equals("layout/fragment_bmi_range_0")) {
          return com.welrenix.patient.R.layout.fragment_bmi_range;
        }
        break;
      }
      case -444659409: {
        if(tag.equals("layout/fragment_pay_0")) {
          return com.welrenix.patient.R.layout.fragment_pay;
        }
        break;
      }
      case 731417913: {
        if(tag.equals("layout/fragment_diagnosis_waiting_call_0")) {
          return com.welrenix.patient.R.layout.fragment_diagnosis_waiting_call;
        }
        break;
      }
      case 1528468941: {
        if(tag.equals("layout/fragment_bmi_record_0")) {
          return com.welrenix.patient.R.layout.fragment_bmi_record;
        }
        break;
      }
      case -1382448788: {
        if(tag.equals("layout/fragment_growth5_years_0")) {
          return com.welrenix.patient.R.layout.fragment_growth5_years;
        }
        break;
      }
      case -1770689841: {
        if(tag.equals("layout/fragment_diagnosis_calling_conversition_0")) {
          return com.welrenix.patient.R.layout.fragment_diagnosis_calling_conversition;
        }
        break;
      }
      case -902588215: {
        if(tag.equals("layout/fragment_growth_summary_0")) {
          return com.welrenix.patient.R.layout.fragment_growth_summary;
        }
        break;
      }
      case 701256086: {
        if(tag.equals("layout/fragment_bmidetail_0")) {
          return com.welrenix.patient.R.layout.fragment_bmidetail;
        }
        break;
      }
      case 501784831: {
        if(tag.equals("layout/fragment_weight_record_0")) {
          return com.welrenix.patient.R.layout.fragment_weight_record;
        }
        break;
      }
      case -838744465: {
        if(tag.equals("layout/fragment_rest_0")) {
          return com.welrenix.patient.R.layout.fragment_rest;
        }
        break;
      }
      case -1612750336: {
        if(tag.equals("layout/fragment_add_growth_0")) {
          return com.welrenix.patient.R.layout.fragment_add_growth;
        }
        break;
      }
      case -2118974083: {
        if(tag.equals("layout/fragment_pause_0")) {
          return com.welrenix.patient.R.layout.fragment_pause;
        }
        break;
      }
      case -1811678856: {
        if(tag.equals("layout/fragment_diagnosis_no_response_0")) {
          return com.welrenix.patient.R.layout.fragment_diagnosis_no_response;
        }
        break;
      }
      case -297804646: {
        if(tag.equals("layout/fragment_illness_des_0")) {
          return com.welrenix.patient.R.layout.fragment_illness_des;
        }
        break;
      }
      case 1676318432: {
        if(tag.equals("layout/fragment_validate_phone_0")) {
          return com.welrenix.patient.R.layout.fragment_validate_phone;
        }
        break;
      }
      case 1121169415: {
        if(tag.equals("layout/activity_main_v1_0")) {
          return com.welrenix.patient.R.layout.activity_main_v1;
        }
        break;
      }
      case 1121170376: {
        if(tag.equals("layout/activity_main_v2_0")) {
          return com.welrenix.patient.R.layout.activity_main_v2;
        }
        break;
      }
      case -784663788: {
        if(tag.equals("layout/layout_main_op_v1_0")) {
          return com.welrenix.patient.R.layout.layout_main_op_v1;
        }
        break;
      }
      case 1127205851: {
        if(tag.equals("layout/layout_main_op_cricle_0")) {
          return com.welrenix.patient.R.layout.layout_main_op_cricle;
        }
        break;
      }
    }
    // 0 means no match, covering both unknown tags and hash-code collisions.
    return 0;
  }

  /**
   * Returns the name stored at index id in the table, so ids are positions: 0 gives "_all", 1
   * gives "BMI" and 2 gives "CorrectDesc". Inserting or reordering entries shifts the name of
   * every later id.
   */
  String convertBrIdToString(int id) {
    // Ids that are negative or at least the table length return null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Because the table sits in a nested static class, the array is built when InnerBrLookup is
   * first accessed. That happens on the first convertBrIdToString call, not when DataBinderMapper
   * loads.
   */
  private static class InnerBrLookup {
    /**
     * "_all" occupies index 0, so the first variable name starts at index 1.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"BMI"
      ,"CorrectDesc"
      ,"CorrectRate"
      ,"Description"
      ,"actionProgress"
      ,"actionProgressViewVisibility"
      ,"actionsAll"
      ,"actionsDoneDesc"
      ,"actionsDoneDescVisibility"
      ,"addRecordBtnVisibility"
      ,"babyAge"
      ,"babyAgeRange"
      ,"babyBMI"
      ,"babyData"
      ,"babyDayDesc"
      ,"babyHead"
      ,"babyHeight"
      ,"babyHeightTag"
      ,"babyStatusDesc"
      ,"babyWeight"
      ,"bmiEvent"
      ,"bmiPercent"
      ,"bmiResId"
      ,"bmiVM"
      ,"commitBtnEnabled"
      ,"completeHeartRateInfo"
      ,"completeProgressInfo"
      ,"conTimeOrPhonDesVisible"
      ,"conTimeOrPhone"
      ,"conversitionStatus"
      ,"correctTagVisibility"
      ,"coverVisibility"
      ,"currentActionProgressDesc"
      ,"currentActionProgressViewVisibility"
      ,"currentPage"
      ,"currentStageInfo"
      ,"dataHolder"
      ,"date"
      ,"daysEveryWeek"
      ,"desc"
      ,"docInfo"
      ,"doctorNumsDes"
      ,"doneIconResId"
      ,"event"
      ,"eventHolder"
      ,"extraViewVisibility"
      ,"feelings"
      ,"head"
      ,"headPercent"
      ,"headResId"
      ,"height"
      ,"heightOrTallTag"
      ,"heightPercent"
      ,"heightResId"
      ,"hospitalInfo"
      ,"instruments"
      ,"is"
      ,"ivAftEnabled"
      ,"ivAftResId"
      ,"ivPreEnabled"
      ,"ivPreResId"
      ,"ivToLatestRecordVisibility"
      ,"middleHeartRateInfo"
      ,"minutesEveryDay"
      ,"model"
      ,"patientNumsDes"
      ,"playDrawable"
      ,"playLastIconVisibility"
      ,"playNextIconVisibility"
      ,"recordBtnVisibility"
      ,"signInDateInfo"
      ,"signInWeeksInfo"
      ,"tabSectionVisibility"
      ,"time"
      ,"timeOrPhone"
      ,"title"
      ,"trainingLevel"
      ,"trainingProgress"
      ,"trainingProgressVisibility"
      ,"trainingQuit"
      ,"trainingQuitEntranceVisibility"
      ,"uiHolder"
      ,"viewModel"
      ,"weight"
      ,"weightNeed"
      ,"weightPercent"
      ,"weightResId"
      ,"weightTarget"
      ,"weightWeekAft12"
      ,"weightWeekPre12"
    };
  }
}
