/*
 * Builds the help and settings screen: every tappable view is bound to one shared
 * HelpClickListener, two lock dialogs are built ahead of use, and a new-version marker is shown or
 * hidden. onCreate sets the layout, stores the activity as context, wires the views, fetches the
 * Server singleton and starts the message-load task. The package-private fields (message views,
 * dialogs, server, messageText, download task) are the state that the helper listener and task
 * classes share, since each receives this activity in its constructor. checkUpdate depends on
 * server, so it only works after onCreate has assigned it.
 */
package com.gardato.mcblocker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardato.mcblocker.net.Server;
import com.gardato.mcblocker.net.NetResult;
import com.gardato.mcblocker.task.BackgroundTask;

import java.io.File;
import java.util.Locale;

public class HelpActivity extends BaseActivity {
    Context context;
    private LinearLayout guideLayout, noAdVersionLayout, feedbackLayout, rateLayout, shareLayout;
    private FrameLayout updateLayout;
    private LinearLayout contactLayout, aboutLayout, queryAreaLayout,lockSoftwareLayout, lockPasswordLayout;
    private Button exitButton;
    private ImageView newVersionImage = null;
    /**
     * The listener and the three tasks are built when the object is constructed, before any view
     * exists. They receive this activity and reach its fields later, when they run.
     */
    private View.OnClickListener clickListener = new HelpClickListener( this );
    private BackgroundTask<Void, Boolean> messageLoadTask = new HelpMessageLoadTask(this );
    private BackgroundTask<String, NetResult> versionCheckTask = new HelpUpdateCheckTask( this );
    BackgroundTask<String, File> apkDownloadTask = new UpdateDownloadTask( this );
    TextView messageView;
    LinearLayout messageLayout;
    ProgressDialog updateDialog, downloadDialog;
    Server server;
    AlertDialog lockSoftwareDialog, lockPasswordDialog;
    String messageText = null;

    /**
     * Initializes all the UI components.
     */
    private void initViews() {
        guideLayout = (LinearLayout) findViewById( R.id.linearLayout_software_guide );
        noAdVersionLayout = (LinearLayout) findViewById( R.id.linearLayout_software_no_ad_version );
        feedbackLayout = (LinearLayout) findViewById( R.id.linearLayout_software_feedback );
        rateLayout = (LinearLayout) findViewById( R.id.linearLayout_software_rate );
        shareLayout = (LinearLayout) findViewById( R.id.linearLayout_software_share );
        updateLayout = (FrameLayout) findViewById( R.id.frameLayout_software_update );
        contactLayout = (LinearLayout) findViewById( R.id.linearLayout_software_contact );
        aboutLayout = (LinearLayout) findViewById( R.id.linearLayout_software_about );
        queryAreaLayout = (LinearLayout) findViewById( R.id.linearLayout_software_query_area );
        exitButton = (Button) findViewById( R.id.button_software_exit );
        newVersionImage = (ImageView) findViewById( R.id.imageView_exist_new );
        messageView = (TextView) findViewById( R.id.textView_software_message );
        messageLayout = (LinearLayout) findViewById( R.id.linearLayou_software_message );
        lockSoftwareLayout = (LinearLayout)findViewById( R.id.linearLayout_software_lock_software);
        lockPasswordLayout = (LinearLayout)findViewById( R.id.linearLayout_software_lock_password);

        guideLayout.setOnClickListener( clickListener );
        noAdVersionLayout.setOnClickListener( clickListener );
        feedbackLayout.setOnClickListener( clickListener );
        rateLayout.setOnClickListener( clickListener );
        shareLayout.setOnClickListener( clickListener );
        updateLayout.setOnClickListener( clickListener );
        contactLayout.setOnClickListener( clickListener );
        aboutLayout.setOnClickListener( clickListener );
        exitButton.setOnClickListener( clickListener );
        messageLayout.setOnClickListener( clickListener );
        lockSoftwareLayout.setOnClickListener( clickListener );
        lockPasswordLayout.setOnClickListener( clickListener );
        queryAreaLayout.setOnClickListener( clickListener );

        buildLockSoftwareDialog();
        buildLockPasswordDialog();
        // The version code stored in UpdatePrefs is compared with the installed one from
        // FileUtils. For example, a stored 15 against an installed 12 shows the marker. A stored
        // 12 or lower hides it.
        if ( com.gardato.mcblocker.blocking.UpdatePrefs.getVersionCode() > com.gardato.mcblocker.blocking.FileUtils.getVersionCode() ) {
            newVersionImage.setVisibility( View.VISIBLE );
        } else {
            newVersionImage.setVisibility( View.GONE );
        }
    }

    /**
     * Check updated versions.
     */
    final void checkUpdate() {
        String language = Locale.getDefault().getLanguage();
        // Example with version code 12 and language "en":
        // "<versionURL>?version=12&language=en&channel=<mcb_channel value>". Concatenation turns
        // a null version URL into the text "null".
        String url = server.getVersionURL() + "?version="
                + com.gardato.mcblocker.blocking.FileUtils.getVersionCode() + "&language="
                + language + "&channel="
                + com.gardato.mcblocker.blocking.FileUtils.getMetaData( "mcb_channel" );
        String waitingMessage = getResources().getString( R.string.please_wait_moment );
        // The progress dialog is created on the first call only and reused on later calls, so its
        // setup runs once.
        if ( updateDialog == null ) {
            updateDialog = new ProgressDialog( context );
            updateDialog.setTitle( R.string.software_update_checking );
            updateDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
            updateDialog.setIndeterminate( false );
            updateDialog.setMessage(  waitingMessage );
            Window window = updateDialog.getWindow();
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the activity behind it.
            // Clearing FLAG_DIM_BEHIND keeps that activity undimmed while the check runs.
            window.setFlags( WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL );
            window.clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
        }

        updateDialog.show();
        // The built URL is the task's only input. The dialog is already showing when the check
        // starts.
        versionCheckTask.execute( url );
    }

    final void shareApp() {
        try {
            String message = getResources().getString( R.string.software_share_sms );
            Intent intent = new Intent( Intent.ACTION_SEND );
            intent.setType( "text/plain" );
            intent.putExtra( Intent.EXTRA_TEXT, message );
            // The send intent is wrapped in a chooser titled "Share", so the user picks the target
            // app.
            intent = Intent.createChooser( intent, "Share" );
            startActivity( intent );
        } catch ( ActivityNotFoundException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the confirm dialog without showing it. Confirm is handled by
     * ResetPasswordClickListener, and cancel has no listener, so it only closes the dialog.
     */
    private void buildLockSoftwareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setIcon( R.drawable.dialog_icon_lock );
        builder.setTitle( R.string.software_lock_software_dialog_title );
        builder.setMessage( R.string.software_lock_software_dialog_message );
        builder.setPositiveButton( R.string.confirm, new ResetPasswordClickListener( this ) );
        builder.setNegativeButton( R.string.cancel, null );
        lockSoftwareDialog = builder.create();
    }

    private void buildLockPasswordDialog() {
        LayoutInflater factory = LayoutInflater.from( context );
        // The password layout is inflated with no parent because AlertDialog.Builder.setView
        // attaches it.
        View view = factory.inflate( R.layout.lock_input_password, null );
        TextView mentionView = (TextView) view.findViewById( R.id.textView_more_lock_password_mention );
        EditText passwordInput = (EditText) view.findViewById( R.id.editText_more_lock_password1 );
        EditText confirmInput = (EditText) view.findViewById( R.id.editText_more_lock_password2 );

        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setIcon( R.drawable.dialog_icon_unlock_key );
        builder.setTitle( R.string.software_lock_password );
        builder.setView( view );
        // The confirm and cancel listeners get the same two password fields and hint view, so both
        // act on one set of widgets.
        builder.setPositiveButton( R.string.confirm,
                new SetPasswordClickListener( this, passwordInput, confirmInput, mentionView ) );
        builder.setNegativeButton( R.string.cancel,
                new CancelPasswordClickListener( this, passwordInput, confirmInput, mentionView ) );
        lockPasswordDialog = builder.create();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.help );
        // context must be assigned before initViews, because the dialog builders there take it as
        // their Context.
        context = this;
        initViews();
        // server is fetched after initViews and before any click can reach checkUpdate, which
        // reads it.
        server = Server.getInstance();
        messageLoadTask.execute();
    }

}
