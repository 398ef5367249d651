package com.zaltetec.reader.business.read;

import android.view.View;
import android.widget.RelativeLayout;

public class ReadFragment$ViewWrap {
                final ReadFragment fragment;
                private RelativeLayout.LayoutParams params;
                private View view;

                ReadFragment$ViewWrap(ReadFragment fragment, View view) {
                                this.fragment = fragment;
                                this.view = view;
                }

                public void setMarginTop(int value) {
                                params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                params.setMargins(params.leftMargin, value, params.rightMargin, params.bottomMargin);
                                view.setLayoutParams(params);
                }

                public int getMarginTop() {
                                params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                return params.topMargin;
                }

                public void setMarginBottom(int value) {
                                params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, value);
                                view.setLayoutParams(params);
                }

                public int getMarginBottom() {
                                params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                                return params.bottomMargin;
                }
}
