/*
 * The fields have no setters or getters; the code reads them only through toString.
 */
package es.fennenia.sdk.data.response;

/**
 * Error body returned by the server as JSON.
 *
 */
public class ErrorResponse {

    private int code;
    private String message;

    @Override
    public String toString() {
        return "ErrorResponse{code=" + code + ", message=" + message + "}";
    }
}
