/*
 * Helpers for reader navigation. They find the chapter ids next to a given one in a
 * SparseIntArray, in the array's index order, and convert between a 1-based character position in
 * a chapter and the index of the Page that holds it.
 */
package com.zaltetec.reader.model.service;

import android.util.SparseIntArray;

import com.zaltetec.reader.page.Page;

import java.util.List;

/**
 * 阅读功能调取服务
 *
 */
public class ReadService {

    /**
     * 获取前一章应该跳转的ID
     * @param nowChanpters
     * @param chapterId
     * @return
     */
    public static int getPreChapterId(SparseIntArray nowChanpters, int chapterId){
        // indexOfValue gives -1 for an absent id, so a missing chapter or the first chapter yields
        // 0; with values 10, 11, 12, chapter 11 gives 10.
        int id = 0;
        if(nowChanpters != null){
            int position = nowChanpters.indexOfValue(chapterId);
            if(position >= 1){
                id = nowChanpters.valueAt(position-1);
            }
        }
        return id;
    }

    /**
     * 获取后一章应该跳转的ID
     * @param nowChanpters
     * @param chapterId
     * @return
     */
    public static int getNextChapterId(SparseIntArray nowChanpters, int chapterId){
        int id = 0;
        if(nowChanpters != null){
            // The last chapter yields 0; an absent id gives position -1, so the first chapter's id
            // is returned when the array is not empty.
            int position = nowChanpters.indexOfValue(chapterId);
            if(position+1 < nowChanpters.size()){
                id = nowChanpters.valueAt(position+1);
            }
        }
        return id;
    }

    /**
     * 根据位置获取页面书签所在索引
     * @param contents
     * @param position
     * @return
     */
    public static int getIndexByPosition(List<Page> contents,int position){
        if(contents == null || contents.size()==0){
            return -1;
        }
        // Running total of page lengths: with lengths 100 and 100, position 150 gives index 1 and
        // 0 gives index 0, a position past the total gives the last page, and a positive position
        // with total 0 gives -1.
        int length = 0;
        for(int i=0; i<contents.size();i++){
            length += contents.get(i).getTextLength();
            if(length >= position - 0){
                return i;
            }
        }
        if(length>0){
            return contents.size()-1;
        }
        return -1;
    }

    /**
     * 根据页面索引获取书签位置
     * @param contents
     * @param index 当前阅读页
     * @return
     */
    public static int getPositionByIndex(List<Page> contents,int index){
        if(contents == null || contents.size()==0){
            return 0;
        }

        // Sums the lengths of the pages before index, so with lengths 100 and 100, index 1 gives
        // 101 and index 0 gives 1.
        int length = 0;
        for(int j=0;j<contents.size();j++){
            if(index > j){
                length += contents.get(j).getTextLength();
            }
        }
        // An empty target page steps back to the previous page's start: with lengths 100 and 0,
        // index 1 gives 100 - 100 + 1 = 1.
        if(index > 0 && index < contents.size() && contents.get(index).getTextLength()==0){
            return length - contents.get(index-1).getTextLength() + 1;
        }
        return length+1;
    }

}
