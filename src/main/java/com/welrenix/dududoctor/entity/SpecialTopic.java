package com.welrenix.dududoctor.entity;

/**
 * 专题类
 */
public class SpecialTopic {
    /**
     * Plain holder with no parcelling; FeaturesId is a String, DepartmentId an int.
     */
    public int FeaturesType; //专题类型
    public String[] LabelTitle; //专题标签
    public int MarkingStatus;//专题标签类型
    public String Title;//专题标题
    public String Description;//专题描述
    public int ReadNum; //实际阅读量
    public String FeaturesId; //专题文章ID
    public String IconUrl; //专题图标
    public String JumpUrl; //外部链接地址
    public int DepartmentId; //科室专题，科室ID
}
