/*
 * Gson-filled theme colours that can be passed between screens, since the class is Serializable.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

/**
 * The city's theme colours, each a colour string such as "#RRGGBB".
 */
public class AppColor implements Serializable {
    public String primary;
    public String start;
    public String end;
}
