/*
 * Lets the user type a latitude and longitude for an address and returns them to
 * MyProfileActivity. The fields start from MyProfileActivity's static add_latitude and
 * add_longitude. The select button parses and range-checks both fields, writes the values back to
 * those statics and finishes with RESULT_OK and a "result" extra of the form "lat,lng". Any parse
 * or range failure shows a message and leaves the activity open with nothing changed.
 */
package melmeno.co.in.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

import melmeno.co.in.R;
import melmeno.co.in.Utils.MessageBox;

/**
 * Picks the address location as latitude/longitude and hands it back to MyProfileActivity: its
 * statics add_latitude / add_longitude and the result extra "result" ("lat,lng").
 */
public class MapActivity extends AppCompatActivity {
    private Context context;
    private EditText edt_latitude, edt_longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        context = this;
        edt_latitude = findViewById(R.id.edt_latitude);
        edt_longitude = findViewById(R.id.edt_longitude);
        // Prefilled from the statics, so a location chosen earlier shows again when the screen is
        // reopened.
        edt_latitude.setText(MyProfileActivity.add_latitude);
        edt_longitude.setText(MyProfileActivity.add_longitude);
        ImageView imglogobook = findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Button btnSelectLocation = findViewById(R.id.btnSelectLocation);
        btnSelectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LatLng latLng;
                try {
                    // Trimmed text goes to Double.parseDouble; an empty or non-numeric field
                    // throws NumberFormatException, which the catch below turns into the error
                    // message.
                    double lat = Double.parseDouble(edt_latitude.getText().toString().trim());
                    double lng = Double.parseDouble(edt_longitude.getText().toString().trim());
                    // An out-of-range pair is sent down the same failure path as bad text. For
                    // example, latitude 91 or longitude -181 shows the message, while 90 and 180
                    // are accepted.
                    if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                        throw new NumberFormatException();
                    }
                    latLng = new LatLng(lat, lng);
                } catch (NumberFormatException e) {
                    MessageBox.getmessage(context, "Location", "Please enter valid latitude and longitude!");
                    return;
                }
                // The statics are written from the parsed doubles, so the text is normalised. For
                // example, "12.970" is stored as "12.97".
                MyProfileActivity.add_latitude = String.valueOf(latLng.latitude);
                MyProfileActivity.add_longitude = String.valueOf(latLng.longitude);
                Intent returnIntent = new Intent();
                // For example, 12.97 and 77.59 give the extra "12.97,77.59", the same strings now
                // held in the statics.
                returnIntent.putExtra("result", MyProfileActivity.add_latitude + "," + MyProfileActivity.add_longitude);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }
}
