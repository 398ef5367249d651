/*
 * Keeps the local bookshelf in step with book data from the server's JSON: entries are parsed into
 * Book objects by pareBookFromJsonBook and then added, merged or replaced through BookDao.
 * addBookToShelf and addOrUpdateBook carry the stored update and last-read times over to the
 * record they write, and addBookToShelf also sets a notify flag when a book's latest chapter
 * changed. The delete methods pass the book id on to the content, bookmark, chapter-file and
 * visitor services, so a book's data is cleared from each of those stores as well. Every method is
 * static except addBookNotify.
 */
package com.zaltetec.reader.model.service;

import com.zaltetec.reader.application.DownloadAllManager;
import com.zaltetec.reader.model.dao.BookDao;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架服务
 *
 */
public class BookService {

    /**
     * 用返回的书籍列表重建书架
     * @param result
     * @param oldBooks
     * @return
     */
    public static List<Book> updateBookShelf(String result, List<Book> oldBooks){
        // A null result leaves the list untouched and returns it; otherwise the caller's list is
        // cleared and refilled in place, and that same object is returned.
        if(result != null){
            try {
                JSONArray bookInfoArray = JsonUtil.getJSONArray(result);
                if(bookInfoArray != null){
                    // The shelf and stored content are wiped before rebuilding, while bookmarks,
                    // chapter files and visit records are kept, so those survive for books that
                    // come back in the new list.
                    oldBooks.clear();
                    delBookAllWithoutLogout();
                    for (int i = 0; i < bookInfoArray.length(); i++) {
                        Book book = pareBookFromJsonBook(bookInfoArray.getJSONObject(i));
                        if(book != null){
                            // Since the shelf was just emptied, this lookup only finds books added
                            // earlier in this loop, so an id repeated in the array is stored once,
                            // from its first entry.
                            Book b = getBook(book.getId());
                            if(b == null){ //书架里不存在这本书
                                BookDao.addBook(book);
                                oldBooks.add(book);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed entry stops the loop; the list and shelf then hold only the books
                // added before it, and the earlier wipe is not undone.
                e.printStackTrace();
            }
        }
        return oldBooks;
    }

    /**
     * 解析书籍信息
     * @param jBook
     * @return
     */
    public static Book pareBookFromJsonBook(JSONObject jBook){
        // A Book is returned even for null input, just with no fields set, so callers never get
        // null back from here.
        Book book = new Book();
        if(jBook != null){
            book.setId(JsonUtil.getInt(jBook, "id"));
            book.setName(JsonUtil.getString(jBook,"name"));
            book.setIcon(JsonUtil.getString(jBook,"icon"));
            book.setLastChapterId(JsonUtil.getInt(jBook,"lastChapterId"));
            book.setLastChapterName(JsonUtil.getString(jBook, "lastChapterName"));
            book.setLastChapterTime(JsonUtil.getLong(jBook, "lastChapterTime"));
            book.setAuthorName(JsonUtil.getString(jBook, "authorName"));
            book.setIntroduce(JsonUtil.getString(jBook,"introduce"));
            book.setRecommend(JsonUtil.getString(jBook, "recommend"));
            LogUtil.logd("BookService", "从Josn数据中解析结果："+ book.toString());
        }
        return book;
    }

    /**
     * 获取书架信息
     * @return
     */
    public static List<Book> listBookShelf(){
        return BookDao.listBookShelf();
    }

    /**
     * 获取书架上最后阅读的书籍
     * @return
     */
    public static List<Book> listLastReadBookShelf() {
        return BookDao.listLastReadBookShelf();
    }

    /**
     * 获取书架上所有书的ID
     * @return
     */
    public static List<Integer> listBookShelfIds(){
        List<Integer> ids = new ArrayList<Integer>();
        List<Book> books = BookDao.listBookShelf();
        Iterator<Book> iterator = books.iterator();
        while (iterator.hasNext()) {
            Book book = iterator.next();
            ids.add(book.getId());
        }
        return ids;
    }

    /**
     * 获取书架上所有书的ID
     * @return
     */
    public static String getBookShelfIdsStr(){
        String idsStr;
        List<Book> bookShelf = listBookShelf();
        int length = bookShelf.size();
        if(length==0){
            idsStr = "";
        }else{
            // Sorting makes the string independent of shelf order: ids 7, 3, 12 give "[3, 7, 12]",
            // while an empty shelf gives an empty string rather than "[]".
            int ids[] = new int[length];
            for(int i = 0; i<length; i++){
                ids[i] = bookShelf.get(i).getId();
            }
            Arrays.sort(ids);
            idsStr = Arrays.toString(ids);
        }
        return idsStr;
    }

    /**
     * 获取一本书的信息
     * @param bookId
     * @return
     */
    public static Book getBook(int bookId){
        return BookDao.getBook(bookId);
    }


    /**
     * 添加一本书到书架
     * @param jBook
     */
    public static void addBookToShelf(JSONObject jBook){
        Book book = pareBookFromJsonBook(jBook);
        LogUtil.logd("BookService", "addBookToShelf...book=" + book.getName());
        Book b = getBook(book.getId());
        // An existing book is flagged for notification when its last-chapter time, id or name
        // differs from the incoming data. Its record is overwritten either way, but for the local
        // update and read times, which the server does not send.
        if(b != null){
            book.setUpdateTime(b.getUpdateTime());
            book.setLastReadTime(b.getLastReadTime());
            //需要添加更新
            if(b.getLastChapterTime() != book.getLastChapterTime()
                    || b.getLastChapterId() != book.getLastChapterId()
                    || !b.getLastChapterName().equals(book.getLastChapterName())){
                BookDao.addBookNotify(b.getId()); //添加更新
            }
            BookDao.updateBook(book); //更新信息
        }else{
            // A book not yet stored is added without a notify flag.
            BookDao.addBook(book);
        }
    }


    /**
     * 更新书架的信息
     * @param jBook
     */
    public static void updateBookToShelf(JSONObject jBook){
        Book book = pareBookFromJsonBook(jBook);
        LogUtil.logd("BookService", "updateBookToShelf...book=" + book.getName());
        // Unlike addBookToShelf, the stored update and last-read times are not copied over first,
        // so the written record carries whatever the parsed Book holds for them.
        BookDao.updateBook(book);
    }

    /**
     * 添加或更新一本书籍
     * @param jBook
     */
    public static void addOrUpdateBook(JSONObject jBook){
        Book book = pareBookFromJsonBook(jBook);
        // Entries without a positive id are ignored.
        if(book != null && book.getId() > 0) {
            Book b = getBook(book.getId());
            if (b == null) {
                //需要添加
                LogUtil.logd("BookService", "收藏成功，添加书到书架" + book.toString());
                // A newly stored book also starts a download of the whole book through
                // DownloadAllManager; an existing one is only refreshed and, unlike in
                // addBookToShelf, never flagged for notification.
                BookDao.addBook(book);
                //下载整本书
                DownloadAllManager.getDownloadAllManager().downloadBook(book.getId());
            } else {
                LogUtil.logd("BookService", "收藏成功，更新书到书架" + book.toString());
                book.setUpdateTime(b.getUpdateTime());
                book.setLastReadTime(b.getLastReadTime());
                BookDao.updateBook(book); //更新信息
            }
        }
    }


    /**
     * 添加或更新一组书籍
     * @param jOldShelfBook
     */
    public static void addOrUpdateBookList(JSONObject jOldShelfBook){
        if(jOldShelfBook!=null){
            System.out.println("BookService.addOrUpdateBookList devuser" + jOldShelfBook);
            // The books are read from the "list" array; a missing or empty array does nothing.
            JSONArray array = JsonUtil.getJSONArray(jOldShelfBook, "list");
            if(array != null && array.length() !=0){
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jBook = JsonUtil.getJSONObject(array, i);
                    addOrUpdateBook(jBook);
                }
            }
        }
    }



    /**
     * 更新一本书籍的目录信息
     * @param bookId
     * @param chapterId
     * @param chapterName
     * @param time
     */
    public static void updateBook(int bookId, int chapterId, String chapterName, long time){
        Book book = BookDao.getBook(bookId);
        if(book != null){
            book.setLastChapterId(chapterId);
            book.setLastChapterName(chapterName);
            // A time of 0 keeps the stored update time; the chapter id and name are replaced
            // either way.
            if(time != 0L){
                book.setUpdateTime(time);
            }
            BookDao.updateBook(book);
        }
    }

    /**
     * 更新书籍信息
     * @param book
     */
    public static void updateBook(Book book){
        // Writes only when a record with this id already exists, so this never adds a book.
        Book b = BookDao.getBook(book.getId());
        if(b != null){
            BookDao.updateBook(book);
        }
    }

    /**
     * 从书架里删除一本书
     * @param bookId
     */
    public static void delBook(int bookId){
        // Five stores are cleared for the book: the shelf record, its content, its bookmark, its
        // cached chapter files and its visit records.
        BookDao.delBook(bookId);          //书架
        BookContentService.delBookContent(bookId); //正文
        BookmarkService.delBookmark(bookId); //阅读记录
        ChapterService.delBook(bookId);      //文件缓存
        ChapterVisitorService.delBook(bookId);	 //阅读点击记录
    }

    /**
     * 删除所有书架记录
     */
    public static void delBookAll(){
        BookDao.delBookAll();
        BookContentService.delBookContentAll();
        BookmarkService.delBookmarkAll();
        ChapterService.delBookAll();
        ChapterVisitorService.delAll();
    }

    /**
     * 删除所有书架记录,但保留阅读记录
     */
    public static  void delBookAllWithoutLogout() {
        // Only the shelf and content are cleared; unlike delBookAll, bookmarks, chapter files and
        // visit records are kept.
        BookDao.delBookAll();
        BookContentService.delBookContentAll();
    }

    /**
     * 是否有更新
     * @param bookId
     * @return
     */
    public static boolean getBookNotify(int bookId){
        // Any positive count from the DAO means the book has an update.
        return BookDao.getBookNotify(bookId) > 0 ;
    }

    /**
     * 清除书籍更新
     * @param bookId
     */
    public static void clearBookNotify(int bookId){
        BookDao.clearBookNotify(bookId);
    }

    /**
     * 添加书籍更新
     * @param bookId
     */
    public void addBookNotify(int bookId){
        // This is the only instance method, so it needs a BookService object, while addBookToShelf
        // sets the same flag through BookDao directly.
        BookDao.addBookNotify(bookId);
    }


}
