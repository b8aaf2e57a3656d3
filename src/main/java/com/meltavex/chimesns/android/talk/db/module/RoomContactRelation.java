/*
 * Links one Room to one Contact as a row in room_contact, and both columns are required. Room's
 * member queries join through this table on its room and contact columns.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;

@Table("room_contact")
public final class RoomContactRelation extends Model {

    @Column(value = "room", notNull = true)
    public Room room;

    @Column(value = "contact", notNull = true)
    public Contact contact;

    /**
     * Copies the link and clones both ends through their own clone methods. If the shallow copy is
     * refused, the result stays null.
     */
    @Override
    public final RoomContactRelation clone() {
        RoomContactRelation result = null;
        try {
            result = (RoomContactRelation) super.clone();
            result.room = room.clone();
            result.contact = contact.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return result;
    }
}
