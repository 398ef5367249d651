/*
 * Builds a recommendation page of shelves inside a swipe-to-refresh layout from a JSON response,
 * and sends clicks on shelf items to screens chosen by the item's object type. refreshListView
 * hides the loading view, reads data.recommendDate.items from a successful response and passes it
 * to creatPageView. creatPageView clears the old shelves, parses the items into mShelfList and
 * hands that list and shelfLayout to a PageViewCreater to build the views. Each item's layout is
 * chosen during parsing from the per-position list, the item's own id or the default type.
 * onResume calls the setShelfLayoutType hook so subclasses can set these fields.
 */
package com.zaltetec.reader.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.bean.ShelfItemBean;
import com.zaltetec.reader.business.bookLibrary.BookLibraryActivity;
import com.zaltetec.reader.business.bookbaoyue.BookBaoYueActivity;
import com.zaltetec.reader.business.bookfree.FreeBookActivity;
import com.zaltetec.reader.business.bookmore.BookMoreNewActivity;
import com.zaltetec.reader.business.bookspecial.BookSpecialActivity;
import com.zaltetec.reader.business.common.WebActivity;
import com.zaltetec.reader.business.home.BaseGenerateLayout;
import com.zaltetec.reader.business.home.views.PageViewCreater;
import com.zaltetec.reader.business.home.views.ShelfViewCreater.ShelfViewClickListener;
import com.zaltetec.reader.common.cache.StringHelper;
import com.zaltetec.reader.dic.EnumShelfLayoutType;
import com.zaltetec.reader.util.EnumViewObjectType;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.ResultUtil;
import com.zaltetec.reader.util.StringUtil;
import com.zaltetec.reader.util.UrlRouter;
import com.zaltetec.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带网络请求的fragment,显示书架的layout
 *
 */
public abstract class BaseShelfListFragment extends BaseNetListFragment implements OnRefreshListener,ShelfViewClickListener{
	
	/**
	 * Replaced by a new list on every parse, so references taken earlier keep the old contents.
	 */
	public List<ShelfItemBean> mShelfList;
	
	private LinearLayout shelfLayout;

	/**
	 * Used only for items whose own layout id maps to no EnumShelfLayoutType.
	 */
	public EnumShelfLayoutType defaultShelfLayoutType;

    /**
     * 按位置指定的书架布局，优先于网络返回的布局
     */
	public List<EnumShelfLayoutType> shelfLayouttypeList;
	
	public PageViewCreater pageViewCreater;

	/**
	 * Recreated on every resume, bound to this fragment.
	 */
	public BaseGenerateLayout gl;
	
	@Override
	public void onResume() {
		super.onResume();
		gl = new BaseGenerateLayout(getActivity(),this);
		setShelfLayoutType();
	}

	/**
	 * Empty hook run on each resume. Subclasses override it to fill shelfLayouttypeList or
	 * defaultShelfLayoutType, which parseShelfListFromJson reads.
	 */
	public void setShelfLayoutType() {
	}

	@Override
	public boolean refreshListView(Message msg) {
		if(loadingView != null){
			loadingView.setVisibility(View.INVISIBLE);
		}
		boolean success = false;
		// msg.obj must be the raw response text; any other type fails this cast.
		String txt = (String) msg.obj;
		JSONObject json = JsonUtil.getJSONObject(txt);
		if (ResultUtil.isSuccess(json)) {
			success = true;
			JSONObject result = JsonUtil.getJSONObject(json, "data");
			JSONObject recommendDate = JsonUtil.getJSONObject(result,"recommendDate");
			JSONArray mRecommendPage = JsonUtil.getJSONArray(recommendDate, "items");
			creatPageView(mRecommendPage);
			// The cache is written only after a successful parse, keyed by getRelUrl(), which
			// returns null unless a subclass overrides it.
			if (isUseCache()) {
				StringHelper.saveCacheString(txt,getRelUrl());
			}
		}
		if(this.errorView != null){
			// The error view is shown only when the response fails the success check, and hidden
			// otherwise.
			errorView.setVisibility( success ? View.INVISIBLE : View.VISIBLE);
		}
		return success;
	}
	
	@Override
	public String getRelUrl() {		
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.file_fragment_page, null);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
				android.R.color.holo_orange_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		// shelfLayout is assigned only here, so creatPageView must run after onCreateView.
		shelfLayout = (LinearLayout) view.findViewById(R.id.ll_fileLayout);
		setLoadingView(view);//以listView 以外的布局要显示loading
		errorView = (ErrorView) view.findViewById(R.id.errorview);
		if(errorView != null)errorView.setListener(this);
		return view;
	}
	
		
	protected void creatPageView(JSONArray mRecommendArray) {
    	// Empties the list object the previous PageViewCreater was given and removes its views
    	// before new ones are added.
    	clearShelf();
    	parseShelfListFromJson(mRecommendArray);
    	pageViewCreater = new PageViewCreater(getActivity(),mShelfList, shelfLayout,this);
    	pageViewCreater.createView();
    }
	
	/**
	 * 清除推荐页界面
	 */
	private void clearShelf(){
		if(mShelfList != null){
			mShelfList.clear();
		}
		if(shelfLayout != null){
			shelfLayout.removeAllViews();
		}
	}
	
	/**
	 * 书架条目点击事件处理,按对象类型跳转
	 */
	@Override
	public void onBookItemClick(BookItemBean book) {
		if(book != null){
			EnumViewObjectType enumObjectType = book.getEnumObjectType();
			// getEnumObjectType() must not return null, because a switch on a null enum throws
			// NullPointerException; unlisted types do nothing.
			switch (enumObjectType) {
			case BOOK:
				openBook(book.getId());
				break;
			case BOOK_LIST:
				openBookList(book.getId(), book.getName());
				break;
			case SPECIAL:
				openSpecail(book.getId(), book.getName());
				break;
			case BOOK_STORE:
				openBookLibrary();
				break;
			case VIP:
				openVIPPage();
				break;
			case LIMIT_FREE:
				openFreePage();
				break;
			case WEB_VIEW:
				showWeb(book.getObjUrl());
				break;
			case PAY:
				UrlRouter.route(getActivity(), book.getObjUrl());
				break;
			default:
			}
		}
	}
	
	@Override
	public void onMoreViewClick(String url,String title) {
		// A null or empty url is ignored; the title is not passed on.
		if(!StringUtil.strIsNull(url)){
			UrlRouter.route(getActivity(), url);//更多书籍
		}
	}

	@Override
	protected void openWebActivity(String url, String title) {
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("loadUrl",url);
		intent.putExtra("titleName",title);
		startActivity(intent);
	}

	/**
	 * 书籍列表
	 */
	@Override
	protected void openBookList(int bookListId,String BookListName) {
		// An id of 0 opens nothing. Otherwise the id is appended to the path, so id 42 gives
		// loadUrl "/2/special/42".
		if(bookListId != 0){
			Intent intent = new Intent(getActivity(), BookMoreNewActivity.class);
			intent.putExtra("loadUrl","/2/special/"+bookListId);
			intent.putExtra("titleName",BookListName);
			startActivity(intent);
		}
	}
	
	/**
	 * 书籍推荐
	 */
	@Override
	protected void openSpecail(int objId,String SpecialName) {
		// Same "/2/special/" path as openBookList, but this opens BookSpecialActivity. An id of 0
		// opens nothing.
		if(objId != 0){
			Intent intent = new Intent(getActivity(), BookSpecialActivity.class);
			intent.putExtra("loadUrl","/2/special/"+objId);
			intent.putExtra("titleName",SpecialName);
			startActivity(intent);
		}
	}
	
	/**
	 * 书籍库
	 */
	protected void openBookLibrary() {
		Intent intent = new Intent(getActivity(),BookLibraryActivity.class);
		startActivity(intent);
	}
	
	/**
	 * VIP
	 */
	protected void openVIPPage() {
		Intent intent = new Intent(getActivity(),BookBaoYueActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 限免
	 */
	protected void openFreePage() {
		Intent intent = new Intent(getActivity(),FreeBookActivity.class);
		startActivity(intent);
	}
	
    /**
     * 解析推荐页的书架列表
     */
    public void parseShelfListFromJson(JSONArray jsonArray){
    	// A new list is made before the empty check, so mShelfList is non-null and empty after a
    	// null or empty array.
    	mShelfList = new ArrayList<ShelfItemBean>();
    	if(jsonArray == null || jsonArray.length() == 0) return;
        for (int i = 0; i < jsonArray.length(); i++) {
        	JSONObject itemObj;
			try {
				itemObj = (JSONObject) jsonArray.get(i);
				ShelfItemBean shelfItem = new ShelfItemBean(itemObj);
				// The per-position list wins by JSON index. With two listed types and three items,
				// items 0 and 1 take the listed types. Item 2 keeps its own id unless that id maps
				// to no enum, in which case the default is used.
				if(shelfLayouttypeList != null && shelfLayouttypeList.size() > i){
					shelfItem.setLayoutId(shelfLayouttypeList.get(i).getValue());
				}else if(EnumShelfLayoutType.getEnum(shelfItem.getLayoutId()) == null && defaultShelfLayoutType != null){
					shelfItem.setLayoutId(defaultShelfLayoutType.getValue());
				}
				mShelfList.add(shelfItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }


}
