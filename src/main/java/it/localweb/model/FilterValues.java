/*
 * Builds the list of date-range filter choices, pairing each label in the device's language with
 * its fixed Italian label. The two arrays are matched by index, so any new entry must go into both
 * in the same position. getListFilter reads resources through the static app context, so
 * LocalWebApplication must have started first.
 */
package it.localweb.model;

import android.content.res.Resources;

import it.localweb.LocalWebApplication;
import it.localweb.R;

import java.util.ArrayList;

public class FilterValues {

    private static final int[] NAMES = {R.string.txt_today, R.string.txt_yesterday, R.string.txt_7_days,
            R.string.txt_30_days, R.string.txt_this_month_filter, R.string.txt_past_month,
            R.string.txt_last_3_month, R.string.txt_beginning, R.string.txt_custom};
    private static final String[] NAMES_IT = {"Oggi", "Ieri", "Ultimi 7 giorni", "Ultimi 30 giorni",
            "Questo mese", "Mese scorso", "Ultimi 3 mesi", "Dall'inizio", "Personalizzato"};

    public String filterValues;
    public String filterValueit;

    public FilterValues(String filterValues, String filterValueit) {
        this.filterValues = filterValues;
        this.filterValueit = filterValueit;
    }

    public static ArrayList<FilterValues> getListFilter() {
        Resources res = LocalWebApplication.getAppContext().getResources();
        ArrayList<FilterValues> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            list.add(new FilterValues(res.getString(NAMES[i]), NAMES_IT[i]));
        }
        return list;
    }
}
