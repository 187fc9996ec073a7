/*
 * Lists saved recordings, each with name, date and optional duration, plus play, share and
 * more-options buttons. Play and share hand the file to another app through an Intent. File paths
 * are turned into content URIs with FileProvider, except for play on versions below N. The
 * more-options popup offers renaming, which opens RecordEditNameActivity, and deletion, which
 * removes the record from the shared list, deletes its file and refreshes the adapter.
 */
package com.qualetec.raddio.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.beldatro.R;
import com.qualetec.raddio.activities.RecordEditNameActivity;
import com.qualetec.raddio.model.Record;
import com.qualetec.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class RecordsAdapter extends ArrayAdapter<Record> {
    /**
     * Caches the row's text views and buttons so a recycled row skips findViewById.
     */
    static class ViewHolder {
        public TextView name;
        public TextView date;
        public View btnPlay;
        public View btnShare;
        public View btnMore;
    }

    private Context mContext;
    /**
     * This is the same list passed to the ArrayAdapter superclass. Removing from it in the delete
     * handler therefore removes the row from the adapter's data once notifyDataSetChanged runs.
     */
    private final ArrayList<Record> mRecords;

    public RecordsAdapter(Context context, int resource, ArrayList<Record> records) {
        super(context, resource, records);
        mContext = context;
        mRecords = records;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // There is only one row type, so any non-null convertView is reused as-is and must already
        // carry a ViewHolder tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_file, parent, false);

            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.item_file_name);
            viewHolder.date = convertView.findViewById(R.id.item_file_date);
            viewHolder.btnPlay = convertView.findViewById(R.id.item_file_btn_play);
            viewHolder.btnShare = convertView.findViewById(R.id.item_file_btn_share);
            viewHolder.btnMore = convertView.findViewById(R.id.item_file_btn_more_options);
            convertView.setTag(viewHolder);
        }

        final Record record = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        /* fill data */
        holder.name.setText(record.getFileName());
        // Shows the date alone when the duration is empty. Otherwise it appends " - " and the
        // duration, so date D and duration 3:15 give "D - 3:15". getDuration must not return null.
        holder.date.setText(record.getDate() + ((!record.getDuration().isEmpty()) ? (" - " + record.getDuration()): ""));

        // Listeners are replaced on every bind. Each one captures the current record, so a
        // recycled row acts on the file it now shows rather than the one it showed before.
        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAudio(record.getFilePath());
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAudio(record.getFilePath());
            }
        });

        holder.btnMore.setOnClickListener(new OnClickOnMore(record, holder.btnMore));


        return convertView;
    }

    public void addAll(ArrayList<Record> records){
        for(int i=0;i<records.size();i++) {
            Record item = records.get(i);
            this.insert(item, this.getCount());
        }
    }

    /**
     * Opens the recording in any app that handles ACTION_VIEW for audio.
     */
    private void openAudio(String filePath){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "audio/*");
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri recUri = FileProvider.getUriForFile(
                        mContext,
                        "com.jalnetro.provider",
                        new File(filePath));
                intent.setDataAndType(recUri, "audio/*");
            }

            // Any failure shows the "cannot play" toast. This includes no app handling the intent,
            // or getUriForFile rejecting a path outside the provider's configured directories.
            mContext.startActivity(intent);
        }catch (Exception ex){
            Toast.makeText(mContext, mContext.getString(R.string.error_not_play_record), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the recording as an audio stream with a share text through a system chooser. It
     * always uses a FileProvider URI, whatever the Android version, and any exception becomes the
     * "cannot share" toast.
     */
    private void shareAudio(String filePath){
        try{
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            Uri recUri = FileProvider.getUriForFile(
                    mContext,
                    "com.jalnetro.provider",
                    new File(filePath));
            shareIntent.putExtra(Intent.EXTRA_STREAM, recUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_text));
            mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share)));
        }catch (Exception ex){
            Toast.makeText(mContext, mContext.getString(R.string.error_not_share_record), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the record and the button the popup is anchored to. It is created anew on each bind,
     * so the menu acts on the record currently shown in that row.
     */
    private class OnClickOnMore implements View.OnClickListener {
        private final View mView;
        private final Record mRecord;

        public OnClickOnMore(Record record, View view) {
            mView = view;
            mRecord = record;
        }

        @Override
        public void onClick(View v) {
            final PopupMenu popup = new PopupMenu(mContext, mView);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_file_more, popup.getMenu());
            popup.setOnMenuItemClickListener(
                    new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // Rename opens RecordEditNameActivity with the file path.
                                // sendToRecords is false.
                                case R.id.file_menu_edit_name:
                                    Intent intent = new Intent(mContext, RecordEditNameActivity.class);
                                    intent.putExtra("filePath", mRecord.getFilePath());
                                    intent.putExtra("sendToRecords", false);
                                    mContext.startActivity(intent);
                                    break;
                                case R.id.file_menu_delete:
                                    // Deletion asks for confirmation first. Cancel dismisses both
                                    // the dialog and the popup.
                                    new AlertDialog.Builder(mContext)
                                            .setTitle(R.string.app_name)
                                            .setMessage(R.string.record_delete_message)
                                            .setPositiveButton(mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try{
                                                        // Removes the record from the list, deletes the
                                                        // file, closes the popup, then refreshes. Any
                                                        // exception stops the remaining steps and is
                                                        // ignored.
                                                        mRecords.remove(mRecord);
                                                        FileUtils.delete(new File(mRecord.getFilePath()));
                                                        popup.dismiss();
                                                        notifyDataSetChanged();
                                                    }catch (Exception ex){}
                                                }
                                            }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            popup.dismiss();
                                        }
                                    }).show();
                                    break;
                            }
                            // Returns true for every menu item, so each click counts as handled.
                            return true;
                        }
                    });
            popup.show();
        }
    }
}
