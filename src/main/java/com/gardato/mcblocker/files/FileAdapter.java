/*
 * Binds a list of File objects to the rows of a ListView, showing a folder or file icon and the
 * name for each. It reads the list the caller passes in without copying it, so the caller can
 * change the entries and call notifyDataSetChanged to redraw. Icons are loaded once in the
 * constructor and shared by all rows.
 */
package com.gardato.mcblocker.files;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardato.mcblocker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends BaseAdapter {

    // ~ Instance fields *************************************************************************
    
    private Context context;
    private List<File> files = new ArrayList<File>();
    private Drawable folderIcon;
    private Drawable fileIcon;
    private Drawable folderOpenIcon;
    
    // ~ Constructors ****************************************************************************
    
    public FileAdapter(Context context,List<File> files) {
        super();
        this.context = context;
        // The caller's list object is kept by reference, replacing the empty list the field starts
        // with.
        this.files = files;
        this.folderIcon = context.getResources().getDrawable(R.drawable.folder);
        this.fileIcon = context.getResources().getDrawable(R.drawable.file);
        this.folderOpenIcon = context.getResources().getDrawable(R.drawable.folder_open);
    }
    
    // ~ Methods *********************************************************************************
    
    @Override
    public int getCount() {
        return files.size();
    }
    
    @Override
    public Object getItem(int position) {
        return files.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay with a file once the list is
        // reloaded.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its child views cached in a ViewHolder tag only when the
        // ListView has no recycled row to reuse; recycled rows already carry their holder.
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.listfile_item, null);
            
            ViewHolder holder = new ViewHolder(this);
            holder.icon = (ImageView)convertView.findViewById(R.id.imageView_fileIcon);
            holder.name = (TextView)convertView.findViewById(R.id.textView_fileName);
            convertView.setTag(holder);
        }
        
        ViewHolder holder = (ViewHolder)convertView.getTag();
        File file = files.get(position);
        
        if(file.isDirectory()) {
            holder.icon.setImageDrawable(folderIcon);
        } else {
            holder.icon.setImageDrawable(fileIcon);
        }
        
        holder.name.setText(files.get(position).getName());
        
        return convertView;
    }

}
