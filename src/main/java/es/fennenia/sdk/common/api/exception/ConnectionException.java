/*
 * Exception for failed API calls. create builds one from an OkHttp response, taking the body as
 * the message for client errors. The two-string constructor parses a JSON error body into an
 * ErrorResponse, which then replaces the default toString.
 */
package es.fennenia.sdk.common.api.exception;

import com.google.gson.Gson;

import es.fennenia.sdk.data.response.ErrorResponse;
import es.fennenia.sdk.domain.helpers.ExceptionsHelper;

import java.io.IOException;

import okhttp3.Response;

/**
 * Connection exception. Encapsulates a ErrorResponse if it comes from the server.
 *
 */
public class ConnectionException extends Exception {

    private ErrorResponse errorResponse;

    public static ConnectionException create(Response response) {

        String errorDescription = response.toString();

        // For example, a 404 uses the body text, while a 500 or 302 keeps Response.toString().
        // Reading the body consumes it, so it cannot be read again afterwards.
        if ((response.code() >= 400) && (response.code() < 500)) {
            // Client errors may carry a description in the body
            try {
                errorDescription = response.body().string();
            } catch (IOException e) {
                ExceptionsHelper.manage(e);
            }
        }

        // create never sets errorResponse, so toString falls back to the standard Throwable form.
        return new ConnectionException("Unexpected code " + errorDescription);
    }

    public ConnectionException() {
        super();
    }

    public ConnectionException(String description, Throwable throwable) {
        super(description, throwable);
    }

    public ConnectionException(String description) {
        super(description);
    }

    public ConnectionException(String description, String errorResponse) {
        super(description);
        // A null body leaves errorResponse null. Malformed JSON makes Gson throw out of this
        // constructor.
        if (errorResponse != null) {
            Gson gson = new Gson();
            this.errorResponse = gson.fromJson(errorResponse, ErrorResponse.class);
        }
    }

    public ConnectionException(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String toString() {
        if (this.errorResponse != null) {
            return this.errorResponse.toString();
        } else {
            return super.toString();
        }
    }
}
