/*
 * Lists one household's survey questions and lets the user answer them, optionally attaching a
 * photo or a short video. onCreate reads the house id, prepares two capture files and builds the
 * presenter and adapter. Rows report through OnUpdateAnswer: the touched wrapper is stored in
 * updatedHouseholdSurveyWrapper, then either saved or used to launch a capture. A capture first
 * passes a permission check, then opens a cwac-cam2 activity that writes to the prepared file, and
 * onActivityResult saves the answer with the returned file. Item clicks do nothing and the add
 * action is off.
 */
package com.fenmeria.app.household.survey;

import android.Manifest;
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
import com.fenmeria.app.household.survey.models.HouseholdSurveyWrapper;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchFragment;

import java.io.File;
import java.io.IOException;

public class HouseholdSurveyFragment extends AbsSearchFragment<HouseholdSurveyWrapper> {
    /**
     * Also the intent extra key HouseholdSurveyActivity uses to pass the id.
     */
    public static final String ARG_HOUSE_ID = "ARG_HOUSE_ID";
    /**
     * Permission request codes; onRequestPermissionsResult branches on these two, while
     * onActivityResult branches on the two capture codes below.
     */
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 21;
    public static final int REQUEST_CODE_PERMISSION_VIDEO = 22;
    private static final int REQUEST_CODE_PHOTO = 214;
    private static final int REQUEST_CODE_VIDEO = 213;
    HouseholdSurveyAdapter adapter;
    HouseholdSurveyPresenter presenter;
    /**
     * Last wrapper handed to the listener. It is read when a capture returns, so addPhoto and
     * addVideo set it before launching.
     */
    private HouseholdSurveyWrapper updatedHouseholdSurveyWrapper;
    private long houseId;
    /**
     * Null if creating the file threw; the capture starters check for this.
     */
    private File video;
    private File photo;

    /**
     * Video capture needs all three; photo capture asks only for CAMERA.
     */
    final String[] PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    public static HouseholdSurveyFragment newInstance(long houseId) {
        HouseholdSurveyFragment fragment = new HouseholdSurveyFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_HOUSE_ID, houseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments houseId stays 0.
            houseId = getArguments().getLong(ARG_HOUSE_ID);
        }

        createFiles();

        presenter = new HouseholdSurveyPresenter(this, api, TriageApp.getAppComponent().userStorage(), houseId);
        adapter = new HouseholdSurveyAdapter(getOnUpdateAnswerListener());
    }

    /**
     * On IOException the trace is printed and the file that failed stays null, along with photo if
     * video failed, since photo is created second; the starters then show failed_to_start_camera.
     */
    private void createFiles() {
        try {
            video = FileUtils.createFile(getContext(), "video", ".mp4");
            photo = FileUtils.createFile(getContext(), "photo", ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.household_survey);
        list.addItemDecoration(new DividerItemDecoration(list.getContext(), DividerItemDecoration.VERTICAL));
        // Rows stop listening once detached: none is kept aside to come back without a new bind.
        list.setItemViewCacheSize(0);
        // Prefetch is also off, so no row is built or bound ahead of being shown.
        list.getLayoutManager().setItemPrefetchEnabled(false);
    }

    @Override
    protected RecyclerViewClickListener getItemClickListener() {
        // No click listener is supplied; rows take input through OnUpdateAnswer instead.
        return null;
    }

    @Override
    public AbsSearchContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isAddEnabled() {
        return false;
    }

    @Override
    public void updateItem(HouseholdSurveyWrapper item) {
        // Replaces the item's row, then confirms the saved answer with a snackbar.
        getAdapter().updateItem(item, false);
        AlertFactory.snackBar(list, R.string.answer_updated_successfully).show();
    }

    @Override
    public RVBaseAdapter<HouseholdSurveyWrapper> getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // NOP
    }

    @Override
    public int getMenuId() {
        return R.menu.empty;
    }

    /**
     * Returns a new listener each call; the adapter takes one in onCreate.
     */
    public OnUpdateAnswer getOnUpdateAnswerListener() {
        return new OnUpdateAnswer() {
            @Override
            public void updateAnswer(@NonNull HouseholdSurveyWrapper wrapper) {
                updatedHouseholdSurveyWrapper = wrapper;
                presenter.updateAnswer(wrapper);
            }

            @Override
            public void addPhoto(HouseholdSurveyWrapper wrapper) {
                // Media can only follow an answer. With no answer the user is asked to answer
                // first and no capture starts.
                if (wrapper.getAnswer() != null) {
                    updatedHouseholdSurveyWrapper = wrapper;
                    startCameraActivity();
                } else {
                    AlertFactory.snackBar(list, R.string.patient_survey_answer_first).show();
                }
            }

            @Override
            public void addVideo(HouseholdSurveyWrapper wrapper) {
                if (wrapper.getAnswer() != null) {
                    updatedHouseholdSurveyWrapper = wrapper;
                    startVideoRecorderActivity();
                } else {
                    AlertFactory.snackBar(list, R.string.patient_survey_answer_first).show();
                }

            }
        };
    }

    private void startVideoRecorderActivity() {
        // When this returns false, the flow resumes in onRequestPermissionsResult, which calls
        // this method again once permission is granted.
        if (PermissionsHelper.requestPermissions(this, PERMISSIONS, REQUEST_CODE_PERMISSION_VIDEO,
                R.string.error_permission_rationale_camera)) {
            if (video != null) {
                // Records to the prepared video file with the back camera, flash off and a
                // countdown timer.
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
        if (PermissionsHelper.requestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_PERMISSION_CAMERA,
                R.string.error_permission_rationale_camera)) {
            if (photo != null) {
                // Skips the confirm screen and writes straight to the prepared photo file, with
                // pinch zoom and auto flash.
                Intent intent =
                        new CameraActivity.IntentBuilder(getContext()).zoomStyle(ZoomStyle.PINCH).skipConfirm()
                                .flashMode(FlashMode.AUTO).to(photo).build();
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            } else {
                showError(R.string.failed_to_start_camera);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            if (PermissionsHelper.onRequestPermissionsResult(grantResults)) {
                startCameraActivity();
            } else {
                showError(R.string.error_permission);
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_VIDEO) {
            // The video branch passes the number of permissions requested, so the helper checks
            // every one of them.
            if (PermissionsHelper.onRequestPermissionsResult(grantResults, PERMISSIONS.length)) {
                startVideoRecorderActivity();
            } else {
                showError(R.string.error_permission);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a cancelled capture returns no data
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PHOTO) {
            // The field now points to the returned file, which the next photo capture will target.
            photo = FileUtils.getFileFromUri(data.getData());
            File scaledPhoto = FileUtils.scaleImage(photo);
            // If scaleImage returns null the unscaled file is kept, so only a missing file skips
            // the save below.
            photo = (scaledPhoto == null)
                  ? photo : scaledPhoto;
            if(photo != null && updatedHouseholdSurveyWrapper != null) {
                presenter.updateAnswer(updatedHouseholdSurveyWrapper, null, photo);
            }
        }

        if (requestCode == REQUEST_CODE_VIDEO) {
            // Saved without scaling; only the wrapper is checked before saving.
            video = FileUtils.getFileFromUri(data.getData());
            if(updatedHouseholdSurveyWrapper != null) {
                presenter.updateAnswer(updatedHouseholdSurveyWrapper, video, null);
            }
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // On the first load the adapter is empty, so the updating message appears only when the
        // list already shows answers.
        if (!adapter.isEmpty()) {
            AlertFactory.snackBar(list, R.string.answer_updating).show();
        }
    }

    /**
     * Rows call these: updateAnswer to save, addPhoto and addVideo to attach media to an answered
     * question.
     */
    public interface OnUpdateAnswer {
        void updateAnswer(@NonNull HouseholdSurveyWrapper wrapper);
        void addPhoto(HouseholdSurveyWrapper wrapper);
        void addVideo(HouseholdSurveyWrapper wrapper);
    }
}
