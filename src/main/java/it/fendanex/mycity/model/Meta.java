/*
 * Holds a single key and value pair of strings.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

public class Meta implements Serializable {

    public String key;
    public String value;

}
