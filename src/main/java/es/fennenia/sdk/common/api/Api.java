/*
 * Builds endpoint URLs by appending a path to FenneNia's server URL, and defines the JSON media
 * type.
 */
package es.fennenia.sdk.common.api;

import es.fennenia.sdk.FenneNia;

import okhttp3.MediaType;

/**
 * Api information.
 *
 */
public class Api {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static String buildUrl(String path) {
        return FenneNia.getServerUrl() + path;
    }

}
