/*
 * Update request body with email and password set by the constructor, which takes the password
 * first.
 */
package it.localweb.model;

public class UserUpdateBodyModel {

    public String email;
    public String password;
    public String region;


    public UserUpdateBodyModel( String password, String email) {
        this.password = password;
        this.email = email;
    }

}
