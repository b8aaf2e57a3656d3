/*
 * Fills one result row. initView finds the three text views by id. bindData puts the agent's full
 * name in nameText and a masked cell phone in companyText. A null entity leaves the row's views as
 * they were.
 */
package com.meltavex.chimesns.android.account.register;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;

public class FindYouselfViewHolder extends BaseViewHolder {

    TextView nameText;
    TextView companyText;
    TextView cityText;

    private BaseAdapter adapter;

    public FindYouselfViewHolder(BaseAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    public final void initView() {
        nameText = (TextView) this.findView(R.id.txt_name);
        companyText = (TextView) this.findView(R.id.txt_company);
        cityText = (TextView) this.findView(R.id.txt_city);
    }

    @Override
    public final void bindData(Object dataSource) {
        AgentData.MlsAgentInfoListEntity data = (AgentData.MlsAgentInfoListEntity) dataSource;
        if (data != null) {
            nameText.setText(data.getFull_name());
            new TextWatcherListener("phone", companyText);
            // Mask the middle digits of the phone number
            if (!TextUtils.isEmpty(data.getCell_phone()) && data.getCell_phone().length() >= 10) {
                // Keeps the first three characters and everything from index 8 on, putting five
                // asterisks in place of indices 3 to 7: "5551234567" becomes "555*****67". Numbers
                // that are missing or shorter than ten characters clear the field instead.
                String phoneNumber = data.getCell_phone().substring(0, 3) + "*****" + data.getCell_phone().substring(8, data.getCell_phone().length());
                companyText.setText(phoneNumber);
            } else {
                companyText.setText("");
            }
        }
    }
}
