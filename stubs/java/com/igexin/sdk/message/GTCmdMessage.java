/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.message.GTCmdMessage: the result of a
 * command. The stand-in sends no commands, so none is ever made; the app only prints it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
