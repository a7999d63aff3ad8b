/*
 * Names the SQLite tables and columns used by DatabaseHelper. Only BandosColumns is public, so
 * code outside this package can refer to bando columns but not to tables or city columns.
 */
package es.fennenia.sdk.database;

/**
 * Database schema
 *
 */
public class DatabaseSchema {

    interface Tables {
        String CITIES = "tCities";
        String BANDOS = "tBandos";
    }

    interface CitiesColumns {
        String CITY_ID = "city_id";
        String CITY_NAME = "city_name";
    }

    public interface BandosColumns {
        String BANDO_ID = "bando_id";
        String BANDO_TYPE = "bando_type";
        /**
         * SQL uses the string values, which differ from the constant names. For example,
         * BANDO_HASHKEY is stored as bando_slug and BANDO_CHANNEL_ID as bando_city_id.
         */
        String BANDO_HASHKEY = "bando_slug";
        String BANDO_URL = "bando_url";
        String BANDO_STATUS = "bando_status";
        String BANDO_TITLE = "bando_title";
        String BANDO_TITLE_PLAIN = "bando_title_plain";
        String BANDO_BODY = "bando_content";
        String BANDO_EXTRACT = "bando_excerpt";
        String BANDO_DATE = "bando_date";
        String BANDO_MODIFIED = "bando_modified";
        String BANDO_TAGS = "bando_tags";
        String BANDO_CHANNEL_ID = "bando_city_id";
    }
}
