package com.fenmeria.app.common.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * A button with a checked state. A click does not toggle it: the owner's click listener calls
 * toggle() or setChecked(). The checked state is in the drawable state (state_checked), and an
 * unchecked button is drawn faded.
 */
public class TriageToggleButton extends AppCompatButton implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private static final float UNCHECKED_ALPHA = 0.4f;

    private boolean checked;

    public TriageToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(UNCHECKED_ALPHA);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            setAlpha(checked ? 1f : UNCHECKED_ALPHA);
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
