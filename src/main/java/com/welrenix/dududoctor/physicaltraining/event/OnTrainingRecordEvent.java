/*
 * Event that wraps a single TrainingRecord so it can be posted to listeners.
 */
package com.welrenix.dududoctor.physicaltraining.event;

import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;

public class OnTrainingRecordEvent {
    public TrainingRecord record;

    public OnTrainingRecordEvent(TrainingRecord r) {
        record = r;
    }

}
