/*
 * An Info subtype that adds no fields, so it serialises exactly like Info.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

public class Survey extends Info implements Serializable {

}
