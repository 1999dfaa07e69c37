/*
 * Row view for one medication, inflated from medications_list_item_view. Its child views are bound
 * once inflation finishes. bindTo then shows the item's text and wires the delete icon to report
 * this holder and item to the listener.
 */
package com.fenmeria.app.patient.questions.medications;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.patient.questions.medications.models.MedicationResponse;

public class MedicationsListItemView extends LinearLayout {

    @Bind(R.id.title)
    TextView titleView;

    @Bind(R.id.delete)
    ImageView delete;

    public MedicationsListItemView(Context context) {
        super(context);
    }

    public MedicationsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MedicationsListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument constructor is limited to API 21 and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MedicationsListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static MedicationsListItemView build(ViewGroup parent) {
        // The cast requires the layout's root element to be this class; attachToRoot is false
        // because RecyclerView attaches rows itself.
        return (MedicationsListItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.medications_list_item_view, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // titleView and delete stay null until this runs, so bindTo must only be called on a fully
        // inflated row.
        ButterKnife.bind(this);
    }

    public void bindTo(MedicationsListAdapter.ViewHolder viewHolder, MedicationResponse medicationResponse, MedicationsListFragment.DeleteListener deleteListener) {
        titleView.setText(medicationResponse.getText());
        // Each bind replaces the click listener, so a recycled row reports its current item rather
        // than the one it showed before.
        delete.setOnClickListener((view) -> deleteListener.onDelete(viewHolder, medicationResponse));
    }

}
