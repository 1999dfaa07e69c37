/*
 * Shows a patient's survey questions for one category and visit in the shared search list, and
 * sends answer changes to PatientSurveyPresenter. onCreate reads the arguments from newInstance
 * and then builds the presenter and adapter, whose rows report back through the OnUpdateAnswer
 * listener. Photo and video answers take three steps: a permission request, a capture activity,
 * and onActivityResult, which sends the captured file with the wrapper kept in
 * updatedPatientSurveyWrapper. Info answers open a form activity, and the wrapper it returns
 * replaces the row at the position that was passed along.
 */
package com.fenmeria.app.patient.questions.categories.survey;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;

import com.commonsware.cwac.cam2.AbstractCameraActivity;
import com.commonsware.cwac.cam2.CameraActivity;
import com.commonsware.cwac.cam2.ChronoType;
import com.commonsware.cwac.cam2.Facing;
import com.commonsware.cwac.cam2.FlashMode;
import com.commonsware.cwac.cam2.VideoRecorderActivity;
import com.commonsware.cwac.cam2.ZoomStyle;
import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.PermissionsHelper;
import com.fenmeria.app.common.file.FileUtils;
import com.fenmeria.app.common.ui.RecyclerViewClickListener;
import com.fenmeria.app.patient.questions.categories.info.PatientSurveyFormActivity;
import com.fenmeria.app.patient.questions.categories.info.PatientSurveyFormFragment;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;

import java.io.File;
import java.io.IOException;

public class PatientSurveyFragment extends AbsSearchFragment<PatientSurveyWrapper> {

    /**
     * Keys shared with PatientSurveyActivity's intent extras and with this fragment's argument
     * bundle.
     */
    public static final String ARG_PATIENT_ID = "ARG_PATIENT_ID";
    public static final String ARG_VISIT = "ARG_VISIT";
    public static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";
    public static final String ARG_ON_GOING_HEALTH_ISSUES = "ARG_ON_GOING_HEALTH_ISSUES";

    /**
     * Permission request codes that tell onRequestPermissionsResult which capture to resume; the
     * form activity uses its own REQUEST_CODE for results.
     */
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 21;
    public static final int REQUEST_CODE_PERMISSION_VIDEO = 22;

    private static final int REQUEST_CODE_VIDEO = 215;
    private static final int REQUEST_CODE_PHOTO = 214;

    PatientSurveyPresenter presenter;
    PatientSurveyAdapter adapter;

    /**
     * All three are needed for video recording; the photo path asks only for the camera
     * permission.
     */
    final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private long patientId;
    private VisitResponse visit;
    private long categoryId;
    /**
     * Output files are created once in onCreate and replaced in onActivityResult by the file the
     * capture activity returned.
     */
    private File video;
    private File photo;
    private boolean isOnGoingHealthIssues;
    /**
     * Row whose photo or video is pending; it is set before a capture starts and read when the
     * result comes back, so a result with no pending row is not sent.
     */
    private PatientSurveyWrapper updatedPatientSurveyWrapper;

    public PatientSurveyFragment() {
    }

    public static PatientSurveyFragment newInstance(long patientId, VisitResponse visit, long categoryId, boolean isOnGoingHealthIssues) {
        PatientSurveyFragment fragment = new PatientSurveyFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PATIENT_ID, patientId);
        args.putParcelable(ARG_VISIT, visit);
        args.putLong(ARG_CATEGORY_ID, categoryId);
        args.putBoolean(ARG_ON_GOING_HEALTH_ISSUES, isOnGoingHealthIssues);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The arguments are read before the presenter and adapter are built, because both need the
     * category, patient and visit values.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            patientId = getArguments().getLong(ARG_PATIENT_ID);
            visit = getArguments().getParcelable(ARG_VISIT);
            categoryId = getArguments().getLong(ARG_CATEGORY_ID);
            isOnGoingHealthIssues = getArguments().getBoolean(ARG_ON_GOING_HEALTH_ISSUES);
        }
        createFiles();
        presenter = new PatientSurveyPresenter(this, api, TriageApp.getAppComponent().userStorage(), categoryId, patientId, visit.getId(), isOnGoingHealthIssues);
        adapter = new PatientSurveyAdapter(getOnUpdateAnswerListener(), visit.isFirstVisit());
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.household_survey);
        list.addItemDecoration(new DividerItemDecoration(list.getContext(), DividerItemDecoration.VERTICAL));
        // Rows stop listening once detached: none is kept aside to come back without a new bind.
        list.setItemViewCacheSize(0);
        list.getLayoutManager().setItemPrefetchEnabled(false);
    }

    /**
     * Data is requested every time the fragment starts, so returning from the camera or form
     * activity loads the list again.
     */
    @Override public void onStart() {
        super.onStart();
        getPresenter().retrieveData(1);
    }

    /**
     * If creating a file fails, the field stays null and the matching start method later shows
     * failed_to_start_camera instead of launching.
     */
    private void createFiles() {
        try {
            video = FileUtils.createFile(getContext(), "video", ".mp4");
            photo = FileUtils.createFile(getContext(), "photo", ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * No row click handling here; rows deliver their actions through OnUpdateAnswer.
     */
    @Override protected RecyclerViewClickListener getItemClickListener() {
        return null;
    }

    @Override public AbsSearchContract.Presenter getPresenter() {
        return presenter;
    }

    @Override public boolean isAddEnabled() {
        return false;
    }

    /**
     * Called with a saved item to refresh its row and confirm with a snackbar; an item that skips
     * the other questions closes the whole activity.
     */
    @Override public void updateItem(PatientSurveyWrapper item) {
        getAdapter().updateItem(item, false);
        AlertFactory.snackBar(list, R.string.answer_updated_successfully).show();
        if (item.skipOtherQuestions()) {
            getActivity().finish();
        }
    }

    @Override public RVBaseAdapter<PatientSurveyWrapper> getAdapter() {
        return adapter;
    }

    @Override public void onItemClick(View view, int position) {
    }

    @Override public int getMenuId() {
        return R.menu.empty;
    }

    /**
     * Each call returns a new listener. The photo, video and info actions all need an existing
     * answer and show patient_survey_answer_first when it is null.
     */
    public PatientSurveyFragment.OnUpdateAnswer getOnUpdateAnswerListener() {
        return new PatientSurveyFragment.OnUpdateAnswer() {
            @Override public void updateAnswer(@NonNull PatientSurveyWrapper wrapper) {
                updatedPatientSurveyWrapper = wrapper;
                presenter.updateAnswer(wrapper);
            }

            @Override public void addPhoto(PatientSurveyWrapper wrapper) {
                if (wrapper.getAnswer() != null) {
                    updatedPatientSurveyWrapper = wrapper;
                    startCameraActivity();
                } else {
                    AlertFactory.snackBar(list, R.string.patient_survey_answer_first).show();
                }
            }

            @Override public void addVideo(PatientSurveyWrapper wrapper) {
                if (wrapper.getAnswer() != null) {
                    updatedPatientSurveyWrapper = wrapper;
                    startVideoRecorderActivity();
                } else {
                    AlertFactory.snackBar(list, R.string.patient_survey_answer_first).show();
                }
            }

            // The position travels to the form activity and comes back in its result, so the right
            // row can be replaced.
            @Override public void addInfo(PatientSurveyWrapper wrapper, int position) {
                if (wrapper.getAnswer() != null) {
                    PatientSurveyFormActivity.start(PatientSurveyFragment.this, wrapper, position, visit);
                } else {
                    AlertFactory.snackBar(list, R.string.patient_survey_answer_first).show();
                }
            }
        };
    }

    public interface OnUpdateAnswer {

        void updateAnswer(@NonNull PatientSurveyWrapper wrapper);

        void addPhoto(PatientSurveyWrapper wrapper);

        void addVideo(PatientSurveyWrapper wrapper);

        void addInfo(PatientSurveyWrapper wrapper, int position);
    }

    /**
     * This also runs again from onRequestPermissionsResult once the permissions are granted, so it
     * only launches when the helper returns true.
     */
    private void startVideoRecorderActivity() {
        if (PermissionsHelper.requestPermissions(this, PERMISSIONS, REQUEST_CODE_PERMISSION_VIDEO, R.string.error_permission_rationale_camera)) {
            if (video != null) {
                Intent intent = new VideoRecorderActivity.IntentBuilder(getContext())
                        .quality(AbstractCameraActivity.Quality.HIGH)
                        .facing(Facing.BACK)
                        .flashMode(FlashMode.OFF)
                        .durationLimit(3000)
                        .to(video)
                        .chronoType(ChronoType.COUNT_DOWN)
                        .build();
                startActivityForResult(intent, REQUEST_CODE_VIDEO);
            } else {
                showError(R.string.failed_to_start_camera);
            }
        }
    }

    private void startCameraActivity() {
        if (PermissionsHelper.requestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_PERMISSION_CAMERA, R.string.error_permission_rationale_camera)) {
            if (photo != null) {
                Intent intent = new CameraActivity.IntentBuilder(getContext())
                        .zoomStyle(ZoomStyle.PINCH)
                        .skipConfirm()
                        .flashMode(FlashMode.AUTO)
                        .to(photo)
                        .build();
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            } else {
                showError(R.string.failed_to_start_camera);
            }
        }
    }

    /**
     * The camera branch checks one grant, while the video branch needs all PERMISSIONS.length
     * grants before it retries the capture.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            if (PermissionsHelper.onRequestPermissionsResult(grantResults)) {
                startCameraActivity();
            } else {
                showError(R.string.error_permission);
            }
        }

        if (requestCode == REQUEST_CODE_PERMISSION_VIDEO) {
            if (PermissionsHelper.onRequestPermissionsResult(grantResults, PERMISSIONS.length)) {
                startVideoRecorderActivity();
            } else {
                showError(R.string.error_permission);
            }
        }
    }

    /**
     * All results are ignored when data is null.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The form result counts only with RESULT_OK and a real position; -1 is the default
            // when the extra is missing.
            if (requestCode == PatientSurveyFormActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra(PatientSurveyFormFragment.EXTRA_POSITION, -1);
                PatientSurveyWrapper wrapper = data.getParcelableExtra(PatientSurveyFormFragment.EXTRA_WRAPPER);
                if (wrapper != null && position != -1) {
                    adapter.updateItem(wrapper, position);
                }
            }

            // The result code is not checked here. The scaled copy is used when scaling returns a
            // file; otherwise the unscaled file is kept.
            if (requestCode == REQUEST_CODE_PHOTO) {
                photo = FileUtils.getFileFromUri(data.getData());
                File scaledPhoto = FileUtils.scaleImage(photo);
                photo = scaledPhoto == null ? photo : scaledPhoto;
                if (photo != null && updatedPatientSurveyWrapper != null) {
                    presenter.updateAnswer(updatedPatientSurveyWrapper, null, photo);
                }
            }

            // The video is sent with a null photo, just as the photo path sends a null video.
            if (requestCode == REQUEST_CODE_VIDEO) {
                video = FileUtils.getFileFromUri(data.getData());
                if (updatedPatientSurveyWrapper != null) {
                    presenter.updateAnswer(updatedPatientSurveyWrapper, video, null);
                }
            }
        }
    }
}
