/*
 * Drives a RecyclerView form for editing a lead: one mixed list holds section title strings, phone
 * and email entries and add rows, and each element's class picks its row type and holder. Phone
 * and email rows write typed text back into their entity in that list through a TextWatcher,
 * phones being reformatted with dashes while typed, then call the registered
 * onTextChangedListener. Add rows insert a blank entry and delete icons remove one, after a
 * confirm dialog when text is present, and both post a LeadEditEvent on the default EventBus. The
 * data index used by rows is the holder's adapter position minus one.
 */
package com.meltavex.chimesns.android.lead;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Function:线索编辑页面的adapter
 *
 */

public class LeadEditAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes: getViewType returns them and onCreateItemViewHolder compares against them,
     * so the four values must stay distinct.
     */
    private int TEXT = 0;
    private int PHONES = 1;
    private int EMAILS = 2;
    private int ADDTEXT = 3;
    /**
     * Order matters: the add rows look up the String "Email" and the last slot, so the add-phone
     * row must sit just before "Email" and the add-email row must be last.
     */
    private ArrayList<Object> mData = new ArrayList<>();  //可以是phones,emails,add,text或者String中的一种
    private Context mContext;
    /**
     * Label given to entries created by the add rows; binding opens the keyboard only for an empty
     * entry carrying it, so fresh rows get focus while loaded ones do not.
     */
    private String NEW_PHONE_LABEL = "new phone label";
    private String NEW_EMAIL_LABEL = "new email label";

    /**
     * Called after every edit in a phone or email row with no null check, so it must be set before
     * the user types.
     */
    public onTextChangedListener mOnTextChangedListener;

    public interface onTextChangedListener{
        void onTextChanged2();
    }

    /**
     * Null is ignored and any listener set earlier stays.
     */
    public void setOnclickListener(onTextChangedListener listener) {
        if (listener != null) {
            mOnTextChangedListener = listener;
        }
    }

    public LeadEditAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Chooses the row type from the element's class; strings and any other class become TEXT, and
     * onBindItemViewHolder then casts such elements to String.
     */
    @Override
    public int getViewType(int position) {
        Object object = mData.get(position);
        if (object instanceof LeadPhoneEntity) {
            return PHONES;
        }
        if (object instanceof LeadEmailEntity) {
            return EMAILS;
        }
        if (object instanceof LeadAddEntity) {
            return ADDTEXT;
        }
        return TEXT;
    }

    /**
     * Dispatches on the holder's class, which onCreateItemViewHolder fixed from the view type, and
     * casts the element at this position to the matching type.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeadEditAdapter.PhonesViewHolder) {
            ((PhonesViewHolder) holder).bindPhoneDatas((LeadPhoneEntity) mData.get(position));
        } else if (holder instanceof LeadEditAdapter.EmailsViewHolder) {
            ((EmailsViewHolder) holder).bindEmailDatas((LeadEmailEntity) mData.get(position));
        } else if (holder instanceof LeadEditAdapter.TextViewHolder) {
            ((TextViewHolder) holder).bindTitle((String) mData.get(position));
        } else if (holder instanceof LeadEditAdapter.AddTextViewHolder) {
            ((AddTextViewHolder) holder).bindAddText((LeadAddEntity) mData.get(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (PHONES == viewType) {
            return new PhonesViewHolder(mContext, parent);
        } else if (EMAILS == viewType) {
            return new EmailsViewHolder(mContext, parent);
        } else if (ADDTEXT == viewType) {
            return new AddTextViewHolder(mContext, parent);
        } else {
            return new TextViewHolder(mContext, parent);
        }

    }

    /**
     * Returns the adapter's own list, not a copy; edits made through it show only after a notify
     * call.
     */
    public ArrayList getDatas() {
        return mData;
    }

    /**
     * Copies the elements into the adapter's list, so the caller's list is not kept; passing the
     * list from getDatas would leave it empty, as clear runs first.
     */
    public void setDataAndNotify(ArrayList<Object> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();

    }

    /**
     * Row for one phone entry; holders are recycled, so every bind resets the field settings and
     * replaces the previous text watcher.
     */
    public class PhonesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_delete)
        IconTextView mIconTVDelete;

        @BindView(R.id.input_content)
        EditText mEditText;

        @BindView(R.id.add_layout)
        ViewGroup mAddLayout;

        private TextWatcher mTextWatcher;

        public PhonesViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.lead_edit_item, parent, false));
            // Fills the @BindView fields from itemView; this must happen before any bind method
            // touches them.
            ButterKnife.bind(this, itemView);
        }

        void bindPhoneDatas(LeadPhoneEntity entity) {
            // Without removing the watcher from the previous bind, watchers would pile up, each
            // writing back and sending an event on every change.
            if (mTextWatcher != null) {
                mEditText.removeTextChangedListener(mTextWatcher);
            }
            // Caps input at 13 characters, a count that includes the dashes formatContent adds.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText.setTextColor(AppUtils.getColor2(R.color.preview_name));
            mIconTVDelete.setText(R.string.icon_skills_delet);
            mIconTVDelete.setTextColor(AppUtils.getColor2(R.color.lead_remove));
            // Empty number: clear text left from the recycled row and open the keyboard only for
            // an entry just created by the add row. Three digits or fewer need no dash; longer
            // numbers are reformatted.
            if (TextUtils.isEmpty(entity.phoneNumber)) {
                mEditText.setText("");
                if (NEW_PHONE_LABEL.equals(entity.phoneLabel)) {
                    showKeyBoard(mEditText);
                } else {
                    hideKeyBoard(mEditText);
                }
            } else if (entity.phoneNumber.length() <= 3) {
                mEditText.setText(entity.phoneNumber);
            } else {
                formatContent(entity.phoneNumber, mEditText);
            }
            // Deleting an empty field removes the entry at once; a non-empty one asks first in a
            // dialog, and only that path sends a GTMEventSender event.
            mIconTVDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final LeadEditEvent leadEditEvent = new LeadEditEvent();
                    hideKeyBoard(mEditText);
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        mData.remove(getAdapterPosition() - 1);
                        notifyItemRemoved(getAdapterPosition());
                        EventBus.getDefault().post(leadEditEvent);
                    } else {
                        DialogBuilder dialogBuilder = new DialogBuilder(mContext);
                        dialogBuilder
                                .setTitle(R.string.lead_delete_phone_dialog)
                                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Index and position are read when the button is pressed,
                                        // not when the dialog opened; notifyItemRemoved gets the
                                        // adapter position itself.
                                        mData.remove(getAdapterPosition() - 1);
                                        notifyItemRemoved(getAdapterPosition());
                                        EventBus.getDefault().post(leadEditEvent);
                                        GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                                        eventBuilder.setCategory("Lead Edit Page").setAction("Phone").setLabel("Delete").send();
                                    }
                                }).setNegativeButton(R.string.confirm_cancel, null);
                        dialogBuilder.build().show();
                    }
                }
            });
            // Attached only after the text was set above, so loading the entry writes nothing back
            // and sends no event.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // formatContent may call setText, which runs this watcher again; the second
                    // pass finds the text already formatted and stops.
                    formatContent(s, mEditText);
                }

                // Stores the number trimmed and without dashes in the entity at adapter position
                // minus one, then notifies the listener and sends an Enter event; since
                // formatContent's setText re-enters the watcher, one keystroke can run this more
                // than once.
                @Override
                public void afterTextChanged(Editable editable) {
                    ((LeadPhoneEntity) mData.get(getAdapterPosition() - 1)).phoneNumber = AccountUtil.stripDashes(editable.toString().trim());
                    mOnTextChangedListener.onTextChanged2();
                    GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                    eventBuilder.setCategory("Lead Edit Page").setAction("Phone").setLabel("Enter").send();
                }
            };
            mTextWatcher = textWatcher;
            mEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Email row on the same layout as the phone row; binding works the same way except that text
     * is not reformatted, the cap is 50 characters and a hint is shown.
     */
    class EmailsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_delete)
        IconTextView mIconTVDelete;

        @BindView(R.id.input_content)
        EditText mEditText;

        @BindView(R.id.add_layout)
        ViewGroup mAddLayout;

        private TextWatcher mTextWatcher;

        public EmailsViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.lead_edit_item, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void bindEmailDatas(LeadEmailEntity entity) {
            if (mTextWatcher != null) {
                mEditText.removeTextChangedListener(mTextWatcher);
            }
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setHint(R.string.lead_email_address_hint);
            mEditText.setTextColor(AppUtils.getColor2(R.color.preview_name));
            mIconTVDelete.setText(R.string.icon_skills_delet);
            mIconTVDelete.setTextColor(AppUtils.getColor2(R.color.lead_remove));
            mIconTVDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final LeadEditEvent leadEditEvent = new LeadEditEvent();
                    hideKeyBoard(mEditText);
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        mData.remove(getAdapterPosition() - 1);
                        notifyItemRemoved(getAdapterPosition());
                        EventBus.getDefault().post(leadEditEvent);
                    } else {
                        DialogBuilder dialogBuilder = new DialogBuilder(mContext);
                        dialogBuilder
                                .setTitle(R.string.lead_delete_email_dialog)
                                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mData.remove(getAdapterPosition() - 1);
                                        notifyItemRemoved(getAdapterPosition());
                                        EventBus.getDefault().post(leadEditEvent);
                                        GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                                        eventBuilder.setCategory("Lead Edit Page").setAction("Email").setLabel("Delete").send();
                                    }
                                }).setNegativeButton(R.string.confirm_cancel, null);
                        dialogBuilder.build().show();
                    }
                }
            });
            // Text is set before the new watcher is attached, so loading does not write back; the
            // keyboard opens only for an empty entry made by the add row.
            mEditText.setText(entity.emailAddress);
            if (TextUtils.isEmpty(entity.emailAddress)&&NEW_EMAIL_LABEL.equals(entity.emailLabel)) {
                showKeyBoard(mEditText);
            } else {
                hideKeyBoard(mEditText);
            }
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Stores the trimmed address in the entity at adapter position minus one, then
                // calls the listener, which must already be set.
                @Override
                public void afterTextChanged(Editable s) {

                    ((LeadEmailEntity) mData.get(getAdapterPosition() - 1)).emailAddress = s.toString().trim();
                    mOnTextChangedListener.onTextChanged2();
                    GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                    eventBuilder.setCategory("Lead Edit Page").setAction("Email").setLabel("Enter").send();
                }
            };
            mTextWatcher = textWatcher;
            mEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Section title row showing a String element.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lead_title)
        TextView mTextView;

        public TextViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.lead_edit_title_item, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void bindTitle(String title) {
            mTextView.setText(title);
        }
    }

    /**
     * Row that appends a blank phone or email entry when tapped.
     */
    class AddTextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lead_add_name)
        TextView mTextView;

        public AddTextViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.lead_edit_add_text_item, parent, false));
            ButterKnife.bind(this, itemView);
        }

        void bindAddText(final LeadAddEntity addEntity) {
            mTextView.setText(addEntity.addText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Label "phone" adds a phone; any other label adds an email. Example: mData
                    // ["Phone", p1, addPhone, "Email", e1, addEmail] gives indexOf("Email") 3, so
                    // the new phone goes in at index 2, just before addPhone, and
                    // notifyItemInserted gets 3, the index plus the usual offset of one. The
                    // String "Email" must be present, since index -1 would make the add fail.
                    if ("phone".equals(addEntity.addLabel)) {
                        int emailPosition = mData.indexOf("Email");
                        mData.add(emailPosition - 1, new LeadPhoneEntity(NEW_PHONE_LABEL, ""));
                        notifyItemInserted(emailPosition);
                        GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                        eventBuilder.setCategory("Lead Edit Page").setAction("Phone").setLabel("Add").send();
                    } else {
                        // The email entry goes just before the last element, which must be the
                        // add-email row: with six elements it is inserted at index 5 and notified
                        // at 6.
                        final int AddEmailPosition = mData.size();
                        mData.add(AddEmailPosition - 1, new LeadEmailEntity(NEW_EMAIL_LABEL, ""));
                        notifyItemInserted(AddEmailPosition);
                        GTMEventSender.EventBuilder eventBuilder = new GTMEventSender.EventBuilder();
                        eventBuilder.setCategory("Lead Edit Page").setAction("Email").setLabel("Add").send();
                    }
                    // Posted after either kind of insert.
                    EventBus.getDefault().post(new LeadEditEvent());
                }
            });
        }
    }

    // 将号码格式化为 xxx-xxx-xxxx：去掉多余的'-'，在第4、8位插入'-'
    private void formatContent(CharSequence s, EditText editText) {
        // Null or empty input leaves the field untouched.
        if (s == null || s.length() == 0) {
            return;
        } else {
            // Dashes are kept only where the input index is 3 or 7, and one is inserted whenever
            // the output reaches 4 or 8 characters without ending in a dash. Example: "1234567890"
            // becomes "123-4" at the fourth digit, "123-456-7" at the seventh, and ends as
            // "123-456-7890"; feeding that back keeps its dashes at indexes 3 and 7 and returns
            // the same string.
            StringBuilder formatString = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                if (i != 3 && i != 7 && s.charAt(i) == '-') {
                    continue;
                } else {
                    formatString.append(s.charAt(i));
                }
                if (formatString.length() == 4 || formatString.length() == 8) {
                    if (formatString.charAt(formatString.length() - 1) != '-')
                        formatString.insert(formatString.length() - 1, '-');
                }
            }

            // Rewriting only on a change ends the loop through the text watcher; the cursor is
            // then put back at the end of the new text.
            if (!formatString.toString().equals(s.toString())) {
                editText.setText(formatString.toString());
                if (editText instanceof EditText) {
                    editText.setSelection(editText.getText().length());
                }

            }

        }
    }

    /**
     * Drops focus first, then hides the soft keyboard for this field.
     */
    private void hideKeyBoard(EditText editText) {

        editText.clearFocus();
        KeyboardUtil.hideKeyboard(editText);
    }

    /**
     * Makes the field focusable and focused now, and asks for the keyboard 200 ms later through
     * AppUtils.postDelayed2.
     */
    private void showKeyBoard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        AppUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, 200L);
    }
}
