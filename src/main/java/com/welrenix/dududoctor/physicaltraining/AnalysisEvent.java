/*
 * Holds string constants that name the page-entry and button-click events of the physical test,
 * exercise recommendation and training screens; each value is identical to its constant's name.
 */
package com.welrenix.dududoctor.physicaltraining;

/**
 * It is an annotation type with no elements, so its fields are implicitly public static final, and
 * code reads them as AnalysisEvent.PEStartClick and the like.
 */
public @interface AnalysisEvent {
    String PEPageEntry = "PEPageEntry";//未开始体测页面入口
    String PEStartClick = "PEStartClick";//点击开始体测按钮
    String PEPlayPauseClick = "PEPlayPauseClick";//点击暂停/继续按钮
    String PEPlayQuitClick = "PEPlayQuitClick";//点击退出按钮
    String PEConfirmClick = "PEConfirmClick";//提交测试
    String PECompletePageEntry = "PECompletePageEntry";//成长曲线测试结果界面入口
    String PEContentShareClick = "PEContentShareClick";//分享按钮
    String PEEstimatedPageEntry = "PEEstimatedPageEntry";//运动推荐未开始页面入口
    String PEESimpleActionClick = "PEESimpleActionClick";//健身操演示界面
    String PEEReadyClick = "PEEReadyClick";//点击准备好了
    String PEEConfirmClick = "PEEConfirmClick";//完成组号后点击确定
    String PEECompletePageEntry = "PEECompletePageEntry";//完成训练页面入口
    String PPPExerciseClick = "PPPExerciseClick";//运动推荐界面运动css的选择按钮
    String PPPEDegreeClick = "PPPEDegreeClick";//运动推荐界面辛苦程度的选择按钮
    String PEMarkPageEntry = "PEMarkPageEntry";///近视力、标记界面入口
    String PEMarkShareClick = "PEMarkShareClick";//点击分享按钮
    String PEMarkAgainClick = "PEMarkAgainClick";//点击再测一次按钮
    String MSSportClick = "MSSportClick";//点击选择训练运动按钮
    String PEEResultPageEntry = "PEEResultPageEntry";//训练详情页面入口
    String PESimpleActionClic = "PESimpleActionClic";//点击某个动作的预览按钮
}
