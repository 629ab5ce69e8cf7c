/*
 * Location helpers used by the trail recorder. isBetterLocation decides whether a new fix should
 * replace the last accepted one, weighing its age first and its accuracy second. isInScope applies
 * the haversine formula to two DCLatLng points to test whether they lie within a given number of
 * meters.
 */
package com.example.cityriverchiefoffice.util;

import android.location.Location;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DCLocationUtils {
    /**
     * 2 * 60 * 1000 = 120000 ms, the two-minute window for both the freshness test and the newer
     * or older test.
     */
    private static int UPLOAD_INTERVAL = 2 * 60 * 1000;
    /**
     * Used only for the log line; hh is a 12-hour clock.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public static boolean isBetterLocation(Location location, Location currentBestLocation) {

        boolean flage = false;
        if (location == null) return false;
        // 没有可比较的旧位置时，只要新位置足够新就认为更好。
        if (currentBestLocation == null) {

            // Age of the fix against the device clock; a fix that is 90 s old gives 90000 < 120000
            // and is accepted.
            long tc = new Date().getTime() - location.getTime();

            Log.e("DCLocationUtils", "now:" + sdf.format(new Date().getTime()) + "   last location:" + sdf.format(location.getTime()));
            return tc < UPLOAD_INTERVAL;
        }

        // 检查新位置是比现在的以前还是更新的。
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > UPLOAD_INTERVAL;
        boolean isSignificantlyOlder = timeDelta < -UPLOAD_INTERVAL;
        boolean isNewer = timeDelta > 0;
        // 明显更新的位置直接认为更好。
        if (isSignificantlyNewer) {
            return true;
            // 明显更旧的位置认为更差。
        } else if (isSignificantlyOlder) {
            return false;
        }

        // 检查新位置是否更准确可靠的。
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // 检查新位置是否来自相同的提供商作为以前的位置。

        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // 确定位置质量，使用一个结合的时间和准确性。

        if (isMoreAccurate) {
            flage = true;
        } else if (isNewer && !isLessAccurate) {
            flage = true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            flage = true;
        }
        return flage;
    }


    /**
     * Checks whether two providers are the same
     */
    public static boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same provider.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);

    }

    /**
     * The equatorial radius is used for every latitude.
     */
    private static double EARTH_RADIUS = 6378137.0;    //赤道半径(单位m)

    /**
     * 转化为弧度(rad)
     */

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 求两经纬度之间的距离，并判断是否在范围内
     *
     * @param scope        范围，单位 米
     * @param souceLatLng  第一点的经纬度
     * @param targetLatLng 第二点的经纬度
     * @return 距离是否小于范围
     */
    public static boolean isInScope(int scope,
                                    DCLatLng souceLatLng,
                                    DCLatLng targetLatLng) {
        double radLat1 = rad(targetLatLng.getLat());
        double radLat2 = rad(souceLatLng.getLat());
        double a = radLat1 - radLat2;
        double b = rad(targetLatLng.getLng()) - rad(souceLatLng.getLng());
        // Haversine central angle in radians between the two points; multiplying by the radius
        // gives meters.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long, so dividing by 10000 leaves whole meters: 12.34567 m becomes
        // 123457, then 12, and the test becomes 12 < scope.
        s = Math.round(s * 10000) / 10000;
        return s < scope;
    }

    public static class DCLatLng {
        private double lat;
        private double lng;

        public DCLatLng(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        /**
         * The setters take float, so values set here keep less precision than the double
         * constructor.
         */
        public void setLat(float lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }

    }

}
