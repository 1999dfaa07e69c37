/*
 * One RecyclerView row for a free-text survey answer. bindTo fills the question and the stored
 * answer, then subscribes to edits. After a 400 ms pause, a changed answer or changed notes are
 * written into the PatientSurveyWrapper and reported through OnUpdateAnswer. Notes are enabled
 * only while the stored answer is non-empty. All streams share one CompositeSubscription, which is
 * replaced on every bind and cleared on detach.
 */
package com.fenmeria.app.patient.questions.categories.survey.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.patient.questions.categories.survey.PatientSurveyFragment;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PatientSurveyTextItemView extends LinearLayout {

    @Bind(R.id.question) TextView questionView;
    @Bind(R.id.answer) TextInputLayout answerView;
    @Bind(R.id.notes) TextInputLayout notesView;


    private PatientSurveyWrapper wrapper;
    private CompositeSubscription subscription;
    private PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer;
    private RecyclerView.ViewHolder holder;

    public PatientSurveyTextItemView(Context context) {
        super(context);
    }

    public PatientSurveyTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientSurveyTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PatientSurveyTextItemView build(ViewGroup parent) {
        return (PatientSurveyTextItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patient_survey_text_item_view, parent, false);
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
        ValidationUtils.setText(answerView, wrapper.getTextAnswer());
        registerAnswerChanges();
        enableNotes();

        // Only a first visit shows the notes input and subscribes to its edits. On later visits it
        // is hidden.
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
     * skip(1) drops the current text that textChanges emits on subscribe, so binding does not echo
     * the stored answer back. After that, text that differs from the stored answer is saved once
     * typing has paused for 400 ms.
     */
    private void registerAnswerChanges() {
        subscription.add(RxTextView.textChanges(answerView.getEditText())
                .skip(1)
                .map(Object::toString)
                .filter(s -> !s.equals(wrapper.getTextAnswer()))
                .debounce(400, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> {
                    // If the stored answer is "yes" and the field is erased, the empty string is
                    // stored and enableNotes then disables notes.
                    wrapper.setTextAnswer(text);
                    onUpdateAnswer.updateAnswer(wrapper);
                    enableNotes();
                }, throwable -> {
                }));
    }

    /**
     * TextUtils.isEmpty treats both null and "" as no answer.
     */
    private void enableNotes() {
        notesView.setEnabled(!TextUtils.isEmpty(wrapper.getTextAnswer()));
    }

    /**
     * This stream has no skip(1). Its first emission, the current text, is dropped by the filter
     * when it equals the stored notes.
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
        // The holder's position is read when the button is tapped, so it tracks the row's current
        // place in the adapter.
        onUpdateAnswer.addInfo(wrapper, holder.getAdapterPosition());
    }
}
