/*
 * Checked exception raised with a fixed message when required parameters are missing.
 */
package com.welrenix.dududoctor.physicaltraining.exception;

public class PraramException extends Exception {
    public PraramException() {
        super("Be lack of params.");
    }
}
