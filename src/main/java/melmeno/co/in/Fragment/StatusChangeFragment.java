/*
 * Bottom sheet that only inflates the change_status_menu layout; this class attaches no listeners
 * to its items and keeps no state.
 */
package melmeno.co.in.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import melmeno.co.in.R;

public class StatusChangeFragment extends BottomSheetDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_status_menu, container, false);
        return view;
    }
}
