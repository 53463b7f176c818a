/*
 * Binds a list of Mute items to rows that show the time, AM or PM, a volume label and a switch,
 * and keeps the database and MuteManager in step with changes made in a row. Toggling a row's
 * switch removes the mute keyed by the item's time value, stores the new state in the item, sets
 * the mute again under the same time value and writes the state to the database. The row's image
 * opens a popup to edit the item, which starts EditMuteActivity with it, or to delete it. Deleting
 * removes it from MuteManager, the database and the list, and starts MainActivity once the list is
 * empty. The adapter holds the caller's own ArrayList, so its removals are seen by the caller.
 */
package com.jalvofen.muteme;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.suke.widget.SwitchButton;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
    Context context;
    /**
     * This list is shared with the activity that creates the adapter. Its indexes are the row
     * positions used by getView and deleteMute.
     */
    ArrayList<Mute> itemModelList;
    DatabaseHelper myDb;

    public CustomAdapter(Context context, ArrayList<Mute> itemModelList) {
        this.context = context;
        this.itemModelList = itemModelList;
        this.myDb = new DatabaseHelper(this.context);
    }

    @Override

    public int getCount() {
        return itemModelList.size();
    }

    @Override
    public Mute getItem(int i) {
        return itemModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row ID is just the position, not the database ID.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A recycled row is reused when the ListView supplies one; otherwise list_item is
        // inflated.
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, viewGroup, false);
        }

        // get current item to be displayed
        TextView tvName = view.findViewById(R.id.tvName);

        // Final so that the popup and switch listeners below act on this row's item.
        final Mute item = itemModelList.get(i);

        // set the result to textview
        tvName.setText(FormatTime.getStrTime(item.getHour(), item.getMinute()));

        TextView lblAmPm = view.findViewById(R.id.lblAMPM);
        lblAmPm.setText(FormatTime.getAMPM(item.getHour()));

        final TextView volumeStatus = view.findViewById(R.id.volume_status);

        final SwitchButton switchButton = view.findViewById(R.id.switch_button);

        ImageView imageView = view.findViewById(R.id.img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v, item.getId(), i);
            }
        });

        // Any state other than "ON" shows as off.
        if (item.getIsMute().equals("ON")) {
            switchButton.setChecked(true);
            volumeStatus.setText(context.getResources().getString(R.string.volume_on));
        } else {
            switchButton.setChecked(false);
            volumeStatus.setText(context.getResources().getString(R.string.volume_off));
        }

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                // The item's stored time value identifies the mute to MuteManager, so the mute is
                // removed and then set again under the same value with the new state.
                int currentTime = item.getTime();
                MuteManager.removeMute(context, currentTime);

                String muteOption;
                if (isChecked) {
                    muteOption = "ON";
                    volumeStatus.setText(context.getResources().getString(R.string.volume_on));
                    Toast.makeText(context, context.getResources().getString(R.string.volume_on_set), Toast.LENGTH_SHORT).show();
                } else {
                    muteOption = "OFF";
                    volumeStatus.setText(context.getResources().getString(R.string.volume_off));
                    Toast.makeText(context, context.getResources().getString(R.string.volume_off_set), Toast.LENGTH_SHORT).show();
                }
                item.setIsMute(muteOption);
                // The item was already changed in place, so this leaves the list's size and order
                // as they were.
                itemModelList.set(i, item);
                MuteManager.setMute(context, item.getHour(), item.getMinute(), muteOption, currentTime);

                // Only the IS_MUTE column changes; the stored hour and minute stay as they are.
                myDb.updateData(item.getId(), muteOption);
            }
        });

        return view;
    }

    private void showPopupMenu(View v, final int id, final int position) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_action, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.edit:
                        Mute mute = getItem(position);
                        Intent intent = new Intent(context, EditMuteActivity.class);
                        // MainActivity builds this adapter with the application context, and
                        // starting an activity from a non-activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("MUTE", mute);
                        context.startActivity(intent);
                        break;
                    case R.id.delete:
                        // id is the database ID and position is the list index, both captured when
                        // the popup was opened.
                        deleteMute(id, position);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

        //displaying the popup
        popupMenu.show();
    }

    private void deleteMute(final int id, int i) {

        Mute mute = getItem(i);
        MuteManager.removeMute(context, mute.getTime());
        // The database row is deleted by its ID passed as a string.
        myDb.deleteData(Integer.toString(id));

        itemModelList.remove(i);
        Toast.makeText(context, "The Mute is deleted.", Toast.LENGTH_LONG).show();

        // With no items left, MainActivity is started again, and its onCreate shows the
        // empty-state views when the table has no rows. Otherwise the list is only redrawn.
        if (itemModelList.isEmpty()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            notifyDataSetChanged();
        }
    }
}
