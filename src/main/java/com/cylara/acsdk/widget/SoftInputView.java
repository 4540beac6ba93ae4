package com.cylara.acsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cylara.acsdk.adapter.AcsInputEx;

/**
 * Text field over the player for typing into the remote app: the text is sent when the input
 * method's action key is pressed, then the field clears and hides.
 */
public final class SoftInputView extends EditText implements TextView.OnEditorActionListener
{
    public SoftInputView(Context context)
    {
        this(context, null);
    }

    public SoftInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSingleLine(true);
        // The send action makes the input method show a send key, which onEditorAction handles.
        setImeOptions(EditorInfo.IME_ACTION_SEND);
        setOnEditorActionListener(this);
    }

    public void toggle()
    {
        // Anything other than VISIBLE, including INVISIBLE, counts as hidden.
        setVisible(getVisibility() != View.VISIBLE);
    }

    public void setVisible(boolean visible)
    {
        setVisibility(visible ? View.VISIBLE : View.GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible)
        {
            // The field needs focus before the input method will show for it.
            requestFocus();
            if (imm != null)
            {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        else if (imm != null)
        {
            // Uses the window token, so hiding works whichever view holds focus.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // Every editor action, not only send, submits the text.
        String text = getText().toString();
        // Empty text is not sent, but the field still clears and hides.
        if (!text.isEmpty())
        {
            AcsInputEx.sendTextInput(text);
        }
        setText("");
        setVisible(false);
        // True consumes the action so the input method does not also handle it.
        return true;
    }
}
