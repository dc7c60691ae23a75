/*
 * Adds nothing to TrainingRecord. Only the type name differs.
 */
package com.welrenix.dududoctor.physicaltraining.entity;

import com.welrenix.dududoctor.physicaltraining.signin.entity.TrainingRecord;

public class UserPregnantJourney extends TrainingRecord{
}
