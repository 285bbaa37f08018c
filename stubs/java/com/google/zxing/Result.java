package com.google.zxing;

/**
 * Stand-in for ZXing's decode result (com.google.zxing:core): only the decoded text.
 */
public final class Result {

    private final String text;

    public Result(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
