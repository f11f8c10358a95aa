/*
 * Shows and edits one block list, where listType 1 selects BlockManager.blackList and 0 selects
 * whiteList. onCreate reads "list_type", builds the views and four dialogs (which depend on
 * listType and context), opens BlockListDao and starts the list loader. The helper listeners,
 * callbacks and tasks each receive this activity and work through its package-private fields:
 * adapter, currentItem, blockDao, the dialogs and the loaders. moveToContacts copies selected
 * entries into the system contacts and deletes their rows through blockDao. onActivityResult
 * refreshes the list or patches currentItem when a child screen returns. onDestroy clears
 * selection, unregisters the observer and closes the database.
 */
package com.gardato.mcblocker;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.dialog.AlertDialog2;
import com.gardato.mcblocker.dialog.MenuDialog;
import com.gardato.mcblocker.data.store.BlockListDao;
import com.gardato.mcblocker.model.CallEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.BlockListAdapter;

import java.util.ArrayList;

public class ListActivity extends BaseActivity {
    Context context;

    private Button addButton, editButton, deleteButton, backButton;
    CheckBox selectAllCheckBox;
    AutoCompleteTextView searchView;
    ListView listView;
    BlockListAdapter adapter;

    MenuDialog addDialog;
    AlertDialog2 editDialog;
    MenuDialog itemMenuDialog;
    AlertDialog2 deleteDialog;
    
    /**
     * listType comes from the "list_type" extra, default 1. targetType starts as the type the screen
     * opened with.
     */
    int listType = 1;
    int blockAction = 2;
    int targetType = 0;

    /**
     * Assigned in onCreate only after initViews, and closed in onDestroy.
     */
    BlockListDao blockDao = null;
    /**
     * Set by the item listeners. onActivityResult with request code 0 writes returned values into
     * this object in place.
     */
    CallEntry currentItem;
    private View.OnClickListener clickListener = new ListButtonClickListener( this );
    private View.OnClickListener dialogClickListener = new ListAddClickListener( this );
    private RadioGroup.OnCheckedChangeListener radioListener = new ListTypeCheckedListener( this );
    private CompoundButton.OnCheckedChangeListener checkedListener = new ListSwitchCheckedListener( this );
    private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener( this );
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ListItemLongClickListener( this );
    private View.OnClickListener menuClickListener = new ListItemActionClickListener( this );
    /**
     * Unregistered from the adapter in onDestroy.
     */
    DataSetObserver observer = new ListEmptyObserver( this );
    private BackgroundTask<Void, ArrayList<CallEntry>> listLoader = new ListAccountsLoadTask( this );
    private BackgroundTask<Void, ArrayList<CallEntry>> refreshLoader = new ListLoadTask(this );
    BackgroundTask<Void, Void> reloadLoader = new ListRefreshTask(this);
    BackgroundTask<Void, Integer> moveToContactTask = new MoveToContactTask(this);

    /**
     * Entries flagged "checked" count as selected. Each one with a non-empty number that is not
     * already a contact phone number becomes a new contact with its name and number. The return
     * value is the selected count minus the imported count, or -1 when the list is null or nothing
     * was imported. Example: 5 selected, 3 imported gives 2.
     */
    int moveToContacts( final ArrayList<CallEntry> list ) {
        int imported = 0, selectedCount = 0;
        if ( list != null ) {
            /* read current contacts */
            Cursor cursor = context.getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null );
            /* output contacts */
            ContentValues values = new ContentValues();
            CallEntry item;
            String name, number;
            long contactId;
            for ( int i = 0; i < list.size(); i++ ) {
                item = list.get( i );
                if ( item.checked ) {
                    selectedCount++;
                    name = item.name;
                    number = item.number;
                    if ( number != null && number.length() != 0 ) {
                        // An entry whose number is already a contact number keeps its list row, but
                        // its flag is cleared. Selected entries with an empty number stay flagged.
                        if ( !containsNumber( cursor, number ) ) {
                            values.clear();
                            // An empty raw contact is inserted first. The id parsed from its
                            // returned URI links the name and phone data rows that follow.
                            contactId = ContentUris.parseId( context.getContentResolver().insert( ContactsContract.RawContacts.CONTENT_URI, values ) );
                            //Create and insert name data row
                            values.clear();
                            values.put( ContactsContract.Data.RAW_CONTACT_ID, contactId );
                            values.put( ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE );
                            values.put( ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name );
                            context.getContentResolver().insert( ContactsContract.Data.CONTENT_URI, values );
                            //Create and insert phone data row
                            values.clear();
                            values.put( ContactsContract.Data.RAW_CONTACT_ID, contactId );
                            values.put( ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE );
                            values.put( ContactsContract.CommonDataKinds.Phone.NUMBER, number );
                            values.put( ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE );
                            context.getContentResolver().insert( ContactsContract.Data.CONTENT_URI, values );
                            // The entry leaves the list and is counted only if the DAO deleted at
                            // least one row. i-- offsets the loop's i++: removing index 1 from [a,
                            // b, c] moves c to index 1, and the next pass reads index 1.
                            if ( blockDao.deleteById( item.id ) > 0 ) {
                                list.remove( item );
                                i--;
                                imported++;
                            }
                        } else {
                            item.checked = false;
                        }
                    }
                }
            }
            if(cursor != null)
                cursor.close();
            // If contacts were inserted but no DAO delete succeeded, imported stays 0 and the
            // result is -1, the same as nothing selected.
            if ( imported != 0 ) {
                selectedCount = selectedCount - imported;
            } else {
                selectedCount = -1;
            }
        } else {
            selectedCount = -1;
        }
        return selectedCount;
    }

    ArrayList<CallEntry> loadItems( final boolean forceRefresh ) {
        ArrayList<CallEntry> items;
        switch ( listType ) {
            case 1:
                // With forceRefresh the list is always reloaded from storage. Otherwise it is
                // loaded only while the cached list is null. The shared static list itself is
                // returned, so changes by the caller change the cache.
                if ( forceRefresh ) {
                    BlockManager.blackList = BlockManager.loadBlockRules(listType);
                } else if ( BlockManager.blackList == null ) {
                    BlockManager.blackList = BlockManager.loadBlockRules(listType);
                }
                items = BlockManager.blackList;
                break;
            case 0:
                if ( forceRefresh ) {
                    BlockManager.whiteList = BlockManager.loadBlockRules(listType);
                } else if ( BlockManager.whiteList == null ) {
                    BlockManager.whiteList = BlockManager.loadBlockRules(listType);
                }
                items = BlockManager.whiteList;
                break;
            // Any listType other than 0 or 1 gets a fresh empty list that is not cached.
            default:
                items = new ArrayList<CallEntry>();
                break;
        }
        return items;
    }

    private void initViews() {
        addButton = (Button) findViewById( R.id.button_add );
        editButton = (Button) findViewById( R.id.button_edit );
        deleteButton = (Button) findViewById( R.id.button_delete );
        backButton = (Button) findViewById( R.id.button_back );
        selectAllCheckBox = (CheckBox) findViewById( R.id.checkBox_selectAll );
        searchView = (AutoCompleteTextView) findViewById( R.id.autoCompleteTextView1 );
        listView = (ListView) findViewById( R.id.listView );
        addButton.setOnClickListener( clickListener );
        editButton.setOnClickListener( clickListener );
        deleteButton.setOnClickListener( clickListener );
        backButton.setOnClickListener( clickListener );
        selectAllCheckBox.setOnCheckedChangeListener( checkedListener );

        listView.setOnItemClickListener( itemClickListener );
        listView.setOnItemLongClickListener( itemLongClickListener );
        listView.setOnTouchListener( new ListTouchListener(this));
        // The dialogs read listType and context, so onCreate must set both before calling
        // initViews.
        createAddDialog();
        createEditDialog();
        createDeleteDialog();
        createMenuDialog();
    }

    private boolean containsNumber(final Cursor cursor, final String target) {
        boolean contains = false;
        if ( target != null && target.length() != 0 && cursor != null ) {
            String phoneNumber;
            // Rewinding to -1 is needed because the same cursor is scanned again on each call.
            // Without it, moveToNext would continue from where the last scan stopped.
            cursor.moveToPosition( -1 );
            while ( cursor.moveToNext() ) {
                phoneNumber = cursor.getString( cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER ) );
                // Dashes are removed from the stored number only. For example, a stored "555-1234"
                // matches a target of "5551234". A null or empty target, or a null cursor, returns
                // false.
                if ( phoneNumber != null && phoneNumber.length() != 0 && phoneNumber.replace( "-", "" ).equals( target ) ) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Create a menu dialog for adding items.
     */
    private void createAddDialog() {
        LayoutInflater factory = LayoutInflater.from( this );
        View dialogLayout = factory.inflate( R.layout.add_item_dialog, null );
        TextView addItemView = (TextView) dialogLayout.findViewById( R.id.textView_add_item );
        TextView fromContactsView = (TextView) dialogLayout.findViewById( R.id.textView_from_contacts );
        TextView fromSmsView = (TextView) dialogLayout.findViewById( R.id.textView_from_sms );
        TextView fromCallView = (TextView) dialogLayout.findViewById( R.id.textView_from_call );

        String title = null;
        // For a listType other than 0 or 1, the title stays null.
        if ( listType == 0 ) {
            title = context.getResources().getString( R.string.list_add_white_menu_title );
        } else if ( listType == 1 ) {
            title = context.getResources().getString( R.string.list_add_black_menu_title );
        }

        addDialog = new MenuDialog( context );
        addDialog.setTitle( title );

        addDialog.addContent( dialogLayout );
        // All four options share one listener.
        addItemView.setOnClickListener( dialogClickListener );
        fromContactsView.setOnClickListener( dialogClickListener );
        fromSmsView.setOnClickListener( dialogClickListener );
        fromCallView.setOnClickListener( dialogClickListener );
    }

    /**
     * Create a menu dialog for editing selected items.
     */
    private void createEditDialog() {
        LayoutInflater factory = LayoutInflater.from( this );
        View dialogLayout = factory.inflate( R.layout.edit_item_dialog, null );
        RadioGroup actionGroup = (RadioGroup) dialogLayout.findViewById( R.id.radioGroup_action );
        CheckBox moveToListBox = (CheckBox) dialogLayout.findViewById( R.id.checkBox_moveToList );
        CheckBox moveToContactBox = (CheckBox) dialogLayout.findViewById( R.id.checkBox_moveToContact );

        // For the white list, the action choices are hidden and the move box targets the black
        // list. Otherwise the box targets the white list.
        if ( listType == 0 ) {
            moveToListBox.setText( R.string.move_to_black_list );
            actionGroup.setVisibility( View.GONE );
        } else {
            moveToListBox.setText( R.string.move_to_white_list );
        }
        actionGroup.setOnCheckedChangeListener( radioListener );
        // Each checkbox listener is given the other checkbox and the action group, so a change to
        // one box can act on the other controls.
        moveToListBox.setOnCheckedChangeListener( new ListCheckedChangeListener( this, moveToContactBox, actionGroup ) );
        moveToContactBox.setOnCheckedChangeListener( new ListExclusiveCheckedListener( this, moveToListBox, actionGroup ) );
        String title = context.getResources().getString( R.string.list_edit_dialog_title );
        editDialog = new AlertDialog2( context );
        editDialog.setTitle( title );
        editDialog.setContent( dialogLayout );
        ListConfirmCallback callback = new ListConfirmCallback(this);
        editDialog.setListener( callback );
    }

    private void createDeleteDialog() {
        String title = context.getResources().getString( R.string.delete_selected_item );
        String content = context.getResources().getString( R.string.delete_warning );
        deleteDialog = new AlertDialog2( context );
        deleteDialog.setTitle( title );
        deleteDialog.setMessage( content );
        // Confirmation is handled by ListDeleteCallback. The dialog is only built here, not shown.
        ListDeleteCallback callback = new ListDeleteCallback(this);
        deleteDialog.setListener( callback );
    }

    private void createMenuDialog() {
        LayoutInflater factory = LayoutInflater.from( this );
        View dialogLayout = factory.inflate( R.layout.blocklist_item_menu_dialog, null );
        TextView modifyView = (TextView) dialogLayout.findViewById( R.id.textView_modify );
        TextView deleteView = (TextView) dialogLayout.findViewById( R.id.textView_delete );
        TextView reportView = (TextView) dialogLayout.findViewById( R.id.textView_report_number );
        itemMenuDialog = new MenuDialog( context );
        itemMenuDialog.addContent( dialogLayout );
        modifyView.setOnClickListener( menuClickListener );
        deleteView.setOnClickListener( menuClickListener );
        reportView.setOnClickListener( menuClickListener );
    }

    /*
     * Reload black/white list.
     *
     */

    private void refreshList() {
        refreshLoader.execute();
    }

    @Override
    protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
        // Results other than RESULT_OK are ignored.
        if ( resultCode == RESULT_OK ) {
            // Request codes 1 and 2 reload the whole list through refreshLoader.
            if ( requestCode == 1 || requestCode == 2 ) {
                refreshList();
            } else if ( requestCode == 0 ) {
                if ( data != null ) {
                    // The returned entry's list type, name, number and action are copied into
                    // currentItem, which must already be set. Because the adapter's row object is
                    // changed in place, notifyDataSetChanged is enough to redraw it.
                    CallEntry item = (CallEntry) data.getSerializableExtra( "item" );
                    this.currentItem.listType = item.listType;
                    this.currentItem.name = item.name;
                    this.currentItem.number = item.number;
                    this.currentItem.action = item.action;
                    adapter.notifyDataSetChanged();
                } else {
                    // With no returned data, ListRefreshTask runs instead.
                    reloadLoader.execute();
                }
            }
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        context = this;
        setContentView( R.layout.blocklist );
        listType = getIntent().getIntExtra( "list_type", 1 );
        targetType = listType;
        initViews();
        // The DAO is opened before listLoader starts.
        blockDao= BlockListDao.getInstance(context);
        listLoader.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from the adapter calls, for example while adapter is still null, is
        // printed so the database is still closed below.
        try {
            adapter.setAllChecked( false, false );
            adapter.unregisterDataSetObserver( observer );
        } catch (Exception e) {
            e.printStackTrace();
        }
        blockDao.closeDatabase();
    }

}
