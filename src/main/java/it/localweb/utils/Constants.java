/*
 * Holds the server base URL, which can be overridden by a system property, and the database name.
 */
package it.localweb.utils;

public class Constants {

  public static final String SERVER_URL = System.getProperty("localweb.server.url", "https://api.example/");

  public static final String DATABASE_NAME = "db_localweb";
}
