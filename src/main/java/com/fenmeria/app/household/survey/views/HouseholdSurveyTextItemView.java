/*
 * Shows one free-text survey question and keeps its wrapper in step with what the user types.
 * build inflates the row, onFinishInflate binds its views, and bindTo fills the question, answer
 * and notes from a wrapper before subscribing to text changes in both boxes. Each debounced change
 * is written into the wrapper and handed to the OnUpdateAnswer callback, and photo and video
 * clicks pass the same wrapper to that callback. Both text listeners share one subscription
 * container, which bindTo creates and onDetachedFromWindow clears, so bindTo has to run before the
 * row leaves the window.
 */
package com.fenmeria.app.household.survey.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class HouseholdSurveyTextItemView extends LinearLayout {
  @Bind(R.id.question) TextView questionView;
  @Bind(R.id.answer) TextInputLayout answerView;
  @Bind(R.id.notes) TextInputLayout notesView;

  private HouseholdSurveyWrapper wrapper;
  private HouseholdSurveyFragment.OnUpdateAnswer onUpdateAnswer;

  private CompositeSubscription subscription;

  public HouseholdSurveyTextItemView(Context context) {
    super(context);
  }

  public HouseholdSurveyTextItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HouseholdSurveyTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * attachToRoot is false so the caller attaches the row itself; the cast holds only if the
   * layout's root element is this class.
   */
  public static HouseholdSurveyTextItemView build(ViewGroup parent) {
    return (HouseholdSurveyTextItemView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.household_survey_text_item_view, parent, false);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    subscription.clear();
  }

  public void bindTo(HouseholdSurveyWrapper wrapper, HouseholdSurveyFragment.OnUpdateAnswer onUpdateAnswer) {
    this.wrapper = wrapper;
    this.onUpdateAnswer = onUpdateAnswer;
    // A new container on every bind, so the listeners added below act on this wrapper; those of a
    // previous bind end here, as the row may be bound again without a detach in between.
    if (subscription != null) subscription.unsubscribe();
    subscription = new CompositeSubscription();

    questionView.setText(wrapper.getQuestionText());
    ValidationUtils.setText(answerView, "");
    ValidationUtils.setText(answerView, wrapper.getTextAnswer());
    // Runs after the answer is filled, so the notes box starts enabled only when this wrapper
    // already has an answer.
    enableNotes();
    ValidationUtils.setText(notesView, "");
    ValidationUtils.setText(notesView, wrapper.getNotes());

    // Listeners are added after the boxes are filled, so the values just set are not echoed back
    // as edits.
    registerAnswerChanges();
    registerNotesChanges();
  }

  private void enableNotes() {
    // Notes can be typed only while the answer box holds text; clearing the answer disables notes
    // at the next debounced answer change.
    notesView.setEnabled(!TextUtils.isEmpty(ValidationUtils.getString(answerView)));
  }

  @OnClick(R.id.photo) void addPhoto() {
    onUpdateAnswer.addPhoto(wrapper);
  }

  @OnClick(R.id.video) void addVideo() {
    onUpdateAnswer.addVideo(wrapper);
  }

  private void registerAnswerChanges() {
    // textChanges emits the current text as soon as it is subscribed; skip(1) drops that one. Text
    // equal to the wrapper's answer is dropped, and debounce passes on only the last text after a
    // 400 ms pause, so typing "c", "ca", "cat" quickly gives one update with "cat".
    subscription.add(RxTextView.textChanges(answerView.getEditText())
        .skip(1)
        .map(CharSequence::toString)
        .filter(s -> !s.equals(wrapper.getTextAnswer())) // do not update for no changes
        .debounce(400, TimeUnit.MILLISECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(text -> {
              enableNotes();
              wrapper.setTextAnswer(text);
              // The current notes text is copied as well, so one update carries both fields.
              wrapper.setNotes(ValidationUtils.getString(notesView));
              onUpdateAnswer.updateAnswer(wrapper);
            }, throwable -> {}
        ));
  }

  private void registerNotesChanges() {
    // No skip here: the filter drops text that matches the wrapper's notes and holds back every
    // note while the wrapper has no answer, in line with the disabled notes box.
    subscription.add(RxTextView.textChanges(notesView.getEditText())
        .map(CharSequence::toString)
        .filter(s -> !s.equals(wrapper.getNotes()) &&
            !TextUtils.isEmpty(wrapper.getTextAnswer())) // do not update for no changes or for empty answer
        .debounce(400, TimeUnit.MILLISECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> {
              // Only the notes change; the answer already sits in the wrapper from the answer
              // listener.
              wrapper.setNotes(s);
              onUpdateAnswer.updateAnswer(wrapper);
            }, throwable -> {}
        ));
  }
}
