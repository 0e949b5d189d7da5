/*
 * A titled set of contents that links to other items.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of related contents.
 */
public class Related implements Serializable {
    public String relation_name;
    public List<Info> relations;
}
