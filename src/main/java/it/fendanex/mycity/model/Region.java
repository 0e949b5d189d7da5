/*
 * A region with its id and name, as listed by the API.
 */
package it.fendanex.mycity.model;

public class Region {
    public int id;
    public String name;
}
