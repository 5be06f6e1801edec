/*
 * The kinds of error a BaseEvent can hold; getErrorMessage reads the error by this kind.
 */
package com.prilavik.islamicapp.enums;

public enum EventErrorType {
    EXCEPTION, RETROFIT_ERROR, MESSAGE
}
