/*
 * Public-field holder for one trail sample's location, speed, accuracy, bearing and time strings.
 */
package com.zendetor.riverchief.db;

public class UploadPatrolTrail {
    public String longitude;
    public String latitude;
    public String speed;
    public String accuracy;
    public String bearing;
    public String time;
}
