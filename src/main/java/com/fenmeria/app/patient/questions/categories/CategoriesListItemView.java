/*
 * Row view for one category. build inflates it from its layout without attaching it to the parent,
 * onFinishInflate binds its child views, and bindTo shows the category name and how many of its
 * questions are answered as progress.
 */
package com.fenmeria.app.patient.questions.categories;

import android.content.Context;
import android.support.design.internal.ForegroundLinearLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenmeria.app.R;
import com.fenmeria.app.patient.questions.models.PatientCategory;

public class CategoriesListItemView extends ForegroundLinearLayout {

  @Bind(R.id.title) TextView titleView;
  @Bind(R.id.progressBar) ProgressBar progressBarView;

  public CategoriesListItemView(Context context) {
    super(context);
  }

  public CategoriesListItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CategoriesListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public static CategoriesListItemView build(ViewGroup parent) {
    // attachToRoot is false because the RecyclerView attaches rows itself; the cast relies on the
    // layout's root being this class.
    return (CategoriesListItemView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.categories_list_item_view, parent, false);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding after inflation ensures the title and progress bar exist before bindTo reads the
    // fields.
    ButterKnife.bind(this);
  }

  public void bindTo(PatientCategory category) {
    titleView.setText(category.getName());
    // The max is set before the progress because the progress is clamped to the current max: with
    // a recycled row whose max was 3, setting progress 4 first would be cut to 3 before the new
    // max of 10 applied.
    progressBarView.setMax(category.getNumberOfQuestions());
    progressBarView.setProgress(category.getNumberOfAnsweredQuestions());
  }
}
