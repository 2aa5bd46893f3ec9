/*
 * Posts to the settings endpoint through AppController's request queue and checks that the JSON
 * reply has success 1 and a CANCEL_ORDER key.
 */
package melmeno.co.in.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melmeno.co.in.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {
    @Test
    public void settingsPostReachesTheStandInThroughTheAppQueue() throws Exception {
        TestBackend.start();
        // A one-slot array lets both listener lambdas hand back the reply. On error it holds
        // "error", which the JSON parse below rejects.
        final String[] body = new String[1];
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST,
                "https://shop.example/mobilev2/app_setting.php", response -> body[0] = response, error -> body[0] = "error"));
        TestBackend.waitFor(() -> body[0] != null);
        JSONObject json = new JSONObject(body[0]);
        assertEquals(1, json.getInt("success"));
        assertTrue(json.has("CANCEL_ORDER"));
    }
}
