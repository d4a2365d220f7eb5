/*
 * Login request body: email, password and regid come from the constructor, while appVersion and
 * source are fixed final values that every instance carries.
 */
package it.localweb.model;

public class UserLoginModel {

    public final int appVersion = 87;
    public final String source = "android";
    public String email;
    public String regid;
    public String password;

    public UserLoginModel(String email, String password, String regid) {
        this.email = email;
        this.regid = regid;
        this.password = password;
    }

}
