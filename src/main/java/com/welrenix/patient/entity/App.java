/*
 * Plain data holder for one recommended app: its name, description, logo and link.
 */
package com.welrenix.patient.entity;

/**
 * 推荐应用(getAppList)
 */
public class App {
    public String AppName;
    public String Description;
    public String Logo;
    public String Link;
}
