/*
 * Shows the reading history and starts reading a tapped book. The list is read from
 * BookHistoryService when the view is created and handed to BookHistoryAdapter. A tap shows the
 * loading state and starts a PreDownloadManager for that book. Its result comes back through the
 * static entry points, which hide loading, show a message or open ReadActivity. While a download
 * is in progress, onBack cancels it instead of leaving the screen.
 */
package com.zaltetec.reader.business.readhistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.PreDownloadManager;
import com.zaltetec.reader.business.BaseNetListFragment;
import com.zaltetec.reader.business.read.ReadActivity;
import com.zaltetec.reader.model.domain.HistoryBook;
import com.zaltetec.reader.model.service.BookHistoryService;

import java.util.List;

import unnamed.PreDownloadResultCallback;

/**
 * 阅读历史Fragment
 */
public class BookHistoryFragment extends BaseNetListFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * This is one object shared with the adapter, so clearing through the adapter also empties
     * this field.
     */
    private List<HistoryBook> historyBooks;
    private BookHistoryAdapter historyAdapter;
    private ViewGroup rootView;
    private PreDownloadManager preDownloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_book_history, null);
        // History is read synchronously here on the creating thread, before the view is returned.
        loadHistoryList();
        setLoadingView(rootView);
        return rootView;
    }

    public void cleanContentView() {
        if (historyAdapter != null) {
            historyAdapter.cleanData();
        }
    }

    private void loadHistoryList() {
        historyBooks = BookHistoryService.listBookHistory();
        listView = (ListView) rootView.findViewById(R.id.bookshelf_list_view);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        historyAdapter = new BookHistoryAdapter(getActivity(), historyBooks);
        View emptyView = rootView.findViewById(R.id.empty_view);
        // With the empty view set, a history that is empty or was just cleared shows that view
        // instead of a blank list.
        listView.setEmptyView(emptyView);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryBook book = historyAdapter.getItem(position);
        loading();
        preDownloadChapter(book.getId());
    }

    @Override
    public String getRelUrl() {
        // There is no relative URL because the list comes from BookHistoryService, not from a
        // network request.
        return null;
    }

    // Entry points used by the pre-download callback
    public static void dismissLoadingOnSuccess(BookHistoryFragment fragment) {
        fragment.disLoading();
    }

    public static void launchReader(BookHistoryFragment fragment, int bookId, int chapterId, int chapterOrder) {
        fragment.openReader(bookId, chapterId, chapterOrder);
    }

    public static void showMessage(BookHistoryFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static void dismissLoadingOnFailure(BookHistoryFragment fragment) {
        fragment.disLoading();
    }

    public static void showErrorMessage(BookHistoryFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static void dismissLoading(BookHistoryFragment fragment) {
        fragment.disLoading();
    }

    private void openReader(int bookId, int chapterId, int chapterOrder) {
        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        // The chapter order is sent under the key "position", not under a key named after the
        // order.
        intent.putExtra("position", chapterOrder);
        // The book is looked up again by id so the reader receives the stored record, and its name
        // comes from that record.
        HistoryBook book = BookHistoryService.getBook(bookId);
        intent.putExtra("book", book);
        intent.putExtra("bookName", book.getName());
        getActivity().startActivity(intent);
    }

    public void preDownloadChapter(int bookId) {
        // Each tap builds a fresh manager, so onBack can cancel only the latest one.
        preDownloadManager = new PreDownloadManager(new PreDownloadResultCallback(this));
        preDownloadManager.start(bookId);
    }

    @Override
    public boolean onBack() {
        // Returns true, which keeps the screen open, only when a manager exists and its cancel
        // returns true; otherwise the base class decides.
        return preDownloadManager != null && preDownloadManager.cancel() ? true : super.onBack();
    }
}
