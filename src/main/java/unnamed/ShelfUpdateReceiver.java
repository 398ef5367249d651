/*
 * Receives shelf update broadcasts and maps the int extra type, which defaults to 0, through
 * EnumLocalTType to a fragment reload call. The number each reload passes matches a type
 * ShelfBookUpdateTask branches on: 1 for all, 2 for add, 3 for empty, 4 for none and 5 for end.
 * Enum values without a case are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltetec.reader.business.home.shelf.ShelfFragmentGrid;
import com.zaltetec.reader.dic.EnumLocalTType;
import com.zaltetec.reader.util.LogUtil;

public class ShelfUpdateReceiver extends BroadcastReceiver {
    final ShelfFragmentGrid fragment;

    public ShelfUpdateReceiver(ShelfFragmentGrid fragment) {
        this.fragment = fragment;
    }

    @Override public void onReceive(Context context, Intent intent) {
        EnumLocalTType enumLocalTType =
                EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
        LogUtil.logd("ShelfFragmentGrid", "书架接收器接受到广播：" + enumLocalTType.getDesc());
        // DB and network reload requests both end in the same call, with the arguments true and 1.
        switch (enumLocalTType) {
            case RELOAD_SHELF_NO_NEED:
                LogUtil.logd("ShelfFragmentGrid", "从本地加载书架，不清空当前视图");
                fragment.reloadShelfFromDB(false, 4);
                break;
            case RELOAD_SHELF_FROM_DB:
                fragment.reloadShelfFromDB(true, 1);
                break;
            case SHELF_SHOW_EMPTY:
                fragment.reloadShelfFromDB(true, 3);
                break;
            case RELOAD_SHELF_FROM_NET:
                LogUtil.logd("ShelfFragmentGrid", "重新从网络加载书架，清空当前视图");
                fragment.reloadShelfFromDB(true, 1);
                break;
            case SHELF_SHOW_NO_UPDATE:
                // A no-update broadcast goes to reloadFreshFor instead of a DB reload.
                ShelfFragmentGrid.reloadFreshFor(fragment);
                break;
            case SHELF_SHOW_ADD:
                // A missing bookId extra yields 0.
                int bookId = intent.getIntExtra("bookId", 0);
                ShelfFragmentGrid.reloadShelfNoClear(fragment, 2, bookId);
                break;
            case SHELF_SHOW_ADD_END:
                LogUtil.logd("ShelfFragmentGrid", "从本地加载书架，不清空当前视图");
                fragment.reloadShelfFromDB(false, 5);
                break;
        }
    }
}
