/*
 * Lists the account state changes that can be signalled: LOGIN, LOGOUT and CHANGE_USERINGO.
 */
package com.welrenix.patient.event;

public enum AccountStatusEvent {
    LOGIN, LOGOUT, CHANGE_USERINGO
}
