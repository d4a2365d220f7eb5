/*
 * Gson model of a client with four strings, piva, nameId, sessionid and uri, each mapped from the
 * JSON key of the same name, with getters, setters and a toString that prints all four.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

public class UserClient {

	@SerializedName("piva")
	private String piva;

	/**
	 * Its JSON key is camel-case nameId, unlike the lower-case keys of the other three.
	 */
	@SerializedName("nameId")
	private String nameId;

	@SerializedName("sessionid")
	private String sessionid;

	@SerializedName("uri")
	private String uri;

	public void setPiva(String piva){
		this.piva = piva;
	}

	public String getPiva(){
		return piva;
	}

	public void setNameId(String nameId){
		this.nameId = nameId;
	}

	public String getNameId(){
		return nameId;
	}

	public void setSessionid(String sessionid){
		this.sessionid = sessionid;
	}

	public String getSessionid(){
		return sessionid;
	}

	public void setUri(String uri){
		this.uri = uri;
	}

	public String getUri(){
		return uri;
	}

	@Override
 	public String toString(){
		return 
			"UserClient{" + 
			"piva = '" + piva + '\'' + 
			",nameId = '" + nameId + '\'' + 
			",sessionid = '" + sessionid + '\'' + 
			",uri = '" + uri + '\'' + 
			"}";
		}
}
