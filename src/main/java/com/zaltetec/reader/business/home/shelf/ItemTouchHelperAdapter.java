/*
 * Callback contract for moving an item between positions or removing it.
 */
package com.zaltetec.reader.business.home.shelf;

public interface ItemTouchHelperAdapter {

    //数据交换位置时的方法
    void onItemMove(int fromPosition, int toPosition);

    //item数据删除时的方法
    void onItemDismiss(int position);
}
