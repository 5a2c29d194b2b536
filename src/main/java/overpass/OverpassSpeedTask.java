/*
 * Looks up the road around a GPS point with an Overpass HTTP query and turns the JSON answer into
 * a SpeedInfo for a callback. doInBackground passes latitude and longitude to fetchRoadAt off the
 * main thread. fetchRoadAt builds a bounding-box query, picks a mirror from a static rotating
 * index, reads the response and walks its elements. onPostExecute then hands the result to
 * listener on the main thread. A static fetching flag, shared by every instance, makes a call that
 * arrives while a request is running return a new SpeedInfo without querying. Speed limits come
 * from tags first, then from Italian defaults when the default locale is Italian.
 */
package overpass;

import android.os.AsyncTask;

import it.pietro.floatingspeed.SpeedInfoCallback;
import it.pietro.floatingspeed.FileLogger;
import it.pietro.floatingspeed.SpeedInfo;
import it.pietro.floatingspeed.settings.SettingsStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverpassSpeedTask extends AsyncTask<Double, Void, SpeedInfo> {
    /**
     * deliverResult calls onResult on this field without a null check, so it has to be assigned
     * before the task completes.
     */
    public SpeedInfoCallback listener = null;
    /**
     * Index into serverUrls for the next request, shared by all tasks; it advances once per built
     * query and once more after a JSON parse failure, wrapping to 0 at the array length.
     */
    static int serverIndex = 0;
    /**
     * Mirrors used in round-robin order; the one at index 2 gets "out body qt;" instead of "out qt
     * tags;".
     */
    static String[] serverUrls = {"http://overpass-api.de/api/",
            "http://overpass.osm.rambler.ru/cgi/",
            "http://api.openstreetmap.fr/oapi/"};
    /**
     * While true, fetchRoadAt skips the request and returns the SpeedInfo it created before the
     * check.
     */
    static boolean fetching = false;

    private SpeedInfo fetchRoadAt(double qLat, double qLng) {

        // The box spans queryBound degrees on each side of the point, e.g. queryBound 0.0005 at
        // latitude 45.0 gives south 44.9995 and north 45.0005.
        double south = qLat - SettingsStore.queryBound;
        double west = qLng - SettingsStore.queryBound;
        double north = qLat + SettingsStore.queryBound;
        double east = qLng + SettingsStore.queryBound;
        FileLogger.info("JSONParser\n", "s: "+south+"\nw: "+west+"\nn: "+north+"\ne: "+east +"\n");
        SpeedInfo osmResult = new SpeedInfo();

        // The return paths below reset fetching to false, and the finally block also resets it
        // when something escapes the inner catches.
        if (fetching == false) {
            try {
                // Making HTTP request
                fetching = true;

                String server = "";
                String url = "";
                String json = null;
                try {
                    // The query first asks for ways of the listed road classes inside the box, so
                    // the response holds way elements followed by the area elements requested
                    // below.
                    url = serverUrls[serverIndex] + "interpreter?data=" + URLEncoder.encode("[out:json];way[\"highway\"~\"motorway|trunk|primary|secondary|tertiary|unclassified|residential|motorway_link|trunk_link|primary_link|secondary_link|tertiary_link\"](" + south + "," + west + "," + north + "," + east + ");", "UTF-8");
                    // server used in the error logs
                    server = serverUrls[serverIndex];

                    if(serverIndex == 2)
                        url += URLEncoder.encode("out body qt;", "UTF-8");
                    else
                        url += URLEncoder.encode("out qt tags;", "UTF-8");

                    // is_in on the exact point finds the areas that contain it; only those tagged
                    // admin_level 8 are output, and their name becomes city.
                    url += URLEncoder.encode("is_in(" + qLat + "," + qLng + ");", "UTF-8");
                    url += URLEncoder.encode("area._[admin_level=\"8\"];", "UTF-8");

                    if(serverIndex == 2)
                        url += URLEncoder.encode("out body qt;", "UTF-8");
                    else
                        url += URLEncoder.encode("out qt tags;", "UTF-8");

                    // The index advances before the connection is opened, so the next call goes to
                    // the next mirror even if this one fails.
                    serverIndex = serverIndex + 1;
                    if (serverIndex >= serverUrls.length) serverIndex = 0;

                    FileLogger.info("JSONParser", "url: " + url);
                    URL osmUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) osmUrl.openConnection();
                    //set the timeout in milliseconds until a connection is established
                    //the default value is zero, that means the timeout is not used
                    int timeoutConnection = SettingsStore.countThreshold*1000-1000;
                    // Both timeouts are one second less than countThreshold seconds, e.g.
                    // countThreshold 5 gives 4000 ms; countThreshold 1 gives 0, which disables the
                    // timeout, and a smaller value is negative, which makes the setter throw
                    // IllegalArgumentException, handled by the generic catch.
                    connection.setConnectTimeout(timeoutConnection);
                    //set the socket timeout in milliseconds
                    int timeoutSocket = SettingsStore.countThreshold*1000-1000;
                    connection.setReadTimeout(timeoutSocket);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null){
                            sb.append(line + "\n");
                        }
                    } finally {
                        // Closing in finally releases the reader and connection even when readLine
                        // throws.
                        reader.close();
                        connection.disconnect();
                    }


                    json = sb.toString();
                } catch (SocketTimeoutException e) {
                    // Each network or encoding failure logs the server, clears the flag and
                    // returns a new SpeedInfo; because serverIndex was already advanced, the next
                    // call tries another mirror.
                    e.printStackTrace();
                    FileLogger.error("getSpeed", "SocketTimeoutException in url: " + server + " - " + e.getMessage());
                    FileLogger.info("getSpeed excpetion", e.getMessage());
                    osmResult = new SpeedInfo();
                    fetching = false;
                    return osmResult;
                } catch (SocketException e) {
                    e.printStackTrace();
                    FileLogger.error("getSpeed", e.getMessage());
                    FileLogger.info("getSpeed excpetion", "SocketException in url: " + server + " - " + e.getMessage());
                    osmResult = new SpeedInfo();
                    fetching = false;
                    return osmResult;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    FileLogger.error("getSpeed", e.getMessage());
                    FileLogger.info("getSpeed excpetion", "UnsupportedEncodingException in url: " + server + " - " + e.getMessage());
                    osmResult = new SpeedInfo();
                    fetching = false;
                    return osmResult;
                } catch (IOException e) {
                    e.printStackTrace();
                    FileLogger.error("getSpeed", e.getMessage());
                    FileLogger.info("getSpeed excpetion", "IOException in url: " + server + " - " + e.getMessage());
                    osmResult = new SpeedInfo();
                    fetching = false;
                    return osmResult;
                } catch (Exception e) {
                    // Catches anything else raised while building the URL or reading, such as a
                    // malformed URL or an invalid timeout.
                    FileLogger.error("Buffer Error", "Error converting result in url: " + server + " - " + e.toString());
                    FileLogger.info("getSpeed Buffer Error", "Error converting result in url: " + server + " - " + e.getMessage());
                    osmResult = new SpeedInfo();
                    fetching = false;
                    return osmResult;
                }

                FileLogger.info("JSONParser", "result: " + json);
                JSONObject jObj = null;
                try {
                    jObj = new JSONObject(json);
                    JSONArray ways = jObj.getJSONArray("elements");
                    // looping through all elements
                    boolean hasName = false;
                    osmResult = new SpeedInfo();
                    // Elements are read in order. Each way rebuilds the result, keeping city,
                    // until a named way is parsed; later ways then fall into the else branch and
                    // are skipped. Areas only set city. Example: unnamed way A, named way B, way
                    // C, area X yields B's tags with X's name as city.
                    for (int i = 0; i < ways.length(); i++) {
                        try {
                            // Elements without a type are ignored.
                            if(ways.getJSONObject(i).has("type") == false)
                                continue;

                            String type = (String )  ways.getJSONObject(i).get("type");
                            // Type is matched by substring, so any type containing "way" or "area"
                            // passes.
                            if(type.indexOf("way")==-1 && type.indexOf("area")==-1)
                                continue;

                            // getJSONObject throws when the element has no tags, and the catch
                            // around this element skips it, so tags is non-null past this point.
                            JSONObject tags = ways.getJSONObject(i).getJSONObject("tags");
                            // Each unnamed way replaces the previous result, but the area name
                            // already stored in city is carried over.
                            if (tags != null && type.indexOf("way")!=-1 && hasName == false) {
                                String comments = osmResult.city;
                                osmResult = new SpeedInfo();
                                osmResult.city = comments;
                            } else {
                                if (tags != null && type.indexOf("area")!=-1   && tags.has("name"))
                                    osmResult.city = (String) tags.get("name");
                                continue;
                            }

                            // Speed precedence: an explicit maxspeed, then the country rule in
                            // source:maxspeed, then the default for the highway class; the later
                            // two fill speedLimit only while it still holds "---".
                            try {
                                // A maxspeed that is not a string fails the cast; the error is
                                // logged and the other tags are still read.
                                if (tags.has("maxspeed"))
                                    osmResult.speedLimit = (String) tags.get("maxspeed");
                            } catch (Exception e) {
                                FileLogger.error("JSONPArser getSpeed", "parsing maxspeed " + e.getMessage());
                                FileLogger.info("JSONPArser getSpeed exception ", e.getMessage());
                            }

                            try {
                                if (tags.has("source:maxspeed")) {
                                    osmResult.maxspeedSource = (String) tags.get("source:maxspeed");
                                    if (osmResult.speedLimit.equals("---"))
                                        osmResult.speedLimit = countrySpeedFromTag(osmResult.maxspeedSource);
                                }
                            } catch (Exception e) {
                                FileLogger.error("getSpeed", "parsing source:maxspeed " + e.getMessage());
                                FileLogger.info("JSONPArser getSpeed exception ", e.getMessage());
                            }

                            // A name marks the way as found, which stops later ways from replacing
                            // this result.
                            try {
                                if (tags.has("name")) {
                                    hasName = true;
                                    osmResult.way = (String) tags.get("name");
                                }

                                if (tags.has("highway")) {
                                    osmResult.highway = (String) tags.get("highway");
                                    if (osmResult.speedLimit.equals("---"))
                                        osmResult.speedLimit = highwayDefaultSpeed(osmResult.highway);
                                }

                                // The road reference number is stored in note.
                                if (tags.has("ref")) {
                                    osmResult.note = (String) tags.get("ref");
                                }
                            } catch (JSONException e) {
                                FileLogger.error("getSpeed ", "parsing " + e.getMessage());
                            }
                        } catch (JSONException e) {
                            // A JSON error here skips only the current element; the loop continues
                            // with the next one.
                            FileLogger.error("getSpeed ", "parsing " + e.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    // Invalid JSON, or a reply without an elements array, advances serverIndex a
                    // second time, e.g. a failed reply from index 0 (already moved to 1) makes the
                    // next call use index 2.
                    FileLogger.error("JSON Parser", "Error parsing data " + e.toString());
                    FileLogger.info("JSON Parser", "Error parsing data " + e.toString());
                    serverIndex = serverIndex + 1;
                    if (serverIndex >= serverUrls.length) serverIndex = 0;
                    osmResult = new SpeedInfo();
                    fetching = false;
                    return osmResult;
                }
                fetching = false;
                return osmResult;
            } catch (Exception ex) {
                // Any other exception produces a new SpeedInfo, which is returned below after
                // finally clears the flag.
                osmResult = new SpeedInfo();
            } finally {
                fetching = false;
            }
        }
        return osmResult;
    }

    /**
     * data[0] is latitude and data[1] longitude; fewer than two values throws
     * ArrayIndexOutOfBoundsException on the background thread.
     */
    protected SpeedInfo runQuery(Double... data) {
        return fetchRoadAt(data[0], data[1]);
    }

    String countrySpeedFromTag(String speedtag) {
        String speed = "---";

        // Locale.equals compares every field, so only a default of exactly "it" or "it_IT"
        // matches; "it_CH" and all other locales return "---".
        if (Locale.getDefault().equals(Locale.ITALIAN) || Locale.getDefault().equals(Locale.ITALY)) {
            String tag = speedtag.toLowerCase(Locale.getDefault());

            // Matching ignores case, e.g. "IT:urban" becomes "it:urban" and gives "50".
            if (tag.equals("it:motorway"))
                speed = "130";
            else if (tag.equals("it:rural"))
                speed = "90";
            else if (tag.equals("it:urban"))
                speed = "50";
        }

        return speed;
    }

    /**
     * Runs on the main thread through onPostExecute.
     */
    protected void deliverResult(SpeedInfo feed) {
        listener.onResult(feed);
    }

    String highwayDefaultSpeed(String speedtag) {
        String speed = "---";

        if (Locale.getDefault().equals(Locale.ITALIAN) || Locale.getDefault().equals(Locale.ITALY)) {
            // Example: "primary" gives "90" and "secondary" gives "50"; trunk and the link classes
            // also requested by the query stay "---".
            String tag = speedtag.toLowerCase(Locale.getDefault());

//          >= 90kmh
            if (tag.equals("motorway"))
                speed = "130";
            else if (tag.equals("primary"))
                speed = "90";
//              <= 50kmh
            else if (tag.equals("secondary"))
                speed = "50";
            else if (tag.equals("tertiary") || tag.equals("residential") || tag.equals("unclassified") )
                speed = "50";

        }

        return speed;
    }

    /**
     * Called by AsyncTask on a worker thread with the values passed to execute.
     */
    @Override
    protected SpeedInfo doInBackground(Double... data) {
        return runQuery(data);
    }

    /**
     * AsyncTask calls this on the main thread with the value returned by doInBackground.
     */
    @Override
    protected void onPostExecute(SpeedInfo result) {
        deliverResult(result);
    }
}
