/*
 * Turns a directions response into routes of points. parse walks routes, then legs, then steps,
 * decodes each step's encoded polyline with decodePoly, and appends each point as a map holding
 * lat and lng strings. The points of all legs and steps of one route are flattened into one list,
 * giving one list per route. A JSONException is printed, any other exception is swallowed, and in
 * both cases the routes gathered so far are returned.
 */
package melmeno.co.in.Utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsJSONParser {

    /**
     * Receives a JSONObject and returns a list of lists containing latitude and longitude
     */
    public List<List<HashMap<String,String>>> parse(JSONObject jObject){

        List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String,String>>>() ;
        JSONArray jRoutes = null;
        JSONArray jLegs = null;
        JSONArray jSteps = null;

        try {

            // A missing routes key throws here, so the result is an empty list.
            jRoutes = jObject.getJSONArray("routes");

            /** Traversing all routes */
            for(int i=0;i<jRoutes.length();i++){
                jLegs = ( (JSONObject)jRoutes.get(i)).getJSONArray("legs");
                List path = new ArrayList<HashMap<String, String>>();

                /** Traversing all legs */
                for(int j=0;j<jLegs.length();j++){
                    jSteps = ( (JSONObject)jLegs.get(j)).getJSONArray("steps");

                    /** Traversing all steps */
                    for(int k=0;k<jSteps.length();k++){
                        String polyline = "";
                        polyline = (String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePoly(polyline);

                        /** Traversing all points */
                        for(int l=0;l<list.size();l++){
                            HashMap<String, String> hm = new HashMap<String, String>();
                            hm.put("lat", Double.toString(list.get(l).latitude) );
                            hm.put("lng", Double.toString(list.get(l).longitude) );
                            path.add(hm);
                        }
                    }
                }
                // A route is added only after all its legs parse; a failure midway drops that
                // route and every route after it.
                routes.add(path);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
        }


        return routes;
    }



    /**
     * Decodes an encoded polyline string into a list of points.
     * */
    private List<LatLng> decodePoly(String encoded) {
        List<LatLng> decodedPoly = new ArrayList<>();
        int indexEncoded = 0;
        int latitude = 0;
        int longitude = 0;
        // Each pass reads one latitude delta and then one longitude delta. Both are running sums,
        // so each point is an offset from the previous one.
        while (indexEncoded < encoded.length()) {

            // calculate next latitude
            int delta = 0;
            int shift = 0;
            int currentChar;
            do {
                // Each character carries 5 bits once 63 is subtracted, and the chunks stack with
                // the low bits first. A value of 0x20 or more means more chunks follow. For
                // example, 'A' is 65, which gives 2 and ends the number with delta 2.
                currentChar = encoded.charAt(indexEncoded++) - 63;
                delta |= (currentChar & 0x1f) << shift;
                shift += 5;
            } while (currentChar >= 0x20);
            // The lowest bit holds the sign. An odd delta is negated by taking the bitwise not of
            // its halved value, so delta 2 gives 1 and delta 3 gives ~1, which is -2.
            int dlat = ((delta & 1) != 0) ? ~(delta >> 1) : (delta >> 1);
            latitude += dlat;

            // calculate next longitude
            delta = 0;
            shift = 0;
            do {
                // If the string ends after a latitude, charAt throws here and parse's generic
                // catch swallows the exception.
                currentChar = encoded.charAt(indexEncoded++) - 63;
                delta |= (currentChar & 0x1f) << shift;
                shift += 5;
            } while (currentChar >= 0x20);
            int dlng = ((delta & 1) != 0) ? ~(delta >> 1) : (delta >> 1);
            longitude += dlng;

            // Values are integers counted in hundred-thousandths of a degree, so dividing by 1E5
            // turns 1 into 0.00001 degrees.
            LatLng location = new LatLng(latitude / 1E5, longitude / 1E5);
            decodedPoly.add(location);
        }

        return decodedPoly;
    }
}
