package com.zaltetec.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltetec.reader.business.bookLibrary.BookLibraryActivity;
import com.zaltetec.reader.business.bookbaoyue.BookBaoYueActivity;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.bookfree.FreeBookActivity;
import com.zaltetec.reader.business.bookmore.BookMoreNewActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.business.common.ADWebActivity;
import com.zaltetec.reader.business.common.WebActivity;
import com.zaltetec.reader.business.money.MoneyActivity;

import java.util.List;

/**
 * Opens the screen an in-app link points to (shelf "more" links, PAY objects, push messages,
 * links tapped in web pages).
 * <ul>
 * <li>http:// and https:// links open in WebActivity.</li>
 * <li>App links name an object kind and id, either as EnumViewObjectType's urlProtocol followed by
 * the id ("sample://books.example/book/12") or as "ytr://kind/id" with the kind named like the
 * last part of that protocol ("ytr://special/5"). The id may also come as the "id" query parameter
 * and a title as "title" ("ytr://special?id=5&amp;title=..."), which the special and list screens
 * read from the link themselves.</li>
 * </ul>
 * Kinds without a screen, and links of any other shape, open nothing.
 */
public class UrlRouter {

    private static final String TAG = "UrlRouter";
    private static final String SCHEME_APP = "ytr";

    public static void route(Context context, String url) {
        if (context == null || StringUtil.strIsNull(url)) {
            return;
        }
        url = url.trim();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("loadUrl", url);
        } else {
            intent = getAppLinkIntent(context, url, uri);
        }
        if (intent == null) {
            LogUtil.logd(TAG, "no screen for " + url);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent getAppLinkIntent(Context context, String url, Uri uri) {
        EnumViewObjectType type = null;
        String id = null;
        for (EnumViewObjectType objectType : EnumViewObjectType.values()) {
            String protocol = objectType.getUrlProtocol();
            if (StringUtil.strNotNull(protocol) && url.startsWith(protocol)) {
                type = objectType;
                id = firstSegment(url.substring(protocol.length()));
                break;
            }
        }
        if (type == null && SCHEME_APP.equalsIgnoreCase(uri.getScheme())) {
            type = getTypeOfKind(uri.getHost());
            List<String> segments = uri.getPathSegments();
            if (segments.size() > 0) {
                id = segments.get(0);
            }
        }
        if (type == null || !uri.isHierarchical()) {
            return null;
        }
        if (StringUtil.strIsNull(id)) {
            id = uri.getQueryParameter("id");
        }
        int objectId = StringUtil.str2Int(id);
        String title = uri.getQueryParameter("title");

        Intent intent = null;
        switch (type) {
            case BOOK:
                if (objectId > 0) {
                    intent = new Intent(context, BookDetailActivity.class);
                    intent.putExtra("bookId", objectId);
                }
                break;
            case SPECIAL:
            case BOOK_LIST:
                if (objectId > 0) {
                    intent = new Intent(context, type == EnumViewObjectType.SPECIAL
                            ? BookSpecialActivity.class : BookMoreNewActivity.class);
                    intent.setData(uri);
                    intent.putExtra("loadUrl", "/2/special/" + objectId);
                    intent.putExtra("titleName", title);
                }
                break;
            case ADWARE:
            case ADVIEW:
                if (objectId > 0) {
                    // ADWebFragment reads the ad id and title from the query of its loadUrl.
                    Uri adUri = uri.getQueryParameter("id") != null ? uri
                            : uri.buildUpon().appendQueryParameter("id", String.valueOf(objectId)).build();
                    intent = new Intent(context, ADWebActivity.class);
                    intent.putExtra("loadUrl", adUri.toString());
                    intent.putExtra("titleName", title);
                }
                break;
            case BOOK_STORE:
                intent = new Intent(context, BookLibraryActivity.class);
                break;
            case LIMIT_FREE:
                intent = new Intent(context, FreeBookActivity.class);
                break;
            case VIP:
                intent = new Intent(context, BookBaoYueActivity.class);
                break;
            case PAY:
                intent = new Intent(context, MoneyActivity.class);
                break;
            default:
                break;
        }
        return intent;
    }

    /**
     * The kind whose urlProtocol ends in the given name, e.g. "book_list" for BOOK_LIST.
     */
    private static EnumViewObjectType getTypeOfKind(String kind) {
        if (StringUtil.strIsNull(kind)) {
            return null;
        }
        for (EnumViewObjectType objectType : EnumViewObjectType.values()) {
            String protocol = objectType.getUrlProtocol();
            if (StringUtil.strNotNull(protocol)
                    && kind.equalsIgnoreCase(Uri.parse(protocol).getLastPathSegment())) {
                return objectType;
            }
        }
        return null;
    }

    /**
     * The text before the first '/', '?' or '#': "12?title=a" gives "12".
     */
    private static String firstSegment(String rest) {
        int end = rest.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int index = rest.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return rest.substring(0, end);
    }
}
