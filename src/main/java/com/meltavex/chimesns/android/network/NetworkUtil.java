/*
 * Turns a connected or recommended user's degree (dimension) and source (userFrom) into display
 * text, icons, icon colours, visibility and HTML-formatted description lines on the TextViews the
 * caller passes in. Each setter branches first on dimension (1, 2 and 4 have their own sub-cases,
 * and any other value falls back to "3rd-Degree Connection"), then on userFrom. The setters are
 * stateless and write straight into the views, so calling several of them on the same views
 * overwrites earlier text. setReasonAndDescription uses firstWord to shorten names and
 * formatAddress to tidy locations.
 */
package com.meltavex.chimesns.android.network;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsItem;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.List;

public class NetworkUtil {

    /**
     * 格式化地址中的 ", "
     */
    public static String formatAddress(String address) {
        // The address must be non-null, because length() is called first. A two-character value
        // returns null. A value that splits on ", " into exactly two parts is returned unchanged:
        // "Austin, TX" stays as it is. Any other value containing ", " has every separator
        // removed: "a, b, c" becomes "abc". A value without ", " is returned as it is.
        // String.split drops trailing empty parts, so "a, b, " also counts as two parts and stays
        // unchanged.
        if (address.length() == 2) return null;
        else if (address.split(", ").length == 2) return address;
        else if (address.contains(", ")) address = address.replace(", ", "");
        return address;
    }

    /**
     * 根据连接维度来设置label 1st, 2nd
     */
    public static void setDegreeLabel(int dimension, TextView tvDegree) {
        // Any dimension other than 1 or 2 keeps this empty string, so the view is cleared rather
        // than left with an older label.
        String degree = "";
        switch (dimension) {
            case 1:
                degree = "1st";
                break;
            case 2:
                degree = "2nd";
                break;
            default:
                break;
        }
        tvDegree.setText(degree);
    }

    /**
     * 设置推荐好友标签
     */
    public static void setRecommendReason(RecommendFriendsItem recommendFriendsItem, TextView textView) {
        // Dimension 1 labels the source of a direct connection. Dimension 2 shows mutual counts.
        // Dimension 4 labels shared traits, and for userform 1 and 3 listing counts are preferred.
        // Every other dimension, including 3 and 0, gets "3rd-Degree Connection".
        int dimension = recommendFriendsItem.getDimension();
        switch (dimension) {
            case 1:
                int userform = recommendFriendsItem.getUserFrom();
                String str = "";
                switch (userform) {
                    case 1:
                        str = "Phone Contact";
                        break;
                    case 4:
                        str = "Deal Partner";
                        break;
                    case 5:
                        str = "Same Team";
                        break;
                    default:
                        str = "People You May Know";
                        break;
                }
                textView.setText(str);
                break;
            case 2:
                userform = recommendFriendsItem.getUserFrom();
                str = "";
                switch (userform) {
                    case 1:
                        // The label is singular only when the count is exactly 1, so a count of 0
                        // reads "0 Mutual Connections".
                        str = recommendFriendsItem.getFriendsNum() + (recommendFriendsItem.getFriendsNum() == 1 ? " Mutual Connection" : " Mutual Connections");
                        break;
                    case 2:
                        str = recommendFriendsItem.getFriendsNum() + (recommendFriendsItem.getFriendsNum() == 1 ? " Mutual Partner" : " Mutual Partners");
                        break;
                    case 3:
                        str = "Recommended Influencer";
                        break;
                    default:
                        str = "2nd-Degree Connection";
                        break;
                }
                textView.setText(str);
                break;
            case 4:
                userform = recommendFriendsItem.getUserFrom();
                str = "";
                switch (userform) {
                    case 1:
                        // Active listings take priority over past sales, and the plain "Same
                        // Office" text appears only when both counts are zero or less. For
                        // example, active 0 and sold 3 gives "3 Local Past Sales".
                        if (recommendFriendsItem.getActiveListingNum() <= 0) {
                            if (recommendFriendsItem.getSoldListingNum() > 0)
                                str = recommendFriendsItem.getSoldListingNum() + (recommendFriendsItem.getSoldListingNum() <= 1 ? " Local Past Sale" : " Local Past Sales");
                            else
                                str = "Same Office";
                        } else {
                            // This branch runs only when the active count is above zero, so "<= 1"
                            // is true here only for exactly 1: 1 gives "1 Local Listing" and 4
                            // gives "4 Local Listings".
                            str = recommendFriendsItem.getActiveListingNum() + (recommendFriendsItem.getActiveListingNum() <= 1 ? " Local Listing" : " Local Listings");
                        }

                        break;
                    case 2:
                        str = "Same School";
                        break;
                    case 3:
                        // The same listing-count priority as userform 1 applies, but the fallback
                        // text is "Same Area".
                        if (recommendFriendsItem.getActiveListingNum() <= 0) {
                            if (recommendFriendsItem.getSoldListingNum() > 0)
                                str = recommendFriendsItem.getSoldListingNum() + (recommendFriendsItem.getSoldListingNum() <= 1 ? " Local Past Sale" : " Local Past Sales");
                            else
                                str = "Same Area";
                        } else {
                            str = recommendFriendsItem.getActiveListingNum() + (recommendFriendsItem.getActiveListingNum() <= 1 ? " Local Listing" : " Local Listings");
                        }

                        break;
                    default:
                        str = "Same Characteristic";
                        break;
                }
                textView.setText(str);
                break;
            default:
                textView.setText("3rd-Degree Connection");
                break;
        }
    }

    /**
     * 设置userItem连接维度
     */
    public static void setConnectionDegree(FriendItem item, TextView tvDegree) {
        int dimension = item.dimension;
        setDegreeLabel(dimension, tvDegree);
    }

    /**
     * 设置userItem联系icon
     */
    public static void setConnectionIcon(FriendItem item, TextView tvNetworkType, IconTextView tvNetworkIcon) {
        // Sets the label text, the icon glyph and the icon colour together. For dimension 4 the
        // label is a fixed trait name and never shows the listing counts that setRecommendReason
        // uses.
        int dimension = item.dimension;
        // 来源，phone, 投联，同组织，共同好友， 共同公司，同校，同城市，同属性，
        int color = 0;
        switch (dimension) {
            case 1:
                int userForm = item.userFrom;
                String str = "";
                switch (userForm) {
                    case 1:
                        str = "Phone Contact";
                        tvNetworkIcon.setText(R.string.icon_network_phone);
                        color = AppUtils.getColor2(R.color.network_phone);
                        break;
                    case 4:
                        str = "Deal Partner";
                        tvNetworkIcon.setText(R.string.icon_network_deal);
                        color = AppUtils.getColor2(R.color.network_deal);
                        break;
                    case 5:
                        str = "Same Team";
                        tvNetworkIcon.setText(R.string.icon_network_team);
                        color = AppUtils.getColor2(R.color.network_team);
                        break;
                    default:
                        str = "People You May Know";
                        tvNetworkIcon.setText(R.string.icon_network_phone);
                        color = AppUtils.getColor2(R.color.network_phone);
                        break;
                }
                tvNetworkType.setText(str);
                break;
            // All dimension-2 sub-cases share the partners icon and colour and differ only in the
            // label text.
            case 2:
                userForm = item.userFrom;
                str = "";
                switch (userForm) {
                    case 1:
                        str = item.friendsNum + (item.friendsNum == 1 ? " Mutual Connection" : " Mutual Connections");
                        tvNetworkIcon.setText(R.string.icon_network_partners);
                        color = AppUtils.getColor2(R.color.network_partners);
                        break;
                    case 2:
                        str = item.friendsNum + (item.friendsNum == 1 ? " Mutual Partner" : " Mutual Partners");
                        tvNetworkIcon.setText(R.string.icon_network_partners);
                        color = AppUtils.getColor2(R.color.network_partners);
                        break;
                    case 3:
                        str = "Recommended Influencer";
                        tvNetworkIcon.setText(R.string.icon_network_partners);
                        color = AppUtils.getColor2(R.color.network_partners);
                        break;
                    default:
                        str = "2nd-Degree Connection";
                        tvNetworkIcon.setText(R.string.icon_network_partners);
                        color = AppUtils.getColor2(R.color.network_partners);
                        break;
                }
                tvNetworkType.setText(str);
                break;
            case 4:
                userForm = item.userFrom;
                str = "";
                switch (userForm) {
                    case 1:
                        str = "Same Office";
                        tvNetworkIcon.setText(R.string.icon_network_office);
                        color = AppUtils.getColor2(R.color.network_office);
                        break;
                    case 2:
                        str = "Same School";
                        tvNetworkIcon.setText(R.string.icon_network_school);
                        color = AppUtils.getColor2(R.color.network_school);
                        break;
                    case 3:
                        str = "Same Area";
                        tvNetworkIcon.setText(R.string.icon_network_address);
                        color = AppUtils.getColor2(R.color.network_address);
                        break;
                    default:
                        str = "Same Characteristic";
                        // Unknown dimension-4 sources and unknown dimensions reuse the phone icon
                        // and colour.
                        tvNetworkIcon.setText(R.string.icon_network_phone);
                        color = AppUtils.getColor2(R.color.network_phone);
                        break;
                }
                tvNetworkType.setText(str);
                break;
            default:
                tvNetworkType.setText("3rd-Degree Connection");
                tvNetworkIcon.setText(R.string.icon_network_phone);
                color = AppUtils.getColor2(R.color.network_phone);
                break;
        }
        tvNetworkIcon.setTextColor(color);
    }

    /**
     * 设置userItem连接label
     */
    public static void setConnectionLabel(FriendItem item, TextView tvLabel) {
        // Produces the same label text as setConnectionIcon but leaves any icon alone.
        int dimension = item.dimension;

        String str = "";
        switch (dimension) {
            case 1:
                int userForm = item.userFrom;
                switch (userForm) {
                    case 1:
                        str = "Phone Contact";
                        break;
                    case 4:
                        str = "Deal Partner";
                        break;
                    case 5:
                        str = "Same Team";
                        break;
                    default:
                        str = "People You May Know";
                        break;
                }
                tvLabel.setText(str);
                break;
            case 2:
                userForm = item.userFrom;
                str = "";
                switch (userForm) {
                    case 1:
                        str = item.friendsNum + (item.friendsNum == 1 ? " Mutual Connection" : " Mutual Connections");
                        break;
                    case 2:
                        str = item.friendsNum + (item.friendsNum == 1 ? " Mutual Partner" : " Mutual Partners");
                        break;
                    case 3:
                        str = "Recommended Influencer";
                        break;
                    default:
                        str = "2nd-Degree Connection";
                        break;
                }
                tvLabel.setText(str);
                break;
            case 4:
                userForm = item.userFrom;
                str = "";
                switch (userForm) {
                    case 1:
                        str = "Same Office";
                        break;
                    case 2:
                        str = "Same School";
                        break;
                    case 3:
                        str = "Same Area";
                        break;
                    default:
                        str = "Same Characteristic";
                        break;
                }
                tvLabel.setText(str);
                break;
            default:
                tvLabel.setText("3rd-Degree Connection");
                break;
        }
    }

    /**
     * 设置userItem连接label和描述
     */
    public static void setReasonAndDescription(FriendItem item, TextView tvLabel, TextView tvDes, List<String> mutualFriends) {
        // Only the branches that call setVisibility change a view's visibility. Every other branch
        // leaves each view's current visibility as it is. Descriptions are resource format strings
        // filled with values and parsed by Html.fromHtml, so markup in the resource becomes styled
        // text. The default sub-cases set only the label and leave tvDes untouched.
        int dimension = item.dimension;

        switch (dimension) {
            case 1:
                int userForm = item.userFrom;
                switch (userForm) {
                    case 1:
                        // For a phone contact the label is hidden and only the description is set,
                        // using the person's first name.
                        tvLabel.setVisibility(View.GONE);
                        tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.same_phone_des, firstWord(item.name))));
                        break;
                    case 4:
                        tvLabel.setVisibility(View.VISIBLE);
                        tvLabel.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.same_deals_reason, firstWord(item.name))));
                        String addressDes = "";
                        // The address line appears only when street, city, state and zip are all
                        // non-empty. For example, "1 Oak St", "Austin", "TX" and "78701" give "1
                        // Oak St Austin, TX 78701". If any part is missing, tvDes is hidden.
                        if (!TextUtils.isEmpty(item.streetAddress) && !TextUtils.isEmpty(item.listingCity) && !TextUtils.isEmpty(item.listingState) && !TextUtils.isEmpty(item.zipCode))
                            addressDes = item.streetAddress + " " + item.listingCity + ", " + item.listingState + " " + item.zipCode;
                        if (addressDes.length() != 0) {
                            tvDes.setVisibility(View.VISIBLE);
                            tvDes.setText(addressDes);
                        } else {
                            tvDes.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                        tvLabel.setVisibility(View.GONE);
                        tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.same_team_des, firstWord(item.name))));
                        break;
                    default:
                        tvLabel.setText("People You May Know");
                        break;
                }
                break;
            case 2:
                userForm = item.userFrom;
                switch (userForm) {
                    case 1:
                        tvLabel.setText(item.friendsNum + (item.friendsNum == 1 ? " Mutual Connection" : " Mutual Connections"));
                        // mutualFriends must be non-null here. Only list sizes 0, 1 and 2 change
                        // tvDes: one or two names are inserted directly, and for 0 the label is
                        // hidden.
                        if (mutualFriends.size() == 1)
                            tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.single_connections_des_person, mutualFriends.get(0))));
                        else if (mutualFriends.size() == 2)
                            tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.mutual_connections_des_person, mutualFriends.get(0), mutualFriends.get(1))));
                        else if (mutualFriends.size() == 0) {
                            tvLabel.setVisibility(View.GONE);
                            // With no names, the count moves into the description, e.g. friendsNum
                            // 3 yields "3 mutual connections" next to the first name.
                            tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.none_connections_des_person, firstWord(item.name), item.friendsNum + " mutual " + (item.friendsNum == 1 ? "connection" : "connections"))));
                        }
                        break;
                    case 2:
                        tvLabel.setText(item.friendsNum + (item.friendsNum == 1 ? " Mutual Partner" : " Mutual Partners"));
                        if (mutualFriends.size() == 1)
                            tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.single_partners_des, mutualFriends.get(0))));
                        else if (mutualFriends.size() == 2)
                            tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.mutual_partners_des, mutualFriends.get(0), mutualFriends.get(1))));
                        else if (mutualFriends.size() == 0) {
                            tvLabel.setVisibility(View.GONE);
                            tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.none_partners_des, firstWord(item.name), item.friendsNum + " mutual " + (item.friendsNum == 1 ? "partner" : "partners"))));
                        }
                        break;
                    case 3:
                        tvLabel.setText("Recommended Influencer");
                        // tvDes is made visible before the size checks so that an empty list can
                        // hide it again.
                        tvDes.setVisibility(View.VISIBLE);
                        if (mutualFriends.size() == 1)
                            tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.single_you_may_know_des_person, mutualFriends.get(0))));
                        else if (mutualFriends.size() == 2)
                            tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.you_may_know_des_persons, mutualFriends.get(0), mutualFriends.get(1))));
                        else if (mutualFriends.size() == 0)
                            tvDes.setVisibility(View.GONE);
                        break;
                    default:
                        tvLabel.setText("2nd-Degree Connection");
                        break;
                }
                break;
            case 4:
                userForm = item.userFrom;
                switch (userForm) {
                    case 1:
                        tvLabel.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.same_office_reason, firstWord(item.name))));
                        String companyName = "";
                        // Prefers the item's subtitle. If that is empty, it uses the signed-in
                        // account's company, or an empty string when there is no account.
                        companyName = TextUtils.isEmpty(item.subtitle) ? (AccountManager.INSTANCE.getAccount() == null ? "" : AccountManager.INSTANCE.getAccount().company) : item.subtitle;
                        tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.same_office_des, companyName)));
                        break;
                    case 2:
                        tvLabel.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.same_school_reason, firstWord(item.name))));
                        tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.same_school_des, item.school)));
                        break;
                    case 3:
                        tvLabel.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.same_city_reason, firstWord(item.name))));
                        String cityName = "";
                        // Non-invited items (isInvite 0) show their location passed through
                        // formatAddress, which throws on a null location and returns null for a
                        // two-character one. Every other isInvite value shows the zip code.
                        cityName = item.isInvite == 0 ? NetworkUtil.formatAddress(item.location) : item.zipCode;
                        tvDes.setText(Html.fromHtml(AppUtils.getFormattedString(R.string.same_city_des, cityName)));
                        break;
                    default:
                        tvLabel.setText("Same Characteristic");
                        break;
                }
                break;
            default:
                tvLabel.setText("3rd-Degree Connection");
                break;
        }
    }

    /**
     * Returns the text before the first run of whitespace, or an empty string for null or empty
     * input. For example, "first second" gives "first".
     */
    public static String firstWord(String str) {
        if (TextUtils.isEmpty(str)) return "";
        // A leading space makes the first element of the split empty, so " first" yields an empty
        // string.
        String _str[] = str.split("\\s+");
        return _str.length > 0 ? _str[0] : "";
    }
}
