/*
 * One RecyclerView row for a multiple-choice survey question. build inflates it, onFinishInflate
 * binds its child views, and bindTo fills it from a PatientSurveyWrapper and starts its Rx
 * streams. A spinner pick or a notes edit is written into the wrapper and then handed to the
 * OnUpdateAnswer callback. The photo, video and info buttons forward directly to that callback.
 * Both streams live in one CompositeSubscription, which each bind replaces and which is cleared on
 * detach, so bindTo has to run before the view is first detached.
 */
package com.fenmeria.app.patient.questions.categories.survey.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.fenmeria.app.patient.questions.categories.survey.PatientSurveyFragment;
import com.fenmeria.app.patient.questions.models.PatientQuestionChoice;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PatientSurveyMultipleChoiceItemView extends LinearLayout {

    @Bind(R.id.question) TextView questionView;
    @Bind(R.id.answers) Spinner answersView;
    @Bind(R.id.notes) TextInputLayout notesView;


    /**
     * Set by bindTo and read later by the click handlers and stream callbacks. subscription stays
     * null until the first bind.
     */
    private PatientSurveyWrapper wrapper;
    private CompositeSubscription subscription;
    private PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer;
    private RecyclerView.ViewHolder holder;

    public PatientSurveyMultipleChoiceItemView(Context context) {
        super(context);
    }

    public PatientSurveyMultipleChoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientSurveyMultipleChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * attachToRoot is false so the RecyclerView adds the row itself. The cast holds only while the
     * layout's root element is this class.
     */
    public static PatientSurveyMultipleChoiceItemView build(ViewGroup parent) {
        return (PatientSurveyMultipleChoiceItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patient_survey_multiple_choice_item_view, parent, false);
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
        // A new container on every bind, after the previous one is ended, since a row can be bound
        // again while attached. It holds both the spinner stream and the notes stream registered
        // below.
        if (subscription != null) subscription.unsubscribe();
        this.subscription = new CompositeSubscription();

        questionView.setText(wrapper.getQuestionText());
        if (wrapper.isObservableQuestion()) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(questionView, 0, 0, R.drawable.ic_visibility, 0);
        } else {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(questionView, 0, 0, 0, 0);
        }
        // Prepend the "select" placeholder choice once
        if (wrapper.getChoices().get(0).getId() != 0) {
            wrapper.getChoices().add(0, PatientSurveyViewHelper.getDefaultChoice());
        }
        final ArrayAdapter<PatientQuestionChoice> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, wrapper.getChoices());
        answersView.setAdapter(adapter);
        // A stored answer that is not in the list selects index 0, the placeholder. The stream
        // registered next skips its first emission, which is this selection.
        answersView.setSelection(PatientSurveyViewHelper.findChoicePosition(wrapper.getChoices(), wrapper.getMultipleChoiceAnswer()));
        registerSpinnerChanges();
        enableNotes();

        // The notes input is shown and streamed only on a first visit. Otherwise it is hidden and
        // no notes stream is added.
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

    private void registerSpinnerChanges() {
        // skip(1) drops the selection emitted on subscribe. Position 0 is the placeholder, so it
        // is never written back as an answer, nor is the choice the wrapper holds now.
        subscription.add(RxAdapterView.itemSelections(answersView)
                .skip(1)
                .filter(position -> position != 0 && wrapper.getChoices().get(position).getId() != wrapper.getMultipleChoiceAnswer())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(position -> {
                    // For choices [placeholder 0, A id 5, B id 7] with answer 5, picking index 2
                    // stores 7, reports the wrapper, and enables notes because 7 is not 0.
                    final long id = wrapper.getChoices().get(position).getId();
                    wrapper.setMultipleChoiceAnswer(id);
                    onUpdateAnswer.updateAnswer(wrapper);
                    enableNotes();
                }, throwable -> {
                }));

    }

    /**
     * Notes are editable only while a real choice is stored. An answer of 0, the placeholder's id,
     * disables them.
     */
    private void enableNotes() {
        notesView.setEnabled(wrapper.getMultipleChoiceAnswer() != 0);
    }

    /**
     * Notes that differ from the stored value are saved once typing pauses for 400 ms, so a burst
     * of keystrokes gives one update. debounce emits on a background scheduler, which is why
     * observeOn returns the write to the main thread.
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
        // The adapter position is read at click time, so it follows the row if items have moved
        // since bind.
        onUpdateAnswer.addInfo(wrapper, holder.getAdapterPosition());
    }
}
