/*
 * Shows one date survey question as a recycler row, lets the user pick a date in a Hijri date
 * dialog, and sends every accepted choice back through OnUpdateAnswer. bindTo sets the wrapper,
 * callback, holder and subscription that the other methods read, so it must run before clicks or
 * detach. The date text shows either the formatted answer or a select-date prompt, and the notes
 * field is editable only once a date exists. Notes are shown and saved, debounced, only when
 * isFirst is true.
 */
package com.fenmeria.app.patient.questions.categories.survey.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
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
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.common.date.DateUtils;
import com.fenmeria.app.common.date.HijriDateDialogFragment;
import com.fenmeria.app.patient.questions.categories.survey.PatientSurveyFragment;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PatientSurveyDateItemView extends LinearLayout {


    @Bind(R.id.question)
    TextView questionView;
    @Bind(R.id.date_text)
    protected TextView dateView;
    @Bind(R.id.notes)
    TextInputLayout notesView;

    /**
     * The item from the latest bindTo; enableNotes, updateDate and the click handlers all read it.
     */
    private PatientSurveyWrapper wrapper;
    private PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer;
    private CompositeSubscription subscription;
    private RecyclerView.ViewHolder holder;

    public PatientSurveyDateItemView(Context context) {
        super(context);
    }

    public PatientSurveyDateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientSurveyDateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PatientSurveyDateItemView build(ViewGroup parent) {
        return (PatientSurveyDateItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patient_survey_date_item_view, parent, false);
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

    public void bindTo(PatientSurveyWrapper data, RecyclerView.ViewHolder holder, PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer, boolean isFirst) {
        wrapper = data;
        this.holder = holder;
        this.onUpdateAnswer = onUpdateAnswer;
        // A new container is made on each bind, after the previous one is ended, since a row can be
        // bound again while attached. Detaching clears the current one.
        if (subscription != null) subscription.unsubscribe();
        subscription = new CompositeSubscription();

        questionView.setText(data.getQuestionText());

        // mark observable questions with an icon
        if (data.isObservableQuestion()) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(questionView, 0, 0, R.drawable.ic_visibility, 0);
        } else {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(questionView, 0, 0, 0, 0);
        }

        // Both calls depend on the answer just bound; enableNotes reads wrapper, which is why it
        // comes after the assignment above.
        initDateView(data.getDateAnswer());
        enableNotes();

        // When isFirst is false the notes are hidden and never subscribed, so they stay read-only
        // for this row.
        if (isFirst) {

            notesView.setVisibility(VISIBLE);
            ValidationUtils.setText(notesView, data.getNotes());
            registerNotesChanges();

        } else {

            notesView.setVisibility(GONE);

        }


    }

    private void initDateView(Date date) {
        // A null answer shows the select-date prompt; a set one is formatted by DateUtils.getDate
        // and written only when the result is not empty.
        if (date != null) {
            String dateString = DateUtils.getDate(date);
            if (!TextUtils.isEmpty(dateString)) {
                dateView.setText(dateString);
            }
        } else {
            dateView.setText(R.string.select_date);
        }
    }

    private void enableNotes() {
        // Notes become editable once any date is stored, whether it came from binding or from the
        // dialog.
        notesView.setEnabled(wrapper.getDateAnswer() != null);
    }

    private void registerNotesChanges() {
        // Same pipeline as the yes/no row: the current text is dropped when it equals the stored
        // notes, and a burst of edits such as a, ab, abc within 400 ms sends one update with abc,
        // observed back on the main thread.
        subscription.add(RxTextView.textChanges(notesView.getEditText())
                .map(CharSequence::toString)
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

    @OnClick(R.id.photo)
    void addPhoto() {
        onUpdateAnswer.addPhoto(wrapper);
    }

    @OnClick(R.id.video)
    void addVideo() {
        onUpdateAnswer.addVideo(wrapper);
    }

    @OnClick(R.id.date_text)
    void showDateDialog() {
        // The dialog opens on the current answer, which is null when none has been chosen, and
        // reports the pick to updateDate.
        HijriDateDialogFragment dialog = HijriDateDialogFragment.newInstance(wrapper.getDateAnswer());
        dialog.setCallback(this::updateDate);
        try {
            // The row's context must be a BaseActivity to reach its fragment manager; for any
            // other context the cast throws, the trace is printed and no dialog appears.
            BaseActivity activity = (BaseActivity) getContext();
            dialog.show(activity.getSupportFragmentManager(), HijriDateDialogFragment.class.getSimpleName());
        } catch (ClassCastException ignore) {
            ignore.printStackTrace();
        }
    }

    private void updateDate(Date date) {
        // A null date changes nothing. Otherwise the text is updated, the date stored and the row
        // sent, and only then are notes enabled, since enableNotes reads the stored date.
        if (date != null) {
            initDateView(date);
            wrapper.setDateAnswer(date);
            onUpdateAnswer.updateAnswer(wrapper);
            enableNotes();
        }
    }

    @OnClick(R.id.info)
    void addInfo() {
        // The adapter position is read at tap time, so it follows later moves; it is NO_POSITION
        // while a layout change is pending.
        onUpdateAnswer.addInfo(wrapper, holder.getAdapterPosition());
    }
}
