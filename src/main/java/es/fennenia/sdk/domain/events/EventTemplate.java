/*
 * Marker interface with no members; every event class in this package implements it.
 */
package es.fennenia.sdk.domain.events;

public interface EventTemplate {
}
