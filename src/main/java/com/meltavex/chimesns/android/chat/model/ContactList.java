package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.talk.db.module.Contact;

import java.util.ArrayList;

/** 主要用来表示Contact列表模型
 */
final class ContactList extends ArrayList<Contact>{

}
