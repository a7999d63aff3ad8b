/*
 * Event carrying the Bando array read from the local database, posted by GetBandosUsecase before
 * the network fetch.
 */
package es.fennenia.sdk.domain.events;

import es.fennenia.sdk.model.entities.Bando;

public class GetBandosCacheEvent implements EventTemplate {

    private Bando[] bandos;

    public GetBandosCacheEvent(Bando[] bandos) {
        this.bandos = bandos;
    }

    public Bando[] getBandos() {
        return bandos;
    }
}
