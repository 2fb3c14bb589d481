/*
 * Holds a user's coordinates and geocoded country and city as a bean that the Firebase database
 * can read and write.
 */
package com.garmenex.fblite.model;

/**
 * Plain bean stored under users/<uid>/location.
 */
public class Location {

    private double lat;
    private double lng;
    private String country;
    private String countryCode;
    private String city;

    /**
     * The empty constructor and the getter/setter pairs let the Firebase database build this
     * object from a snapshot and write it back field by field; renaming a getter changes the
     * stored key.
     */
    public Location() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
