/*
 * Unchecked exception whose message is the error code's message, then ": ", then the parameter
 * name.
 */
package com.valdanix.platform.exception;

import com.valdanix.platform.error.ErrorCode;

/**
 * 参数错误异常
 */
public class ParamErrorException extends RuntimeException {

    public ParamErrorException(ErrorCode errorCode, String parameterName) {
        super(errorCode.getMessage() + ": " + parameterName);
    }
}
