/*
 * Shows survey questions as a list, picking one of four row views by each wrapper's type.
 * getItemViewType maps the type enum to a private int. onCreateViewHolder builds the matching item
 * view and wraps it in a holder that keeps it typed. onBindViewHolder casts the holder back by the
 * same int and binds the wrapper together with the answer listener. The three switches must stay
 * in step: a type handled in one but not the others throws IllegalArgumentException. Answer
 * changes leave the adapter only through the listener given at construction.
 */
package com.fenmeria.app.household.survey;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenmeria.app.base.RVBaseAdapter;
import com.fenmeria.app.household.survey.models.HouseholdSurveyWrapper;
import com.fenmeria.app.household.survey.views.HouseholdSurveyBooleanItemView;
import com.fenmeria.app.household.survey.views.HouseholdSurveyMultipleChoiceItemView;
import com.fenmeria.app.household.survey.views.HouseholdSurveyNumberItemView;
import com.fenmeria.app.household.survey.views.HouseholdSurveyTextItemView;

class HouseholdSurveyAdapter extends RVBaseAdapter<HouseholdSurveyWrapper> {
    /**
     * View-type ids; RecyclerView only compares them, so they just need to be distinct.
     */
    private static final int TYPE_MULTIPLE_CHOICE = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_NUMBER = 3;
    private static final int TYPE_BOOLEAN = 4;

    /**
     * Shared by every bound row, so all rows report answers to the same fragment listener.
     */
    private final HouseholdSurveyFragment.OnUpdateAnswer onUpdateAnswer;

    HouseholdSurveyAdapter(HouseholdSurveyFragment.OnUpdateAnswer listener) {
        onUpdateAnswer = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_MULTIPLE_CHOICE:
                HouseholdSurveyMultipleChoiceItemView multipleChoiceView =
                        HouseholdSurveyMultipleChoiceItemView.build(parent);
                holder = new MultipleChoiceViewHolder(multipleChoiceView);
                break;
            case TYPE_TEXT:
                HouseholdSurveyTextItemView textView = HouseholdSurveyTextItemView.build(parent);
                holder = new TextViewHolder(textView);
                break;
            case TYPE_NUMBER:
                HouseholdSurveyNumberItemView numberView = HouseholdSurveyNumberItemView.build(parent);
                holder = new NumberViewHolder(numberView);
                break;
            case TYPE_BOOLEAN:
                HouseholdSurveyBooleanItemView booleanView = HouseholdSurveyBooleanItemView.build(parent);
                holder = new BooleanViewHolder(booleanView);
                break;
            default:
                // A view type not produced by getItemViewType cannot be built.
                throw new IllegalArgumentException();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item at this position, which is the value used when this
        // holder was created, so the cast matches the holder's class.
        switch (getItemViewType(position)) {
            case TYPE_MULTIPLE_CHOICE:
                MultipleChoiceViewHolder multipleChoiceViewHolder = (MultipleChoiceViewHolder) holder;
                // Rebinding hands the row the current wrapper and the listener, so a recycled row
                // reports changes for its new item.
                multipleChoiceViewHolder.itemView.bindTo(getItem(position), onUpdateAnswer);
                break;
            case TYPE_TEXT:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.itemView.bindTo(getItem(position), onUpdateAnswer);
                break;
            case TYPE_NUMBER:
                NumberViewHolder numberViewHolder = (NumberViewHolder) holder;
                numberViewHolder.itemView.bindTo(getItem(position), onUpdateAnswer);
                break;
            case TYPE_BOOLEAN:
                BooleanViewHolder booleanViewHolder = (BooleanViewHolder) holder;
                booleanViewHolder.itemView.bindTo(getItem(position), onUpdateAnswer);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemType;
        // For example, a NUMBER question maps to 3 and gets a NumberViewHolder with a number item
        // view.
        switch (getItem(position).getType()) {
            case MULTIPLE_CHOICE:
                itemType = TYPE_MULTIPLE_CHOICE;
                break;
            case TEXT:
                itemType = TYPE_TEXT;
                break;
            case NUMBER:
                itemType = TYPE_NUMBER;
                break;
            case BOOLEAN:
                itemType = TYPE_BOOLEAN;
                break;
            default:
                // A type with no row view fails here, before any holder is created.
                throw new IllegalArgumentException();
        }
        return itemType;
    }

    /**
     * Each holder casts its view once at construction, so binding needs no cast. Its itemView
     * field hides RecyclerView.ViewHolder's field of the same name.
     */
    private class BooleanViewHolder extends RecyclerView.ViewHolder {
        HouseholdSurveyBooleanItemView itemView;

        BooleanViewHolder(View itemView) {
            super(itemView);
            this.itemView = (HouseholdSurveyBooleanItemView) itemView;
        }
    }

    private class NumberViewHolder extends RecyclerView.ViewHolder {
        HouseholdSurveyNumberItemView itemView;

        NumberViewHolder(View itemView) {
            super(itemView);
            this.itemView = (HouseholdSurveyNumberItemView) itemView;
        }
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        HouseholdSurveyTextItemView itemView;

        TextViewHolder(View itemView) {
            super(itemView);
            this.itemView = (HouseholdSurveyTextItemView) itemView;
        }
    }

    private class MultipleChoiceViewHolder extends RecyclerView.ViewHolder {
        HouseholdSurveyMultipleChoiceItemView itemView;

        MultipleChoiceViewHolder(View itemView) {
            super(itemView);
            this.itemView = (HouseholdSurveyMultipleChoiceItemView) itemView;
        }
    }
}
