/*
 * Lays out and draws one page of a UTF-8 chapter file at a time, reading the file through a
 * read-only memory map. openBook maps the file and, when asked, scans the whole chapter once to
 * build pageMap, which maps each page's starting byte offset to its 1-based page number. bufBegin
 * and bufEnd bound the bytes of the page held in lines, and readPageLines fills lines by wrapping
 * paragraphs with textPaint until contentHeight is used up, leaving bufEnd just after the last
 * byte shown. pageDown continues from bufEnd, pageUp walks backwards from bufBegin, and drawPage
 * lays out lines when it is empty, then paints them with the title and footers. initPaint must run
 * before any of these, because the widths and heights used for wrapping come from it.
 */
package com.bj.soft.hreader_lib.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.bean.QReaderChapListInfo;
import com.bj.soft.hreader_lib.utils.ActivityAnim;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 电子书显示类
 *
 */
public final class BookPager {

	/**
	 * 文字画笔
	 */
	private Paint textPaint = null;

	/**
	 * 电子书页面页码画笔
	 */
	private Paint pageInfoPaint = null;

	/**
	 * 电子书页面标题画笔
	 */
	private Paint titlePaint = null;

	/**
	 * 电子书页面四周空白区域
	 */
	private int marginX = 0, marginY = 0;

	/**
	 * 文字能显示的宽度和高度
	 */
	private int lineWidth = 0, contentHeight = 0;

	/**
	 * 视图宽高
	 */
	private int viewWidth = 0, viewHeight = 0;

	/**
	 * 一行文字高度
	 */
	private int lineHeight = 0;

	/**
	 * 当前上下文参照环境
	 */
	private HReaderBookActivity activity = null;

	/**
	 * 电子书（章节）
	 */
	private File bookFile = null;

	/**
	 * 电子书文件总字节数
	 */
	private int bufLength = 0;

	/**
	 * 电子书是MappedByteBuffer在缓存中定义的字节缓冲区
	 */
	private MappedByteBuffer mappedBuf = null;

	/**
	 * 开始位置（根据分页位置） 结尾位置（根据分页位置）
	 */
	private int bufBegin = 0, bufEnd = 0;

	/**
	 * 当前页的文字行
	 */
	private ArrayList lines = null;

	/**
	 * 最后一页标识
	 */
	private boolean lastPage = false;

	/**
	 * 第一页标识
	 */
	private boolean firstPage = false;

	/**
	 * 章节标题
	 */
	private String chapterTitle = "";

	/**
	 * 当前章节索引
	 */
	private int chapterIndex = 0;

	/**
	 * Only drawPage reads this, to print chapterIndex over the chapter count; while it is null or
	 * holds no chapters, that footer is left out.
	 */
	private QReaderChapListInfo chapListInfo;

	/**
	 * 章节进度文字的边界
	 */
	private Rect titleBounds = new Rect();

	/**
	 * 电子书页面分页位置的映射关系
	 */
	private TreeMap pageMap = new TreeMap();

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param width
	 * @param height
	 */
	public BookPager(HReaderBookActivity activity, int width, int height) {
		// Only sizes are stored here; the paints, margins, lineWidth, contentHeight and lineHeight
		// stay null or zero until initPaint runs, so it must be called before paging or opening
		// with page calculation.
		this.activity = activity;
		this.lines = new ArrayList();
		this.viewWidth = width;
		this.viewHeight = height;

	}

	/**
	 * 初始化电子书字体类
	 */
	public void initPaint() {
		// Colors, sizes and margins come from ReaderUtils getters; everything below depends on those
		// values being read before the paints are built.
		int topBottomColorIndex = ReaderUtils.getTopBottomColorIndex();
		int topBottomColor = ReaderDisplay.getTopBottomColor(topBottomColorIndex);
		int titleSize = ReaderUtils.getDimen18Sp();
		int footSize = ReaderUtils.getDimen12Sp();
		int contentSize = ReaderUtils.getFontSize();
		// A stored font size of zero is treated as unset: the 18sp dimension is used and saved
		// back, so later calls read it directly.
		if (contentSize == 0) {
			contentSize = ReaderUtils.getDimen18Sp();
			ReaderUtils.setFontSize(contentSize);
		}
		int contentColor;

		// Night mode gives the text and the title and footers one color from a color resource;
		// otherwise the two come from separate index lookups.
		if (ReaderUtils.isNightMode()) {
			contentColor = ReaderUtils.getResourceId(activity.getApplicationContext(), "color", "qreader_night_font_model");
			contentColor = activity.getResources().getColor(contentColor);
			topBottomColor = contentColor;
		} else {
			contentColor = ReaderDisplay.getContentColor(ReaderUtils.getTextColorIndex());
		}

		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setColor(contentColor);
		this.textPaint.setTextSize(contentSize);
		this.textPaint.setTextAlign(Paint.Align.LEFT);

		this.pageInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.pageInfoPaint.setColor(topBottomColor);
		this.pageInfoPaint.setTextSize(footSize);
		this.pageInfoPaint.setTextAlign(Paint.Align.LEFT);
		this.pageInfoPaint.setFakeBoldText(false);

		this.titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.titlePaint.setColor(topBottomColor);
		this.titlePaint.setTextSize(footSize);
		this.titlePaint.setFakeBoldText(false);
		this.titlePaint.setTextAlign(Paint.Align.LEFT);

		this.marginX =ReaderUtils.getDimen16Sp();
		this.marginY = ReaderUtils.getDimen24Sp();
		// The margin applies on both sides, hence the doubling by shift: with viewWidth 1080 and
		// marginX 48, lineWidth is 1080 - 96 = 984.
		this.lineWidth = viewWidth - (marginX << 1);
		this.contentHeight = viewHeight - (marginY << 1);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Line pitch is the font's ascent-to-descent height plus a 14sp gap; forward layout, page
		// counting, paging back and drawing all advance by this value, so changing it moves every
		// page boundary.
		this.lineHeight = (int) (fm.descent - fm.ascent) + ReaderUtils.getDimen14Sp();

		String fontStylePath = ReaderDisplay.getFontStylePath(ReaderDisplay.getFontStyle());
		Typeface typeface = ReaderDisplay.loadTypeface(fontStylePath);
		this.pageInfoPaint.setTypeface(typeface);
		this.titlePaint.setTypeface(typeface);
		this.textPaint.setTypeface(typeface);
	}

	/**
	 * 设置当前章节标识
	 * 
	 * @param chapterIndex
	 */
	public final void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	/**
	 * 设置章节内容
	 * 
	 * @param chapListInfo
	 */
	public final void setChapListInfo(QReaderChapListInfo chapListInfo) {
		this.chapListInfo = chapListInfo;
	}

	/**
	 * 设置章节标题
	 * 
	 * @param chapterTitle
	 */
	public final void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	/**
	 * 设置电子书的路径、起点以及是否分页
	 * 
	 * @param strFilePath
	 * @param bufBegin
	 * @param isCalcPages
	 * @return
	 */
	public final boolean openBook(String strFilePath, int bufBegin, boolean isCalcPages) {
		ReaderUtils.logDebug("PageLog", "openBookFile");
		boolean isSuccess = true;
		this.bookFile = new File(strFilePath);
		if (!this.bookFile.exists()) {
			ReaderUtils.logDebug("DrawLog", "章节文件不存在：" + strFilePath);
			isSuccess = false;
		} else {
			long fileLength = this.bookFile.length();
			// The length is cut to int, and bufLength bounds the forward reads of mappedBuf in
			// readLine and the paging loops.
			this.bufLength = (int) fileLength;
			ReaderUtils.logDebug("PageLog", "openBookFile-mBufLength:" + bufLength);
			// The mapping stays valid after the file is closed.
			try (RandomAccessFile randomAccessFile = new RandomAccessFile(this.bookFile, "r")) {
				this.mappedBuf = randomAccessFile.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fileLength);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// With isCalcPages the page map is rebuilt and the requested start snaps back to the
			// start of the page holding it; without it the start is used exactly and pageMap keeps
			// whatever an earlier call built.
			if (isCalcPages) {
				calcPagePositions();
				this.bufBegin = findPageStart(bufBegin);
				this.bufEnd = this.bufBegin;
			} else {
				this.bufBegin = bufBegin;
				this.bufEnd = bufBegin;
			}
			// 然后清空lines，让readPageLines()重新加载该章节内容
			this.lines.clear();
		}
		// False only when the file does not exist; positions and lines then keep their previous
		// values.
		return isSuccess;
	}

	/**
	 * 查找不大于pos的最后一个分页起点，即pos所在页的起点，超过最后一页时取最后一页的起点
	 */
	private int findPageStart(int pos) {
		ReaderUtils.logDebug("PageLog", "getPageByBegin :" + pos);
		// Keys come out in ascending order, so the loop stops at the first start beyond pos and
		// keeps the one before it. With starts 0, 2400 and 4810: pos 3000 gives 2400, pos 100
		// gives 0 and pos 9000 gives 4810. An empty map returns pos unchanged.
		if (!pageMap.isEmpty()) {
			Iterator keyIterator = pageMap.keySet().iterator();
			Integer start = (Integer) pageMap.firstKey();
			while (keyIterator.hasNext()) {
				Integer next = (Integer) keyIterator.next();
				if (pos < next) {
					break;
				}
				start = next;
			}
			pos = start;

			Integer last = (Integer) pageMap.lastKey();
			if (pos > last) {
				pos = last;
			}
			ReaderUtils.logDebug("PageLog", "getPageByBegin result:" + pos);
		}
		return pos;
	}

	/**
	 * 读取一行字，并返回该行字节数组 如果字符串中出现了换行符，下次读取时就可以从中断处开始
	 * 
	 * @param fromPos
	 * @return
	 */
	private byte[] readLine(int fromPos) {
		// 该行字的实际字节
		int currentBytes;
		// 当前读取位置，从fromPos开始
		int currentBufCount = fromPos;
		// The newline that ends the scan is included in the result; at the chapter end the
		// remaining bytes are returned, or an empty array when fromPos is at or past bufLength.
		// For the bytes a, b, newline, c, d: fromPos 0 returns three bytes and fromPos 3 returns
		// two.
		while (true) {
			// 如果该章节阅读完毕
			if (currentBufCount >= this.bufLength) {
				break;
			}
			byte currentByte = this.mappedBuf.get(currentBufCount++);
			// 遇到换行符，跳出循环
			if (currentByte == '\n') {
				break;
			}
		}
		// 计算该行字节数组
		currentBytes = currentBufCount - fromPos;
		byte[] buf = new byte[currentBytes];
		for (int i = 0; i < currentBytes; i++) {
			buf[i] = this.mappedBuf.get(fromPos + i);
		}
		return buf;
	}

	/**
	 * 读取fromPos之前的一行字，并返回该行字节数组
	 * 
	 * @param fromPos
	 * @return
	 */
	private byte[] readPrevLine(int fromPos) {
		// 从fromPos前一个字节向前查找换行符
		int startPos = fromPos - 1;
		// A newline at fromPos - 1 does not stop the scan, so the paragraph ending there comes
		// back whole with its newline. For the bytes a, b, newline, c, d, newline and fromPos 6,
		// the scan stops at index 2 and returns c, d, newline. With no earlier newline the scan
		// reaches 0 and copies from the file start.
		while (startPos > 0) {
			if (this.mappedBuf.get(startPos) == '\n' && startPos != fromPos - 1) {
				// startPos本身是换行符，不读，所以需要加1
				startPos++;
				break;
			}
			startPos--;
		}
		// For fromPos 0 the loop never runs and startPos is -1, so clamping yields an empty array.
		startPos = startPos < 0 ? 0 : startPos;
		// 然后从startPos位置开始，将字节复制到lineBuf中
		int nRoundPos = fromPos - startPos;
		byte[] lineBuf = new byte[nRoundPos];
		for (int i = 0; i < nRoundPos; i++) {
			lineBuf[i] = this.mappedBuf.get(startPos + i);
		}
		return lineBuf;
	}

	/**
	 * 向后翻页 从buffer中加载页面内容，每次加载一页
	 */
	private ArrayList readPageLines() {
		ReaderUtils.logDebug("DrawLog", "pageDown----------");
		// 用于返回
		ArrayList pageLines = new ArrayList();
		String strParagraph = "";
		ReaderUtils.logDebug("PageLog", "pageDown-mBufBegin:" + this.bufBegin);
		ReaderUtils.logDebug("PageLog", "pageDown-mBufEnd:" + this.bufEnd);
		// 总行高小于内容高，并且mBufEnd（初始化时值等于mBufBegin），小于电子书文件总字节数
		int lineCurrent = 0;
		// Reading continues from the current bufEnd, so callers set bufEnd to bufBegin before
		// asking for a fresh page. A paragraph that overflows also ends this loop, since it leaves
		// lineCurrent at or above contentHeight.
		while (lineCurrent < this.contentHeight && this.bufEnd < this.bufLength) {
			byte[] paraBuf = readLine(this.bufEnd);
			this.bufEnd += paraBuf.length;
			try {
				strParagraph = new String(paraBuf, "UTF-8");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String strReturn = "";
			// CRLF is tested first because it also contains LF; strReturn records which terminator
			// was stripped so its bytes can be given back if the paragraph is cut.
			if (strParagraph.indexOf("\r\n") != -1) {
				strReturn = "\r\n";
				strParagraph = strParagraph.replaceAll("\r\n", "");
			} else if (strParagraph.indexOf("\n") != -1) {
				strReturn = "\n";
				strParagraph = strParagraph.replaceAll("\n", "");
			}
			// 如果该行字为0个字节
			if (strParagraph.length() == 0) {
				pageLines.add(strParagraph);
				lineCurrent += ReaderUtils.getDimen12Dip();
			}
			// 如果该行字节数大于0
			while (strParagraph.length() > 0) {
				// breakText measures forward and returns how many characters fit in lineWidth.
				int nNextPara = textPaint.breakText(strParagraph, true, this.lineWidth, null);
				lineCurrent += lineHeight;
				// 总行高度达到了阅读器内容高度（页面），则跳出循环，该行留到下一页
				if (lineCurrent >= this.contentHeight) {
					break;
				}
				pageLines.add(strParagraph.substring(0, nNextPara));
				strParagraph = strParagraph.substring(nNextPara);
			}
			if (strParagraph.length() != 0) {

				try {
					// 段落没有读完时，bufEnd退回到剩余部分（含换行符）的开头，下次从此处开始读
					this.bufEnd -= (strParagraph + strReturn).getBytes("UTF-8").length;
				} catch (UnsupportedEncodingException ex) {
					ex.printStackTrace();
				}
			}
		}
		// 这里只是访问一下第一条记录
		Iterator iter;
		iter = pageLines.iterator();
		if (iter.hasNext()) {
			@SuppressWarnings("unused")
			String s = (String) iter.next();
		}
		return pageLines;
	}

	/**
	 * 计算每一页的起始位置及页码
	 */
	private void calcPagePositions() {
		ReaderUtils.logDebug("PageLog", "calctPagePosition----");
		String strParagraph = "";
		// Every call rescans from byte 0, with page start offsets as keys and 1-based page numbers
		// as values; a zero-length chapter leaves the map empty.
		this.pageMap.clear();
		int currentBytes = 0;
		int page = 0;
		// 电子书分页位置
		int pagePos = 0;
		// 实际内容
		while (currentBytes < bufLength) {
			page++;
			// Each page's start is recorded before it is measured, so the first key is 0 for any
			// non-empty chapter.
			this.pageMap.put(pagePos, page);
			int lineCurrent = 0;
			// This measurement follows readPageLines step by step, so a page read forward from a
			// recorded start ends at the next recorded start, and a change to one must be made to
			// the other. Past the chapter end readLine returns an empty array, which is measured
			// as a blank line, so this loop still ends.
			while (lineCurrent < contentHeight) {
				byte[] paraBuf = readLine(currentBytes);
				currentBytes += paraBuf.length;
				try {
					strParagraph = new String(paraBuf, "UTF-8");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				String strReturn = "";
				if (strParagraph.indexOf("\r\n") != -1) {
					strReturn = "\r\n";
					strParagraph = strParagraph.replaceAll("\r\n", "");
				} else if (strParagraph.indexOf("\n") != -1) {
					strReturn = "\n";
					strParagraph = strParagraph.replaceAll("\n", "");
				}
				if (strParagraph.length() == 0) {
					lineCurrent += ReaderUtils.getDimen12Dip();
				}
				while (strParagraph.length() > 0) {
					int nNextPara = textPaint.breakText(strParagraph, true, lineWidth, null);
					lineCurrent += lineHeight;
					if (lineCurrent >= contentHeight) {
						break;
					}
					strParagraph = strParagraph.substring(nNextPara);
				}
				if (strParagraph.length() != 0) {
					try {
						currentBytes -= (strParagraph + strReturn).getBytes("UTF-8").length;
					} catch (UnsupportedEncodingException ex) {
						ex.printStackTrace();
					}
				}
			}
			// The next page starts where the rolled-back text begins, at the first character this
			// page could not fit.
			pagePos = currentBytes;
		}
		ReaderUtils.logDebug("PageLog", "calctPagePosition map----:" + pageMap);
		ReaderUtils.logDebug("PageLog", "calctPagePosition totalPage:" + page);
	}

	/**
	 * 向前翻页 根据当前内容起始位置，加载上一页的内容
	 */
	public final void pageUp() throws IOException {
		ReaderUtils.logDebug("DrawLog", "prePage----------");
		// At the chapter start only firstPage is set, and lines and bufEnd keep the current page.
		if (this.bufBegin <= 0) {
			this.bufBegin = 0;
			this.firstPage = true;
		} else {
			this.firstPage = false;
			this.lines.clear();
			// 起始点从bufBegin开始向前读
			ReaderUtils.logDebug("DrawLog", "pageUp----------");
			if (this.bufBegin < 0) {
				this.bufBegin = 0;
			}
			int pageEnd = this.bufBegin;
			Vector lineList = new Vector();
			String strParagraph = "";
			int lineCurrent = 0;
			// 总行高小于内容高，并且还没到文件开头
			while (lineCurrent < this.contentHeight && this.bufBegin > 0) {
				// 每个段落拆分出的各行
				Vector paraList = new Vector();
				byte[] paraBuf = readPrevLine(this.bufBegin);
				// 将bufBegin移动到当前段落的开头
				this.bufBegin -= paraBuf.length;
				try {
					strParagraph = new String(paraBuf, "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					ex.printStackTrace();
				}
				strParagraph = strParagraph.replaceAll("\r\n", "");
				strParagraph = strParagraph.replaceAll("\n", "");
				if (strParagraph.length() == 0) {
					paraList.add(strParagraph);
					// Blank lines are measured as the forward reader measures them, and trimming
					// subtracts the same height, so pages going back start where forward pages do.
					lineCurrent += ReaderUtils.getDimen12Dip();
				}
				while (strParagraph.length() > 0) {
					// 计算一行能显示的字数
					int nSize = textPaint.breakText(strParagraph, true, lineWidth, null);
					paraList.add(strParagraph.substring(0, nSize));
					strParagraph = strParagraph.substring(nSize);
					lineCurrent += lineHeight;
				}
				// Prepending each paragraph's lines keeps lineList in reading order.
				lineList.addAll(0, paraList);
			}
			while (lineCurrent > contentHeight) {
				try {
					String lineStr = (String) lineList.remove(0);
					// 当这一行消除以后，起点位置往后移动
					this.bufBegin += lineStr.getBytes("UTF-8").length;
					if (lineStr.length() == 0) {
						lineCurrent -= ReaderUtils.getDimen12Dip();
					} else {
						lineCurrent -= lineHeight;
					}
				} catch (UnsupportedEncodingException ex) {
					ex.printStackTrace();
				}
			}
			// 拆出的行不含换行符，退回的起点会差几个字节：取分页时这一页之前那一页的起点
			if (this.pageMap.lowerKey(pageEnd) != null) {
				this.bufBegin = (Integer) this.pageMap.lowerKey(pageEnd);
			}
			// readPageLines reads forward from bufEnd, so bufEnd must equal the new start before
			// the page is laid out again; the call then leaves bufEnd at the end of that page.
			this.bufEnd = this.bufBegin;
			// 按照起点重新读取当前页的内容
			this.lines = readPageLines();
		}
	}

	/**
	 * 绘制当前页内容、标题、页码和章节进度
	 * 
	 * @param canvas
	 * @param isCurrent
	 */
	public final void drawPage(Canvas canvas, boolean isCurrent) {
		if (isCurrent) {
			ReaderUtils.logDebug("DrawLog", "curCanvas draw---------------");
		} else {
			ReaderUtils.logDebug("DrawLog", "NextCanvas draw---------------");
		}
		ReaderUtils.logDebug("DrawLog", "drawsize-----------:" + this.lines.size());
		// Layout happens here only when no page is cached, reading from bufEnd; after openBook or
		// clearCache that equals bufBegin.
		if (this.lines.size() == 0) {
			this.lines = readPageLines(); // 获取lines
		}
		ReaderUtils.logDebug("DrawLog", "mLines size-----------:" + this.lines.size());
		ReaderUtils.logDebug("DrawLog", "mBufEnd-----------:" + this.bufEnd);
		ReaderUtils.logDebug("DrawLog", "mBufLength-----------:" + this.bufLength);
		// 如果结束点大于章节内容长度，说明即将章节结束
		if (this.bufEnd >= this.bufLength) {
			this.lastPage = true;
		} else {
			this.lastPage = false;
		}
		ReaderUtils.logDebug("DrawLog", "mIsLastPage-----------:" + lastPage);
		// 如果缓存的结果里没有数据，直接返回
		if (this.lines.size() > 0) {
			ActivityAnim.prepareCanvas(canvas);
			ReaderDisplay.drawBackground(activity, canvas);
			// The title baseline is also at 20dip; each line first advances y and then draws, so
			// the first text baseline is 20dip plus lineHeight, and empty lines only add 12dip.
			int lineY = ReaderUtils.getDimen20Dip();
			Iterator iterator = lines.iterator(); // 缓存lines
			String strLine = "";
			while (iterator.hasNext()) {
				strLine = (String) iterator.next();
				ReaderUtils.logDebug("DrawLog", "strLine:" + strLine);
				if ("".equals(strLine)) {
					lineY += ReaderUtils.getDimen12Dip();
					canvas.drawText(strLine, marginX, lineY, textPaint);

				} else {
					lineY += lineHeight;
					canvas.drawText(strLine, marginX, lineY, textPaint);
				}
			}
			canvas.drawText(chapterTitle, marginX, ReaderUtils.getDimen20Dip(), this.pageInfoPaint);// 标题

			ReaderUtils.logDebug("PageLog", "mBufBegin:" + this.bufBegin);
			ReaderUtils.logDebug("PageLog", "mBufend:" + this.bufEnd);

			// Page numbers come from pageMap, so they only mean something after openBook ran with
			// isCalcPages.
			int totalPage = pageMap.size();
			int currentPage = 0;
			try {
				// If bufBegin is not a page start, get returns null and unboxing throws, so
				// currentPage stays 0 and the start of the page holding it is looked up instead.
				currentPage = (Integer) pageMap.get(bufBegin);
			} catch (Exception ex) {
			}

			// With starts 0, 2400 and 4810 and bufBegin 3000, the page start is 2400 and the page
			// shown is 2.
			if (currentPage == 0) {
				int posStart = findPageStart(bufBegin);
				currentPage = (Integer) pageMap.get(posStart);
				ReaderUtils.logDebug("PageLog", "currentPage:" + currentPage);
			}

			canvas.drawText((currentPage + "/" + totalPage + "页"), viewWidth - ReaderUtils.getDimen54Sp(), this.viewHeight - ReaderUtils.getDimen12Sp(), this.pageInfoPaint);// 页码

			canvas.drawText(ActivityAnim.getFooterText(), ReaderUtils.getDimen16Sp(), this.viewHeight - ReaderUtils.getDimen12Sp(), this.titlePaint);
			// 这里需要判断chapListInfo是否加载
			if (chapListInfo != null) {
				List chapterinfos = chapListInfo.getChapterinfos();
				if (chapterinfos != null && !chapterinfos.isEmpty()) {
					int chapterinfosSize = chapterinfos.size();
					// This local shadows the chapterTitle field, and chapterIndex is printed as
					// stored. It is centred from its measured bounds: a view width of 1080 and a
					// 200-pixel label give x = 440.
					String chapterTitle = chapterIndex + "/" + chapterinfosSize + "章节";
					titlePaint.getTextBounds(chapterTitle, 0, chapterTitle.length(), titleBounds);
					canvas.drawText(chapterTitle, (viewWidth - titleBounds.width()) / 2, this.viewHeight - ReaderUtils.getDimen12Sp(), this.titlePaint);// 章节进度
				}
			}

		}

	}

	/**
	 * 电子书向前移动，下一页
	 */
	public final void pageDown() throws IOException {
		// 如果阅读器移到到电子书的最后
		if (this.bufEnd >= this.bufLength) {
			this.lastPage = true;
		} else {

			this.lastPage = false;
			this.lines.clear();
			// 如果阅读器还处于电子书中间
			// 开始位置为结束位置
			this.bufBegin = this.bufEnd;
			// 从buffer中读取
			this.lines = readPageLines();
		}
	}

	/**
	 * 字号或颜色改变后：按新的设置重建画笔，丢掉当前页已排好的行，下次绘制时从当前页的起点重新排
	 */
	public final void clearCache() {
		// pageMap is not rebuilt here, so page numbers follow the old layout until openBook runs
		// again with isCalcPages.
		initPaint();
		this.lines.clear();
		this.bufEnd = this.bufBegin;
	}

	/**
	 * 获取开始位置
	 * 
	 * @return
	 */
	public final int getBufBegin() {
		return this.bufBegin;
	}

	/**
	 * 是否电子书第一页
	 * 
	 * @return
	 */
	public final boolean isFirstPage() {
		return this.firstPage;
	}

	/**
	 * 是否电子书最后一页
	 * 
	 * @return
	 */
	public final boolean isLastPage() {
		return this.lastPage;
	}

	/**
	 * 获取最后一页的起始位置
	 * 
	 * @return
	 */
	public final int getPageCount() {
		// Returns the byte offset where the last page starts, not a count of pages, and 0 when no
		// pages were calculated.
		if (!pageMap.isEmpty()) {
			return (Integer) pageMap.lastKey();
		}
		return 0;
	}

}
