/*
 * Binds BookItemBean rows to one of five row layouts, chosen by an EnumBookArrayLayoutType that a
 * constructor can set or the setter can replace. getItemViewType turns that mode into a view type,
 * also using the position in LAYOUT_2. getView calls ensureItemView, which inflates a layout only
 * for a fresh row and caches its child views in a CacheHolder tag; bindItemView then fills the
 * fields that type needs and loads the icon. Items with object type 7 are shown as ads: the author
 * is blanked and the ad label is made visible. The nested enum pairs each mode with an int code
 * and a label, and can look a mode up by its code.
 */
package com.zaltetec.reader.business.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaltetec.reader.R;
import com.zaltetec.reader.bean.BookItemBean;
import com.zaltetec.reader.util.ImageLoaderUtil;
import com.zaltetec.reader.util.StringUtil;

import java.util.List;

/**
 * 书籍列表适配器
 */
public class BookArrayAdapterNew extends ArrayAdapter<BookItemBean> {

	/**
	 * 列表项的视图类型，用作switch的case标签
	 */
	public static final int Layout_item_0 = 0;
	public static final int Layout_item_1 = 1;
	public static final int Layout_item_2 = 2;
	public static final int Layout_item_3 = 3;

	/**
	 * Extra type for the three-per-row cover grid, which is why getViewTypeCount returns 5.
	 */
	public static final int Layout_item_4 = 4;
	/**
	 * 布局
	 */
	private int textLayoutRes = R.layout.item_book_list;
	private int mixedLayoutRes = R.layout.item_book_list_mixed;
	/**
	 * Mapping used by ensureItemView: type 0 uses the ad banner, 1 the text list, 2 the mixed
	 * list, 3 the four-per-row grid and 4 the three-per-row grid.
	 */
	private int adLayoutRes = R.layout.item_ad_banner;			// 广告
	private int gridThreeLayoutRes = R.layout.item_book_iconlabel_3;			// 单行3个封面
	private int gridFourLayoutRes = R.layout.item_book_iconlabel_4;			// 单行4个封面

	private LayoutInflater inflater;
	
	private BookArrayAdapterNew.EnumBookArrayLayoutType layoutType;
	
	/**
	 * Leaves layoutType unset, so a mode must be supplied through setmBookArrayLayoutType before
	 * the list asks for view types.
	 */
	public BookArrayAdapterNew(Context context, int resource, List<BookItemBean> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
	}

	public BookArrayAdapterNew(Context context, List<BookItemBean> objects, BookArrayAdapterNew.EnumBookArrayLayoutType layoutType) {
		// getView here never reads this resource id; rows always come from this class's own layout
		// fields.
		super(context, 0, objects);

		this.layoutType = layoutType;
		inflater = LayoutInflater.from(context);
	}

	public BookArrayAdapterNew(Context context, int resource, List<BookItemBean> objects, BookArrayAdapterNew.EnumBookArrayLayoutType layoutType) {
		super(context, resource, objects);

		this.layoutType = layoutType;
		inflater = LayoutInflater.from(context);
	}


	/**
	 * Only replaces the field; from then on getItemViewType reports types for the new mode, and no
	 * change notification is sent from here.
	 */
	public void setmBookArrayLayoutType(BookArrayAdapterNew.EnumBookArrayLayoutType layoutType) {
		this.layoutType = layoutType;
	}


	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		int viewTypeRes;

		switch (this.layoutType) {
			case LAYOUT_0:
				viewTypeRes = Layout_item_0;
				break;

			case LAYOUT_2:
				// 首项为图文，其余为纯文本
				viewTypeRes = (position != 0) ? Layout_item_2 : Layout_item_1;
				break;

			case LAYOUT_3:
				viewTypeRes = Layout_item_3;
				break;
			case LAYOUT_4:
				viewTypeRes = Layout_item_4;
				break;
			// LAYOUT_1 lands here, along with any other unmatched mode.
			default:
				viewTypeRes = Layout_item_1;
				break;
		}
		
		return viewTypeRes;	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Creation and binding are split: a recycled view skips inflation in ensureItemView but is
		// always rebound.
		View itemView = ensureItemView(position, convertView);
		bindItemView(position, itemView);
		return itemView;
	}

	private View ensureItemView(int position, View convertView) {
		View itemView = convertView;
		BookArrayAdapterNew.CacheHolder holder;

		// A recycled view is returned as is, keeping the holder set when it was first inflated for
		// the same view type.
		if (convertView == null) {
			switch (getItemViewType(position)) {
				case Layout_item_0:
					itemView = inflater.inflate(adLayoutRes, null);
					break;

				case Layout_item_1:
					itemView = inflater.inflate(textLayoutRes, null);
					break;

				case Layout_item_2:
					itemView = inflater.inflate(mixedLayoutRes, null);
					break;

				case Layout_item_3:
					itemView = inflater.inflate(gridFourLayoutRes, null);
					break;

				case Layout_item_4:
					itemView = inflater.inflate(gridThreeLayoutRes, null);
					break;
			}

			// Ids missing from the chosen layout leave null holder fields, which bindItemView
			// checks before using most of the text views.
			if (itemView != null) {
				holder = new BookArrayAdapterNew.CacheHolder();
				holder.imageView = (ImageView) itemView.findViewById(R.id.booklist_imge);
				holder.status = (ImageView) itemView.findViewById(R.id.book_status);
				holder.bookName = (TextView) itemView.findViewById(R.id.booklist_name);
				holder.bookAuthor = (TextView) itemView.findViewById(R.id.booklist_author);
				holder.bookSort = (TextView) itemView.findViewById(R.id.booklist_sort);
				holder.updateTime = (TextView) itemView.findViewById(R.id.booklist_time);
				holder.introduce = (TextView) itemView.findViewById(R.id.booklist_introduce);
				holder.adText = (TextView) itemView.findViewById(R.id.ad_left_text);

				itemView.setTag(holder);
			}
		}

		return itemView;
	}


	/**
	 * 设置每个Item的内容
	 */
	private void bindItemView(int position, View itemView) {
		BookItemBean book = getItem(position);
		// Binding is skipped when the item at this position is null.
		if (book == null || itemView == null) {
			return;
		}

		BookArrayAdapterNew.CacheHolder holder = (BookArrayAdapterNew.CacheHolder) itemView.getTag();

		if (holder != null) {
			switch (getItemViewType(position)) {
				case Layout_item_0:
					// 整个条目就是封面图片
					ImageView adIcon = (ImageView) itemView;
					ImageLoader.getInstance().displayImage(book.getIconUrl(), adIcon);
					break;

				case Layout_item_1:
					if (holder.bookName != null)
						holder.bookName.setText(book.getName());
					if (holder.introduce != null)
						holder.introduce.setText(book.getIntroduce());
					if (holder.bookAuthor != null)
						holder.bookAuthor.setText(book.getObjectType() == 7 ? "" : book.getAuthorName());
					if (holder.updateTime != null)
						holder.updateTime.setText(book.getUpdateTime());

					// 对象类型为7时显示adText，否则隐藏
					int result = book.getObjectType() == 7 ? View.VISIBLE : View.GONE;
					holder.adText.setVisibility(result);
					break;

				case Layout_item_2:
					if (StringUtil.strNotNull(book.getName()) && book.getName().contains("：")) {
						// Splits at the first full-width colon only; for example, "Sci-fi：Dune" is
						// shown as "Sci-fi :《Dune》".
						String[] bookNameAry = book.getName().split("\\：", 2);
						holder.bookName.setText(String.format("%s :《%s》", bookNameAry[0], bookNameAry[1]));
					} else {
						holder.bookName.setText(book.getName());
					}

					if (holder.bookSort != null) {
					}

					break;

				case Layout_item_3:
				// Both grid types show the same fields and differ only in the inflated layout.
				case Layout_item_4:
					if (holder.bookName != null)
						holder.bookName.setText(book.getName());
					if (holder.bookAuthor != null)
						holder.bookAuthor.setText(book.getAuthorName());
					break;


				default:
					break;
			}

			// Runs after the type-specific text binding for every layout that includes the image
			// view, using the shared display options.
			if (holder.imageView != null) {
				ImageLoader.getInstance().displayImage(book.getIconUrl(), holder.imageView, ImageLoaderUtil.getDisplayImageOptions());
			}
		}
	}

    public enum EnumBookArrayLayoutType {

        /**
         * Each code equals the constant's ordinal, and getEnum matches on these codes.
         */
        LAYOUT_0(0, "短长广告封面，单行2个广告封面"),
        LAYOUT_1(1, "左封面，右文字"),
        LAYOUT_2(2, "一个现实左封面，友文字；剩余现实纯文本"),
        LAYOUT_3(3, "封面网格，单行4个封面"),
        LAYOUT_4(4, "封面网格，单行3个封面");

        private int value;
        private String des;

        private EnumBookArrayLayoutType(int v, String d) {
            this.value = v;
            this.des = d;
        }

        public int getValue() {
            return this.value;
        }

        public String getDes() {
            return this.des;
        }

        /**
         * Linear search over values(): getEnum(3) returns LAYOUT_3 and getEnum(7) returns null, so
         * callers must handle an unknown code.
         */
        public static EnumBookArrayLayoutType getEnum(int value) {
            EnumBookArrayLayoutType[] types = values();
            int length = types.length;

            for (int index = 0; index < length; index++) {
                EnumBookArrayLayoutType e = types[index];
                if (e.getValue() == value) {
                    return e;
                }
            }

            return null;
        }

    }

    /**
     * <p>书籍列表缓存类</p>
     */
    public static class CacheHolder {
    	public ImageView imageView;
    	public TextView bookName;			// 书籍名称
    	public TextView bookAuthor;		// 作者
    	public TextView bookSort;			// 书籍所属分类
    	public TextView updateTime;		// 更新时间
    	public TextView introduce;		// 书籍描述
    	public ImageView status;			// 书籍更新状态

    	public TextView adText;			// 广告文字
    }
}
