/*
 * Gson target for a review list reply: a status code and message as strings, plus the list of
 * ReviewsItem entries, with getters, setters and a toString for logging.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewListResponse{

	@SerializedName("responsecode")
	private String responsecode;

	@SerializedName("responsemsg")
	private String responsemsg;

	/**
	 * Null, not empty, when the reply has no reviews key, so check it before iterating.
	 */
	@SerializedName("reviews")
	private List<ReviewsItem> reviews;

	public void setResponsecode(String responsecode){
		this.responsecode = responsecode;
	}

	public String getResponsecode(){
		return responsecode;
	}

	public void setReviews(List<ReviewsItem> reviews){
		this.reviews = reviews;
	}

	public List<ReviewsItem> getReviews(){
		return reviews;
	}

	public void setResponsemsg(String responsemsg){
		this.responsemsg = responsemsg;
	}

	public String getResponsemsg(){
		return responsemsg;
	}

	@Override
 	public String toString(){
		return 
			"ReviewListResponse{" +
			"responsecode = '" + responsecode + '\'' + 
			",reviews = '" + reviews + '\'' + 
			",responsemsg = '" + responsemsg + '\'' + 
			"}";
		}
}
