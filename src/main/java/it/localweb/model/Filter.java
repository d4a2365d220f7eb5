/*
 * Pairs two string flags mapped to the JSON keys done and is_open, and is Serializable so it can
 * be carried inside other serialized objects.
 */
package it.localweb.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Filter implements Serializable {
    @Expose
    @SerializedName("done")
    private String done;
    @Expose
    @SerializedName("is_open")
    private String isOpen;

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getDone() {
        return done;
    }

    public void setDone(String done) {
        this.done = done;
    }

    /**
     * The arguments run isOpen first and then done, the reverse of the field order above, so
     * swapping them silently swaps the two flags.
     */
    public Filter(String isOpen,String done) {
        this.isOpen = isOpen;
        this.done = done;
    }
}
