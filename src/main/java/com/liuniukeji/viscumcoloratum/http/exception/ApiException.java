package com.liuniukeji.viscumcoloratum.http.exception;

/**
 * A reply whose status is not success: the status as code (-1 not logged in) and the server's
 * info as message.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
