/*
 * Empty event implementing EventTemplate that carries no data.
 */
package es.fennenia.sdk.domain.events;

public class NoEvent implements EventTemplate {
    public NoEvent() {
    }
}
