/*
 * Callback for a tapped chat room, given the row's adapter position.
 */
package it.localweb.ui.chat;

public interface OnRoomClickListener {
    void onroomclick(int position);
}
