/*
 * Binds a list of invited contacts to rows of pending_list_item. Each row shows the contact's
 * name, and its invite button is tagged with that contact's name and phone as JSON.
 * PendingInvites.remind later reads that tag back from the button to build the reminder SMS.
 */
package com.qa.pronti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.pronti.models.referral.ContactNamePhone;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contacts that were sent an invite, each with a button to send a reminder SMS.
 */
public class PendingAdapter extends BaseAdapter {

    private ArrayList<ContactNamePhone> contactNamePhones;
    private Context context;


    /**
     * The list must really be an ArrayList, because the cast fails otherwise. The cast keeps the
     * caller's own list object rather than a copy.
     */
    public PendingAdapter(Context context, List<ContactNamePhone> contactNamePhones) {
        this.contactNamePhones = (ArrayList<ContactNamePhone>) contactNamePhones;
        this.context = context;
    }

    private class ViewHolder {
        TextView displayName;
        ImageView invite;
    }

    @Override
    public int getCount() {return contactNamePhones.size();}

    @Override
    public Object getItem(int i) {
        return contactNamePhones.get(i);
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup){

        PendingAdapter.ViewHolder holder = null;
        // A fresh row is inflated and its views are cached in a ViewHolder tag, while a recycled
        // row reuses that tag. This way findViewById runs only once per row view.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pending_list_item, null);
            holder = new PendingAdapter.ViewHolder();
            holder.displayName =  convertView.findViewById(R.id.displayName);
            holder.invite = convertView.findViewById(R.id.invite_button);
            convertView.setTag(holder);
        } else {
            holder = (PendingAdapter.ViewHolder) convertView.getTag();
        }
        ContactNamePhone contactNamePhone = contactNamePhones.get(i);

        holder.displayName.setText(contactNamePhone.getName());

            // The contact is stored on the button so the reminder handler can read it back
            String json = new Gson().toJson(new ContactNamePhone(contactNamePhone.getName(), contactNamePhone.getPhoneNumber()));
            // The description is rewritten on every bind, so a recycled button always carries the
            // contact for its current position.
            holder.invite.setContentDescription(json);


        return convertView;
    }

}
