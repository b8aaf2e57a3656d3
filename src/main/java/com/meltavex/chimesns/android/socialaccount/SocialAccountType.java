package com.meltavex.chimesns.android.socialaccount;

/**
 * The platform types of SocialAccount.accountType, with the names they are reported and sent
 * under.
 */
public class SocialAccountType {
    public static final int FACEBOOK = 1;
    public static final int TWITTER = 2;
    public static final int LINKEDIN = 3;
    public static final int FACEBOOK_PAGE = 4;
    public static final int INSTAGRAM = 5;

    /**
     * The platforms the app can keep a linked account of.
     */
    public static boolean isSupportedType(int type) {
        return type >= FACEBOOK && type <= INSTAGRAM;
    }

    /**
     * The platforms a link can be shared to; Instagram takes no links.
     */
    public static boolean isShareType(int type) {
        return isSupportedType(type) && type != INSTAGRAM;
    }

    /**
     * The platform's name as used in tracking labels, e.g. "facebook"; "" for other types.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case FACEBOOK:
                return "facebook";
            case TWITTER:
                return "twitter";
            case LINKEDIN:
                return "linkedin";
            case FACEBOOK_PAGE:
                return "facebook_page";
            case INSTAGRAM:
                return "instagram";
            default:
                return "";
        }
    }

    /**
     * The account_type value of a request, as the server lists it back in third.getAccount.
     */
    public static long toRequestValue(int type) {
        return type;
    }

    /**
     * The account_type value of a request, for the requests that send it as a string.
     */
    public static String toTypeName(int type) {
        return String.valueOf(toRequestValue(type));
    }
}
