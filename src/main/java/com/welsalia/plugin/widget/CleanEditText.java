/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the field when that icon is tapped. Focus changes and text changes both decide whether
 * the icon shows. The text watcher also reads the grouping flags kept here to split digits with
 * spaces. Only the two- and three-argument constructors load the icon and attach the listeners.
 */
package com.welsalia.plugin.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class CleanEditText extends EditText implements View.OnFocusChangeListener {
	private Drawable clearDrawable;// 尾部箭头
	/**
	 * Last focus value passed to onFocusChange; the text watcher only toggles the icon while this
	 * is true.
	 */
	boolean focusState;
	
	/**
	 * Toggled by the watcher so that the change caused by its own setText is skipped.
	 */
	boolean formatting = false;// 格式控制
	String formattedText = "";
	/**
	 * Turns on digit grouping in the watcher; showMobileType only matters when this is also true.
	 */
	public boolean showType;// 是否银行卡 格式
	public boolean showMobileType;// 是否手机号 3-4-4-4


	public CleanEditText(Context context) {
		super(context);
	}

	public CleanEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public CleanEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables draws with the bounds already set, so they must be given before the
		// icon is shown.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),clearDrawable.getIntrinsicHeight());// 给箭头设定位置
		setClearIconVisible(false);// 设置箭头不可见
		setOnFocusChangeListener(this);//焦点监听
		addTextChangedListener(new TextChangeWatcher(this)); // 文本监听事件
	}

	/**
	 * 显示X
	 */
	final void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;// 当条件为真的时候显示箭头
		// Only the right drawable is swapped; the left, top and bottom ones are kept as they are.
		setCompoundDrawables(getCompoundDrawables()[0],// 左定位，上定位，右定位，下定位
				getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
		setCompoundDrawablePadding(10);//尾部(箭头)留白
	}

	/**
	 * 焦点事件
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.focusState=hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);// 长度大于0箭头出现
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 监听touch事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// A tap counts when x lies inside the right drawable area: e.g. width 500, total
				// right padding 80 and plain right padding 10 accept x between 420 and 490.
				boolean isInnerWidth = (event.getX() > (getWidth()- getTotalPaddingRight()))&& (event.getX() < (getWidth() - getPaddingRight()));
				if (isInnerWidth) {
					// Emptying the text fires the watcher, which hides the icon again because the
					// length is now zero.
					this.setText("");
				}
			}
		}
		// The event is still passed on, so normal cursor and focus handling happens after a clear
		// too.
		return super.onTouchEvent(event);
	}
	
}
