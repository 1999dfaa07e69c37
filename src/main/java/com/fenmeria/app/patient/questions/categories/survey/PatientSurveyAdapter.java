/*
 * Shows survey questions in a RecyclerView, choosing one of five row views from each
 * PatientSurveyWrapper's type. getItemViewType turns the wrapper type into an int code,
 * onCreateViewHolder builds the matching item view for that code, and onBindViewHolder casts the
 * holder back by the same code and hands the row its wrapper. Every row gets the same
 * OnUpdateAnswer listener and first-visit flag, so the rows report answer, photo, video and info
 * actions back to the fragment instead of handling them here.
 */
package com.fenmeria.app.patient.questions.categories.survey;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.patient.questions.categories.survey.views.PatientSurveyBooleanItemView;
import com.fenmeria.app.patient.questions.categories.survey.views.PatientSurveyDateItemView;
import com.fenmeria.app.patient.questions.categories.survey.views.PatientSurveyMultipleChoiceItemView;
import com.fenmeria.app.patient.questions.categories.survey.views.PatientSurveyNumberItemView;
import com.fenmeria.app.patient.questions.categories.survey.views.PatientSurveyTextItemView;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;

class PatientSurveyAdapter extends RVBaseAdapter<PatientSurveyWrapper> {

    /**
     * View type codes shared by all three switches; a code added in one switch must be added to
     * the others, or the default branch throws IllegalArgumentException.
     */
    private static final int TYPE_MULTIPLE_CHOICE = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_NUMBER = 3;
    private static final int TYPE_BOOLEAN = 4;
    private static final int TYPE_DATE = 5;

    /**
     * Listener and flag are fixed at construction and passed unchanged to every bound row.
     */
    private final PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer;
    private final boolean firstVisit;

    PatientSurveyAdapter(PatientSurveyFragment.OnUpdateAnswer onUpdateAnswer,boolean firstVisit) {
        this.onUpdateAnswer = onUpdateAnswer;
        this.firstVisit = firstVisit;
    }

    /**
     * Each case builds the item view through its static build method with the parent, then wraps
     * it in the holder that keeps the typed view reference.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_MULTIPLE_CHOICE:
                holder = new MultipleChoiceViewHolder(PatientSurveyMultipleChoiceItemView.build(parent));
                break;
            case TYPE_TEXT:
                holder = new TextViewHolder(PatientSurveyTextItemView.build(parent));
                break;
            case TYPE_NUMBER:
                holder = new NumberViewHolder(PatientSurveyNumberItemView.build(parent));
                break;
            case TYPE_BOOLEAN:
                holder = new BooleanViewHolder(PatientSurveyBooleanItemView.build(parent));
                break;
            case TYPE_DATE:
                holder = new DateViewHolder(PatientSurveyDateItemView.build(parent));
                break;
            default:
                throw new IllegalArgumentException();
        }
        return holder;
    }

    /**
     * The switch uses the same type code that created the holder, so each cast matches the holder
     * class built for it. The holder itself is passed to bindTo along with the item, listener and
     * flag.
     */
    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_MULTIPLE_CHOICE:
                final MultipleChoiceViewHolder multipleChoice = (MultipleChoiceViewHolder) holder;
                multipleChoice.itemView.bindTo(getItem(position), holder, onUpdateAnswer, firstVisit);
                break;
            case TYPE_TEXT:
                final TextViewHolder text = (TextViewHolder) holder;
                text.itemView.bindTo(getItem(position), holder, onUpdateAnswer, firstVisit);
                break;
            case TYPE_NUMBER:
                final NumberViewHolder number = (NumberViewHolder) holder;
                number.itemView.bindTo(getItem(position), holder, onUpdateAnswer, firstVisit);
                break;
            case TYPE_BOOLEAN:
                final BooleanViewHolder bool = (BooleanViewHolder) holder;
                bool.itemView.bindTo(getItem(position), holder, onUpdateAnswer, firstVisit);
                break;
            case TYPE_DATE:
                final DateViewHolder date = (DateViewHolder) holder;
                date.itemView.bindTo(getItem(position), holder, onUpdateAnswer, firstVisit);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * The mapping depends only on the wrapper's type. For example a wrapper of type DATE gives 5,
     * which onCreateViewHolder turns into a DateViewHolder. Any type without a case throws, so a
     * new question type needs a case here.
     */
    @Override public int getItemViewType(int position) {
        switch (getItem(position).getType()) {
            case MULTIPLE_CHOICE:
                return TYPE_MULTIPLE_CHOICE;
            case TEXT:
                return TYPE_TEXT;
            case NUMBER:
                return TYPE_NUMBER;
            case BOOLEAN:
                return TYPE_BOOLEAN;
            case DATE:
                return TYPE_DATE;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Each holder's itemView field hides RecyclerView.ViewHolder.itemView with a typed reference
     * to the same view passed to super, so binding can call bindTo without a cast.
     */
    private class MultipleChoiceViewHolder extends RecyclerView.ViewHolder {
        PatientSurveyMultipleChoiceItemView itemView;

        MultipleChoiceViewHolder(PatientSurveyMultipleChoiceItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        PatientSurveyTextItemView itemView;

        TextViewHolder(PatientSurveyTextItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    private class NumberViewHolder extends RecyclerView.ViewHolder {
        PatientSurveyNumberItemView itemView;

        NumberViewHolder(PatientSurveyNumberItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    private class BooleanViewHolder extends RecyclerView.ViewHolder {
        PatientSurveyBooleanItemView itemView;

        BooleanViewHolder(PatientSurveyBooleanItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    private class DateViewHolder extends RecyclerView.ViewHolder {
        PatientSurveyDateItemView itemView;

        DateViewHolder(PatientSurveyDateItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
