/*
 * Shows a lock screen that ignores every key press and opens an unlock dialog on each touch down.
 * The dialog holds one password field and a hint view. Its confirm button goes to
 * PasswordVerifyListener and its cancel button to ClearInputListener, and both receive this
 * activity. The two message strings are kept in package-private fields for those listeners.
 * onCreate must set context before loadMessages, which builds the dialog with it.
 */
package com.gardato.mcblocker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class LockActivity extends Activity {
    private AlertDialog unlockDialog;
    String emptyPasswordMessage, wrongPasswordMessage;

    private Context context;

    private void loadMessages() {
        emptyPasswordMessage = getResources().getString( R.string.lock_unlock_empty_password_not_allow );
        wrongPasswordMessage = getResources().getString( R.string.lock_unlock_password_incorrect );
        // The dialog is built after the message strings are loaded, so they are set before any
        // listener can run.
        buildUnlockDialog();
    }

    private void buildUnlockDialog() {
        LayoutInflater factory = LayoutInflater.from( context );
        View view = factory.inflate( R.layout.lock_unlock_dialog, null );
        TextView mentionView = (TextView) view.findViewById( R.id.textView_lock_unlock_mention );
        EditText password = (EditText) view.findViewById( R.id.editText_lock_unlock_password );

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setIcon( R.drawable.dialog_icon_unlock_key );
        builder.setTitle( R.string.lock_unlock_dialog_title );
        builder.setView( view );
        builder.setPositiveButton( R.string.confirm, new PasswordVerifyListener(this, password, mentionView) );
        builder.setNegativeButton( R.string.cancel, new ClearInputListener( this, mentionView, password ) );
        unlockDialog = builder.create();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        context = this;
        setContentView( R.layout.lock_software );
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( final int keyCode, KeyEvent event ) {
        // Returning true for every key code consumes it, so no key reaches the default Activity
        // handling, including Back.
        return true;
    }

    @Override
    public boolean onTouchEvent( final MotionEvent event ) {
        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
                // The same dialog instance is shown on each press.
                unlockDialog.show();
                break;
            default:
                break;
        }
        // Returning true for all actions consumes the whole gesture.
        return true;
    }
}
