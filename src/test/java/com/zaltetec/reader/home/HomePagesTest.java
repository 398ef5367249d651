/*
 * Checks two screens against the stub server: WebActivity, whose WebViewClient turns links into
 * in-app screens, and SortActivity, which lists categories and searches as text is typed. The web
 * test fetches the same page over HTTP to pull real link targets out of its HTML. It then feeds
 * them to shouldOverrideUrlLoading, so the assertions follow what the stub serves. The sort test
 * stops the server at its end, so that step has to stay last.
 */
package com.zaltetec.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.zaltetec.reader.AppRunner;
import com.zaltetec.reader.R;
import com.zaltetec.reader.ServerTest;
import com.zaltetec.reader.Wait;
import com.zaltetec.reader.business.bookdetail.BookDetailActivity;
import com.zaltetec.reader.business.booklist.BookListActivity;
import com.zaltetec.reader.business.bookmore.BookMoreActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.business.common.WebActivity;
import com.zaltetec.reader.business.common.WebFragment;
import com.zaltetec.reader.business.home.sort.SortActivity;
import com.zaltetec.reader.business.money.MoneyActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Web pages with in-app links (WebActivity) and category browse with quick search (SortActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppRunner.bindServices();
    }

    @Test
    public void webPageLoadsAndOpensItsLinksInTheApp() throws Exception {
        // As the find tab opens the ranking page.
        String url = server.baseUrl() + "/2/ranking";
        Intent intent = new Intent(app, WebActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("titleName", "榜单");
        FragmentActivity page = (FragmentActivity) AppRunner.start(intent);
        // The first fragment is the WebFragment, and its public webView is read directly.
        WebView web = ((WebFragment) page.getSupportFragmentManager().getFragments().get(0)).webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(AppRunner.visibleTexts(page).contains("榜单"));

        // The page's first link is the most popular book; a tap on it opens the book's detail.
        String html;
        // The HTML is fetched separately to find the link targets the page offers.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Group 1 is the full href and group 2 the book id; 104 is checked against the started
        // intent rather than read from the match.
        Matcher link = Pattern.compile("<a href=\"([^\"]+/book/(\\d+))\">论语选读</a>").matcher(html);
        assertTrue(html, link.find());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client handled the link itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(web, link.group(1)));
        assertEquals(104, Screens.started(page, BookDetailActivity.class).getIntExtra("bookId", 0));

        // A special's URL opens BookSpecialActivity with the URL unchanged and a fixed title.
        client.shouldOverrideUrlLoading(web, server.baseUrl() + "/2/special/1");
        Intent special = Screens.started(page, BookSpecialActivity.class);
        assertEquals(server.baseUrl() + "/2/special/1", special.getStringExtra("loadUrl"));
        assertEquals("专题", special.getStringExtra("titleName"));
        // A link ending in /more opens BookMoreActivity with the URL unchanged.
        Matcher more = Pattern.compile("<a href=\"([^\"]+/more)\">更多人气榜</a>").matcher(html);
        assertTrue(html, more.find());
        client.shouldOverrideUrlLoading(web, more.group(1));
        Intent list = Screens.started(page, BookMoreActivity.class);
        assertEquals(more.group(1), list.getStringExtra("loadUrl"));
        assertEquals("更多", list.getStringExtra("titleName"));

        // Other links: a tapped one is routed, a redirect loads in place.
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "ytr://pay"));
        client.shouldOverrideUrlLoading(web, "ytr://pay");
        Screens.started(page, MoneyActivity.class);
        // With an unknown hit type and no extra, the same call loads the URL in the WebView
        // itself.
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        client.shouldOverrideUrlLoading(web, server.root() + "/elsewhere");
        assertEquals(server.root() + "/elsewhere", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void categoriesOpenTheirListsAndQuickSearchOpensAResult() {
        Activity sort = AppRunner.start(new Intent(app, SortActivity.class));
        // Waits for all three categories, so the list has loaded before a row is clicked.
        Wait.forMain(() -> AppRunner.visibleTexts(sort).containsAll(Arrays.asList("都市异能", "悬疑推理", "玄幻仙侠")), 10000);
        Screens.clickRow(sort, "悬疑推理");
        Intent list = Screens.started(sort, BookListActivity.class);
        // The list URL is relative: /sort/ plus the category's id, which is 1 here.
        assertEquals("/sort/1", list.getStringExtra("bookListUrl"));
        assertEquals("悬疑推理", list.getStringExtra("title"));

        // The search field sits in the action bar's custom view, not in the content view.
        EditText search = (EditText) sort.getActionBar().getCustomView().findViewById(R.id.search);
        search.setText("庄");
        // Setting the text alone starts the search; nothing is submitted.
        Wait.forMain(() -> AppRunner.visibleTexts(sort).contains("庄子选"), 10000);
        Screens.clickRow(sort, "庄子选");
        // The detail screen opens asynchronously, so the wait comes before the check.
        Wait.forMain(() -> shadowOf(sort).peekNextStartedActivity() != null, 10000);
        assertEquals(103, Screens.started(sort, BookDetailActivity.class).getIntExtra("bookId", 0));

        // A query with no hits shows the empty message and clears the earlier result.
        search.setText("红楼梦");
        String empty = sort.getString(R.string.home_search_empty);
        Wait.forMain(() -> AppRunner.visibleTexts(sort).contains(empty), 10000);
        assertFalse(AppRunner.visibleTexts(sort).contains("庄子选"));

        // Stopping the server makes the next query fail; the server isn't restarted here, so this
        // step stays last.
        server.stop();
        search.setText("桃花");
        String failed = sort.getString(R.string.home_search_failed);
        // The longer timeout leaves room for the failed connection.
        Wait.forMain(() -> AppRunner.visibleTexts(sort).contains(failed), 15000);
    }
}
