/*
 * Shows a book's chapter list, loads it from the network and reacts to taps. onCreateView reads
 * bookId, chapterId and bookName from the activity intent and binds the views. onActivityCreated
 * starts the request through clickRefresh, whose StringSyncThread replies to handleMessage via the
 * base handler. A successful reply builds the adapter, caches the raw reply and saves the chapter
 * data used by the whole-book download. switchStateView shows one of the loading, error and
 * content views and hides the other two, and tapping a non-volume row opens the reader at that
 * chapter.
 */
package com.zaltetec.reader.business.chapterlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.DownloadAllChapterManager;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.BookChapterList;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.model.service.BookContentService;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.ErrorView;

import org.json.JSONObject;

import unnamed.ChapterListHandlerCallback;

public class ChapterListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        ErrorView.IErrorViewListener {
    private static String TAG = "ChapterListFragment";
    private ListView chapterListView;
    private Button downloadButton;
    private TextView titleText;
    private int bookId;
    private BookChapterList.Chapter[] chapters;
    private View contentView;
    private ErrorView errorView;
    private int chapterId;
    private String bookName;
    ChapterListAdapter adapter;
    private Book book;
    private int selectedIndex;

    /**
     * These static accessors give code outside this class read access to the private book id and
     * download button.
     */
    public static int getBookId(ChapterListFragment f) {
        return f.bookId;
    }

    public static Button getDownloadButton(ChapterListFragment f) {
        return f.downloadButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both ids default to 0 when the intent lacks them. bookName may be null, and then the
        // title falls back to a fixed text.
        bookId = this.getActivity().getIntent().getIntExtra("bookId", 0);
        book = BookService.getBook(bookId);
        chapterId = this.getActivity().getIntent().getIntExtra("chapterId", 0);
        bookName = this.getActivity().getIntent().getStringExtra("bookName");
        View view = inflater.inflate(R.layout.cjml_chapter_list_fragment, container, false);
        titleText = (TextView) view.findViewById(R.id.toolbar_title);
        if (StringUtil.strNotNull(bookName)) {
            titleText.setText(bookName);
        } else {
            titleText.setText("目录");
        }
        view.findViewById(R.id.goback).setOnClickListener(this);
        view.findViewById(R.id.error_refresh).setOnClickListener(this);
        downloadButton = (Button) view.findViewById(R.id.download);
        downloadButton.setOnClickListener(this);
        chapterListView = (ListView) view.findViewById(R.id.listview);
        chapterListView.setOnItemClickListener(this);

        contentView = view.findViewById(R.id.content_view);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setVisibility(View.INVISIBLE);
        errorView.setListener(this);
        this.setLoadingView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        clickRefresh();
        // If the download manager already holds this book, the button is disabled and shows the
        // downloading text, so the download cannot be started twice.
        if (DownloadAllChapterManager.getDownloadAllManager().contains(bookId)) {
            downloadButton.setClickable(false);
            downloadButton.setText(R.string.downloadag);
        }
        // Gives the shared download manager a handler whose callback wraps this fragment.
        DownloadAllChapterManager.getDownloadAllManager().setHandler(new Handler(new ChapterListHandlerCallback(this)));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after onDestroy are dropped without touching the views.
        if (onDestory) return false;
        loadingView.setVisibility(View.INVISIBLE);
        String result = (String) msg.obj;
        JSONObject jsonResult = JsonUtil.getJSONObject(result);
        if (ResultUtil.isSuccess(jsonResult)) {// 成功
            JSONObject jo = JsonUtil.getJSONObject(jsonResult, "data");
            handleSuccessResult(jo);
            // The raw reply string, not the parsed object, is cached under the chapter list URL.
            StringHelper.saveCacheString(result, getChapterListUrl());
            // Saving happens after handleSuccessResult and is skipped when the data object is
            // missing.
            if (jo != null) {// 下载全部章节按本地目录（BookContent）进行
                BookContentService.saveBookContent(bookId, jo);
            }
        } else {
            // On failure only the error view is made visible; the loading view was already hidden
            // above.
            errorView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    public void handleSuccessResult(JSONObject jo) {
        if (jo == null) {
            switchStateView(errorView);
            return;
        }
        BookChapterList bcl = new BookChapterList(jo);
        if (bcl != null) {
            this.chapters = bcl.chapterList;
            // The larger of the passed chapter id and the list's lastPosition becomes current.
            // Example: an intent chapterId of 5 with lastPosition 12 gives 12, while lastPosition
            // 3 keeps 5.
            if (bcl.lastPosition > chapterId) {
                chapterId = bcl.lastPosition;
            }
            updateAdapter();
            switchStateView(contentView);
        } else {
            switchStateView(errorView);
        }
    }

    /**
     * Chooses by view id: the content, loading or error view becomes visible and the other two
     * invisible. Any other id changes nothing, and the result is true in every case.
     */
    private boolean switchStateView(View view) {
        int id = view.getId();
        if (id == R.id.content_view) {//内容界面
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
        } else if (id == R.id.loading) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.INVISIBLE);
        } else if (id == R.id.error_view) {
            loadingView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    private void updateAdapter() {
        // A new adapter is built on each update so that it carries the current chapterId.
        adapter = new ChapterListAdapter(this.getActivity(), chapters, chapterId);
        chapterListView.setAdapter(adapter);
        if (chapters != null && chapters.length > 0) {
            // The scan does not stop at the first match, so if several chapters share the id the
            // last one wins. With no match, selectedIndex keeps its previous value, which is 0 on
            // the first load.
            for (int i = 0; i < chapters.length; i++) {
                if (chapters[i].id == chapterId) {
                    selectedIndex = i;
                }
            }
            chapterListView.setSelection(selectedIndex);
        }
    }


    private String getChapterListUrl() {
        return NetUtil.getChapterListRelUrl(bookId);
    }

    @Override
    public void clickRefresh() {
        // The earlier request is cancelled first, so only the newest one is left running.
        cancelThread(syncThread);
        switchStateView(loadingView);
        syncThread = new StringSyncThread(handler, getChapterListUrl(), 1, false);
        syncThread.execute();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_refresh) {
            clickRefresh();
        } else if (v.getId() == R.id.download) {
            // A download starts only with a network connection. The button is disabled before the
            // manager is asked, so repeated taps do nothing.
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                downloadButton.setText(R.string.downloadag);
                downloadButton.setClickable(false);
                DownloadAllChapterManager.getDownloadAllManager().downloadBook(bookId);
            } else {
                Toast.makeText(this.getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.goback) {
            // The pending load is cancelled before the activity finishes.
            if (syncThread != null) syncThread.cancel(true);
            this.getActivity().finish();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes chapters directly, since no header rows are added to this list.
        // Volume headers and null entries are not opened.
        BookChapterList.Chapter chapter = chapters[i];
        if (chapter != null && !chapter.volume) {
            Intent intent = new Intent(this.getActivity(), ReadActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("chapterId", chapter.id);
            intent.putExtra("book", book);
            getActivity().startActivity(intent);
        }
    }


}
