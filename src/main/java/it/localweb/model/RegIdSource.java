/*
 * Pairs a regId with a source string; the no-arg constructor leaves both null, and the two values
 * can only be read, through getters.
 */
package it.localweb.model;

public class RegIdSource {
    String regId;
    String source;

    public String getRegId() {
        return regId;
    }

    public String getSource() {
        return source;
    }

    public RegIdSource(){}

    public RegIdSource(String regId, String source){
        this.regId = regId;
        this.source = source;
    }
}
