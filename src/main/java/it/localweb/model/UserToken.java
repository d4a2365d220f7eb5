/*
 * Bundles a token with its platform and language into one value that cannot change, since all
 * three are set in the constructor and exposed only through getters.
 */
package it.localweb.model;

public class UserToken {

    private String token;
    private String platform;
    private String lang;

    public UserToken(String token, String platform, String lang) {
        this.token = token;
        this.platform = platform;
        this.lang = lang;
    }

    public String getToken() {
        return token;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLang() {
        return lang;
    }
}
