/*
 * Shows one survey question with its current answer, lets the user flag it yellow or red, and lets
 * the user edit three text fields. onCreate reads the newInstance arguments and builds the
 * progress dialog and the presenter. onViewCreated then fills the bound views from the wrapper's
 * answer. save() writes the views back into that same answer object and hands it to the presenter.
 * The presenter's callbacks toggle the dialog and show errors in a snackbar. On success they
 * return the updated wrapper and the unchanged position to the launching fragment and close the
 * activity.
 */
package com.fenmeria.app.patient.questions.categories.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.base.BaseFragment;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.AnimateUtils;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.common.ui.TriageToggleButton;
import com.fenmeria.app.patient.questions.models.PatientAnswer;
import com.fenmeria.app.patient.questions.models.PatientFlag;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;
import com.fenmeria.app.patient.visits.models.VisitResponse;

public class PatientSurveyFormFragment extends BaseFragment implements PatientSurveyFormContract.View {
    /**
     * These keys are shared by the fragment arguments, the activity's launch intent and the result
     * intent.
     */
    public static final String EXTRA_WRAPPER = "EXTRA_WRAPPER";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_VISIT = "EXTRA_VISIT";
    @Bind(R.id.question) TextView questionView;
    @Bind(R.id.flag_yellow) TriageToggleButton flagYellowView;
    @Bind(R.id.flag_red) TriageToggleButton flagRedView;
    @Bind(R.id.steps_taken) TextInputLayout stepsTakenView;
    @Bind(R.id.steps_to_be_taken) TextInputLayout stepsToBeTakenView;
    @Bind(R.id.issues_solved) TextInputLayout issuesSolvedView;
    PatientSurveyFormContract.Presenter presenter;
    /**
     * Created once in onCreate and dismissed both in hideLoading and in onDestroyView.
     */
    ProgressDialog progressDialog;
    private PatientSurveyWrapper wrapper;
    /**
     * Passed through untouched so the caller can match the returned wrapper to its item.
     */
    private int position;
    private VisitResponse visit;

    public static PatientSurveyFormFragment newInstance(PatientSurveyWrapper wrapper, int position, VisitResponse visitResponse) {
        PatientSurveyFormFragment fragment = new PatientSurveyFormFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_WRAPPER, wrapper);
        args.putInt(EXTRA_POSITION, position);
        args.putParcelable(EXTRA_VISIT, visitResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wrapper = getArguments().getParcelable(EXTRA_WRAPPER);
            position = getArguments().getInt(EXTRA_POSITION);
            this.visit = getArguments().getParcelable(EXTRA_VISIT);
        }
        progressDialog = AlertFactory.progressDialog((BaseActivity) getActivity(), R.string.loading);
        // The presenter gets only the visit's id, and it shares the same wrapper instance that
        // this fragment edits.
        presenter = new PatientSurveyFormPresenter(this, TriageApp.getAppComponent().api(), wrapper, visit.getId());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.patient_survey_form_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        // The presenter is detached and the dialog dismissed before unbind nulls the view fields.
        presenter.detachView();
        progressDialog.dismiss();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionView.setText(wrapper.getQuestionText());

        // A flag other than RED or YELLOW, such as NO_FLAG, leaves both toggles unchecked.
        PatientAnswer answer = wrapper.getAnswer();
        PatientFlag flag = answer.getFlag();
        if (flag != null) {
            if (flag == PatientFlag.RED) {
                flagRedView.setChecked(true);
            } else if (flag == PatientFlag.YELLOW) {
                flagYellowView.setChecked(true);
            }
        }

        // A click toggles one flag and always unchecks the other, so at most one is checked. For
        // example, with yellow on, a red click turns red on and yellow off.
        flagYellowView.setOnClickListener(v -> {
            flagYellowView.toggle();
            flagRedView.setChecked(false);
            animateFlag(flagYellowView);
        });

        flagRedView.setOnClickListener(v -> {
            flagRedView.toggle();
            flagYellowView.setChecked(false);
            animateFlag(flagRedView);
        });

        ValidationUtils.setText(stepsTakenView, answer.getStepsTaken());
        ValidationUtils.setText(stepsToBeTakenView, answer.getStepsToBeTaken());
        ValidationUtils.setText(issuesSolvedView, answer.getIssuesSolved());
    }

    /**
     * Animates only when the click left the flag checked; unchecking shows no animation.
     */
    private void animateFlag(TriageToggleButton flag) {
        if (flag.isChecked()) {
            AnimateUtils.scaleOutAnimation(flag, 0, 250, new BounceInterpolator(), false);
        }
    }

    @OnClick(R.id.save)
    void save() {
        // Edits the wrapper's own answer object in place, so the wrapper reflects the form even if
        // the save then fails.
        PatientAnswer answer = wrapper.getAnswer();

        // Yellow is tested first, so it wins if both were on. With neither on, the flag is set to
        // NO_FLAG rather than left unchanged.
        if (flagYellowView.isChecked()) {
            answer.setFlag(PatientFlag.YELLOW);
        } else if (flagRedView.isChecked()) {
            answer.setFlag(PatientFlag.RED);
        } else {
            answer.setFlag(PatientFlag.NO_FLAG);
        }

        answer.setStepsTaken(ValidationUtils.getString(stepsTakenView));
        answer.setStepsToBeTaken(ValidationUtils.getString(stepsToBeTakenView));
        answer.setIssuesSolved(ValidationUtils.getString(issuesSolvedView));
        presenter.updateAnswer(answer);
    }

    @Override public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override public void showError(@StringRes int error) {
        // Anchored to issuesSolvedView; the message is the string resource id passed by the
        // presenter.
        AlertFactory.snackBar(issuesSolvedView, error).show();
    }

    @Override public void savedSuccessfully(PatientSurveyWrapper wrapper) {
        // Carries the server-updated wrapper and the original position under the launch keys.
        // finish then returns control to the fragment that called start.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_WRAPPER, wrapper);
        intent.putExtra(EXTRA_POSITION, position);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override public void showLoading() {
        progressDialog.show();
    }
}
