/*
 * Pairs a display name with a value, both strings and both fixed once the object is constructed.
 */
package it.localweb.model;

public class DashboardData {

    private String name;
    private String value;

    public DashboardData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
