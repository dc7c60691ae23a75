/*
 * Carries a Class reference, given at construction, in a public field.
 */
package com.welrenix.dududoctor.corelib.entity;

public class FinishUiEvent {
    public Class clazz;

    public FinishUiEvent(Class clazz) {
        this.clazz = clazz;
    }
}
