/*
 * Stand-in for OkGo's HttpException: the server answered with an HTTP error code.
 */
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {

    public HttpException(String message) {
        super(message);
    }
}
