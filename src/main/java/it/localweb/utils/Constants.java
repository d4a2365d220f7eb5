package it.localweb.utils;

public class Constants {

  public static final String SERVER_URL = "https://api.example/";

  public static final String DATABASE_NAME = "db_localweb";
}
