/*
 * Groups strategy entries into a required list and an other list, both starting empty rather than
 * null.
 */
package com.welrenix.dududoctor.ui.main.strategy.entity;

import java.util.ArrayList;

public class StrategyResponse{
    public ArrayList<RequiredStrategy> RequiredList = new ArrayList<>();
    public ArrayList<RequiredStrategy> OtherList = new ArrayList<>();
}
