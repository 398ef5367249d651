/*
 * Shows a dialog of five share buttons plus a radio group that chooses whether the chapter or the
 * whole book is shared. A button click requests share info from the server for the chosen scope,
 * sending a type number derived from the button. The button id travels with the request into its
 * response handler. handleShareInfo takes such an id together with a Share and builds a
 * ShareAction for the matching platform, which reports back to mUMShareListener. chapterId and
 * bookId are set through their setters and must be in place before the view is created, since
 * onCreateView reads chapterId.
 */
package com.zaltetec.reader.business.share;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.bean.Share;
import com.zaltetec.reader.common.thread.StringSyncThread;
import com.zaltetec.reader.dic.EnumMethodType;

import java.util.HashMap;
import java.util.Map;

import unnamed.SharePaneShareListener;
import unnamed.SharePaneResultHandler;
import unnamed.SharePaneShareInfoHandler;
import unnamed.SharePaneShareInfoHandlerB;

public class SharePaneDialog extends DialogFragment implements View.OnClickListener{
    /**
     * What codes for the three requests; the two public ones are passed to the chapter and book
     * share-info threads.
     */
    private static final int WHAT_SIGN_SUCCESS = 10;
    public static final int WHAT_GET_CHAPTER_SHARE_INFO = 100000;
    public static final int WHAT_GET_BOOK_SHARE_INFO = 200000;
    private final String TAG = "SharePaneDialog";
    private View rootView;
    private RadioGroup shareRadioGroup;
    /**
     * Created in onCreateView and attached to every ShareAction.
     */
    private UMShareListener mUMShareListener;
    private int chapterId;
    private int bookId;
    private StringSyncThread getChapterShareInfoThread;
    private StringSyncThread getBookShareInfoThread;
    protected StringSyncThread signSuccessThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DraftDialog);
        // setStyle only stores a style and a theme, so this second call replaces the first; the
        // dialog ends up with no title and the Holo light min-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
       // shows.
       getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        rootView = inflater.inflate(R.layout.fragment_share_dialog,null);
        rootView.findViewById(R.id.share_wxcircle).setOnClickListener(this);
        rootView.findViewById(R.id.share_wx).setOnClickListener(this);
        rootView.findViewById(R.id.share_wb).setOnClickListener(this);
        rootView.findViewById(R.id.share_qq).setOnClickListener(this);
        rootView.findViewById(R.id.share_qzone).setOnClickListener(this);
        shareRadioGroup = (RadioGroup) rootView.findViewById(R.id.share_radio_group);
        mUMShareListener = new SharePaneShareListener(this);
        // A chapterId of 0 means there is no chapter to offer, so the choice is hidden and the
        // book option is checked; clicks then still go to getBookShareInfo.
        if (getChapterId() == 0) {
            shareRadioGroup.setVisibility(View.GONE);
            shareRadioGroup.check(R.id.share_book_checkbox);
        }
        return rootView;
    }

    /**
     * Sends the user's sd to the share callback path as a POST; the reply goes to a Handler
     * wrapping SharePaneResultHandler, with what WHAT_SIGN_SUCCESS.
     */
    public final void signSuccess() {
        Map<String,Object> map = new HashMap<>();
        map.put("sd", ReaderApplication.getInstance().getUserSd());
        String url = String.format("/2/share/callback");
        Handler handler = new Handler(new SharePaneResultHandler(this));
        signSuccessThread =new StringSyncThread(handler,url,WHAT_SIGN_SUCCESS,map);
        signSuccessThread.execute(EnumMethodType.POST);
    }

    /**
     * The five shareTo methods differ only in the SHARE_MEDIA platform. Each fills in text, link,
     * title and image from the Share and reports to mUMShareListener.
     */
    private void shareToWxcircle(Share share) {
        new ShareAction(getActivity()).withText(share.getIntroduce())
                .withTargetUrl(share.getUrl())
                .withTitle(share.getTitle())
                .withMedia(new UMImage(getActivity(), share.getImg()))
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mUMShareListener)
                .share();
    }

    private void shareToWechat(Share share) {
        new ShareAction(getActivity()).withText(share.getIntroduce())
                .withTargetUrl(share.getUrl())
                .withTitle(share.getTitle())
                .withMedia(new UMImage(getActivity(), share.getImg()))
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(mUMShareListener)
                .share();
    }

    private void shareToSina(Share share) {
        new ShareAction(getActivity()).withText(share.getIntroduce())
                .withTargetUrl(share.getUrl())
                .withTitle(share.getTitle())
                .withMedia(new UMImage(getActivity(), share.getImg()))
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(mUMShareListener)
                .share();
    }

    private void shareToQQ(Share share) {
        new ShareAction(getActivity()).withText(share.getIntroduce())
                .withTargetUrl(share.getUrl())
                .withTitle(share.getTitle())
                .withMedia(new UMImage(getActivity(), share.getImg()))
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(mUMShareListener)
                .share();
    }

    private void shareToQQZone(Share share) {
        new ShareAction(getActivity()).withText(share.getIntroduce())
                .withTargetUrl(share.getUrl())
                .withTitle(share.getTitle())
                .withMedia(new UMImage(getActivity(), share.getImg()))
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(mUMShareListener)
                .share();
    }


    /**
     * id is the clicked button's view id and is used only for the type and for the handler; the
     * chapter comes from getChapterId(). For example, the share_qq button with chapter 12 requests
     * /2/share/chapter?sd=...&chapterId=12&type=3.
     */
    private void getChapterShareInfo(int id) {
        String sd = ReaderApplication.getInstance().getUserSd();
        int type = getShareType(id);
        String url = String.format("/2/share/chapter?sd=%s&chapterId=%d&type=%d",
                sd, getChapterId(),type);
        getChapterShareInfoThread = new StringSyncThread(
                new Handler(new SharePaneShareInfoHandler(this, id)), url, WHAT_GET_CHAPTER_SHARE_INFO);
        getChapterShareInfoThread.execute();
    }

    /**
     * Maps a button to the type number sent to the server. share_wx and share_wxcircle give 1,
     * share_wb gives 2, share_qq and share_qzone give 3, and any other id gives 0.
     */
    private int getShareType(int id) {
        int type = 0;
        switch (id) {
            case R.id.share_wx:
            case R.id.share_wxcircle:
                type = 1;
                break;
            case R.id.share_wb:
                type = 2;
                break;
            case R.id.share_qq:
            case R.id.share_qzone:
                type = 3;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Same request as getChapterShareInfo, but for the book from getBookId(), with its own thread
     * and a SharePaneShareInfoHandlerB.
     */
    private void getBookShareInfo(int id) {
        String sd = ReaderApplication.getInstance().getUserSd();
        int type = getShareType(id);
        String url = String.format("/2/share/book?sd=%s&bookId=%d&type=%d",
                sd, getBookId(),type);
        getBookShareInfoThread = new StringSyncThread(
                new Handler(new SharePaneShareInfoHandlerB(this, id)), url, WHAT_GET_BOOK_SHARE_INFO);
        getBookShareInfoThread.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wxcircle:
            case R.id.share_wx:
            case R.id.share_wb:
            case R.id.share_qq:
            case R.id.share_qzone:
                onShareItemClick(v);
                break;
            default:
                break;
        }
    }

    private void onShareItemClick(View v) {
        // The checked radio button picks the scope. If neither is checked, the id is -1 and the
        // click does nothing.
        switch (shareRadioGroup.getCheckedRadioButtonId()) {
            case R.id.share_chapter_checkbox:
                getChapterShareInfo(v.getId());
                break;
            case R.id.share_book_checkbox:
                getBookShareInfo(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Takes a button id of the same kind as the one passed to the share-info handlers; an id that
     * matches none of the five buttons is ignored.
     */
    public void handleShareInfo(int id, Share share) {
        switch (id) {
            case R.id.share_wxcircle:
                shareToWxcircle(share);
                break;
            case R.id.share_wx:
                shareToWechat(share);
                break;
            case R.id.share_wb:
                shareToSina(share);
                break;
            case R.id.share_qq:
                shareToQQ(share);
                break;
            case R.id.share_qzone:
                shareToQQZone(share);
                break;
        }
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }
}
