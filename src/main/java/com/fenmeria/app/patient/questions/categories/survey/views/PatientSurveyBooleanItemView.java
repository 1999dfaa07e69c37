/*
 * Shows one yes/no survey question as a recycler row and reports each change back through
 * OnUpdateAnswer. build inflates the layout and onFinishInflate binds the child views. bindTo must
 * run before any click or detach, because it sets the wrapper, callback, holder and subscription
 * that the rest reads. Checking an answer stores it on the wrapper and sends it at once; the notes
 * field is shown and saved only on a first visit, and its edits are debounced before being sent.
 */
package com.fenmeria.app.patient.questions.categories.survey.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class PatientSurveyBooleanItemView extends LinearLayout {


    @Bind(R.id.question)
    TextView questionView;
    @Bind(R.id.radio)
    RadioGroup radioGroup;
    @Bind(R.id.yes)
    RadioButton yesView;
    @Bind(R.id.no)
    RadioButton noView;
    @Bind(R.id.notes)
    TextInputLayout notesView;


    /**
     * The item from the latest bindTo; the click handlers and notes pipeline read this field
     * rather than a captured copy, so they act on the row's current data.
     */
    private PatientSurveyWrapper wrapper;
    private PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer;
    private CompositeSubscription subscription;
    /**
     * Kept only to ask for the adapter position when info is tapped.
     */
    private RecyclerView.ViewHolder holder;

    public PatientSurveyBooleanItemView(Context context) {
        super(context);
    }

    public PatientSurveyBooleanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientSurveyBooleanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PatientSurveyBooleanItemView build(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row; the cast
        // requires the layout's root to be this class.
        return (PatientSurveyBooleanItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.patient_survey_boolean_item_view, parent, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children exist, so the generated ViewBinder can find every required id.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscription.clear();
    }

    public void bindTo(PatientSurveyWrapper data, RecyclerView.ViewHolder holder, PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer, boolean firstVisit) {
        wrapper = data;
        this.holder = holder;
        this.onUpdateAnswer = onUpdateAnswer;
        // A new container is made on each bind, after the previous one is ended, since a row can be
        // bound again while attached. onDetachedFromWindow clears whichever one is current.
        if (subscription != null) subscription.unsubscribe();
        subscription = new CompositeSubscription();

        questionView.setText(data.getQuestionText());

        // mark observable questions with an icon
        if (data.isObservableQuestion()) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(questionView, 0, 0, R.drawable.ic_visibility, 0);
        } else {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(questionView, 0, 0, 0, 0);
        }

        // A null answer means unanswered. Both buttons are unchecked so a reused row shows no
        // earlier choice. The previous row's listener is dropped first so this does not save it.
        radioGroup.setOnCheckedChangeListener(null);
        if (data.getBooleanAnswer() != null) {
            if (data.getBooleanAnswer()) {
                yesView.setChecked(true);
            } else {
                noView.setChecked(true);
            }
        } else {
            yesView.setChecked(false);
            noView.setChecked(false);
        }

        // Notes are editable only once yes or no is checked; an unanswered row starts with them
        // disabled.
        enableNotes();

        radioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            enableNotes();
            // Any checked id other than yes stores false. For example, tapping no saves false and
            // sends the whole row to updateAnswer immediately, with no debounce.
            data.setBooleanAnswer(id == R.id.yes);
            onUpdateAnswer.updateAnswer(data);
        });


        // On later visits the notes are hidden and no text subscription is made, so notes cannot
        // be changed from this row.
        if (firstVisit) {
            notesView.setVisibility(VISIBLE);
            // The stored notes are put in before subscribing, so the filter can drop the field's
            // initial emission as equal to them.
            ValidationUtils.setText(notesView, data.getNotes());
            registerNotesChanges();
        } else {
            notesView.setVisibility(GONE);
        }

    }

    private void enableNotes() {
        boolean isChecked = (yesView.isChecked() || noView.isChecked());
        notesView.setEnabled(isChecked);
    }

    private void registerNotesChanges() {
        // textChanges emits the current text on subscribe and then each edit. Text equal to the
        // stored notes is dropped, and typing a, ab, abc within 400 ms yields one update with abc.
        // debounce runs on a background scheduler, so observeOn returns the result to the main
        // thread before the wrapper and callback are touched.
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

    @OnClick(R.id.info)
    void addInfo() {
        // The position is read at click time, so it reflects moves since binding; RecyclerView
        // returns NO_POSITION while the row's position is pending.
        onUpdateAnswer.addInfo(wrapper, holder.getAdapterPosition());
    }
}
