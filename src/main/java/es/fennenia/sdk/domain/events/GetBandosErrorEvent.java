/*
 * Event with no payload, posted when fetching bandos fails with a connection or data error.
 */
package es.fennenia.sdk.domain.events;

public class GetBandosErrorEvent implements EventTemplate {

    public GetBandosErrorEvent() {
    }
}
