/*
 * Plain holder pairing a rating value with the version string and timestamp it belongs to.
 */
package com.lorvetec.Utils;

public class RatingData {
    public String version;
    public Long timeStamp;
    public int rating;

    public RatingData(String version, Long timeStamp, int rating) {
        this.version = version;
        this.timeStamp = timeStamp;
        this.rating = rating;
    }
}
