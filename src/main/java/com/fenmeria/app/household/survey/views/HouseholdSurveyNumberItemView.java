/*
 * Shows a question answered by typing a whole number, with notes that can be used once a number is
 * entered. bindTo writes the stored number and notes into the fields and sets the notes state.
 * Only after that does it subscribe to edits of both fields. Each subscription saves to the
 * wrapper and reports through OnUpdateAnswer once typing pauses for 400 ms. Detaching clears both
 * subscriptions.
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
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.household.survey.HouseholdSurveyFragment;
import com.fenmeria.app.household.survey.models.HouseholdSurveyWrapper;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class HouseholdSurveyNumberItemView extends LinearLayout {
  @Bind(R.id.question) TextView questionView;
  @Bind(R.id.answer) TextInputLayout answerView;
  @Bind(R.id.notes) TextInputLayout notesView;

  private HouseholdSurveyWrapper wrapper;

  private CompositeSubscription subscription;
  private HouseholdSurveyFragment.OnUpdateAnswer onUpdateAnswer;

  public HouseholdSurveyNumberItemView(Context context) {
    super(context);
  }

  public HouseholdSurveyNumberItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HouseholdSurveyNumberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public static HouseholdSurveyNumberItemView build(ViewGroup parent) {
    return (HouseholdSurveyNumberItemView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.household_survey_number_item_view, parent, false);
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

    ValidationUtils.setText(answerView, "");
    ValidationUtils.setText(answerView, wrapper.getNumberAnswer());

    enableNotes();

    ValidationUtils.setText(notesView, "");
    ValidationUtils.setText(notesView, wrapper.getNotes());

    registerAnswerChanges();
    registerNotesChanges();
  }

  /**
   * Follows the answer field's text rather than the wrapper, and is called again after each save
   * or clear of the number.
   */
  private void enableNotes() {
    notesView.setEnabled(!TextUtils.isEmpty(ValidationUtils.getString(answerView)));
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
   * The filter drops text equal to the stored number, including the text emitted on subscribe. For
   * example, with 42 stored, the initial "42" is ignored and typing "420" is handled after a 400
   * ms pause. observeOn brings the debounced value back to the main thread.
   */
  private void registerAnswerChanges() {
    subscription.add(
        RxTextView.textChanges(answerView.getEditText())
            .map(CharSequence::toString)
            .filter(s -> !s.equals(wrapper.getNumberAnswer()))
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                number -> {
                  // Digit-only input that fits an int is parsed and saved. Other non-empty input
                  // only shows a toast and keeps the stored value.
                  if (!TextUtils.isEmpty(number)) {
                    if (TextUtils.isDigitsOnly(number)) {
                      try {
                        // "2147483648" passes the digit check but exceeds int, so parseInt throws
                        // and the return skips the save; "-5" fails the digit check and goes to
                        // the else branch.
                        wrapper.setNumberAnswer(Integer.parseInt(number));
                      } catch (NumberFormatException tooLong) {
                        AlertFactory.toast(R.string.error_field_must_be_number);
                        return;
                      }
                      onUpdateAnswer.updateAnswer(wrapper);
                      enableNotes();
                    } else {
                      AlertFactory.toast(R.string.error_field_must_be_number);
                    }
                  } else {
                    // Clearing the field stores a null number, which makes getNumberAnswer give ""
                    // and turns the notes field off.
                    wrapper.setNumberAnswer(null);
                    onUpdateAnswer.updateAnswer(wrapper);
                    enableNotes();
                  }
                },
                throwable -> {
                }
            )
    );
  }

  /**
   * Notes edits pass only while the wrapper holds a number. Text equal to the stored notes,
   * including the value emitted on subscribe, is dropped.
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
