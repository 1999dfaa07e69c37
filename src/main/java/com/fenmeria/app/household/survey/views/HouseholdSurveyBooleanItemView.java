package com.fenmeria.app.household.survey.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.household.survey.HouseholdSurveyFragment;
import com.fenmeria.app.household.survey.models.HouseholdSurveyWrapper;

import rx.subscriptions.CompositeSubscription;

/**
 * Row for a yes/no question with notes and photo and video buttons. bindTo needs the views bound
 * in onFinishInflate.
 */
public class HouseholdSurveyBooleanItemView extends LinearLayout {
  @Bind(R.id.question) TextView questionView;
  @Bind(R.id.yes) RadioButton yesView;
  @Bind(R.id.no) RadioButton noView;
  @Bind(R.id.notes) TextInputLayout notesView;

  private HouseholdSurveyWrapper wrapper;

  private CompositeSubscription subscription;
  private HouseholdSurveyFragment.OnUpdateAnswer onUpdateAnswer;

  public HouseholdSurveyBooleanItemView(Context context) {
    super(context);
  }

  public HouseholdSurveyBooleanItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HouseholdSurveyBooleanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Inflates without attaching to the parent. The cast holds only if the layout's root is this
   * class.
   */
  public static HouseholdSurveyBooleanItemView build(ViewGroup parent) {
    return (HouseholdSurveyBooleanItemView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.household_survey_boolean_item_view, parent, false);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Binding here sets the view fields before any bindTo call can use them.
    ButterKnife.bind(this);
  }

  /**
   * Each call replaces the wrapper, the callback and the subscription holder.
   */
  public void bindTo(HouseholdSurveyWrapper wrapper, HouseholdSurveyFragment.OnUpdateAnswer onUpdateAnswer) {
    this.wrapper = wrapper;
    this.onUpdateAnswer = onUpdateAnswer;

    subscription = new CompositeSubscription();

    questionView.setText(wrapper.getQuestionText());
    ValidationUtils.setText(notesView, wrapper.getNotes());
  }

  @OnClick(R.id.photo)
  void addPhoto() {

  }

  @OnClick(R.id.video)
  void addVideo() {

  }
}
