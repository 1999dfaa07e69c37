/*
 * Row view for one complaint: build inflates the row layout, onFinishInflate binds the title and
 * delete children, and bindTo fills the title and wires a delete click that hands the holder and
 * item to the listener.
 */
package com.fenmeria.app.patient.questions.complaints;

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
import com.fenmeria.app.patient.questions.complaints.models.ComplaintResponse;

public class ComplaintsListItemView extends LinearLayout {

  @Bind(R.id.title) TextView titleView;
  @Bind(R.id.delete) ImageView delete;

  public ComplaintsListItemView(Context context) {
    super(context);
  }

  public ComplaintsListItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ComplaintsListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public ComplaintsListItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public static ComplaintsListItemView build(ViewGroup parent) {
    // The cast holds only while the layout's root is this class; attachToRoot is false because the
    // recycler view attaches rows itself.
    return (ComplaintsListItemView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.complaints_list_item_view, parent, false);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding waits for onFinishInflate, since the title and delete children are not present
    // before it.
    ButterKnife.bind(this);
  }

  public void bindTo(ComplaintsListAdapter.ViewHolder viewHolder, ComplaintResponse complaintResponse, ComplaintsListFragment.DeleteListener deleteListener) {
    titleView.setText(complaintResponse.getText());
    // Each bind replaces the click listener left from the row's earlier item, so a recycled row
    // reports its current item.
    delete.setOnClickListener(view -> deleteListener.onDelete(viewHolder, complaintResponse));
  }
}
