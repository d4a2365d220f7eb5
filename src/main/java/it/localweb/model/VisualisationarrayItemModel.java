/*
 * Gson model of one visualisation entry with a count, a source and keywords, plus a shared
 * comparator for ordering a list of them.
 */
package it.localweb.model;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class VisualisationarrayItemModel {

	@SerializedName("visualisation_no")
	public double visualisationNo;

	@SerializedName("source")
	public String source;

	@SerializedName("keywords")
	public String keywords;


	public String getKeywords() {
		return keywords;
	}

	public double getVisualisationNo() {
		return visualisationNo;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Compares the second item's number to the first, giving descending order: items with 5.0 and
	 * 2.0 sort as 5.0, then 2.0.
	 */
	public static Comparator<VisualisationarrayItemModel> numberComperator = new Comparator<VisualisationarrayItemModel>() {

			@Override
			public int compare(VisualisationarrayItemModel numb1, VisualisationarrayItemModel numb2) {
				return Double.compare( numb2.getVisualisationNo(), numb1.getVisualisationNo());
			}
		};
}
