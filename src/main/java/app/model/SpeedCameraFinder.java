/*
 * Finds speed cameras ahead of the driver within a given radius. findNearby builds an SQL filter
 * from the SettingsStore alert flags and lets the database return the 15 rows closest by a rough
 * coordinate metric. It then measures each row with Location.distanceTo and bearingTo. It keeps
 * rows within distanceCamera and, unless heading is -1, within 90 degrees of the heading. Results
 * are sorted nearest first, and any exception yields an empty list.
 */
package app.model;

import android.content.Context;
import android.location.Location;

import app.database.DatabaseAdapter;
import app.database.DistanceComparator;

import it.pietro.floatingspeed.FileLogger;
import it.pietro.floatingspeed.settings.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;

public class SpeedCameraFinder {
    DatabaseAdapter database;

    public SpeedCameraFinder(Context context) {
        this.database = new DatabaseAdapter(context);
        this.database.open();
    }

    // True when the bearing lies within 90 degrees before or after the heading.
    private boolean isInDirection(double heading, double bearing) {
        boolean okDopo = false;
        boolean okPrima = false;
        try {
            // Example: heading 30 gives min 300, so bearings from 300 to 360 or from 0 to 30 count
            // as before; heading 120 checks 30 to 120 directly.
            if (heading - 90 >= 0) {
                if (heading - 90 <= bearing && bearing <= heading) {
                    okPrima = true;
                }
            } else {
                double min = normalizeAngle(heading - 90 + 360, 360);
                if ((min <= bearing) && (bearing <= 360) ||
                        (0 <= bearing) && (bearing <= heading))
                    okPrima = true;
            }
            if (heading + 90 <= 360) {
                if (heading <= bearing && bearing <= heading + 90) {
                    okDopo = true;
                }
            } else {
                // Example: heading 300 accepts bearings from 300 to 360 or from 0 up to
                // normalizeAngle(750) = 30.
                if ((heading <= bearing) && (bearing <= 360) ||
                        (0 <= bearing) && (bearing <= normalizeAngle(heading + 90 + 360, 360)))
                    okDopo = true;
            }
        } catch (Exception e) {

        }
        return (okPrima || okDopo);
    }

    /**
     * Java's % keeps the sign of the dividend, so -30 % 360 is -30, which is then shifted to 330.
     */
    private double normalizeAngle(double angle, double modulus) {
        angle = angle % modulus;
        if (angle < 0) return angle + modulus;
        return (angle);
    }

    public ArrayList findNearby(double latitude, double longitude, double heading, double distanceCamera, double speed) {
        ArrayList lista;
        try {
            String where = "";
            // With no alert flag set, the where clause stays empty and all rows are candidates.
            // Otherwise each enabled flag adds a LIKE on its type code, and an OR is added only
            // after an earlier enabled flag.
            if (SettingsStore.alertAutoveloxFissi || SettingsStore.alertAutoveloxMobili
                    || SettingsStore.alertAutoveloxRedLight || SettingsStore.alertAutoveloxTutor) {
                where = " where ";
                if (SettingsStore.alertAutoveloxFissi) {
                    where = where + " nome like('22%') ";
                }
                if (SettingsStore.alertAutoveloxMobili) {
                    if (SettingsStore.alertAutoveloxFissi) where = where + " or ";
                    where = where + " nome like('24%') ";
                }
                if (SettingsStore.alertAutoveloxRedLight) {
                    if (SettingsStore.alertAutoveloxFissi || SettingsStore.alertAutoveloxMobili)
                        where = where + " or ";
                    where = where + " nome like('25%') ";
                }
                if (SettingsStore.alertAutoveloxTutor) {
                    if (SettingsStore.alertAutoveloxFissi || SettingsStore.alertAutoveloxMobili || SettingsStore.alertAutoveloxRedLight)
                        where = where + " or ";
                    where = where + " nome like('23%') ";
                }
            }
            // The stored columns are scaled and offset; the query decodes them.
            String sqlString = "SELECT a, ((b/10000) - (a/37)) as longitudine, (c/10000) - (a/38) as latitudine,  ROUND((d/10000)-(a/40))as nome, ROUND((e /10000)-(a/39)) as speed FROM f ";
            sqlString += where;

            // Sorts by squared coordinate offset with the longitude difference doubled, a cheap
            // planar approximation that needs no trigonometry in SQL; exact distances are computed
            // below. The coordinates are concatenated as Java double strings.
            sqlString += " order by (latitudine - " + latitude + ") * (latitudine- " + latitude + ") "
                    + "+ ((longitudine - " + longitude + ")*2)*((longitudine - " + longitude + ")*2) "
                    + " limit 15";

            ArrayList<SpeedCamera> autovelox = database.queryCameras(sqlString);
            database.close();

            lista = new ArrayList();

            for (SpeedCamera autov : autovelox) {
                Location locSource = new Location("attuale");
                locSource.setLatitude(latitude);
                locSource.setLongitude(longitude);
                Location locTarget = new Location("autovelox");
                locTarget.setLatitude(autov.latitude);
                locTarget.setLongitude(autov.longitude);
                float distance = locSource.distanceTo(locTarget);
                // bearingTo returns -180 to 180 degrees; adding 360 and taking the modulus maps it
                // to 0 to 360, the range isInDirection expects.
                double bearingTo = normalizeAngle(locSource.bearingTo(locTarget) + 360, 360);
                // -1 marks an unknown heading and is left unchanged so the check below can still
                // see it.
                if (heading != -1) heading = normalizeAngle(360 + heading, 360);
                // distanceCamera is compared against metres from distanceTo.
                if (distance <= distanceCamera) {
                    boolean siamoNellaDirezione = (heading == -1) ? true : isInDirection(heading, bearingTo);
                    if (siamoNellaDirezione) {
                        autov.distance = distance;
                        lista.add(autov);
                    }
                }
            }
            Collections.sort(lista, new DistanceComparator());
        } catch (Exception e) {
            FileLogger.error("AutoveloxFinder", "getAutovelox exception: " + e.getMessage());
            lista = new ArrayList();
        }
        return lista;
    }
}
