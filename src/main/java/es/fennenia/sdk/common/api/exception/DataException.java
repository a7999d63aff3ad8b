/*
 * Checked exception with an empty form and a form that carries a description and the underlying
 * cause.
 */
package es.fennenia.sdk.common.api.exception;

/**
 * Data exception. The server's answer could not be read as the expected data.
 *
 */
public class DataException extends Exception {

    public DataException() {
        super();
    }

    public DataException(String description, Throwable throwable) {
        super(description, throwable);
    }
}
