package com.welrenix.patient.adapter;

/**
 * Declares a class with no fields or methods of its own.
 */
public class DoctorQuestionAdapter {
}
