/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.message.GTTransmitMessage: a transmitted
 * (pass-through) message as the stand-in GTIntentService hands it to the app.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
