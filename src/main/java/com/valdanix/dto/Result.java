/*
 * Wraps every endpoint's answer in a code, message and data. Because the constructor is private,
 * instances come only from the factories. Success uses 200 and "成功". A failure carries no data and
 * uses 500 unless a code is passed, as for the 400 answered on a missing parameter.
 */
package com.valdanix.dto;

/**
 * 统一返回结果
 */
public class Result<T> {

    public static final int SUCCESS = 200;

    public static final int FAILURE = 500;

    private int code;

    private String message;

    private T data;

    private Result(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> Result<T> newSuccess() {
        return newSuccess(null);
    }

    public static <T> Result<T> newSuccess(T data) {
        return new Result<>(SUCCESS, "成功", data);
    }

    public static <T> Result<T> newFaild(String message) {
        return newFaild(FAILURE, message);
    }

    public static <T> Result<T> newFaild(int code, String message) {
        return new Result<>(code, message, null);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
