package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melmeno.co.in.R;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /** J47: the picked location goes back to the profile screen's statics and the result. */
    @Test
    public void pickedLocationIsHandedBack() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_latitude)).setText("18.93");
        ((EditText) activity.findViewById(R.id.edt_longitude)).setText("72.83");
        activity.findViewById(R.id.btnSelectLocation).performClick();
        assertEquals("18.93", MyProfileActivity.add_latitude);
        assertEquals("72.83", MyProfileActivity.add_longitude);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("18.93,72.83", shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }
}
