/*
 * Queries the contacts provider for all phone rows and returns each as a name and number pair, in
 * the order the provider returns them.
 */
package com.selvirio.skycall.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.selvirio.skycall.beans.PhoneDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取通讯录中的姓名和号码
 */
public class PhoneUtil {

    private Context context;

    public PhoneUtil(Context context) {
        this.context = context;
    }

    public List<PhoneDto> getPhone() {
        List<PhoneDto> phones = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        // A null cursor yields an empty list instead of an error.
        if (cursor == null) {
            return phones;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection, 0 for DISPLAY_NAME and 1 for NUMBER, and the
            // number passes through StringUtils.wipeOutSpace before it is stored.
            String number = cursor.getString(1);
            phones.add(new PhoneDto(cursor.getString(0), StringUtils.wipeOutSpace(number)));
        }
        cursor.close();
        return phones;
    }
}
