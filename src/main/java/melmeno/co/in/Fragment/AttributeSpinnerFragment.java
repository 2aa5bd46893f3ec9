/*
 * Decodes the "attribute_data" argument with Gson in onCreate and lists each item's name in a
 * ListView. A tap looks up the item at the same index, casts the host activity to OnDataPass and
 * hands it the index, "1", the item's main id and main name, and the stored row position, then
 * closes the dialog. The host activity must implement OnDataPass, or the cast throws
 * ClassCastException.
 */
package melmeno.co.in.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import melmeno.co.in.Pojo.ProductListAttributesClass;
import melmeno.co.in.R;

/**
 * Popup list of the variations of one product row ("attribute_data", JSON of the row's
 * ProductListAttributesClass list). A choice goes back to the host activity with the chosen index
 * and the row position ("prodcut_position").
 */
public class AttributeSpinnerFragment extends DialogFragment {

    /**
     * position and localSeclected carry the same index, once as text and once as an int.
     */
    public interface OnDataPass {
        void onDataPass(String position, String is_pre_select, String attr_main_id, int localSeclected, String product_position, String attr_main_name);
    }

    /**
     * Starts empty, so a fragment created without arguments shows an empty list.
     */
    private ArrayList<ProductListAttributesClass> attributeList = new ArrayList<>();
    private String prodcut_position = "";

    /**
     * The framework recreates fragments through a public no-argument constructor, so data arrives
     * only through arguments.
     */
    public AttributeSpinnerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The TypeToken keeps the element type, so Gson builds ProductListAttributesClass
            // objects rather than generic maps.
            attributeList = new Gson().fromJson(args.getString("attribute_data"), new TypeToken<ArrayList<ProductListAttributesClass>>() {
            }.getType());
            // Replaces the "" default with null if the key is absent.
            prodcut_position = args.getString("prodcut_position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attribute_spinner, container, false);
        ListView list_attribute = view.findViewById(R.id.list_attribute);
        // The names keep the order of attributeList, so the tapped row index points back to the
        // same item.
        ArrayList<String> names = new ArrayList<>();
        for (ProductListAttributesClass attribute : attributeList) {
            names.add(attribute.getName());
        }
        list_attribute.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list_attribute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
                ProductListAttributesClass attribute = attributeList.get(which);
                ((OnDataPass) getActivity()).onDataPass(String.valueOf(which), "1", attribute.getMainId(), which,
                        prodcut_position, attribute.getMainName());
                // Dismissed only after the activity has received the choice.
                dismiss();
            }
        });
        return view;
    }
}
