/*
 * A province with its id and name, as listed by the API.
 */
package it.fendanex.mycity.model;

public class Province {
    public int id;
    public String name;
}
