/*
 * Minimal Gson reply holding only a string response code and message, with getters and setters; it
 * is Serializable.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceResponse implements Serializable {

	@SerializedName("responsecode")
	@Expose
	private String responsecode;

	@SerializedName("responsemsg")
	@Expose
	private String responsemsg;

	public String getResponsemsg() {
		return responsemsg;
	}

	public void setResponsemsg(String responsemsg) {
		this.responsemsg = responsemsg;
	}

	/**
	 * The code is a String here, so compare it as text, not as a number.
	 */
	public String getResponsecode() {
		return responsecode;
	}

	public void setResponsecode(String responsecode) {
		this.responsecode = responsecode;
	}

}
