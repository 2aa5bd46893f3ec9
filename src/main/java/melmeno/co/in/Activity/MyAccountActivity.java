/*
 * Manages the logged-in user's saved addresses through three POST endpoints: list, add and delete.
 * Each is keyed by the user id or address id from Shared. The list is fetched on every resume into
 * addressList, and a fresh adapter is built over it, so click positions always index the latest
 * load. Adding validates the form, posts it, clears the address fields and reloads. Editing hands
 * the row to MyProfileActivity through intent extras. Deleting asks for confirmation, posts the
 * id, forgets it as the delivery address if it was chosen, and removes the row from the adapter.
 */
package melmeno.co.in.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melmeno.co.in.Adapter.MyAddressListadapter;
import melmeno.co.in.Pojo.MyAddressModelClass;
import melmeno.co.in.R;
import melmeno.co.in.Utils.AppController;
import melmeno.co.in.Utils.ConfigApi;
import melmeno.co.in.Utils.ItemClickListener;
import melmeno.co.in.Utils.MessageBox;
import melmeno.co.in.Utils.Shared;

/**
 * The user's address book: lists the saved addresses, adds one with the form below the list,
 * edits one in MyProfileActivity's address mode and deletes one.
 */
public class MyAccountActivity extends AppCompatActivity implements ItemClickListener, View.OnClickListener {
    private Context context;
    private Shared shared;
    private RecyclerView listview_my_address;
    private TextView txt_no_address;
    private LinearLayout lay_add_address;
    private EditText edt_firstname, edt_lastname, edt_mobile, edt_address, edt_area, edt_pincode, edt_city, edt_state, edt_gst;
    private LottieAnimationView animationView;
    private MyAddressListadapter adapter;
    /**
     * Replaced with a new list at the start of every list response; itemClicked reads rows from
     * whichever list was loaded last.
     */
    private ArrayList<MyAddressModelClass> addressList = new ArrayList<>();
    /**
     * Socket timeout of 100000 ms (100 s), used with Volley's default retry count and backoff
     * multiplier for all three requests.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address_book);
        context = this;
        shared = new Shared(context);
        animationView = findViewById(R.id.animationView);
        // The "**" key path matches every layer of the loading animation, so the whole animation
        // is tinted with colorPrimary.
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        });
        ImageView imglogobook = findViewById(R.id.imglogobook);
        listview_my_address = findViewById(R.id.listview_my_address);
        listview_my_address.setLayoutManager(new LinearLayoutManager(context));
        txt_no_address = findViewById(R.id.txt_no_address);
        lay_add_address = findViewById(R.id.lay_add_address);
        edt_firstname = findViewById(R.id.edt_firstname);
        edt_lastname = findViewById(R.id.edt_lastname);
        edt_mobile = findViewById(R.id.edt_mobileno_for_user);
        edt_address = findViewById(R.id.edt_address);
        edt_area = findViewById(R.id.edt_area);
        edt_pincode = findViewById(R.id.edt_Pincode);
        edt_city = findViewById(R.id.edt_city);
        edt_state = findViewById(R.id.edt_State);
        edt_gst = findViewById(R.id.edt_gst);
        Button btnAddNewAddress = findViewById(R.id.btnAddNewAddress);
        Button btnSaveAddress = findViewById(R.id.btnSaveAddress);
        imglogobook.setOnClickListener(this);
        btnAddNewAddress.setOnClickListener(this);
        btnSaveAddress.setOnClickListener(this);

        // Checkout asks for an area when AREA_PINCODE_ON_OFF is "1"; GST is hidden as in MyProfileActivity
        if (shared.getAREA_PINCODE_ON_OFF().equalsIgnoreCase("1")) {
            edt_area.setVisibility(View.VISIBLE);
        }
        if (shared.getGST_ON_OFF().equalsIgnoreCase("1")) {
            edt_gst.setVisibility(View.GONE);
        }
        // Name and mobile come from the stored profile. Adding an address clears only the other
        // fields, so these carry over to the next address.
        edt_firstname.setText(shared.getFname());
        edt_lastname.setText(shared.getLname());
        edt_mobile.setText(shared.getMobile());
    }

    /** Reloaded on every resume, so an edit made in MyProfileActivity shows on return. */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on first show, so there is no separate initial load.
        getAddressList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddNewAddress) {
            lay_add_address.setVisibility(View.VISIBLE);
            edt_address.requestFocus();
        } else if (v.getId() == R.id.btnSaveAddress) {
            // Checks run in order and only the first failure is shown. Only lengths are tested: a
            // mobile needs at least 10 characters after trimming and a pincode at least 6, for
            // example "56001" fails.
            if (edt_firstname.getText().toString().trim().isEmpty() || edt_lastname.getText().toString().trim().isEmpty()) {
                MessageBox.getmessage(context, "My Address", "Please enter first and last name!");
            } else if (edt_mobile.getText().toString().trim().length() < 10) {
                MessageBox.getmessage(context, "My Address", "Please enter valid Mobile No!");
            } else if (edt_address.getText().toString().trim().isEmpty()) {
                MessageBox.getmessage(context, "My Address", "Please enter Address!");
            } else if (edt_area.getVisibility() == View.VISIBLE && edt_area.getText().toString().trim().isEmpty()) {
                MessageBox.getmessage(context, "My Address", "Please enter Area!");
            } else if (edt_pincode.getText().toString().trim().length() < 6) {
                MessageBox.getmessage(context, "My Address", "Please enter valid Pincode!");
            } else if (edt_city.getText().toString().trim().isEmpty() || edt_state.getText().toString().trim().isEmpty()) {
                MessageBox.getmessage(context, "My Address", "Please enter City and State!");
            } else {
                addAddress();
            }
        } else if (v.getId() == R.id.imglogobook) {
            onBackPressed();
        }
    }

    /**
     * Posts user_id and rebuilds the list, adapter and empty-state label from the response. The
     * loader is shown until the response or the error arrives.
     */
    void getAddressList() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "" + response);
                animationView.setVisibility(View.GONE);
                // Reset before parsing, so a success other than 1 or a JSON error still ends with
                // an empty list and the "no address" label.
                addressList = new ArrayList<>();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getInt("success") == 1) {
                        JSONArray array = jsonObj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            MyAddressModelClass myAddressModelClass = new MyAddressModelClass();
                            myAddressModelClass.setId(obj.getString("id"));
                            myAddressModelClass.setFirst_name(obj.getString("first_name"));
                            myAddressModelClass.setLast_name(obj.getString("last_name"));
                            myAddressModelClass.setAddress(obj.getString("address"));
                            myAddressModelClass.setCity(obj.getString("city"));
                            myAddressModelClass.setState(obj.getString("state"));
                            myAddressModelClass.setPin_code(obj.getString("pin_code"));
                            myAddressModelClass.setMobile(obj.getString("mobile"));
                            // Area and GST are read with optString, so a row without them gets ""
                            // instead of failing the whole parse.
                            myAddressModelClass.setArea(obj.optString("area"));
                            myAddressModelClass.setGst(obj.optString("gst"));
                            addressList.add(myAddressModelClass);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter on every load keeps adapter positions and addressList indexes in
                // step.
                adapter = new MyAddressListadapter(context, addressList);
                adapter.setClickListener(MyAccountActivity.this);
                listview_my_address.setAdapter(adapter);
                txt_no_address.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the previous list, adapter and empty-state label stay as they
                // were.
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Called only after onClick's validation passes. On success it clears the address-specific
     * fields, hides the form and reloads the list. Otherwise it shows the server's data.msg.
     */
    void addAddress() {
        animationView.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_ADD_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "" + response);
                animationView.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getInt("success") == 1) {
                        Toast.makeText(context, "Address added successfully..", Toast.LENGTH_SHORT).show();
                        edt_address.setText("");
                        edt_area.setText("");
                        edt_pincode.setText("");
                        edt_city.setText("");
                        edt_state.setText("");
                        edt_gst.setText("");
                        lay_add_address.setVisibility(View.GONE);
                        // Reloads from the server instead of inserting locally, so the new row
                        // gets its server id for edit and delete.
                        getAddressList();
                    } else {
                        MessageBox.getmessage(context, "My Address", jsonObj.getJSONObject("data").getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                params.put("fname", edt_firstname.getText().toString().trim());
                params.put("lname", edt_lastname.getText().toString().trim());
                params.put("mobile", edt_mobile.getText().toString().trim());
                params.put("address", edt_address.getText().toString().trim());
                // Area and GST are always sent, even when their fields are hidden; in that case
                // they carry whatever text the fields hold, usually "".
                params.put("area", edt_area.getText().toString().trim());
                params.put("city", edt_city.getText().toString().trim());
                params.put("state", edt_state.getText().toString().trim());
                params.put("pin_code", edt_pincode.getText().toString().trim());
                params.put("gst", edt_gst.getText().toString().trim());
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void itemClicked(View view, int position) {
        // A negative position, such as -1, is ignored before indexing addressList.
        if (position < 0) {
            return;
        }
        MyAddressModelClass mamc = addressList.get(position);
        // The clicked child view picks the action: the edit icon opens the editor, the delete icon
        // asks for confirmation.
        if (view.getId() == R.id.my_edit_address) {
            startActivity(editAddressIntent(context, mamc));
        } else if (view.getId() == R.id.my_delete_address) {
            ShowDeleteAlert(mamc.getId(), position);
        }
    }

    /** MyProfileActivity in its address mode ("Update Address"), prefilled with the row. */
    static Intent editAddressIntent(Context context, MyAddressModelClass mamc) {
        Intent intent = new Intent(context, MyProfileActivity.class);
        intent.putExtra("updateAddtress", "AddressEdit");
        intent.putExtra("id", mamc.getId());
        intent.putExtra("fname", mamc.getFirst_name());
        intent.putExtra("lname", mamc.getLast_name());
        intent.putExtra("address", mamc.getAddress());
        intent.putExtra("city", mamc.getCity());
        intent.putExtra("state", mamc.getState());
        intent.putExtra("pincode", mamc.getPin_code());
        intent.putExtra("mobile", mamc.getMobile());
        intent.putExtra("area", mamc.getArea());
        intent.putExtra("gst", mamc.getGst());
        return intent;
    }

    /** A deleted address can no longer be the delivery address; checkout then loads the first one. */
    static void forgetDeliveryAddress(Shared shared, String id) {
        if (shared.getUserAddressId().contentEquals(id)) {
            shared.setUserAddressId("");
            shared.setAddr_name("");
            shared.setAddrPincode("");
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside or pressing back, so only Delete or Cancel
     * closes it. The id and position are captured when the dialog is built.
     */
    void ShowDeleteAlert(final String id, final int pos) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("Are you sure want to delete this address!");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(id, pos);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts only the address id. On success it shows data.msg, clears the delivery choice if it
     * matched, and removes the row at the position captured when the dialog opened.
     */
    void deleteAddress(final String id, final int pos) {
        animationView.setVisibility(View.VISIBLE);
        StringRequest deleteRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_DELETE_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                animationView.setVisibility(View.GONE);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.getInt("success") == 1) {
                        Toast.makeText(context, jsonObj.getJSONObject("data").getString("msg"), Toast.LENGTH_SHORT).show();
                        // Runs before the row is removed, so the stored delivery id is checked
                        // against the id that was actually deleted.
                        forgetDeliveryAddress(shared, id);
                        adapter.removeAt(pos);
                        // Re-evaluated after removal so that deleting the last row shows the "no
                        // address" label.
                        txt_no_address.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                animationView.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                return params;
            }
        };
        deleteRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(deleteRequest);
    }
}
