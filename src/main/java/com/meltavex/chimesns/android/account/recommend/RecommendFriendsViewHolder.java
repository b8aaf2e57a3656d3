/*
 * Builds and fills one row of a RecyclerView list of suggested people. The constructor inflates
 * the row layout and has ButterKnife fill the annotated view fields through the generated binding
 * class, after which the adapter calls bind for each position. bind loads the avatar, name and
 * HTML work text, then picks a degree label and a reason line from two integer codes on the item,
 * using listing or friend counts in some cases.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;

public class RecommendFriendsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.img_head)
    RoundedImageView mImgHead;
    @BindView(R.id.text_head)
    TextView mTextHead;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.dimension)
    TextView mDimension;
    @BindView(R.id.workInfo)
    TextView mWorkInfo;
    @BindView(R.id.reason)
    TextView mReason;
    /**
     * Shown only under the last row of the list and hidden on every other row by bind.
     */
    @BindView(R.id.translate_view)
    View translateView;

    RecommendFriendsViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.recommend_friends_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Joins the first character of the first one or two whitespace-separated words, e.g. "Ann Lee
     * Ray" gives "AL" and "Ann" gives "A". The name must be non-null and start with a
     * non-whitespace character, or substring throws on the empty first word.
     */
    @NonNull
    private String getLetter(String name) {
        String[] letters = name.split("\\s+");
        if (letters.length >= 2) {
            return letters[0].substring(0, 1) + letters[1].substring(0, 1);
        } else {
            return letters[0].substring(0, 1);
        }
    }

    void bind(RecommendFriendsItem item, int position, int size) {
        // With size 5, only position 4 shows the view.
        translateView.setVisibility(position == size - 1 ? View.VISIBLE : View.GONE);
        // The default head drawable is used both while the image loads and when loading fails.
        LoadOptions options = new LoadOptions();
        options.placeholderResId = R.drawable.common_default_head;
        options.errorResId = R.drawable.common_default_head;
        mImgHead.loadImage(item.getHeadUrl(), options);
        mName.setText(item.getName());
        // Work info is parsed as HTML, so markup in it is rendered rather than shown as text.
        mWorkInfo.setText(Html.fromHtml(item.getWorkInfo()));
        int dimension = item.getDimension();
        // Every branch sets the degree label and the reason, and clears the reason's compound
        // drawables. The holder is reused for other rows, and without this the old text or icons
        // would stay. Dimension 3 and unknown values fall to the default branch.
        switch (dimension) {
            case 1:
                mDimension.setText("1st");
                switch (item.getUserFrom()) {
                    case 1:
                        mReason.setText("Phone Contact");
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case 4:
                        mReason.setText("Deal Partner");
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case 5:
                        mReason.setText("Same Team");
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    default:
                        mReason.setText("People You May Know");
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }
                break;
            case 2:
                mDimension.setText("2nd");
                switch (item.getUserFrom()) {
                    case 1:
                        // Singular only when the count is exactly 1: 1 gives "1 Mutual
                        // Connection", while 0 or 3 give the plural.
                        mReason.setText(item.getFriendsNum()+(item.getFriendsNum()==1?" Mutual Connection":" Mutual Connections"));
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case 2:
                        mReason.setText(item.getFriendsNum()+(item.getFriendsNum()==1?" Mutual Partner":" Mutual Partners"));
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case 3:
                        mReason.setText("Recommended Influencer");
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    default:
                        mReason.setText("2nd-Degree Connection");
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }
                break;
            case 4:
                mDimension.setText("");
                switch (item.getUserFrom()) {
                    case 1:
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // Active listings take priority over sold ones, e.g. 0 active and 2 sold
                        // gives "2 Local Past Sales", and both 0 gives "Same Office". The <=1 test
                        // only sees positive counts here, so it is singular just for 1.
                        if(item.getActiveListingNum()>0){
                            mReason.setText(item.getActiveListingNum()+(item.getActiveListingNum()<=1?" Local Listing":" Local Listings"));
                        }else if (item.getSoldListingNum()>0){
                            mReason.setText(item.getSoldListingNum()+(item.getSoldListingNum()<=1?" Local Past Sale":" Local Past Sales"));
                        }else{
                            mReason.setText("Same Office");
                        }
                        break;
                    case 2:
                        mReason.setText("Same School");
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case 3:
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // Same order as user-from code 1, but falls back to "Same Area".
                        if(item.getActiveListingNum()>0){
                            mReason.setText(item.getActiveListingNum()+(item.getActiveListingNum()<=1?" Local Listing":" Local Listings"));
                        }else if (item.getSoldListingNum()>0){
                            mReason.setText(item.getSoldListingNum()+(item.getSoldListingNum()<=1?" Local Past Sale":" Local Past Sales"));
                        }else{
                            mReason.setText("Same Area");
                        }
                        break;
                    default:
                        mReason.setText("Same Characteristic");
                        mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }
                break;
            default:
                mDimension.setText("");
                mReason.setText("3rd-Degree Connection");
                mReason.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }


}
