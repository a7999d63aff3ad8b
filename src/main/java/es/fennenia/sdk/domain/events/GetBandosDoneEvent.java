/*
 * Event carrying the Bando array fetched from the server and already saved to the database;
 * GetBandosUsecase never posts it with null.
 */
package es.fennenia.sdk.domain.events;

import es.fennenia.sdk.model.entities.Bando;

public class GetBandosDoneEvent implements EventTemplate {

    private Bando[] bandos;

    public GetBandosDoneEvent(Bando[] bandos) {
        this.bandos = bandos;
    }

    public Bando[] getBandos() {
        return bandos;
    }
}
