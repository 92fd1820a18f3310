// Stand-in for the Aliyun player SDK (com.aliyun.player): only the members this app calls.
package com.aliyun.player.bean;

public enum ErrorCode {
    /** The source URL is empty, has a scheme other than http/https/file, or names a missing file. */
    ERROR_SOURCE_UNAVAILABLE(4001);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
