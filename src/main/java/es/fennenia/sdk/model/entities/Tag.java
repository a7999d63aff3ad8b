/*
 * Tag attached to a notice; it holds only the name read from JSON.
 */
package es.fennenia.sdk.model.entities;

public class Tag {

    private String name;

    public String getName() {
        return name;
    }
}
