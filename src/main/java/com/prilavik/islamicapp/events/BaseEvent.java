/*
 * The base class for the app's events, holding an optional error and its kind. Each error
 * constructor sets errorType, and the getters cast the error back, returning null when it is of
 * another type. getErrorMessage turns the stored error into text for the user, and for Retrofit
 * failures it prefers a connectivity message over the server's own message.
 */
package com.prilavik.islamicapp.events;

import com.prilavik.islamicapp.enums.EventErrorType;

import retrofit.RetrofitError;

public class BaseEvent {

    public Object error;
    public EventErrorType errorType;

    /**
     * Success events use this constructor, so error and errorType stay null and hasError returns
     * false.
     */
    public BaseEvent() {
    }

    public BaseEvent(RetrofitError e) {
        error = e;
        errorType = EventErrorType.RETROFIT_ERROR;
    }

    public BaseEvent(Exception e) {
        error = e;
        errorType = EventErrorType.EXCEPTION;
    }

    /**
     * Stores the string with errorType MESSAGE, so getErrorMessage returns it unchanged.
     */
    public BaseEvent(String e, EventErrorType type) {
        error = e;
        errorType = EventErrorType.MESSAGE;
    }

    public boolean hasError() {
        return error != null;
    }

    public RetrofitError getRetrofitError() {
        if (error != null && error instanceof RetrofitError) {
            return (RetrofitError) error;
        } else {
            return null;
        }
    }

    /**
     * RetrofitError extends RuntimeException, so this getter also returns Retrofit errors.
     */
    public Exception getError() {
        if (error != null && error instanceof Exception) {
            return (Exception) error;
        } else {
            return null;
        }
    }

    public String getErrorMessage(){

        String errorMessage= null;

        switch (errorType){
            case EXCEPTION:
                Exception e = (Exception) error;
                errorMessage = e.getMessage();
                break;
            case RETROFIT_ERROR:
                RetrofitError r = (RetrofitError) error;
                RestError restError = null;
                // getBodyAs throws when the body can't be read as a RestError. The exception is
                // caught, restError stays null, and the message can end up null.
                try {
                    restError = (RestError) r.getBodyAs(RestError.class);
                } catch (RuntimeException notAnErrorBody) {
                }
                // Network trouble is checked first. Otherwise, an HTTP error whose body is
                // {"error":{"message":"x"}} gives the message "x".
                if(hasNetworkError()){
                    errorMessage = "İnternet erişiminizde problem var kontrol ediniz";
                }
                else if(restError != null && restError.error != null)
                    errorMessage = restError.error.message;
                break;
            case MESSAGE:
                errorMessage = (String) error;
                break;

        }
        return errorMessage;

    }

    public boolean hasNetworkError(){
        boolean hasNetworkError = false;

        if(errorType == EventErrorType.RETROFIT_ERROR){
            // The UNEXPECTED kind counts as network trouble as well as NETWORK, so it also gets
            // the fixed connectivity message.
            if(getRetrofitError().getKind() == RetrofitError.Kind.NETWORK || getRetrofitError().getKind() == RetrofitError.Kind.UNEXPECTED){
                hasNetworkError = true;
            }
        }
        return hasNetworkError;
    }


}
