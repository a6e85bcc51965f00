package com.selnorex.h91b.mylistview;

/**
 * Callbacks for when a swipeable list row opens or closes, and from which side.
 */
public interface SlideItemListener {
	/**
	 * 监听侧滑条目的开启事件
	 * @param position 开启的条目索引
	 * @param isLeftSlide 是左滑吗
	 */
	void onOpend(int position, boolean isLeftSlide);
	
	/**
	 * 监听侧滑条目的关闭事件
	 * @param position 条目索引
	 * @param isLeftSlide 是左滑吗
	 */
	void onClosed(int position, boolean isLeftSlide);
}
