/*
 * Stand-in for OkGo's StorageException: a download could not be stored.
 */
package com.lzy.okgo.exception;

public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
