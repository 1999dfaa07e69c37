/*
 * One RecyclerView row for a numeric survey answer, with an optional notes field. bindTo stores
 * the wrapper, row holder and callback, shows the question and the stored answer, and starts the
 * Rx streams. After a 400 ms pause in typing, text typed into the answer field is checked,
 * converted and written into the wrapper, and the OnUpdateAnswer callback is told. Notes are saved
 * the same way. Whether notes are enabled depends on whether an answer is stored. Photo, video and
 * info clicks go straight to the callback. bindTo must run before detach, because detach clears
 * the subscription it creates.
 */
package com.fenmeria.app.patient.questions.categories.survey.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.fenmeria.app.patient.questions.categories.survey.PatientSurveyFragment;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PatientSurveyNumberItemView extends LinearLayout {

    @Bind(R.id.question) TextView questionView;
    @Bind(R.id.answer) TextInputLayout answerView;
    @Bind(R.id.notes) TextInputLayout notesView;


    private PatientSurveyWrapper wrapper;
    private CompositeSubscription subscription;
    private PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer;
    private RecyclerView.ViewHolder holder;

    public PatientSurveyNumberItemView(Context context) {
        super(context);
    }

    public PatientSurveyNumberItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientSurveyNumberItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PatientSurveyNumberItemView build(ViewGroup parent) {
        return (PatientSurveyNumberItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patient_survey_number_item_view, parent, false);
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

    public void bindTo(PatientSurveyWrapper wrapper, RecyclerView.ViewHolder holder, PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer, boolean firstVisit) {
        this.wrapper = wrapper;
        this.holder = holder;
        this.onUpdateAnswer = onUpdateAnswer;
        // A row can be bound again while attached: the previous bind's streams end first.
        if (subscription != null) subscription.unsubscribe();
        this.subscription = new CompositeSubscription();

        questionView.setText(wrapper.getQuestionText());
        if (wrapper.isObservableQuestion()) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(questionView, 0, 0, R.drawable.ic_visibility, 0);
        } else {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(questionView, 0, 0, 0, 0);
        }
        ValidationUtils.setText(answerView, "");
        ValidationUtils.setText(answerView, wrapper.getNumberAnswer());
        // The answer stream has no skip(1). Its first emission, the current text, passes on only
        // if the filter finds it differs from the stored answer.
        registerAnswerChanges();
        enableNotes();

        if (firstVisit) {
            notesView.setVisibility(View.VISIBLE);
            ValidationUtils.setText(notesView, wrapper.getNotes());
            registerNotesChanges();
        } else {
            notesView.setVisibility(View.GONE);
        }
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
     * Once typing pauses for 400 ms, the text is handled by case. Empty text clears the answer to
     * null. Digits only, such as "42", are parsed and stored as 42. Anything else, such as "-3" or
     * "4.5", shows a toast and leaves the wrapper unchanged, because isDigitsOnly accepts only
     * digit characters.
     */
    private void registerAnswerChanges() {
        subscription.add(RxTextView.textChanges(answerView.getEditText())
                .map(Object::toString)
                .filter(s -> !s.equals(wrapper.getNumberAnswer()))
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (!TextUtils.isEmpty(number)) {
                        if (TextUtils.isDigitsOnly(number)) {
                            // A digit string beyond the long range (more than 19 digits) makes
                            // parseLong throw: it is refused here so the stream goes on.
                            try {
                                wrapper.setNumberAnswer(Long.parseLong(number));
                            } catch (NumberFormatException e) {
                                AlertFactory.toast(R.string.error_field_must_be_number);
                                // Returning here skips both the update and enableNotes, so the
                                // previously stored answer stays in effect.
                                return;
                            }
                            onUpdateAnswer.updateAnswer(wrapper);
                            enableNotes();
                        } else {
                            AlertFactory.toast(R.string.error_field_must_be_number);
                        }
                    } else {
                        wrapper.setNumberAnswer(null);
                        onUpdateAnswer.updateAnswer(wrapper);
                        enableNotes();
                    }
                }, throwable -> {
                    // An error ends this stream. Later edits on this row are not saved until the
                    // next bindTo registers a new stream.
                    Log.e("PSNIV", "registerAnswerChanges ", throwable);
                    AlertFactory.toast(R.string.error_households_failed_to_update_answer);
                }));
    }

    /**
     * Notes follow the stored answer. After the field is cleared the answer is null,
     * TextUtils.isEmpty returns true, and notes are disabled.
     */
    private void enableNotes() {
        notesView.setEnabled(!TextUtils.isEmpty(wrapper.getNumberAnswer()));
    }

    /**
     * Notes that differ from the stored value are written once typing pauses for 400 ms and
     * reported through the same updateAnswer call as the answer.
     */
    private void registerNotesChanges() {
        subscription.add(RxTextView.textChanges(notesView.getEditText())
                .map(Object::toString)
                .filter(s -> !s.equals(wrapper.getNotes()))
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    wrapper.setNotes(s);
                    onUpdateAnswer.updateAnswer(wrapper);
                }, throwable -> {
                }));
    }

    @OnClick(R.id.info)
    void addInfo() {
        // The position is taken when the click happens, not when the row was bound.
        onUpdateAnswer.addInfo(wrapper, holder.getAdapterPosition());
    }
}
