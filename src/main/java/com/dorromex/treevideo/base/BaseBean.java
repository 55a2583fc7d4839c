package com.dorromex.treevideo.base;

/**
 * The server's reply: status 1 is success, 0 a refusal with info as the message, -1 not logged in.
 */
public class BaseBean<T> {

    public int status;
    public String info;
    public T data;
}
