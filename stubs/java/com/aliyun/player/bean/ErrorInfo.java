// Stand-in for the Aliyun player SDK (com.aliyun.player): only the members this app calls.
package com.aliyun.player.bean;

public class ErrorInfo {
    private final ErrorCode code;

    public ErrorInfo(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
