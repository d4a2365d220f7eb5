/*
 * Returns the fixed refer-a-friend text in Italian and in English as HTML, with a bold heading and
 * a line break, ready to be shown as formatted text.
 */
package it.localweb.utils;

public class Strings {

    public static String getBring_frend_it() {
        return "<b>Porta un amico!</b><br>Conosci un'attività che vuole farsi trovare online? "
                + "Lasciaci il suo nome, il numero e la città: lo contatteremo noi.";
    }

    public static String getBring_frend_eng() {
        return "<b>Bring a friend!</b><br>Do you know a business that wants to be found online? "
                + "Leave us its name, phone number and city: we will contact it.";
    }
}
