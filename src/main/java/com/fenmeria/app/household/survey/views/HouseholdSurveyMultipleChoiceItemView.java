/*
 * Shows a question as a spinner of choices with a placeholder at position 0, stores the picked
 * choice id in the wrapper and reports changes through OnUpdateAnswer. bindTo restores the spinner
 * and notes from the wrapper first and only then subscribes to selections and notes edits, so
 * restoring state is not saved back. Notes can be edited and saved only once a real choice is
 * made. Detaching clears both subscriptions.
 */
package com.fenmeria.app.household.survey.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.fenmeria.app.R;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.household.survey.HouseholdSurveyFragment;
import com.fenmeria.app.household.survey.models.HouseQuestionChoice;
import com.fenmeria.app.household.survey.models.HouseholdSurveyWrapper;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class HouseholdSurveyMultipleChoiceItemView extends LinearLayout {
  @Bind(R.id.question) TextView questionView;
  @Bind(R.id.answers) Spinner answersView;
  @Bind(R.id.notes) TextInputLayout notesView;

  private HouseholdSurveyWrapper wrapper;

  private CompositeSubscription subscription;
  private HouseholdSurveyFragment.OnUpdateAnswer onUpdateAnswer;

  public HouseholdSurveyMultipleChoiceItemView(Context context) {
    super(context);
  }

  public HouseholdSurveyMultipleChoiceItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HouseholdSurveyMultipleChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public static HouseholdSurveyMultipleChoiceItemView build(ViewGroup parent) {
    return (HouseholdSurveyMultipleChoiceItemView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.household_survey_multiple_choice_item_view, parent, false);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    subscription.clear();
  }

  public void bindTo(HouseholdSurveyWrapper wrapper, HouseholdSurveyFragment.OnUpdateAnswer onUpdateAnswer) {
    this.wrapper = wrapper;
    this.onUpdateAnswer = onUpdateAnswer;

    // A row bound again without a detach first drops the listeners of its previous bind.
    if (subscription != null) subscription.unsubscribe();
    subscription = new CompositeSubscription();

    questionView.setText(wrapper.getQuestionText());

    // The choice list must not be empty, since its first element is read. Unless that element
    // already has id 0, the helper's placeholder is inserted at index 0, and the selection
    // listener never saves position 0.
    if (wrapper.getChoices().get(0).getId() != 0) {
      wrapper.getChoices().add(0, HouseholdSurveyViewHelper.getDefaultChoice());
    }

    ArrayAdapter<HouseQuestionChoice> adapter =
        new ArrayAdapter<>(getContext(), R.layout.spinner_item, wrapper.getChoices());

    answersView.setAdapter(adapter);

    // Selects the position the helper finds for the stored choice id, which is 0 when there is no
    // answer yet.
    answersView.setSelection(HouseholdSurveyViewHelper.findChoicePosition(wrapper.getChoices(), wrapper.getMultipleChoiceAnswer()));

    // Notes stay disabled while the placeholder is selected.
    notesView.getEditText().setEnabled(answersView.getSelectedItemPosition() != 0);

    ValidationUtils.setText(notesView, "");
    ValidationUtils.setText(notesView, wrapper.getNotes());

    registerSpinnerChanges();
    registerNotesChanges();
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
   * Notes are saved 400 ms after the last edit. skip(1) drops the current text emitted on
   * subscribe, and the filter drops unchanged text and all text while no choice id above 0 is
   * stored. debounce delivers off the main thread, so observeOn brings the save back to it.
   */
  private void registerNotesChanges() {
    subscription.add(
        RxTextView.textChanges(notesView.getEditText())
            .skip(1)
            .map(CharSequence::toString)
            .filter(s -> !s.equals(wrapper.getNotes()) && wrapper.getMultipleChoiceAnswer() > 0)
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

  private void registerSpinnerChanges() {
    // skip(1) drops the selection emitted on subscribe. Position 0 is the placeholder and is never
    // saved, nor is the choice the wrapper holds now.
    subscription.add(
        RxAdapterView.itemSelections(answersView)
            .skip(1)
            .filter(position -> position != 0 && wrapper.getChoices().get(position).getId() != wrapper.getMultipleChoiceAnswer())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                position -> {
                  // The first real choice enables notes, and the notes already in the field are
                  // saved along with the choice in one update.
                  notesView.getEditText().setEnabled(true);

                  // For example, with choices [placeholder, id 7, id 9], position 2 stores 9.
                  int id = wrapper.getChoices().get(position).getId();

                  wrapper.setMultipleChoiceAnswer(id);
                  wrapper.setNotes(ValidationUtils.getString(notesView));
                  onUpdateAnswer.updateAnswer(wrapper);
                },
                throwable -> {
                }
            )
    );
  }
}
