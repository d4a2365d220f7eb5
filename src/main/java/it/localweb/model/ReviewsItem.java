/*
 * Holds one review as Gson reads it from JSON: when and how it was rated, the comment, the author
 * and any reply. Two public flags with no annotation sit alongside the mapped fields and are
 * matched by their own field names. Being Serializable, the item can be written with Java
 * serialization.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewsItem implements Serializable {

	@SerializedName("datetime")
	private String datetime;

	@SerializedName("rate")
	private int rate;

	@SerializedName("comment")
	private String comment;

	@SerializedName("reviewid")
	private int reviewid;

	@SerializedName("username")
	private String username;

	@SerializedName("userphoto")
	private String userphoto;

	/**
	 * Starts as an empty string, so a review whose JSON has no reply date reads as empty rather
	 * than null, since Gson builds the class through its no-argument constructor and the
	 * initializer runs.
	 */
	@SerializedName("datetimereply")
	private String datetimereply= "";

	/**
	 * Public and unannotated; set through setIsreplayable or by a JSON key spelled exactly like
	 * the field.
	 */
	public boolean isreplayable;

	@SerializedName("replycomment")
	private String replycomment;


	public void setIsreplayable(boolean isreplayable)
	{
		this.isreplayable = isreplayable;
	}


	public boolean inEvaluation;

	public boolean isIsreplayable() {
		return isreplayable;
	}

	public String getReplycomment() {
		return replycomment;
	}

	public void setReplycomment(String replycomment) {
		this.replycomment = replycomment;
	}

	public boolean isInEvaluation() {
		return inEvaluation;
	}

	public void setInEvaluation(boolean inEvaluation) {
		this.inEvaluation = inEvaluation;
	}

	public String getDatetimereply() {
		return datetimereply;
	}

	public void setDatetimereply(String datetimereply) {
		this.datetimereply = datetimereply;
	}

	public void setUserphoto(String userphoto){
		this.userphoto = userphoto;
	}

	public String getUserphoto(){
		return userphoto;
	}

	public void setDatetime(String datetime){
		this.datetime = datetime;
	}

	public String getDatetime(){
		return datetime;
	}

	public void setRate(int rate){
		this.rate = rate;
	}

	public int getRate(){
		return rate;
	}

	public void setComment(String comment){
		this.comment = comment;
	}

	public String getComment(){
		return comment;
	}

	public void setReviewid(int reviewid){
		this.reviewid = reviewid;
	}

	public int getReviewid(){
		return reviewid;
	}

	public void setUsername(String username){
		this.username = username;
	}

	public String getUsername(){
		return username;
	}

	/**
	 * Lists seven of the fields; the reply text and both flags are not printed.
	 */
	@Override
 	public String toString(){
		return 
			"ReviewsItem{" + 
			"userphoto = '" + userphoto + '\'' + 
			",datetime = '" + datetime + '\'' + 
			",rate = '" + rate + '\'' + 
			",comment = '" + comment + '\'' + 
			",reviewid = '" + reviewid + '\'' + 
			",datetimereply = '" + datetimereply + '\'' +
			",username = '" + username + '\'' + 
			"}";
		}
}
