/*
 * Holds four registration strings, nomecognome, email, telefono and ragionesociale, set once in
 * the constructor with no getters or setters.
 */
package it.localweb.model;

public class RegisterUserModel {

    String nomecognome;
    String email;
    String telefono;
    String ragionesociale;

    public RegisterUserModel(String nomecognome, String email, String telefono, String ragionesociale) {
        this.nomecognome = nomecognome;
        this.email = email;
        this.telefono = telefono;
        this.ragionesociale = ragionesociale;
    }
}
