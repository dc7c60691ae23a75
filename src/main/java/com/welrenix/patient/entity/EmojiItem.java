/*
 * Pairs an emoji code string with the resource id of its image.
 */
package com.welrenix.patient.entity;

/**
 * 表情
 */
public class EmojiItem {

    public String code;

    public int emojiResId;

    public EmojiItem(String code, int emojiResId) {
        this.code = code;
        this.emojiResId = emojiResId;
    }
}
