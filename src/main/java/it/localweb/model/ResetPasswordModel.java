/*
 * Pairs a phone number with an iva string in public fields set by the constructor.
 */
package it.localweb.model;

public class ResetPasswordModel {
    public String phoneNumber;
    public String iva;
    public ResetPasswordModel(String phoneNumber, String iva){
        this.phoneNumber=phoneNumber;
        this.iva=iva;
    }
}
