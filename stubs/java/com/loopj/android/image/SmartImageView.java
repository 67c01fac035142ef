/*
 * Stand-in for SmartImageView of com.loopj.android:android-smart-image-view, which no registry
 * serves: an ImageView that shows a contact's photo read from the contacts provider.
 */
package com.loopj.android.image;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the photo of the contact with this _ID; leaves the view as it is when there is none.
     */
    public void a(long contactId, boolean preferHighres) {
        InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(getContext().getContentResolver(),
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), preferHighres);
        if (photo != null) {
            setImageBitmap(BitmapFactory.decodeStream(photo));
        }
    }
}
