/*
 * Single-method contract: each use case does all its work inside execute() and returns nothing.
 */
package es.fennenia.sdk.domain.usecase;

public interface UsecaseTemplate {
    void execute();
}
