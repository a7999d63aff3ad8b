/*
 * Holds a public date-time pattern with a numeric time-zone offset.
 */
package es.fennenia.sdk;

/**
 * Global constants class
 *
 */
public class Constants {


    public static final String FORMAT_FECHA_HORA = "yyyy-MM-dd'T'HH:mm:ssZZZ";


}
