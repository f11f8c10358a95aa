/*
 * Shows a ListEntry list with a number input and an add button, a long-press menu offering delete
 * and delete-all, and a back button. onCreate sets the layout and the context, wires the views,
 * gets the NotReplyDao and then starts loadTask; onDestroy closes the database. The entries live
 * in the static BlockManager.notReplyList, which is shared with other code; getNotReplyList loads
 * it only when it is still null.
 */
package com.gardato.mcblocker;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gardato.mcblocker.blocking.BlockManager;
import com.gardato.mcblocker.dialog.MenuDialog;
import com.gardato.mcblocker.data.store.NotReplyDao;
import com.gardato.mcblocker.model.ListEntry;
import com.gardato.mcblocker.task.BackgroundTask;
import com.gardato.mcblocker.ui.NotReplyAdapter;

import java.util.ArrayList;

public class NotReplyListActivity extends BaseActivity {
    Context context = null;
    ListView listView = null;
    EditText numberInput = null;
    private Button addButton = null;
    ArrayList<ListEntry> notReplyList = null;
    NotReplyAdapter adapter = null;
    ListEntry selectedItem = null;
    NotReplyDao notReplyDao = null;
    MenuDialog menuDialog = null;
    private AlertDialog deleteDialog = null;
    private LinearLayout backButton = null;

    /**
     * This one listener instance is attached to both the delete and delete-all views in initViews.
     */
    private View.OnClickListener deleteClickListener = new ItemActionListener(this);
    private BackgroundTask<Void, ArrayList<ListEntry>> loadTask = new LoadNotReplyTask(this);

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView_not_reply);
        numberInput = (EditText) findViewById(R.id.editText_not_reply_number);
        addButton = (Button) findViewById(R.id.button_not_reply_add);
        backButton = (LinearLayout) findViewById(R.id.button_back);

        backButton.setOnClickListener(new CloseClickListener2(this));
        listView.setOnTouchListener(new TouchDismissListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        addButton.setOnClickListener(new AddNumberClickListener(this));

        // Uses the context field, so onCreate has to assign context before it calls initViews.
        View deleteConfirmView = LayoutInflater.from(context).inflate(
                R.layout.item_menu_delete_dialog, null);
        deleteConfirmView.findViewById(R.id.textView_delete).setOnClickListener(deleteClickListener);
        deleteConfirmView.findViewById(R.id.textView_delete_all).setOnClickListener(
                deleteClickListener);
        // The delete view is built once and reused inside the single MenuDialog for every long
        // press.
        menuDialog = new MenuDialog(context);
        menuDialog.addContent(deleteConfirmView);
    }

    /**
     * Skips the call when the window's soft input mode already equals the hidden state. Otherwise
     * it hides the keyboard using the list view's window token, so listView must already be bound.
     */
    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        int softMode = getWindow().getAttributes().softInputMode;
        if (softMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            manager.hideSoftInputFromWindow(listView.getWindowToken(), 0);
        }
    }

    /**
     * The shared static list is loaded only while it is null. Later calls return that same list
     * object, so every reader of BlockManager.notReplyList sees one instance.
     */
    final ArrayList<ListEntry> getNotReplyList() {
        if (BlockManager.notReplyList == null) {
            BlockManager.notReplyList = BlockManager.loadNotReplyList();
        }
        return BlockManager.notReplyList;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.not_reply_list);
        context = this;
        initViews();
        // The Dao is obtained before loadTask starts, and onDestroy closes its database.
        notReplyDao = NotReplyDao.getInstance(context);
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with getInstance in onCreate.
        notReplyDao.closeDatabase();
    }
}
