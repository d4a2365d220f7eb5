/*
 * An empty class that declares no fields, constructors or methods.
 */
package it.localweb.ui.chat;

public class SearchAdapter {
}
