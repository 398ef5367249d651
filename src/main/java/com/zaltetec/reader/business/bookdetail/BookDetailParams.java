/*
 * Carries the serialized detail, chapter count, introduction, id and name to the introduce and
 * comment pages, with a reference to the creating fragment.
 */
package com.zaltetec.reader.business.bookdetail;

import com.zaltetec.reader.bean.BookDetailSerialize;

import java.io.Serializable;

/**
 * 书籍详情中介绍和评论界面传递参数
 */
class BookDetailParams implements Serializable {
  final BookDetailFragment this$0;

  BookDetailSerialize bookdetail;
  int book_chapter;
  String book_introduce;
  int bookId;
  String name;

  BookDetailParams(BookDetailFragment bookDetailFragment) {
    super();
    this$0 = bookDetailFragment;
  }
}
