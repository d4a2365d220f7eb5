/*
 * Carries a reply to one review: a numeric review id, a contract id string and the reply text,
 * with the JSON keys set by @SerializedName.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateNowBody implements Serializable {
    /**
     * Primitive int, so it is never null and defaults to 0.
     */
    @SerializedName("reviewsid")
    private int reviewsid;
    @SerializedName("allcontractsid")
    private String allcontractsid;
    @SerializedName("commentreply")
    private String commentreply;

    public RateNowBody(int reviewsid, String allcontractsid, String commentreply) {
        this.reviewsid = reviewsid;
        this.allcontractsid = allcontractsid;
        this.commentreply = commentreply;
    }

    public void setReviewsid(int reviewsid) {
        this.reviewsid = reviewsid;
    }

    public int getReviewsid() {
        return reviewsid;
    }

    public void setAllcontractsid(String allcontractsid) {
        this.allcontractsid = allcontractsid;
    }

    public String getAllcontractsid() {
        return allcontractsid;
    }

    public void setCommentreply(String commentreply) {
        this.commentreply = commentreply;
    }

    public String getCommentreply() {
        return commentreply;
    }

    @Override
    public String toString() {
        // Quotes every value, including the int; for id 7, contract A1 and a null reply it yields
        // RateNowBody{reviewsid = '7',allcontractsid = 'A1',commentreply = 'null'}.
        return
                "RateNowBody{" +
                        "reviewsid = '" + reviewsid + '\'' +
                        ",allcontractsid = '" + allcontractsid + '\'' +
                        ",commentreply = '" + commentreply + '\'' +
                        "}";
    }
}
