/*
 * Shows a selectable list of phone numbers drawn from contacts, the call log or the SMS log.
 * onCreate reads the "type" extra into listType and maps the intent action into sourceType, then
 * wires the views and starts ImportLoadTask. That task, the handler and the helper listeners each
 * receive this activity and use its package-private fields and its query methods. When listType is
 * 0, the action spinner is hidden and its listener is removed.
 */
package com.gardato.mcblocker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.model.ExtendedEntry;
import com.gardato.mcblocker.model.NumberBase;
import com.gardato.mcblocker.model.NumberEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.ContactAdapter;

import java.util.ArrayList;

public class ImportActivity extends BaseActivity {
    ListView importList = null;
    private CheckBox selectAllCheckBox = null;
    AutoCompleteTextView searchView = null;
    private Spinner actionSpinner = null;
    private Button confirmButton = null;
    private Button cancelButton = null;
    ContactAdapter<NumberBase> importAdapter = null;
    Context context = null;

    /**
     * Replaced in onCreate by the "type" extra, which defaults to 1.
     */
    int listType = 1;
    int blockAction = 9;
    /**
     * Replaced in onCreate by getImportSource, so it holds 0, 1, 2 or -1.
     */
    int sourceType = 0;

    private CompoundButton.OnCheckedChangeListener checkedListener = new ImportCheckedChangeListener( this );
    private AdapterView.OnItemSelectedListener itemSelectedListener = new ImportTypeSelectedListener( this );
    private View.OnClickListener clickListener = new ImportButtonClickListener( this );
    /**
     * Raw ArrayList result type; which query fills it is decided inside the task.
     */
    private BackgroundTask<Void, ArrayList> loadTask = new ImportLoadTask( this );
    Handler handler = new ImportHandler(this);

    private void initViews() {
        importList = (ListView) findViewById( R.id.listView_import );
        selectAllCheckBox = (CheckBox) findViewById( R.id.checkBox_selectAll );
        searchView = (AutoCompleteTextView) findViewById( R.id.autoCompleteTextView_search );
        actionSpinner = (Spinner) findViewById( R.id.spinner_action );
        confirmButton = (Button) findViewById( R.id.button_comfirm );
        cancelButton = (Button) findViewById( R.id.button_cancel );

        actionSpinner.setOnItemSelectedListener( itemSelectedListener );
        confirmButton.setOnClickListener( clickListener );
        cancelButton.setOnClickListener( clickListener );
        selectAllCheckBox.setOnCheckedChangeListener( checkedListener );
        // Runs after the spinner listener was set above, so for listType 0 the listener is added
        // and then removed again, and no selection from the hidden spinner is handled.
        if ( listType == 0 ) {
            actionSpinner.setVisibility( View.GONE );
            actionSpinner.setOnItemSelectedListener( null );
        }
        importList.setOnTouchListener( new ImportTouchListener( this ) );
    }

    /**
     * Maps the intent action to a source: contacts 0, call log 1, SMS log 2. A null or unknown
     * action gives -1. onCreate stores the result into the field.
     */
    private int getImportSource() {
        int source = -1;
        Intent intent = getIntent();
        String action = intent.getAction();
        if ( action != null ) {
            if ( action.equals( "com.gardato.mcblocker.import_from_contacts" ) ) {
                source = 0;
            } else if ( action.equals( "com.gardato.mcblocker.import_from_calllog" ) ) {
                source = 1;
            } else if ( action.equals( "com.gardato.mcblocker.import_from_smslog" ) ) {
                source = 2;
            }
        }
        return source;
    }

    final ArrayList<NumberEntry> loadContacts() {
        // The result is stored in the static BlockManager.contacts and the same list object is
        // returned, so other code reading that field sees this load.
        BlockManager.contacts = BlockManager.loadContacts();
        return BlockManager.contacts;
    }

    final ArrayList<ExtendedEntry> querySmsLog() {
        final String[] smsFields = { "address", "person", "type", "date" };
        Uri queryUri = Uri.parse( "content://sms" );
        // The limit is appended to the sort-order argument, giving "_id desc limit 0,50". This
        // returns at most the 50 rows with the highest ids.
        String limit = " limit 0,50";
        Cursor cursor = getContentResolver().query( queryUri, smsFields, null, null,  BaseColumns._ID + " desc" + limit);
        final ArrayList<ExtendedEntry> logs = new ArrayList<ExtendedEntry>();
        ExtendedEntry log = null;
        // A null cursor gives an empty list, not null.
        if ( cursor != null ) {
            while ( cursor.moveToNext() ) {
                log = new ExtendedEntry();
                // Columns here are looked up by name, so their order in smsFields does not matter.
                log.number = cursor.getString( cursor.getColumnIndex( "address" ) );
                log.name = cursor.getString( cursor.getColumnIndex( "person" ) );
                log.type = cursor.getInt( cursor.getColumnIndex( "type" ) );
                log.timestamp = cursor.getLong( cursor.getColumnIndex( "date" ) );
                logs.add( log );
            }
            cursor.close();
        }
        return logs;
    }
    final ArrayList<ExtendedEntry> queryCallLog() {
        final String[] callLogFields = { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE, CallLog.Calls.TYPE };
        Uri queryUri = CallLog.Calls.CONTENT_URI;
        // Same limit trick as the SMS query, with at most 20 rows.
        String limit = " limit 0,20";
        Cursor cursor = getContentResolver().query( queryUri, callLogFields, null, null, BaseColumns._ID + " desc" + limit );
        final ArrayList<ExtendedEntry> logs = new ArrayList<ExtendedEntry>();
        ExtendedEntry log = null;
        if ( cursor != null ) {
            while ( cursor.moveToNext() ) {
                log = new ExtendedEntry();
                // Columns are read by position, so the indexes 0 to 3 must follow the order of
                // callLogFields: number, cached name, date, type. Reordering the array without
                // changing these indexes would swap fields.
                log.number = cursor.getString( 0 );
                log.name = cursor.getString( 1 );
                log.timestamp = cursor.getLong( 2 );
                log.type = cursor.getInt( 3 );
                logs.add( log );
            }
            cursor.close();
        }
        return logs;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.import_accounts );
        context = this;
        // Both values must be set before initViews, which reads listType.
        listType = getIntent().getIntExtra( "type", 1 );
        sourceType = getImportSource();

        initViews();
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
