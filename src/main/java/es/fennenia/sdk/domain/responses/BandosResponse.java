/*
 * Holds the notices array; getBandos returns null when the JSON has no bandos key.
 */
package es.fennenia.sdk.domain.responses;

import es.fennenia.sdk.model.entities.Bando;

/**
 * Body of the bandos/ call: {"bandos":[...]}.
 */
public class BandosResponse {

    private Bando[] bandos;

    public Bando[] getBandos() {
        return bandos;
    }
}
