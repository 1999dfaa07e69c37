/*
 * Shows a yes/no question row, stores the choice in the wrapper as number answer 1 or 0, and
 * reports each change through the OnUpdateAnswer callback. bindTo needs the views that
 * onFinishInflate binds. It fills the row from the wrapper, attaches the click listeners and
 * starts a notes subscription that saves text once typing pauses for 400 ms, but only after the
 * question has an answer. The photo and video buttons hand the wrapper to the callback, and
 * detaching clears the subscription.
 */
package com.fenmeria.app.household.survey.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.fenmeria.app.R;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.household.survey.HouseholdSurveyFragment;
import com.fenmeria.app.household.survey.models.HouseholdSurveyWrapper;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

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
   * Passing false uses the parent only for layout parameters and does not attach the row to it.
   */
  public static HouseholdSurveyBooleanItemView build(ViewGroup parent) {
    return (HouseholdSurveyBooleanItemView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.household_survey_boolean_item_view, parent, false);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the notes subscription so that no debounced save fires for a row that is off screen.
    subscription.clear();
  }

  public void bindTo(HouseholdSurveyWrapper wrapper, HouseholdSurveyFragment.OnUpdateAnswer onUpdateAnswer) {
    this.wrapper = wrapper;
    this.onUpdateAnswer = onUpdateAnswer;

    // A row bound again without a detach first drops the listener of its previous bind.
    if (subscription != null) subscription.unsubscribe();
    subscription = new CompositeSubscription();

    questionView.setText(wrapper.getQuestionText());
    // Yes and no are kept as 1 and 0 in the number answer. Only a click saves, so binding does not.
    yesView.setChecked("1".equals(wrapper.getNumberAnswer()));
    noView.setChecked("0".equals(wrapper.getNumberAnswer()));
    yesView.setOnClickListener(v -> answer(1));
    noView.setOnClickListener(v -> answer(0));
    // Notes are enabled only when a yes or no is already stored.
    enableNotes();
    // The field is cleared and then given the stored notes before the notes subscription exists,
    // so neither write is saved back.
    ValidationUtils.setText(notesView, "");
    ValidationUtils.setText(notesView, wrapper.getNotes());

    registerNotesChanges();
  }

  /**
   * Stores 1 or 0, saves through the callback and then enables notes, because the notes field
   * stays disabled until an answer exists.
   */
  private void answer(int number) {
    wrapper.setNumberAnswer(number);
    onUpdateAnswer.updateAnswer(wrapper);
    enableNotes();
  }

  private void enableNotes() {
    notesView.setEnabled(!TextUtils.isEmpty(wrapper.getNumberAnswer()));
  }

  @OnClick(R.id.photo)
  void addPhoto() {
    onUpdateAnswer.addPhoto(wrapper);
  }

  @OnClick(R.id.video)
  void addVideo() {
    onUpdateAnswer.addVideo(wrapper);
  }

  /**
   * Saves notes 400 ms after the last edit. The filter drops text equal to the stored notes, which
   * includes the current text emitted on subscribe, and drops all text while no yes or no is
   * stored. debounce delivers on another scheduler, so observeOn brings the save back to the main
   * thread.
   */
  private void registerNotesChanges() {
    subscription.add(
        RxTextView.textChanges(notesView.getEditText())
            .map(CharSequence::toString)
            .filter(s -> !s.equals(wrapper.getNotes()) && !TextUtils.isEmpty(wrapper.getNumberAnswer()))
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                s -> {
                  wrapper.setNotes(s);
                  onUpdateAnswer.updateAnswer(wrapper);
                },
                throwable -> {
                }
            )
    );
  }
}
