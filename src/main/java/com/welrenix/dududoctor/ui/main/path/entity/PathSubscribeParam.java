/*
 * Request parameters for subscribing to a strategy: the user id goes to ParamData, Id holds the
 * strategy id, and ModuleId defaults to the strategy module.
 */
package com.welrenix.dududoctor.ui.main.path.entity;

import com.welrenix.dududoctor.corelib.entity.Module;
import com.welrenix.dududoctor.corelib.entity.ParamData;

public class PathSubscribeParam extends ParamData {
    public int ModuleId = Module.ModuleId.STRATEGY;
    public int Id;

    public PathSubscribeParam(int userId,int strategyId) {
        super(userId);
        this.Id = strategyId;
    }
}
