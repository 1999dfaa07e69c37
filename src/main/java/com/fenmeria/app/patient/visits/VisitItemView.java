/*
 * Shows one visit as a single text row. build inflates the row layout under a RecyclerView parent,
 * and bindTo fills in the visit's follow-up number through the visit_item string.
 */
package com.fenmeria.app.patient.visits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmeria.app.R;
import com.fenmeria.app.patient.visits.models.VisitResponse;

/**
 * Row view for one visit; visit_item_view must have a VisitItemView root.
 */
public class VisitItemView extends TextView {

    public VisitItemView(Context context) {
        super(context);
    }

    public VisitItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisitItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static VisitItemView build(ViewGroup parent) {
        // Inflates without attaching (false), because RecyclerView attaches rows itself. The
        // parent is still passed so the row's layout params come from it.
        return (VisitItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.visit_item_view, parent, false);
    }

    public void bindTo(VisitResponse visitResponse) {
        // The follow-up number is the only format argument of visit_item; nothing else of the
        // visit is shown.
        setText(getContext().getString(R.string.visit_item, visitResponse.getFollowUpNumber()));
    }
}
