/*
 * The Gson shape of an error response body: one error object with message, request, code and url
 * strings. BaseEvent reads only the message.
 */
package com.prilavik.islamicapp.events;

import com.google.gson.annotations.SerializedName;

public class RestError {

    @SerializedName("error")
    public Error error;
    public class Error{
        @SerializedName("message")
        public String message;
        @SerializedName("request")
        public String request;
        @SerializedName("code")
        public String code;
        @SerializedName("url")
        public String url;
    }
}
