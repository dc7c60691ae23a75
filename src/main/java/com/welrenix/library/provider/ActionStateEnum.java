/*
 * Action states, each tied to an int code, with lookup from code to state.
 */
package com.welrenix.library.provider;

/**
 * 动作状态
 */
public enum ActionStateEnum {
    EXCUTING(1), COMPLETE(2), FAIL(3), NONE(-1);

    int value;

    ActionStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps 1, 2 and 3 to their states and any other int, including -1, to NONE; for example 7
     * gives NONE.
     */
    public static ActionStateEnum valueOf(int value) {
        ActionStateEnum ase;
        switch (value) {
            case 1:
                ase = EXCUTING;
                break;
            case 2:
                ase = COMPLETE;
                break;
            case 3:
                ase = FAIL;
                break;
            default:
                ase = NONE;
                break;
        }
        return ase;
    }
}
