/*
 * Serializable user record with public username, uid, source, current chat id and a map of
 * RegIdSource values keyed by string; the constructors set only username and uid, leaving the rest
 * to callers.
 */
package it.localweb.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class UserService implements Serializable {
    public String username, uid, source, currentChatId;
    public HashMap<String, RegIdSource> regId;

    public UserService() {
    }

    public UserService(String username, String uid, List<String> regId) {
        this.username = username;
        this.uid = uid;
    }
  public UserService(String username, String uid) {
        this.username = username;
        this.uid = uid;
    }

}
