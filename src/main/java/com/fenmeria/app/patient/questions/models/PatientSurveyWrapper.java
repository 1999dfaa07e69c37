package com.fenmeria.app.patient.questions.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenmeria.app.household.survey.models.QuestionType;

import java.util.Date;
import java.util.List;

/**
 * A wrapper object responsible for maintaining a link between the {@link PatientQuestion}
 * and the user's {@link PatientAnswer}. The question and answer will be linked together by
 * their id's matching.
 */
public class PatientSurveyWrapper implements Parcelable {

    private PatientQuestion question;
    private PatientAnswer answer;

    public PatientSurveyWrapper(PatientQuestion question, PatientAnswer answer) {
        this.question = question;
        this.answer = answer;
    }

    public void setAnswer(PatientAnswer answer){
        this.answer  = answer;
    }

    public PatientQuestion getQuestion() {
        return question;
    }

    public PatientAnswer getAnswer() {
        return answer;
    }

    /**
     * @return the type of the question
     */
    public QuestionType getType(){
        // The question must be non-null; this and the other question accessors dereference it
        // without a check.
        return question.getQuestionType();
    }

    /**@return the text/body of the question*/
    public String getQuestionText(){
        return question.getQuestion();
    }

    /**@return all the choices for a multiple choice question*/
    public List<PatientQuestionChoice> getChoices(){
        return question.getPatientQuestionChoices();
    }

    /**
     * @return true if the question has a method set that is not "verbal".
     */
    public boolean isObservableQuestion(){
        String method = question.getQuestionMethod();
        // A null or empty method gives false, and "verbal" in any letter case gives false. Any
        // other non-empty value gives true.
        return !TextUtils.isEmpty(method) && !"verbal".equalsIgnoreCase(method);
    }

    /**
     * @return the user's text answer to the question
     */
    public String getTextAnswer(){
        return answer != null ? answer.getAnswer() : "";
    }

    public void setTextAnswer(String answerText){
        // The first setter call creates an empty answer. Later setters fill the same object, so
        // one answer can carry text, choice, number, date and notes together.
        createAnswer();
        answer.setAnswer(answerText);
    }

    /**
     * @return the id of the choice that the user selected
     */
    public long getMultipleChoiceAnswer(){
        // 0 stands for no answer; otherwise the stored choice id is returned.
        return answer != null ? answer.getPatientQuestionChoiceId() : 0;
    }

    public void setMultipleChoiceAnswer(long id){
        createAnswer();
        answer.setPatientQuestionChoiceId(id);
    }

    /**
     * @return the user's numeric answer to the question, as text, or "" when there is none
     */
    public String getNumberAnswer(){
        return answer != null && answer.getNumberAnswer() != null ? String.valueOf(answer.getNumberAnswer()) : "";
    }

    public void setNumberAnswer(Long answer){
        createAnswer();
        this.answer.setNumberAnswer(answer);
    }

    /**
     * Stores a boolean answer as a number: true is 1, false is 0.
     */
    public void setBooleanAnswer(boolean answer){
        createAnswer();
        // The stored value is what skipOtherQuestions compares against a boolean question's skip
        // value.
        this.answer.setNumberAnswer(answer ? 1L : 0L);
    }

    /**
     * @return null if no answer exists or the answer is not yet set
     */
    @Nullable
    public Boolean getBooleanAnswer(){
        Boolean bool = null;
        if(answer != null){
            Long i = answer.getNumberAnswer();
            if(i != null)
                bool = i == 1L;
        }
        return bool;
    }

    /**
     * Set the Date of the answer.
     */
    public void setDateAnswer(Date date){
        createAnswer();
        this.answer.setDateAnswer(date);
    }

    @Nullable
    public Date getDateAnswer(){
        return answer != null ? answer.getDateAnswer() : null;
    }

    public String getNotes(){
        return answer != null ? answer.getNotes() : "";
    }

    public void setNotes(String notes){
        createAnswer();
        answer.setNotes(notes);
    }

    @Nullable
    public String getImageUrl(){
        return answer != null ? answer.getImageUrl() : null;
    }

    @Nullable
    public String getVideoUrl(){
        return answer != null ? answer.getVideoUrl() : null;
    }

    /**
     *
     * @return true if a specific answer triggers a key that allows for the skipping of the
     * remaining survey
     */
    public boolean skipOtherQuestions(){
        // Skipping needs a category-key question with a skip value. Boolean questions compare the
        // skip value to the numeric answer, so a skip value of 1 skips when the answer is true.
        // Multiple-choice questions compare it to the selected choice id. All other types never
        // skip.
        if(question.isCategoryKey() && question.getCategoryKeySkipValue() != null){
            if(question.getQuestionType() == QuestionType.BOOLEAN){
                return answer != null && question.getCategoryKeySkipValue().equals(answer.getNumberAnswer());
            }else if(question.getQuestionType() == QuestionType.MULTIPLE_CHOICE && answer != null){
                return question.getCategoryKeySkipValue().equals(answer.getPatientQuestionChoiceId());
            }
            else{
                if(answer != null) {
                }
                return false;
            }
        }
        return false;
    }

    private void createAnswer(){
        if(this.answer == null)
            this.answer = new PatientAnswer();
    }

    @Override
    public int hashCode() {
        // Only the ids that equals compares.
        int result = (question != null ? Long.valueOf(question.getId()).hashCode() : 0);
        result = 31 * result + (answer != null ? Long.valueOf(answer.getId()).hashCode() : 0);
        return result;
    }

    /**
     * Two wrappers are equal when their question ids match and both answers are null or share the
     * same answer id. Answer contents are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof PatientSurveyWrapper) {
            PatientSurveyWrapper that = (PatientSurveyWrapper) obj;
            PatientAnswer otherAnswer = that.getAnswer();
            boolean sameAnswer = this.answer == null ? otherAnswer == null
                    : otherAnswer != null && this.answer.getId() == otherAnswer.getId();
            return (this.question.getId() == that.getQuestion().getId() && sameAnswer);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either value may be null. Each is read back with its own class loader, in the same
        // order.
        dest.writeParcelable(this.question, flags);
        dest.writeParcelable(this.answer, flags);
    }

    protected PatientSurveyWrapper(Parcel in) {
        this.question = in.readParcelable(PatientQuestion.class.getClassLoader());
        this.answer = in.readParcelable(PatientAnswer.class.getClassLoader());
    }

    public static final Creator<PatientSurveyWrapper> CREATOR = new Creator<PatientSurveyWrapper>() {
        @Override
        public PatientSurveyWrapper createFromParcel(Parcel source) {
            return new PatientSurveyWrapper(source);
        }

        @Override
        public PatientSurveyWrapper[] newArray(int size) {
            return new PatientSurveyWrapper[size];
        }
    };
}
