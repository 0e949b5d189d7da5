/*
 * Holds a user's profile fields, the last policy acceptance string and a numeric verified flag.
 */
package it.fendanex.mycity.model;

import java.io.Serializable;

public class User implements Serializable {

    public int id;
    public String name;
    public String surname;
    public String phone;
    public String email;

    public String user_policy_last_acceptance;
    public int verified;
}
