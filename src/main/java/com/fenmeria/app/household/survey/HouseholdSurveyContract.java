/*
 * Survey contract: the search contract plus a presenter that saves an answer, alone or with a
 * captured media file.
 */
package com.fenmeria.app.household.survey;

import android.support.annotation.NonNull;

import com.fenmeria.app.household.survey.models.HouseholdSurveyWrapper;
import com.fenmeria.app.search.AbsSearchContract;

import java.io.File;

interface HouseholdSurveyContract extends AbsSearchContract {
    interface SurveyPresenter {
        void updateAnswer(@NonNull HouseholdSurveyWrapper wrapper);

        /**
         * The fragment passes one file and null for the other.
         */
        void updateAnswer(@NonNull HouseholdSurveyWrapper wrapper, File video, File photo);
    }


}
