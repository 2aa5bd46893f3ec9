/*
 * Runs the address book as user 1 against the test backend. It adds an address through the form on
 * MyAccountActivity, checks that the address's edit button opens MyProfileActivity with it in the
 * intent, and deletes it after the confirmation dialog. Row counts are waited for because the list
 * changes only after the server answers.
 */
package melmeno.co.in.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import melmeno.co.in.R;
import melmeno.co.in.TestBackend;
import melmeno.co.in.Utils.Shared;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    /** J11: add an address, open it for editing, delete it again. */
    @Test
    public void addEditDeleteAddress() {
        TestBackend.start();
        // User 1 has one seeded address, so the list starts with one row and the new one lands at
        // position 1.
        new Shared(RuntimeEnvironment.getApplication()).setUserID("1");
        MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_my_address);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);

        activity.findViewById(R.id.btnAddNewAddress).performClick();
        ((EditText) activity.findViewById(R.id.edt_firstname)).setText("Asha");
        ((EditText) activity.findViewById(R.id.edt_lastname)).setText("Verma");
        ((EditText) activity.findViewById(R.id.edt_address)).setText("7 Hill Road");
        ((EditText) activity.findViewById(R.id.edt_Pincode)).setText("400002");
        ((EditText) activity.findViewById(R.id.edt_city)).setText("Mumbai");
        ((EditText) activity.findViewById(R.id.edt_State)).setText("Maharashtra");
        ((EditText) activity.findViewById(R.id.edt_mobileno_for_user)).setText("9876543210");
        activity.findViewById(R.id.btnSaveAddress).performClick();
        TestBackend.waitFor(() -> list.getChildCount() == 2);

        // Edit starts the profile screen with the saved values as extras; updateAddtress set to
        // AddressEdit marks the address mode.
        list.getChildAt(1).findViewById(R.id.my_edit_address).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("AddressEdit", edit.getStringExtra("updateAddtress"));
        assertEquals("7 Hill Road", edit.getStringExtra("address"));

        list.getChildAt(1).findViewById(R.id.my_delete_address).performClick();
        // Delete asks first; only the dialog's positive button removes the address.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the adapter's count, back to the single seeded address.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
