/*
 * Carries a reply to one response: its id, an action, the reply text and two Boolean flags, all
 * set once by the constructor and with no accessors.
 */
package it.localweb.model;

import java.io.Serializable;

public class SendBackPostData implements Serializable {

    String response_id;
    String action;
    String response;
    Boolean is_open;
    Boolean done;

    public SendBackPostData(String response_id, String action, String response, Boolean is_open, Boolean done) {
        this.response_id = response_id;
        this.action = action;
        this.response = response;
        this.is_open = is_open;
        this.done = done;
    }
}
