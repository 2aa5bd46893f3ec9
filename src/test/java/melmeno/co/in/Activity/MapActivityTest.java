/*
 * Follows the location picker from the profile screen and back. MyProfileActivity starts
 * MapActivity for a result, the test types coordinates and confirms, and the result intent is
 * delivered back to the profile. The picker's result extra and the profile's static add_latitude
 * and add_longitude must then all hold the typed values.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melmeno.co.in.R;
import melmeno.co.in.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /** J47: the profile's open_map launches the picker; the picked location comes back in its statics and the result. */
    @Test
    public void pickedLocationIsHandedBack() {
        TestBackend.start();
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        profile.findViewById(R.id.open_map).performClick();
        // The picker is started for a result, so the intent comes from the for-result record, and
        // receiveResult later needs the same intent.
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), open.getComponent().getClassName());

        MapActivity activity = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.edt_latitude)).setText("18.93");
        ((EditText) activity.findViewById(R.id.edt_longitude)).setText("72.83");
        activity.findViewById(R.id.btnSelectLocation).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Robolectric does not route the result on its own; this hands the picker's result intent
        // to the profile as a finished result.
        shadowOf(profile).receiveResult(open, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("18.93", MyProfileActivity.add_latitude);
        assertEquals("72.83", MyProfileActivity.add_longitude);
        // The result extra joins latitude and longitude with a comma, as typed.
        assertEquals("18.93,72.83", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
