package it.localweb.notification;

public class RegisterIntentService {
}
