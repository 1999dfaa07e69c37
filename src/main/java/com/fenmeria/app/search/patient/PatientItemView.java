/*
 * A text row that shows one patient's full name. build inflates it for a list parent, and bindTo
 * fills its text from a PatientResponse.
 */
package com.fenmeria.app.search.patient;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmeria.app.R;
import com.fenmeria.app.search.models.PatientResponse;

public class PatientItemView extends TextView {
  public PatientItemView(Context context) {
    super(context);
  }

  public PatientItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PatientItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public PatientItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * With attachToRoot false, inflate returns the layout's root, which the cast requires to be a
   * PatientItemView; the list attaches it later.
   */
  public static PatientItemView build(ViewGroup parent) {
    return (PatientItemView) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.patient_item_view, parent, false);
  }

  /**
   * Example: first A, middle null and last C give "A C"; with middle B the text is "A B C".
   */
  public void bindTo(PatientResponse patientResponse) {
    // Each part is formatted with %s; a missing middle name is left out, not shown as "null".
    setText(String.format("%s %s%s",
            patientResponse.getFirstName(),
            patientResponse.getMiddleName() != null ? patientResponse.getMiddleName() + " " : "",
            patientResponse.getLastName()));
  }
}
