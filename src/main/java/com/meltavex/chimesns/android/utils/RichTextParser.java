/*
 * Turns chat and notice text into styled, clickable spans for HTML anchors, bare URLs, phone
 * numbers, emotions, @mentions and forwards. parseRichText chains these steps in a fixed order:
 * HTML anchors, then emotions, URLs, mentions and forwards. parseRichTextString runs only the
 * anchor and URL steps. The singleton keeps redirectMap, which is filled while anchors are scanned
 * and read later when link listeners are built or tapped, so linkifyHtml must run first. Phone
 * matches open TelephoneClickListener's dial and save-contact dialogs.
 */
package com.meltavex.chimesns.android.utils;

import android.widget.TextView;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.ChatTextViewClickableSpan;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.emotions.view.EmotionSpanParser;
import com.meltavex.chimesns.android.friends.at.AtSpanParser;
import com.meltavex.chimesns.android.friends.at.ForwardSpanParser;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析TextView中的大多数文本信息 如Emoji @、网址、电话号码
 */
public class RichTextParser {

    /* 网址识别正则表达式 */
    final static Pattern urlPattern = Pattern.compile(
            "(http://|ftp://|https://|www\\.)[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:;/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?", Pattern.CASE_INSENSITIVE);

    /* 电话号码正则表达式 */
    final static Pattern phonePattern = Pattern.compile("(\\+\\d{2,3})?((\\d{3,4}-\\d{3,4}-\\d{1,4})|\\d{3,7}[\\-,\\ ]\\d{4,10}|\\(\\d{2,4}\\)\\d{4,11}|(\\d{5,20}))");

    /* <a>标签正则表达式 */
    final static Pattern anchorPattern = Pattern.compile(
            "<a[^>]*href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE);

    final static Pattern secretaryPattern = Pattern.compile("http://(.*)rrsecretary\\?native=(contacts|friends)");

    public final static Pattern profilePattern = Pattern.compile("http://(www\\.)?renren\\.com/([0-9]+)/profile");

    /**
     * Group 1 is the numeric id.
     */
    public final static Pattern mtProfilePattern = Pattern.compile("http://mt\\.renren\\.com/profile/([0-9]+)");

    /**
     * An anchor containing this link marks a redirect; the full match is stored as the redirect
     * for that anchor's URL.
     */
    final static Pattern abHeadPattern = Pattern.compile("http://ios\\.mt\\.renren\\.com/rrsecretary\\?native=abHead");

    public final static Pattern topicPattern = Pattern.compile("#[^#]*#\\(http://huati\\.renren\\.com\\/[^)]*\\)");

    public final static Pattern anchorTagPattern = Pattern.compile("<a[^>]*href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>(.*?)</a>",
            Pattern.CASE_INSENSITIVE);

    public final String tag;

    /**
     * Private, so callers go through getInstance and share one redirectMap.
     */
    private RichTextParser() {
        tag = "com.meltavex.abroad.utils.LinkAndEmotionParserUtil";
    }

    /**
     * Resolves a colour resource through the application context, not through the caller's
     * context.
     */
    private static int getColor3(int id) {
        return RenrenApplication.getContext().getResources().getColor(id);
    }

    /*通过正则表达式替换Emoji图片*/
    @Deprecated
    public static SpannableStringBuilder parseEmotions(Context context, SpannableStringBuilder spannableString) {
        // Empty text is returned unchanged; otherwise the parser's result is cast back, which
        // requires it to be a SpannableStringBuilder.
        if (TextUtils.isEmpty(spannableString.toString())) {
            return spannableString;
        }
        return (SpannableStringBuilder) EmotionSpanParser.parseEmotions(context, spannableString);
    }

    /* @xxx的Span替换*/
    @Deprecated
    public static  SpannableStringBuilder parseAtSpans(Context context, SpannableStringBuilder spannableString, int clickableTextColor) {
        return (SpannableStringBuilder) AtSpanParser.buildClickableMentions(context, spannableString, clickableTextColor);
    }

    /**
     * Maps an anchor's plain URL to its redirect link. Entries are only added here, never removed,
     * so they persist across calls on the singleton.
     */
    private Map<String, String> redirectMap = new HashMap<String, String>();

    /**
     * Works in two passes over the raw text: the first records redirects from anchors, and the
     * second lets Html.fromHtml build the spans. If no anchor matches, the text is returned
     * unparsed, so any other HTML tags stay literal.
     */
    private SpannableStringBuilder linkifyHtml(CharSequence text) {
        if (text == null) return new SpannableStringBuilder();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        /**为了解决前置地址的问题，进行两次解析，这里第一次进行先行解析，记录重定向的链接*/
        Matcher anchorMatcher = anchorPattern.matcher(text);
        if (!anchorMatcher.find()) {
            return ssb;
        }
        do {
            String anchor = anchorMatcher.group();
            Matcher m1 = abHeadPattern.matcher(anchor);
            // An anchor without the redirect marker adds nothing; with the marker, the first
            // urlPattern match inside the anchor tag becomes the key.
            String redirectLink = m1.find() ? m1.group() : "";
            if (!redirectLink.isEmpty()) {
                Matcher m2 = urlPattern.matcher(anchor);
                if (m2.find()) {
                    String webpage = m2.group();
                    redirectMap.put(webpage, redirectLink);
                }
            }
        } while (anchorMatcher.find());

        // The cast relies on fromHtml returning a SpannableStringBuilder.
        SpannableStringBuilder htmlContent = (SpannableStringBuilder) Html.fromHtml(text.toString());
        URLSpan[] urlSpans = htmlContent.getSpans(0, htmlContent.length(), URLSpan.class);
        if (urlSpans == null || urlSpans.length == 0) {
            return htmlContent;
        }
        for (URLSpan span : urlSpans) {
            // Links that have a recorded redirect get no replacement span. Every URLSpan is
            // removed either way, so those links end up as plain styled text.
            if (!redirectMap.containsKey(span.getURL())) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                htmlContent.setSpan(new TextViewClickableSpan(getColor3(R.color.gold), listener), htmlContent.getSpanStart(span),
                        htmlContent.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            htmlContent.removeSpan(span);
        }
        return htmlContent;
    }

    /**
     * The profile-id check looks up url's redirect first. Every path returns the listener that
     * opens the given url, not its redirect, in WebViewFragment with an empty title.
     */
    private View.OnClickListener createLinkClickListener(final String url, final Context context) {
        if (parseProfileId(redirectMap.containsKey(url) ? redirectMap.get(url) : url) != 0) {
            /***人人用户会执行此分支，同时支持profilePattern 和 mtProfilePattern匹配方式**/
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewFragment.show(context, "", url);
            }
        };
    }

    private static RichTextParser self;

    /**
     * Synchronized lazy creation gives one shared parser and therefore one redirectMap.
     */
    public static synchronized RichTextParser getInstance() {
        if (self == null) {
            self = new RichTextParser();
        }
        return self;
    }

    /**
     * 获取纯文本中的第一个链接
     */
    public static String extractFirstUrl(String text) {
        // Returns an empty result for empty input or when nothing matches.
        String first = "";
        if (TextUtils.isEmpty(text)) return first;
        Matcher m = urlPattern.matcher(text);
        while (m.find()) {
            first = m.group();
            if (!TextUtils.isEmpty(first)) {
                if (first.startsWith("www")) {
                    first = "http://" + first;
                }
                break;
            }
        }
        return first;
    }

    /* 从传输的链接中获取人人ID */
    private static long parseProfileId(String url) {
        String userId = null;
        long userIdLong = 0;
        try {
            Matcher m1 = profilePattern.matcher(url);
            Matcher m2 = mtProfilePattern.matcher(url);
            if (m1.find()) {
                userId = m1.group(2);
            } else if (m2.find()) {
                userId = m2.group(1);
            }
            if (userId != null) {
                userIdLong = Integer.valueOf(userId).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userIdLong;
    }

    /**
     * Mutates and returns the same builder. Each URL gets a white clickable span plus a
     * VerticalImageSpan of viewLinkIcon over the same range.
     */
    private SpannableStringBuilder linkifyUrls(final Context context, SpannableStringBuilder spannableString) {
        if (TextUtils.isEmpty(spannableString)) return spannableString;
        SpannableStringBuilder ssb = spannableString;
        Matcher m = urlPattern.matcher(ssb);
        while (m.find()) {
            String url = m.group();
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("www")) {
                    url = "http://" + url;
                }
                final String finalUrl = url;
                TextViewClickableSpan cs = new TextViewClickableSpan(Color.WHITE, createLinkClickListener(finalUrl, context));
                int start = m.start();
                int end = m.end();
                // Redrawn for every match, so each image span gets the bitmap assigned just before
                // it is read.
                createViewLinkIcon();
                ssb.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new VerticalImageSpan(context, viewLinkIcon), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * Holds the bitmap from the most recent createViewLinkIcon call.
     */
    private Bitmap viewLinkIcon;

    //绘制view link样式的位图
    private void createViewLinkIcon() {
        Bitmap linkIcon = BitmapFactory.decodeResource(RenrenApplication.getContext().getResources(), R.drawable.feed_icon_weblink_new);
        Drawable drawable = RenrenApplication.getContext().getDrawable(R.drawable.view_link_bg);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(Methods.spToPx(10));
        textPaint.setColor(RenrenApplication.getContext().getResources().getColor(R.color.view_link_text_color));
        textPaint.setAntiAlias(true);
        //圆角矩形高度取决于前后padding与字体高度之和
        int paddings = Methods.dipToPx(2);
        float drawableHeight = textPaint.descent() - textPaint.ascent() + 2 * paddings;
        //前间距
        final int preMarginLength = DisplayUtil.dpToPx(8.0F);
        //字体宽度加前间距
        final int textLength = (int) textPaint.measureText("View Link") + preMarginLength;
        // 返回位图的宽度
        int viewLinkWidth = textLength + preMarginLength + paddings + linkIcon.getWidth();
        Bitmap viewLinkBitmap = Bitmap.createBitmap(viewLinkWidth, (int) drawableHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewLinkBitmap);
        //绘制圆角矩形背景图
        drawable.setBounds(0, 0, viewLinkWidth, (int) drawableHeight);
        drawable.draw(canvas);
        //绘制连接图标
        canvas.drawBitmap(linkIcon, preMarginLength, (drawableHeight - linkIcon.getHeight()) / 2.0f, null);
        //绘制"View Link"字符串
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // Computes the baseline that centres the font's top-to-bottom box. For example, with
        // height 30, top -12 and bottom 4, the box is 16 and the baseline is 15 + 8 - 4 = 19,
        // which spans 7 to 23.
        int textYOffset = (int) (drawableHeight / 2.0f + fontTotalHeight / 2 - fontMetrics.bottom);
        // Text starts after the margin, the icon and the padding.
        canvas.drawText("View Link", linkIcon.getWidth() + paddings + preMarginLength, textYOffset, textPaint);
        viewLinkIcon = viewLinkBitmap;
    }

    @Deprecated
    private static SpannableStringBuilder parseForwardSpans(Context context, SpannableStringBuilder spannableString, int clickableTextColor) {
        return (SpannableStringBuilder) ForwardSpanParser.parseWithColor(context, spannableString, clickableTextColor);
    }

    /**
     * msg is read before the empty-text check, so it must be non-null even when the text is empty.
     * lastStartPosition actually holds the previous match's end, so a match that begins exactly
     * where the last one ended gets no span.
     */
    public static SpannableStringBuilder linkifyPhoneNumbers(Context context, SpannableStringBuilder spannableString, ChatMessageModel msg) {
        SpannableStringBuilder ssb = spannableString;
        /* 根据消息方向选择链接颜色 */
        int color = msg.isFromServer() ? getColor3(R.color.chat_message_from_text_color) : getColor3(R.color.main_blue);
        final String plainText = ssb.toString();
        if (TextUtils.isEmpty(plainText)) return ssb;
        Matcher m = phonePattern.matcher(plainText);
        int lastStartPosition = -1;
        while (m.find()) {
            String number = m.group();
            if (!TextUtils.isEmpty(number)) {
                // A listener, together with both of its dialogs, is built for every non-empty
                // match, including skipped ones.
                ChatTextViewClickableSpan cs = new ChatTextViewClickableSpan(color, new TelephoneClickListener(context, number));
                if (lastStartPosition != m.start()) {
                    ssb.setSpan(cs, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new UnderlineSpan(), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } 
                lastStartPosition = m.end();
            }
        }
        return ssb;
    }

    /**
     * 同步解析
     */
    public static CharSequence parseAllSpans(Context context, CharSequence charsequence) {
        // Mentions run first, then forwards, then emotions, each on the previous result.
        return EmotionSpanParser.parseEmotions(context, ForwardSpanParser.parse(context, AtSpanParser.buildMentionSpans(context, charsequence)));
    }

    /**
     * Works like linkifyUrls but colours by message direction and adds no View Link image; it
     * mutates the given builder.
     */
    public final SpannableStringBuilder applyUrlSpans(Context context, SpannableStringBuilder spannedString, ChatMessageModel chatMessageModel) {
        if (TextUtils.isEmpty(spannedString)) return spannedString;
        Matcher m = urlPattern.matcher(spannedString);
        while (m.find()) {
            String url = m.group();
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("www")) {
                    url = "http://" + url;
                }
                final String finalUrl = url;
                TextViewClickableSpan cs = new TextViewClickableSpan((chatMessageModel.isFromServer() ? getColor3(R.color.chat_message_from_text_color)
                        : getColor3(R.color.main_blue)), true, createLinkClickListener(finalUrl, context));
                spannedString.setSpan(cs, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannedString;
    }

    public final SpannableStringBuilder parseRichText(Context context, CharSequence text) {
        SpannableStringBuilder newString = new SpannableStringBuilder();
        if (TextUtils.isEmpty(text)) return newString;
        // linkifyHtml must run first so that redirectMap is filled before link listeners are
        // built. For empty input, the result is a new empty builder rather than the input.
        SpannableStringBuilder ss = parseEmotions(context, linkifyHtml(text));
        // linkifyUrls mutates ss in place, so its return value is not needed.
        linkifyUrls(context, ss);
        ss = parseAtSpans(context, ss, context.getResources().getColor(R.color.at_span));
        ss = parseForwardSpans(context, ss, context.getResources().getColor(R.color.at_span));
        ss.append(" ");
        return ss;
    }

    /**
     * Covers only HTML anchors and URLs; no emotions, mentions or forwards are parsed.
     */
    public final SpannableStringBuilder parseRichTextString(Context context, String text) {
        if (TextUtils.isEmpty(text)) return new SpannableStringBuilder();
        SpannableStringBuilder ss = linkifyHtml(text);
        linkifyUrls(context, ss);
        return ss;
    }

    /* 拨打电话或保存联系人对话框监听 */
    public static class TelephoneClickListener implements android.content.DialogInterface.OnClickListener, View.OnClickListener {

        /**
         * 携带的电话号码
         */
        final String mPhoneNum;

        /**
         * 上下文
         */
        final Context mContext;

        /**
         * 对话框标题
         */
        final String mTitle;

        /* 拨打电话对话框 */
        final AlertDialog mAlertDialog;

        /* 保存联系人对话框 */
        final AlertDialog mSaveContactDialog;

        /**
         * Both dialogs are built eagerly, and this one instance listens to both of them and to the
         * view tap.
         */
        public TelephoneClickListener(Context context, String phoneNum) {
            mContext = context;
            mPhoneNum = phoneNum;
            mTitle = mContext.getString(R.string.chat_telephone_dialog_title, mPhoneNum);
            mAlertDialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setItems(R.array.chat_telephone_operations, this).create();
            mSaveContactDialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setItems(R.array.chat_telephone_save2contact_operations, this)
                    .create();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dispatches on which dialog fired; the item indexes follow the order of the two array
            // resources.
            if (dialog == mAlertDialog) {
                switch (which) {
                    case 0:
                        // Dashes are stripped before dialling; for example, 123-4567 becomes
                        // tel:1234567.
                        Intent dial = new Intent((Intent.ACTION_DIAL), Uri.parse("tel:" + mPhoneNum.replaceAll("-", "")));
                        mContext.startActivity(dial);
                        break;
                    case 1:
                        mSaveContactDialog.show();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            } else if (dialog == mSaveContactDialog) {
                switch (which) {
                    case 0:
                        // Item 0 inserts a new contact with the number, and item 1 adds it to an
                        // existing contact or a new one.
                        Intent insert = new Intent(Intent.ACTION_INSERT);
                        insert.setType("vnd.android.cursor.dir/contact");
                        insert.putExtra(ContactsContract.Intents.Insert.PHONE, mPhoneNum);
                        mContext.startActivity(insert);
                        break;
                    case 1:
                        Intent insertOrEdit = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                        insertOrEdit.setType("vnd.android.cursor.item/contact");
                        insertOrEdit.putExtra(ContactsContract.Intents.Insert.PHONE, mPhoneNum);
                        mContext.startActivity(insertOrEdit);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        }

        @Override
        public void onClick(View arg0) {
            // A tap shows the first dialog, whose item 1 leads on to the save dialog.
            mAlertDialog.show();
        }

    }

    /**
     * Opens the link under a tapped anchor of a rich-text chat notice: the span's text is the
     * link (its recorded redirect is used when there is one).
     */
    public class OnLinkSpanClickListener extends android.text.style.ClickableSpan {
        private final BaseActivity mActivity;
        private final ChatMessageModel mMessage;

        public OnLinkSpanClickListener(BaseActivity activity, ChatMessageModel message) {
            mActivity = activity;
            mMessage = message;
        }

        @Override
        public void onClick(View widget) {
            // Needs the span's own range within the widget's text. A non-TextView widget,
            // unspanned text or a detached span (start -1) does nothing.
            if (!(widget instanceof TextView) || !(((TextView) widget).getText() instanceof Spanned)) {
                return;
            }
            Spanned text = (Spanned) ((TextView) widget).getText();
            int start = text.getSpanStart(this);
            int end = text.getSpanEnd(this);
            if (start < 0 || end <= start) {
                return;
            }
            // Trimmed so that the text can match a redirectMap key exactly.
            String link = text.subSequence(start, end).toString().trim();
            String url = redirectMap.containsKey(link) ? redirectMap.get(link) : link;
            WebViewFragment.show(mActivity, "", url);
        }
    }
}
