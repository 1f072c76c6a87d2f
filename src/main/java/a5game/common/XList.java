/*
 * Paginated list widget that keeps a caller's vector of items, lays them out in a row or column
 * from listX/listY, and shows a window of maxItemShowNum items starting at itemShowBeginIndex.
 * TURN_PAGE mode jumps the window a whole page at a time and tracks curPageIndex and totalPageNum,
 * while TURN_ITEM slides it one item at a time. setPos, setLayout, setItemSet and setItemSize each
 * rerun setupItemSetTouch, which repositions every item and registers this list as its listener.
 * Touches go first to the optional arrow buttons, then to the visible items. actionPerformed then
 * moves the window or records the checked item and notifies the delegate, and optional page dots
 * and arrows are drawn below the items.
 */
package a5game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class XList implements XActionListener
{
	//视角方向
	public static final byte LAYOUT_HORIZONTAL = 0;
	public static final byte LAYOUT_VERTICAL = 1;
	
	//处理方式
	public static final byte TURN_PAGE = 0;
	public static final byte TURN_ITEM = 1;
	
	/**
	 * Holds the caller's vector itself, assigned directly in setItemSet, so later changes to that
	 * vector show up here without a call.
	 */
	private Vector<XListItem> itemSet;
	
	private int listX;
	private int listY;
	
	private int itemWidth;
	private int itemHeight;
	private int itemSpace;
	
	/**
	 * Window size, forced to at least 1 in the constructor so the page division and the modulo in
	 * setupItemSetTouch never divide by zero.
	 */
	private int maxItemShowNum;
	
	/**
	 * Last item reported through actionPerformed; changing the set does not clear it, and
	 * getCurCheckedItemIndex then yields -1 through indexOf if it is gone.
	 */
	private XListItem curCheckedItem = null;
	
	public boolean bVisible = true;
	
	//列表翻页相关
	private byte turnStyle = TURN_ITEM;
	//TURN_PAGE控制变量
	private int curPageIndex; //从0开始
	private int totalPageNum;
	
	/**
	 * Index in itemSet of the first visible item; in TURN_PAGE it is always curPageIndex *
	 * maxItemShowNum.
	 */
	private int itemShowBeginIndex;
	
	//显示朝向
	private byte layoutType = LAYOUT_VERTICAL;
	
	//页号索引显示相关
	//页号索引图标
	public static final Bitmap fullPoint = XTextureCache.getInstance().getBitmap("ui4010.png");
	public static final Bitmap emptyPoint = XTextureCache.getInstance().getBitmap("ui4011.png");
	private boolean bDisplayPageIndex = false;
	private Bitmap curPageIndexImg = fullPoint;
	private Bitmap otherPageIndexImg = emptyPoint;
	//位置
	public int pointX;
	public int pointY;
	/**
	 * Read from Common.viewWidth once, when the class is initialized.
	 */
	private static final int DEFAULT_POINT_X = Common.viewWidth / 2;
	
	public int pointSpaceBetweenEnchOther;
	private static final int DEFAULT_SPACE_BETWEEN_EACH_OTHER = 38;
	
	public int pointSpaceBetweenListItem;
	private static final int DEFAULT_SPACE_BETWEEN_LIST_ITEM = 30;
	
	//页号转换相关
	//页号转换图标
	public static final Bitmap fullArrow = XTextureCache.getInstance().getBitmap("ui5003.png");
	public static final Bitmap emptyArrow = XTextureCache.getInstance().getBitmap("ui5002.png");
	private XButton prePageButton;
	private XButton nextPageButton;
	private XButtonGroup buttonGroup;
	//位置
	private boolean bDisplayPageTurner = false;
	public int btnX;
	public int btnY;
	private static final int DEFAULT_BTN_X = Common.viewWidth / 2;
	
	public int btnSpaceBetweenEnchOther;
	private static final int DEFAULT_BTN_SPACE = 220;
	
	public int btnSpaceBetweenListItem;
	
	//显示翻页按钮的位置类型
	public static final int PAGE_TURNER_ADJUSTIVE = 0;
	public static final int PAGE_TURNER_STATIC = 1;
	
	//翻页按钮位置使用的布局类型
	public static final int PAGE_TURNER_LAYOUT_CUSTOM = 0;
	public static final int PAGE_TURNER_LAYOUT_VIEW_CENTER = 1;
	public static final int PAGE_TURNER_LAYOUT_LIST_CENTER = 2;
	
	XListDelegate delegate = null;
	
	public XList(Vector<XListItem> theSet, byte theTurnStyle, int num)
	{		
		pointSpaceBetweenEnchOther = DEFAULT_SPACE_BETWEEN_EACH_OTHER;
		pointSpaceBetweenListItem = DEFAULT_SPACE_BETWEEN_LIST_ITEM;
		btnX = DEFAULT_BTN_X;
		btnSpaceBetweenEnchOther = DEFAULT_BTN_SPACE;
		// Lines up the arrow's vertical center with the dots' center: with dot height 20 and arrow
		// height 40, this gives 10 + 30 - 20 = 20, so the arrow spans 20..60 and the dot 30..50
		// below the list, both centered at 40.
		btnSpaceBetweenListItem = emptyPoint.getHeight() / 2 + DEFAULT_SPACE_BETWEEN_LIST_ITEM - emptyArrow.getHeight() / 2;
		pointX = DEFAULT_POINT_X;
		
		maxItemShowNum = num;
		if (maxItemShowNum <= 0)
		{
			maxItemShowNum = 1;
		}
		
		turnStyle = theTurnStyle;
		
		// Items get positions here but a size of 0 until setItemSize is called.
		setItemSet(theSet);
	}
	
	public void setPos(int x, int y)
	{
		listX = x;
		listY = y;
		
		setupItemSetTouch();
	}
	
	public int getPosX() { return listX; }
	public int getPosY() { return listY; }
	
	//改变布局方式后，坐标不变
	public void setLayout(byte theLayout)
	{
		layoutType = theLayout;
		
		setupItemSetTouch();
	}
	
	//调用者必须负责设定size后才能调用此接口
	public int getWidth()
	{
		if (layoutType == LAYOUT_VERTICAL)
		{
			return itemWidth;
		}
		else
		{
			if (itemSet.size() >= maxItemShowNum)
			{
				return maxItemShowNum * itemWidth + itemSpace * (maxItemShowNum - 1);
			}
			else
			{
				return itemSet.size() * itemWidth + itemSpace * (itemSet.size() - 1);
			}
		}
	}
	
	public int getHeight()
	{
		if (layoutType == LAYOUT_HORIZONTAL)
		{
			return itemHeight;
		}
		else
		{
			if (itemSet.size() >= maxItemShowNum)
			{
				return maxItemShowNum * itemHeight + itemSpace * (maxItemShowNum - 1);
			}
			else
			{
				return itemSet.size() * itemHeight + itemSpace * (itemSet.size() - 1);
			}
		}
	}
	
	/**
	 * Unlike getWidth, always the full window size, however many items exist.
	 */
	public int getShowWidth()
	{
		if (layoutType == LAYOUT_HORIZONTAL)
		{
			return itemWidth * maxItemShowNum + itemSpace * (maxItemShowNum - 1);
		}
		else
		{
			return itemWidth;
		}
	}
	
	public int getShowHeight()
	{
		if (layoutType == LAYOUT_VERTICAL)
		{
			return itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1);
		}
		else
		{
			return itemHeight;
		}
	}
	
	//调用者必须负责设定xywh及cell size后才能调用,且内部创建button使用的是size参数
	public void setItemSet(Vector<XListItem> theSet)
	{
		itemSet = theSet;
		initPage();
		setupItemSetTouch();
	}
	
	public Vector<XListItem> getItemSet() { return itemSet; }
	
	public void setItemSize(int theWidth, int theHeight, int space)
	{
		itemWidth = theWidth;
		itemHeight = theHeight;
		itemSpace = space;
		
		//刷新各cell的xywh
		setupItemSetTouch();
	}
	
	public int getItemWidth() { return itemWidth; }
	public int getItemHeight() { return itemHeight; }
	public int getItemSpace() { return itemSpace; }
	
	/**
	 * index is relative to the window; returns null outside 0..maxItemShowNum-1 or past the end of
	 * the set.
	 */
	public XListItem getCurPageShowItem(int index)
	{
		if (index >= 0 && index < maxItemShowNum)
		{
			if (itemShowBeginIndex + index < itemSet.size())
			{
				return itemSet.elementAt(itemShowBeginIndex + index);
			}
		}
		return null;
	}
	
	/**
	 * Relies on totalPageNum, which only TURN_PAGE sets; e.g. 7 items with a window of 3 have
	 * pages starting at 0, 3 and 6, and the last page gives 7 - 6 = 1.
	 */
	public int getCurPageItemNum()
	{
		if (curPageIndex < totalPageNum - 1)
		{
			return maxItemShowNum;
		}
		else
		{
			return (itemSet.size() - itemShowBeginIndex);
		}
	}
	
	//设置Item按钮的位置和响应机构
	private void setupItemSetTouch()
	{
		if (itemSet != null)
		{
			for (int i = 0; i < itemSet.size(); i++)
			{
				// TURN_ITEM gives items before the window negative slots, placing them up or left
				// of listX/listY; TURN_PAGE maps each page onto slots 0..max-1, e.g. with a window
				// of 3 item 4 lands in slot 1, so page changes need no re-layout.
				int showIndex = (turnStyle == TURN_ITEM) ? i - itemShowBeginIndex : i % maxItemShowNum;
				itemSet.elementAt(i).setPos(getShowItemX(showIndex), getShowItemY(showIndex));
				itemSet.elementAt(i).setSize(itemWidth, itemHeight);
				itemSet.elementAt(i).setActionListener(this);
			}
		}
	}
	
	private int getShowItemX(int showIndex)
	{
		if (layoutType == LAYOUT_HORIZONTAL)
		{
			//从左向右延伸
			return listX + (itemWidth + itemSpace) * showIndex;
		}
		else
		{
			return listX;
		}
	}
	
	private int getShowItemY(int showIndex)
	{
		if (layoutType == LAYOUT_VERTICAL)
		{
			//从上往下延伸
			return listY + (itemHeight + itemSpace) * showIndex;
		}
		else
		{
			return listY;
		}
	}
	
	public XListItem getCurCheckedItem() { return curCheckedItem; }
	
	//返回当前选中item在itemSet中的索引
	public int getCurCheckedItemIndex()
	{
		if(curCheckedItem != null && itemSet != null)
		{
			return itemSet.indexOf(curCheckedItem);
		}
		else
		{
			return -1;
		}
	}
	
	//返回当前选中item在当前page中的index，-1：错误，0~x：index
	public int getCurCheckedItemIndexOfCurPage()
	{
		// Not limited to the window: an item checked on another page gives a negative value or one
		// at or past maxItemShowNum.
		int indexOfItemSet = getCurCheckedItemIndex();
		
		if (indexOfItemSet >= 0)
		{
			return (indexOfItemSet - itemShowBeginIndex);
		}
		else
		{
			return -1;
		}
	}
	
	//只重置标志位
	private void initPage()
	{
		if (turnStyle == TURN_PAGE)
		{
			curPageIndex = 0;
			
			if (itemSet != null)
			{
				totalPageNum = itemSet.size() / maxItemShowNum;
				
				if (itemSet.size() % maxItemShowNum != 0)
				{
					totalPageNum++;
				}
			}
			else
			{
				totalPageNum = 0;
			}
			
			itemShowBeginIndex = 0;
		}
		else if (turnStyle == TURN_ITEM)
		{
			itemShowBeginIndex = 0;
		}
	}
	
	//前翻后翻的处理区别在于，TURN_PAGE只做页码变化，item的显示范围是会在setCurPageIndex中设置，
	//而TURN_ITEM按需判断item显示范围的变化，翻页与否
	public void showNext()
	{
		if (turnStyle == TURN_PAGE)
		{
			setCurPageIndex(curPageIndex + 1);
		}
		else if (turnStyle == TURN_ITEM)
		{
			itemShowBeginIndex++;
			
			// Stops once the last item sits in the last slot, e.g. 5 items with a window of 3: the
			// start goes from 2 to 3, 3+3 > 5, so it goes back to 2.
			if (itemShowBeginIndex + maxItemShowNum > itemSet.size())
			{
				itemShowBeginIndex = itemSet.size() - maxItemShowNum;
			}
			
			//条目数少于一页时保持从头显示
			if (itemShowBeginIndex < 0)
			{
				itemShowBeginIndex = 0;
			}
			
			// Item positions depend on itemShowBeginIndex in TURN_ITEM, so they must be recomputed
			// after each move.
			setupItemSetTouch();
		}
	}
	
	public void showPrevious()
	{
		if (turnStyle == TURN_PAGE)
		{
			setCurPageIndex(curPageIndex - 1);
		}
		else if (turnStyle == TURN_ITEM)
		{
			itemShowBeginIndex--;
			
			if (itemShowBeginIndex < 0)
			{
				itemShowBeginIndex = 0;
			}
			
			setupItemSetTouch();
		}
	}
	
	public int getCurPageIndex() { return curPageIndex; }
	
	public int getItemShowBeginIndex() { return itemShowBeginIndex; }
	
	//设置页号，并刷新相关条目索引范围
	public void setCurPageIndex(int pageIndex)
	{
		// Clamped to 0..totalPageNum-1, and to 0 when there are no pages; no re-layout is needed
		// because TURN_PAGE slots do not depend on the page.
		curPageIndex = pageIndex;
		
		if (curPageIndex < 0)
		{
			curPageIndex = 0;
		}
		else if (curPageIndex >= totalPageNum)
		{
			curPageIndex = (totalPageNum != 0) ? totalPageNum - 1 : 0;
		}
		
		itemShowBeginIndex = curPageIndex * maxItemShowNum;
	}
	
	public int getTotalPageNum() { return totalPageNum; }
	
	/**
	 * pointY is computed from the current listY, itemHeight and itemSpace, so call this after
	 * setPos and setItemSize; later calls to those do not move the dots.
	 */
	public void setIsDisplayPageIndex(boolean isDisplay)
	{
		bDisplayPageIndex = isDisplay;
		
		//需要跟随条目对齐位置时，需在此调用以完成初始化
		if (layoutType == LAYOUT_VERTICAL)
		{
			pointY = listY + itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1) + pointSpaceBetweenListItem;
		}
		else
		{
			pointY = listY + itemHeight + pointSpaceBetweenListItem;
		}
	}
	
	public void setPageIndexImg(Bitmap curPageImg, Bitmap otherPageImg)
	{
		curPageIndexImg = curPageImg;
		otherPageIndexImg = otherPageImg;
	}
	
	/**
	 * Values of 0 or below keep the current setting, so none of these can be set to 0.
	 */
	public void setPageIndexPos(int x, int y, int space)
	{
		if (x > 0)
		{
			pointX = x;
		}
		if (y > 0)
		{
			pointY = y;
		}
		if (space > 0)
		{
			pointSpaceBetweenEnchOther = space;
		}
	}
	
	public void setIsDisplayPageTurner(boolean isDisplay)
	{
		bDisplayPageTurner = isDisplay;
		
		//需要跟随条目对齐位置时，需在此调用以完成初始化
		if (layoutType == LAYOUT_VERTICAL)
		{
			btnY = listY + itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1) + btnSpaceBetweenListItem;
		}
		else
		{
			btnY = listY + itemHeight + btnSpaceBetweenListItem;
		}
		
		setupPageTurnerBtnPos();
	}
	
	//若需要相对于条目重新布局，调用此接口设定各参数
	public void setPageTurnerPos(int x, int y, int space, int space2)
	{
		if (x > 0)
		{
			btnX = x;
		}
		if (y > 0)
		{
			btnY = y;
		}
		if (space > 0)
		{
			btnSpaceBetweenEnchOther = space;
		}
		
		if (space2 > 0)
		{
			btnSpaceBetweenListItem = space2;
			if (layoutType == LAYOUT_VERTICAL)
			{
				btnY = listY + itemHeight * maxItemShowNum + itemSpace * (maxItemShowNum - 1) + btnSpaceBetweenListItem;
			}
			else
			{
				btnY = listY + itemHeight + btnSpaceBetweenListItem;
			}
		}
		
		setupPageTurnerBtnPos();
	}
	

	/**
	 * PAGE_TURNER_LAYOUT_CUSTOM leaves btnX unchanged; list center uses only one itemWidth, which
	 * is the list's full width only in vertical layout.
	 */
	public void setPageTurnerLayoutType(int type)
	{
		if (type == PAGE_TURNER_LAYOUT_VIEW_CENTER)
		{
			btnX = Common.viewWidth / 2;
		}
		else if (type == PAGE_TURNER_LAYOUT_LIST_CENTER)
		{
			btnX = listX + itemWidth / 2;
		}
		
		setupPageTurnerBtnPos();
	}
	
	/**
	 * Creates the group and both buttons once, from the same arrow bitmap, and on each call only
	 * moves them.
	 */
	private void setupPageTurnerBtnPos()
	{
		if (buttonGroup == null)
		{
			buttonGroup = new XButtonGroup();
		}
		
		if (prePageButton == null)
		{
			//创建按钮
			prePageButton = XButton.createImgsButton(fullArrow);
			
			//镜像显示，作为对称的向前按钮
			prePageButton.bBgMirror = true;
			
			//监听
			prePageButton.setActionListener(this);
			
			buttonGroup.addButton(prePageButton);
		}
		if (nextPageButton == null)
		{
			nextPageButton = XButton.createImgsButton(fullArrow);
			
			//监听
			nextPageButton.setActionListener(this);
			
			buttonGroup.addButton(nextPageButton);
		}

		//根据调用者设置的参数刷新定位
		prePageButton.setPos(btnX -  btnSpaceBetweenEnchOther / 2 - prePageButton.getWidth(), btnY);
		nextPageButton.setPos(btnX +  btnSpaceBetweenEnchOther / 2, btnY);
	}
	
	public void setDelegate(XListDelegate theDelegate) { delegate = theDelegate; }
	
	/**
	 * Only the buttons and the items inside the window are offered the event, in that order, and
	 * the first one that consumes it ends the search.
	 */
	public boolean handleEvent(XMotionEvent event)
	{
		if (buttonGroup != null)
		{
			if (buttonGroup.handleEvent(event))
			{
				return true;
			}
		}
		if (itemSet != null)
		{
			for (int i = 0; i < maxItemShowNum; i++)
			{
				if (itemShowBeginIndex + i < itemSet.size())
				{
					if (itemSet.elementAt(itemShowBeginIndex + i).handleEvent(event))
					{
						return true;
					}
				}
				else
				{
					break;
				}
			}
		}
		
		return false;
	}

	public void cycle()
	{
		if (bVisible)
		{
			if (buttonGroup != null)
			{
				buttonGroup.cycle();
			}
			
			if (itemSet != null)
			{
				// Only visible items are advanced each frame, and only while the list is visible.
				for (int i = itemShowBeginIndex; i < itemShowBeginIndex + maxItemShowNum; i++)
				{
					if (i < itemSet.size())
					{
						itemSet.elementAt(i).cycle();
					}
					else
					{
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Draw order is items, then page dots, then arrow buttons on top.
	 */
	public void draw(Canvas c, Paint p)
	{
		if (bVisible)
		{
			if (itemSet != null)
			{
				for (int i = 0; i < maxItemShowNum; i++)
				{
					int index = itemShowBeginIndex + i;
					if (index >= 0 && index < itemSet.size())
					{
						XListItem item = itemSet.elementAt(index);
						item.draw(c, p);
					}
					else
					{
						break;
					}
				}
			}
			
			if (bDisplayPageIndex)
			{
				// Centers the dot row on pointX, e.g. 3 pages with spacing 38 at pointX 400 give
				// 362, 400 and 438; each dot is then shifted left by half its width.
				int startX = pointX - (int)((totalPageNum - 1) * 1.0f / 2f * pointSpaceBetweenEnchOther);
				for (int i = 0; i < totalPageNum; i++)
				{
					Bitmap indicator;
					if (curPageIndex == i)
					{
						indicator = curPageIndexImg;
					}
					else
					{
						indicator = otherPageIndexImg;
					}
					c.drawBitmap(indicator, startX + i * pointSpaceBetweenEnchOther - indicator.getWidth() / 2, pointY, p);
				}
			}
			
			if (buttonGroup != null)
			{
				buttonGroup.draw(c, p);
			}
		}
	}
	
	@Override
	public void actionPerformed(XActionEvent e)
	{
		Object ob = e.getSource();
		
		// Arrow events are ignored unless the turner is enabled; the delegate is told only after
		// the window has already moved.
		if (bDisplayPageTurner)
		{
			if (ob == prePageButton)
			{
				showPrevious();
				
				if (delegate != null)
				{
					delegate.onListPageTurning(this);
				}
			}
			else if (ob == nextPageButton)
			{
				showNext();
				
				if (delegate != null)
				{
					delegate.onListPageTurning(this);
				}
			}
		}
				
		// XListItem forwards touches with itself as the source, which is how the touched entry is
		// known here.
		if (ob instanceof XListItem)
		{
			curCheckedItem = (XListItem)ob;
			if (delegate != null)
			{
				delegate.onListItemTouched(this);
			}
		}
	}
}
