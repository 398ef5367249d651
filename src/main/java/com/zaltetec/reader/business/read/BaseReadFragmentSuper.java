/*
 * Base fragment for the reading screen: it sets up display settings, applies screen brightness and
 * caches chapter text fetched in the background. The lifecycle callbacks build state in order.
 * onAttach takes the host activity and the font size bounds, onCreateView takes the book id and
 * name from the intent, onActivityCreated works out font size, text colour and day/night mode, and
 * onResume restores brightness. loadNextChapterBg queues the previous chapter for download and
 * requests the next chapter; that reply comes back through the shared handler to handleMessage,
 * which stores it with ChapterService. chapterListFreeArray and indexArray are never assigned in
 * this class, so they must be set before loadNextChapterBg runs.
 */
package com.zaltetec.reader.business.read;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.baidu.mobstat.StatService;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.DownloadAllManager;
import com.zaltetec.reader.business.common.BaseFragment;
import com.zaltetec.reader.business.common.BaseFragmentActivity;
import com.zaltetec.reader.common.Constants;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumErrorCodeType;
import com.zaltetec.reader.dic.EnumMethodType;
import com.zaltetec.reader.model.domain.Book;
import com.zaltetec.reader.model.service.BookService;
import com.zaltetec.reader.model.service.ChapterService;
import com.zaltetec.reader.model.service.ConfigService;
import com.zaltetec.reader.model.service.ReadService;
import com.zaltetec.reader.page.Page;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.NetUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.widget.read.ReadFontView;
import com.zaltetec.reader.widget.read.ReadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaseReadFragmentSuper extends BaseFragment
{
    private String logTag = "BaseReadFragmentSuper";

    protected static final int DEF_LIGHT = 100;// 默认亮度
    /**
     * Values stored under config_read_model; a stored 0 means unset and onActivityCreated replaces
     * it with DAY_MODEL_DAY.
     */
    protected static final int DAY_MODEL_DAY = 1;
    protected static final int DAY_MODEL_NGIGHT = 2;

    /**
     * Message codes passed to StringSyncThread and returned in Message.what; this class's
     * handleMessage consumes only WHAT_LOAD_CHAPTER_CONTENT_MORE.
     */
    protected static final int WHAT_LOAD_CHAPTER_CONTENT = 1;// 加载章节内容
    protected static final int WHAT_LOAD_CHAPTER_CONTENT_MORE = 2;// 更多章节内容
    protected static final int WHAT_SYSTEM_TIME = 3;// 系统时间
    protected static final int WHAT_BUY_CHAPTER_CONTENT_PRELOAD = 4;// 购买下一章节内容
    protected static final int WHAT_BUY_CHAPTER_CONTENT = 5;// 购买章节内容

    protected boolean loading = false;
    protected BaseFragmentActivity activity;

    protected EnumErrorCodeType errorCodeType = EnumErrorCodeType.NONE;

    /**
     * Read from the intent extra bookId in onCreateView, defaulting to 0 when that extra is
     * absent.
     */
    public int bookId;
    public int currChapterId;
    protected String bookName;
    public ReadView readView;

    protected int width;
    protected int height;
    protected SparseArray<String[]> titleArray;
    /**
     * Passed to ReadService.getNextChapterId to find the chapter that follows currChapterId.
     */
    protected SparseIntArray indexArray;

    protected byte[] content;
    protected List<Page> pageList = new ArrayList<Page>();
    protected int fontSize;
    protected int fontColor;

    protected int maxFontSize;
    protected int minFontSize;

    /**
     * Holds chapter ids as values; loadNextChapterBg finds the current chapter by value and treats
     * the entry one position earlier as the previous chapter.
     */
    protected SparseIntArray chapterListFreeArray;
    protected ReadFontView.EnumReadTheme readTheme;

    protected StringSyncThread chapterContentThreadBg;

    protected Book currentBook;

    /**
     * Chapter ids already recorded or requested here; it keeps the previous chapter from being
     * queued for download more than once.
     */
    protected List<Integer> downloadChapterAry = new ArrayList<>();

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The host must be a BaseFragmentActivity, or this cast throws ClassCastException.
        this.activity = (BaseFragmentActivity) activity;
        this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setHasOptionsMenu(true);
        // 用户阅读统计
        if (!ConfigService.getBooleanValue("config_sr"))
        {
            ConfigService.saveValue("config_sr", true);
            StatService.onEvent(getActivity(), "read", "阅读", 1);
            if (ConfigService.getBooleanValue("config_ss"))
            {
                ConfigService.saveValue("config_srs", true);
                StatService.onEvent(getActivity(), "read_sign", "阅读注册", 1);
            }
        }

        maxFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.font_size_max);
        minFontSize = getActivity().getResources().getDimensionPixelSize(R.dimen.font_size_min);
        // getSerializableExtra returns null when the intent carries no book extra, so currentBook
        // can be null.
        currentBook = (Book) getActivity().getIntent().getSerializableExtra("book");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_read, null);
        readView = (ReadView) view.findViewById(R.id.read_view);

        bookId = activity.getIntent().getIntExtra("bookId", 0);
        bookName = activity.getIntent().getStringExtra("bookName");
        // With no name in the intent, the name is taken from the stored book; it is left unchanged
        // if BookService finds no book.
        if (StringUtil.strIsNull(bookName))
        {
            Book book = BookService.getBook(bookId);
            if (book != null)
            {
                bookName = book.getName();
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A stored 0 means no size was saved yet, so the midpoint of the dimension bounds is used
        // and saved; for example, min 14 and max 30 give 22.
        fontSize = ConfigService.getIntValue("config_read_font_size");
        if (fontSize == 0)
        {
            fontSize = (maxFontSize + minFontSize) / 2;
            ConfigService.saveValue("config_read_font_size", fontSize);
        }

        readTheme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        fontColor = getResources().getColor(readTheme.getTextColor());

        int model = ConfigService.getIntValue("config_read_model");
        if (model == 0)
        {
            model = DAY_MODEL_DAY;
            ConfigService.saveValue("config_read_model", DAY_MODEL_DAY);
        }
        // 夜间模式的正文和页眉页脚一样用夜间文字颜色
        if (model != DAY_MODEL_DAY)
        {
            fontColor = getResources().getColor(R.color.text_color_8);
        }
        readView.changeReadModel(model);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // super runs first, then only background chapter replies are consumed here; true is
        // returned for every message.
        switch (msg.what)
        {
            // 后台加载更多章节
            case WHAT_LOAD_CHAPTER_CONTENT_MORE:
                Log.d(logTag, "handleMessage:  加载更多章节内容：" + msg.obj);
                JSONObject moreChapterJsonObj = JsonUtil.getJSONObject((String) msg.obj);
                // arg1 carries the chapter id the reply belongs to, so the text is saved under
                // that chapter and not under currChapterId.
                int chapterId = msg.arg1;
                if (ResultUtil.isSuccess(moreChapterJsonObj))
                {
                    saveChapterJson(moreChapterJsonObj, chapterId);
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Stores the data object of a successful reply as a string under this book and chapter; any
     * exception is printed and swallowed, and that chapter is then left uncached.
     */
    private void saveChapterJson(JSONObject moreChapterJsonObj, int chapterId)
    {
        try
        {
            JSONObject dataJson = JsonUtil.getJSONObject(moreChapterJsonObj, "data");
            ChapterService.saveChapter(bookId, chapterId, dataJson.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void dismiss(PopupWindow popupWindow)
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }

    protected void changeLight(int light)
    {
        setBrightness(light, true);
    }

    /**
     * Values under 100 are raised to 100 before dividing by 255, so 40 gives about 0.39 and 255
     * gives 1.0; when save is set, the value passed in is stored, not the raised one.
     */
    protected void setBrightness(int brightness, boolean save)
    {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        float f = brightness >= 100 ? brightness : 100;
        f /= 255;
        layoutParams.screenBrightness = Float.valueOf(f);
        getActivity().getWindow().setAttributes(layoutParams);
        if (save)
        {
            ConfigService.saveValue("config_read_brightness", brightness);
        }
    }

    protected String getChapterListUrl()
    {
        return "/1/book/" + bookId + "/chapter";
    }

    public String getBookName()
    {
        return bookName;
    }

    /**
     * Prefetches around the current chapter: it marks the current chapter, queues the previous
     * chapter with DownloadAllManager, and requests the next chapter from the network when it has
     * no local text.
     */
    protected void loadNextChapterBg()
    {
        // 记录当前章节
        int chapterListFreeIndex = chapterListFreeArray.indexOfValue(currChapterId);
        if (!downloadChapterAry.contains(currChapterId))
        {
            downloadChapterAry.add(currChapterId);
        }
        // 开启线程去下载上一章节
        if (chapterListFreeIndex >= 0)
        {
            chapterListFreeIndex--;
            if (chapterListFreeIndex >= 0)
            {
                int lastChapterId = chapterListFreeArray.valueAt(chapterListFreeIndex);
                if (!downloadChapterAry.contains(lastChapterId))
                {
                    DownloadAllManager.getDownloadAllManager().downloadBookChapter(bookId, lastChapterId);
                    downloadChapterAry.add(lastChapterId);
                }
            }
        }

        // Only a positive id counts as a next chapter; any other value skips the network request.
        int nextChapterId = ReadService.getNextChapterId(indexArray, currChapterId);
        if (nextChapterId > 0)
        {
            // The request goes out only when no text is cached for that chapter, unlike the
            // previous-chapter step, which checks downloadChapterAry instead.
            if (StringUtil.strIsNull(ChapterService.getChapterContent(bookId, nextChapterId).getData()))
            {
                // Only one background chapter request is kept, because a pending one is cancelled
                // before a new thread replaces it.
                cancelThread(chapterContentThreadBg);
                String key = String.format("bookId=%d", bookId);
                LogUtil.logd(logTag, "key=" + key);
                // The per-book auto-buy flag, keyed like bookId=42, is only logged here.
                boolean autoBuyChapter = ConfigService.getBooleanValue(key);
                LogUtil.logd(logTag, "autoBuyChapter=" + autoBuyChapter);
                Log.d(logTag, "loadNextChapterBg: 网络加载下一章：chapterId = " + nextChapterId);
                // The reply returns to handleMessage as WHAT_LOAD_CHAPTER_CONTENT_MORE, carrying
                // nextChapterId as the thread's extra argument.
                chapterContentThreadBg = new StringSyncThread(handler, NetUtil.getChapterRelUrl(bookId, nextChapterId),
                    WHAT_LOAD_CHAPTER_CONTENT_MORE, nextChapterId);
                chapterContentThreadBg.execute(new EnumMethodType[]{EnumMethodType.POST});

                if (!downloadChapterAry.contains(nextChapterId))
                {
                    downloadChapterAry.add(nextChapterId);
                }
            }
        }
    }

    private StringSyncThread buyChapterThread;

    /**
     * The reply arrives as WHAT_BUY_CHAPTER_CONTENT, which this class's handleMessage leaves to
     * its default branch.
     */
    protected void buyChapter(int chapterId)
    {
        // Without a network connection nothing is sent and no message follows.
        if (isNetworkConnected())
        {
            Map<String, Object> map = new HashMap<String, Object>();
            // Any pending background chapter request is cancelled before the purchase request
            // starts.
            cancelThread(chapterContentThreadBg);
            map.put("usePhysical", true);
            map.put("siteType", 3);
            buyChapterThread = new StringSyncThread(handler, NetUtil.getChapterBuyRelUrl(chapterId), WHAT_BUY_CHAPTER_CONTENT, map);
            buyChapterThread.execute(new EnumMethodType[]{EnumMethodType.POST});
            Log.d(logTag, "buyChapter: 购买章节, chapterId = " + currChapterId);
        }
    }

    /**
     * Works out the text area from the display size and margins, and publishes its top-left offset
     * in Constants; readView must already have a current page view.
     */
    protected void setSize()
    {
        // The name_tag view is measured unconstrained to get its natural height, which forms the
        // band above the text.
        View item = readView.getReadViewPager().getCurrentView().findViewWithTag("name_tag");
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // For example, a 1080 px wide display with a 30 px side margin gives 1020; a 1920 px tall
        // display with a 60 px tag, a 20 px top margin and a 40 px bottom margin gives 1920 - (60
        // + 40 + 40) = 1780.
        width = activity.getWindowManager().getDefaultDisplay().getWidth()
            - 2 * activity.getResources().getDimensionPixelSize(R.dimen.page_margin_left);
        height = activity.getWindowManager().getDefaultDisplay().getHeight()
            - (item.getMeasuredHeight() + 2 * activity.getResources().getDimensionPixelSize(R.dimen.chapter_margin_top) + activity
                .getResources().getDimensionPixelSize(R.dimen.page_margin_bottom));
        // offx and offy are static fields in Constants, so any code reading them sees the offsets
        // from the latest setSize call.
        Constants.offx = activity.getResources().getDimensionPixelSize(R.dimen.page_margin_left);
        Constants.offy = item.getMeasuredHeight() + 2 * activity.getResources().getDimensionPixelSize(R.dimen.chapter_margin_top);
    }

    /**
     * 获取书籍当前阅读进度
     */
    public int getCurrentPosition()
    {
        return ReadService.getPositionByIndex(pageList, readView.getCurrentIndex());
    }

    /**
     * Stores the position on the host activity's intent under the extra position, where code
     * holding that intent can read it.
     */
    protected void saveCurrentPosition()
    {
        int position = getCurrentPosition();
        getActivity().getIntent().putExtra("position", position);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A stored -1 counts as unset and 100 is written, but the stored value is still passed on;
        // setBrightness raises anything under 100 to 100 on screen.
        int brightness = ConfigService.getIntValue("config_read_brightness");
        if (brightness == -1)
        {
            ConfigService.saveValue("config_read_brightness", 100);
        }
        changeLight(brightness);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
}
