/*
 * Contract for the survey question screen; it adds nothing to the shared search contract.
 */
package com.fenmeria.app.surveyquestions;

import com.fenmeria.app.search.AbsSearchContract;

interface SurveyQuestionsContract extends AbsSearchContract {
}
