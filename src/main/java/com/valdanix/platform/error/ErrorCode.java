/*
 * Pairs a numeric code with a message. ParamErrorException builds its text from the message, e.g.
 * "缺少必要参数: curPath".
 */
package com.valdanix.platform.error;

/**
 * 错误码
 */
public enum ErrorCode {

    PARAM_EMPTY(400, "缺少必要参数"),

    SERVER_ERROR(500, "服务器内部错误");

    private final int code;

    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
