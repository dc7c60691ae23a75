/*
 * Empty base type that event classes such as RatingEvent extend.
 */
package com.welrenix.patient.event;

public class BaseEvent {

}
