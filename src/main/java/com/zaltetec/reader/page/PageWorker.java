/*
 * Lays text out into pages and draws them. Callers get paints from getPaint, which keeps per-paint
 * caches of character widths and bounds. They then feed text through cutLines, which uses
 * measureWord to take as many characters as fit, add marker rows with the add*Line methods, mark
 * paragraph ends with linefeed, and call cutPages to group lineList into pageList by height.
 * drawPage justifies and draws one page. Page, Line and Word objects come from pools walked by
 * index, and clear only rewinds those indexes, so objects from an earlier layout are overwritten
 * by the next one.
 */
package com.zaltetec.reader.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.zaltetec.reader.dic.EnumWordType;
import com.zaltetec.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排版核心类，可将一篇文章切成若干Page供绘制，测量的字符宽度可缓存下来，新建的Page、Line、Word都可重用，效率较快。<br />
 * 本类主要是进行文章段落的整理，生成Page列表供draw。
 */
public class PageWorker {
    /**
     * Scratch widths for one line in drawPage; it is replaced by a larger array when a line has
     * more characters.
     */
    private int[] charWidths = new int[500];

    /**
     * Pools of reusable objects; the matching index field points at the next entry to hand out.
     */
    private ArrayList<Word> words = new ArrayList<Word>(5000);
    private ArrayList<Line> lines = new ArrayList<Line>(500);
    private ArrayList<Page> pages = new ArrayList<Page>(100);
    private int wordIndex = 0;
    private int lineIndex = 0;
    private int pageIndex = 0;

    private ArrayList<Word> wordList = new ArrayList<Word>();
    private ArrayList<Line> lineList = new ArrayList<Line>();
    private ArrayList<Page> pageList = new ArrayList<Page>();

    /**
     * One-element buffers shared by every measurement. For characters at or above cacheSize,
     * charBounds returns boundsBuffer itself, so that result changes on the next call.
     */
    private float[] widthBuffer = new float[1];
    private Rect boundsBuffer = new Rect();
    private char[] charBuffer = new char[1];

    /**
     * Parallel lists: the width and bounds arrays at index i belong to the paint at index i and
     * are indexed by character code.
     */
    private ArrayList<Paint> paints = new ArrayList<Paint>();
    private ArrayList<Integer[]> widthCache = new ArrayList<Integer[]>();
    private ArrayList<Rect[]> boundsCache = new ArrayList<Rect[]>();
    /**
     * Only characters with a code below this value are cached; all others are measured on every
     * call.
     */
    private int cacheSize = 128;

    public PageWorker() {

    }

    public PageWorker(int size) {
        // Clamps to the range 128 to 65536: 50 gives 128 and 100000 gives 65536. A value of 65536
        // covers every char value.
        if (size < 128) {
            cacheSize = 128;
        } else if (size > 65536) {
            cacheSize = 65536;
        } else {
            cacheSize = size;
        }
    }

    /**
     * 获取一个Page对象
     */
    private Page newPage() {
        Page page = null;
        // Reuses the next pooled page if one exists, otherwise grows the pool; init empties the
        // page in both cases.
        if (pageIndex < pages.size()) {
            page = pages.get(pageIndex);
        } else {
            page = new Page();
            pages.add(page);
        }
        pageIndex++;
        page.init();
        return page;
    }

    /**
     * 获取一个Line对象
     *
     * @param maxWidth 最大宽度
     */
    private Line newLine(int maxWidth) {
        Line line = null;
        if (lineIndex < lines.size()) {
            line = lines.get(lineIndex);
            // reset followed by init clears both the image settings and the text state of a
            // recycled line.
            line.reset();
        } else {
            line = new Line();
            lines.add(line);
        }
        lineIndex++;
        line.init(maxWidth);
        return line;
    }

    /**
     * 获取一个Word对象
     */
    private Word newWord(String text, int start, int length, Paint paint,
                         int width, int offset) {
        Word word = null;
        if (wordIndex < words.size()) {
            word = words.get(wordIndex);
        } else {
            word = new Word();
            words.add(word);
        }
        wordIndex++;
        // Every pooled word is typed TEXT and gets the width and left offset that measureWord
        // measured.
        word.init(text, start, length, EnumWordType.TEXT, paint,
                width, offset);
        return word;
    }

    /**
     * 清除，但缓存下来的宽度对象不会清除，供下次调用
     */
    public void clear() {
        wordIndex = 0;
        lineIndex = 0;
        pageIndex = 0;
        wordList.clear();
        lineList.clear();
        pageList.clear();
    }

    /**
     * 重置，即清除
     */
    public void reset() {
        clear();
        // Also drops the paints and their caches. Paints obtained earlier are then no longer found
        // by findPaintIndex, and charWidth returns 0 for their characters in the cached range.
        paints.clear();
        widthCache.clear();
        boundsCache.clear();
    }

    /**
     * 根据传入的参数查找列表中是否存在与之对应的画笔，存在则返回改画笔，断不再向列表中增加改画笔，不存在则构造新的画笔，加入列表并返回改画笔
     */
    public Paint getPaint(Typeface font, float size, int color, boolean bold, float skewX) {
        Paint paint;
        for (int i = 0; i < paints.size(); i++) {
            paint = paints.get(i);
            // A cached paint matches only if typeface (null-aware equals), size, colour, fake bold
            // and skew are all equal.
            if ((font == null ? paint.getTypeface() == null : (paint
                    .getTypeface() != null && font.equals(paint.getTypeface())))
                    && size == paint.getTextSize()
                    && color == paint.getColor() && bold == paint.isFakeBoldText() && skewX == paint.getTextSkewX()) {
                return paint;
            }
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font);
        paint.setTextSize(size);
        paint.setColor(color);
        paint.setFakeBoldText(bold);
        paint.setTextSkewX(skewX);

        paints.add(paint);
        // The two arrays are added at the same index as the new paint, which keeps the three lists
        // parallel.
        widthCache.add(new Integer[cacheSize]);
        boundsCache.add(new Rect[cacheSize]);

        return paint;
    }

    public void linefeed() {
        // Marks the last line as a paragraph end. The next cutLines call without newPgraph then
        // starts a new line, and drawPage does not justify the marked line.
        if (lineList.size() > 0) {
            lineList.get(lineList.size() - 1).setEnd(true);
        }
    }

    /**
     * 切割字符串至行中
     *
     * @param text      原始字符串
     * @param paint     画笔
     * @param maxWidth  最大宽度
     * @param newPgraph 是否是新段落
     * @param isAuthor  是否是作者行
     */
    public void cutLines(String text, final Paint paint,
                         final int maxWidth, boolean newPgraph, boolean isAuthor) {
        if (text == null || text.length() == 0) {
            return;
        }

        int start = 0;
        Line line;

        // Three ways to start. A new paragraph gets a fresh indented line. Otherwise an unfinished
        // last line is taken back out of lineList so the text continues on it. Otherwise the text
        // starts on a fresh line.
        if (newPgraph) {
            line = newLine(maxWidth);
            // The cast applies to getTextSize before the multiplication, so a size of 16.0 gives
            // an indent of 32.
            line.setIndent((int) paint.getTextSize() * 2); // 新段落缩进两格
        } else if (lineList.size() > 0 && !lineList.get(lineList.size() - 1).isEnd()) {
            // 不是新段落但最后一行没有结束，需要拼到上一个段落后面
            line = lineList.remove(lineList.size() - 1);
        } else {
            // 最后一行已经结束，新建一行
            line = newLine(maxWidth);
        }

        while (start < text.length()) {
            // Room left on the current line. measureWord returns the longest fragment that fits,
            // or null when nothing fits on a non-empty line.
            int width = maxWidth - line.getLineWidthWithoutTail();
            Word word = measureWord(text, start, paint, width, line.isEmpty());
            if (word != null) {
                line.addWord(word);
                start += word.getTextLength();
            }
            if (isAuthor) {
                line.setType(Line.TYPE_AUTHOR_WORD);
            }

            // Each pass commits the current line, full or not, and moves to a new one, so only the
            // first line of a call can be a continuation.
            lineList.add(line);
            line = newLine(maxWidth);
        }
    }

    public void addBitmapLine(int maxWidth, Bitmap bitmap, int gravity) {
        addBitmapLine(maxWidth, bitmap, gravity, 0);
    }

    //支持单个图片的横向排列以及竖向排列
    public void addBitmapListLine(int maxWidth, List<Image> images, int wrapViewMargin, int gravity) {
        Line line = newLine(maxWidth);
        line.setGravity(gravity);
        line.setType(Line.TYPE_IMAGE_LIST);
        line.setBitmapMargin(wrapViewMargin);
        // The row height is the first image's bitmap height, so the list must not be empty.
        line.setHeight(images.get(0).getBitmap().getHeight());
        line.setImageList(images);

        lineList.add(line);
    }

    //图片海报
    public void addBitmapLine(int maxWidth, Bitmap bitmap, int gravity, int id) {
        Line line = newLine(maxWidth);
        line.setGravity(gravity);
        line.setId(id);
        line.setType(Line.TYPE_IMAGE);
        lineList.add(line);
    }

    //水平线
    public void addLine(int maxWidth) {
        Line line = newLine(maxWidth);
        line.setType(Line.TYPE_LINE);
        // A rule row 10 units high; drawPage draws a grey line across the canvas at its y.
        line.setHeight(10);
        lineList.add(line);
    }

    //高度占据行
    public void addLine(int maxWidth, int height) {
        Line line = newLine(maxWidth);
        // A spacer: text type with no words, so it only takes up the given height.
        line.setType(Line.TYPE_WORD);
        line.setHeight(height);
        lineList.add(line);
    }

    public void addLine(int maxWidth, String text, Paint paint) {
        Line line = newLine(maxWidth);
        // This word is created directly rather than taken from the pool, and the caller's paint is
        // switched to centre alignment.
        Word word = new Word();
        word.setContent(text);
        paint.setTextAlign(Paint.Align.CENTER);
        word.setPaint(paint);
        line.addWord(word);
        line.setType(Line.TYPE_CUSTOM_WORD);
        line.setGravity(1);
        lineList.add(line);
    }

    private int findPaintIndex(Paint paint) {
        int i = 0;
        for (; i < paints.size(); i++) {
            // Matches by identity, so only a Paint returned by getPaint is found.
            if (paint == paints.get(i)) {
                return i;
            }
        }
        return -1;
    }

    private int charWidth(Paint paint, char c) {
        charBuffer[0] = c;
        int width;
        // Codes at or above cacheSize are measured every time. Below it, the width is cached per
        // paint on first use, and a paint not obtained from getPaint yields 0. Widths are
        // truncated to int.
        if (c >= cacheSize) {
            paint.getTextWidths(charBuffer, 0, 1, widthBuffer);
            width = (int) widthBuffer[0];
        } else {
            int index = findPaintIndex(paint);
            if (index == -1) {
                width = 0;
            } else {
                Integer[] cache = widthCache.get(index);
                if (cache[c] == null) {
                    paint.getTextWidths(charBuffer, 0, 1, widthBuffer);
                    cache[c] = (int) widthBuffer[0];
                }
                width = cache[c];
            }
        }
        return width;
    }

    private Rect charBounds(Paint paint, char c) {
        charBuffer[0] = c;
        Rect bounds;
        if (c >= cacheSize) {
            paint.getTextBounds(charBuffer, 0, 1, boundsBuffer);
            bounds = boundsBuffer;
        } else {
            int index = findPaintIndex(paint);
            if (index == -1) {
                // A paint not obtained from getPaint gets a fresh copy, so the shared buffer is
                // not handed out.
                paint.getTextBounds(charBuffer, 0, 1, boundsBuffer);
                bounds = new Rect(boundsBuffer.left, boundsBuffer.top,
                        boundsBuffer.right, boundsBuffer.bottom);
            } else {
                Rect[] cache = boundsCache.get(index);
                if (cache[c] == null) {
                    paint.getTextBounds(charBuffer, 0, 1, boundsBuffer);
                    cache[c] = new Rect(boundsBuffer.left, boundsBuffer.top,
                            boundsBuffer.right, boundsBuffer.bottom);
                }
                bounds = cache[c];
            }
        }
        return bounds;
    }

    private Word measureWord(String text, int start, Paint paint, int width, boolean startLine) {
        int charWidth;
        int offset = 0;// 已放入字符的左侧空白
        int effectiveWidth = 0;// 已放入字符的宽度之和
        int length = 0;
        char c;
        Rect rect;
        boolean startChar = startLine;

        int size = (int) paint.getTextSize();// 汉字的宽度认为和size相等
        int right = 0;// 最后一个字符超出line宽度的偏移量

        // 加入当前字符后的宽度、左侧空白、右侧偏移
        int nextWidth = 0;
        int nextOffset = 0;
        int nextRight = 0;

        int i = start;
        // Adds characters greedily while the visible width fits. The visible width is the total
        // width minus the leading offset minus the trailing right space. CJK ideographs count as
        // the text size; other characters use their cached widths and bounds.
        while (i < text.length()) {
            c = text.charAt(i);
            if ('\u4e00' <= c && c <= '\u9fbb') {// 中文字符
                nextRight = 0;
                startChar = false;
                nextWidth = effectiveWidth + size;
            } else {
                charWidth = charWidth(paint, c);
                nextWidth = effectiveWidth + charWidth;
                // For the first visible glyph on a line, the left bearing is added to the offset.
                // For any visible glyph, the right space becomes the part of its advance that lies
                // past its bounds.
                if (c != ' ' && c != '\u3000') {
                    rect = charBounds(paint, c);
                    if (startChar) {
                        nextOffset = offset + rect.left;
                        startChar = false;
                    }
                    nextRight = charWidth - rect.right;
                } else if (startChar) {
                    // 空格按照常用字一样处理
                    nextOffset = offset + charWidth;
                } else {
                    // Spaces after the first visible glyph add to the right space, so they do not
                    // count against the width.
                    nextRight = right + charWidth;
                }
            }

            // Example with width 100 and size 20: five ideographs reach 100 and fit, and the sixth
            // would make 120, which stops the loop with length 5.
            if (nextWidth - nextOffset - nextRight <= width) {
                length++;
                i++;
                offset = nextOffset;
                effectiveWidth = nextWidth;
                right = nextRight;
                continue;
            }

            if (length > 0) {
                // 处理换行中英文分割问题：前后字符需要连排时，向前回退到可以断开的位置
                int i_ = length;
                while (true) {
                    if (i_ > 0) {
                        if (PageConfig.fusion(
                                text.charAt(start + i_ - 1),
                                text.charAt(start + i_))) {
                            i_--;
                            continue;
                        }
                        if (i_ < length) {
                            length = i_;
                            break;
                        }
                    }
                    // Reached when no backtrack was needed or the scan reached the start. Width
                    // then becomes the measured width; after a backtrack it keeps the available
                    // width that was passed in.
                    width = effectiveWidth;
                    break;
                }
                // If every pair back to the start must stay together and the line already holds
                // text, null pushes the whole run to the next line. On an empty line the fitted
                // run is kept without splitting.
                return i_ == 0 && !startLine ? null : newWord(text, start, length, paint, width, offset);
            }
            // Not even the first character fits, so a non-empty line is full.
            if (!startLine) {
                return null;
            }
            // 行首的字符即使放不下也至少放入一个
            length = 1;
            break;
        }

        // Reached when the text ran out, in which case nextWidth equals effectiveWidth, or when
        // one character was forced onto an empty line.
        return newWord(text, start, length, paint, nextWidth, nextOffset);
    }

    /**
     * 根据高度来切割页面
     *
     * @param maxHeight 最大页面高度
     */
    public void cutPages(final int maxHeight) {
        Line line;
        Page page = null;
        for (int i = 0; i < lineList.size(); i++) {
            line = lineList.get(i);
            // Starts a new page when the line would overflow. An empty page accepts any line, so a
            // line taller than maxHeight still gets a page of its own. The check ignores spacing:
            // with maxHeight 500, a page at 480 rejects a 38-high line (518) but accepts a 20-high
            // one, whose spacing then takes the page to 510.
            while (true) {
                if (page == null) {
                    page = newPage();
                    pageList.add(page);
                }
                if (page.getHeight() + line.getHeight() <= maxHeight || page.isEmpty()) {
                    break;
                } else {
                    page = null;
                }
            }

            // 行间距，作者行的间距较小
            int margin = line.getHeight() / 2;
            if (line.getType() == Line.TYPE_AUTHOR_WORD) {
                margin = line.getHeight() / 10;
            }
            page.addLine(line, margin);
        }
    }

    public ArrayList<Page> getPageList() {
        return pageList;
    }

    /**
     * 绘制对应页码上的字符
     *
     * @param pagePosition 页码
     * @param canvas       画布
     */
    public void drawPage(int pagePosition, Canvas canvas) {
        // A position out of range draws nothing.
        if (pagePosition < 0 || pagePosition >= pageList.size()) {
            return;
        }
        drawPage(pageList.get(pagePosition), canvas);
    }

    /**
     * 绘制页面上的字符
     *
     * @param page   页面
     * @param canvas 画布
     */
    public void drawPage(Page page, Canvas canvas) {
        Paint paint = null;
        float curX, curY;
        for (int i = 0; i < page.getList().size(); i++) {
            Line line = page.getList().get(i);

            // A line's y is its baseline from Page.addLine. Rows without words keep baseHeight 0,
            // so for them y is the top edge.
            switch (line.getType()) {
                case Line.TYPE_LINE:
                    //横线
                    paint = new Paint();
                    paint.setStrokeWidth(1);
                    paint.setColor(Color.parseColor("#D7D7D7"));
                    canvas.drawLine(0, line.getY(), canvas.getWidth(), line.getY(), paint);
                    break;

                case Line.TYPE_IMAGE_LIST:
                    int imgsWidth = 0; // 图片及间距的总宽度

                    int tmpX = 0, tmpY = 0;
                    // Only gravity 1, 3 and 5 centre the row, using a total width of the bitmap
                    // widths plus one margin between each pair. Any other value leaves the start
                    // at x = 0, y = 0.
                    switch (line.getGravity()) {
                        case 1:
                        case 3:
                        case 5:
                            for (int j = 0; j < line.getImageList().size(); j++) {
                                imgsWidth += line.getImageList().get(j).getBitmap().getWidth();
                            }
                            LogUtil.logd("margin", "margin=" + line.getBitmapMargin());
                            imgsWidth += line.getBitmapMargin() * (line.getImageList().size() - 1);

                            LogUtil.logd("canvasWidth", "canvasWidth=" + canvas.getWidth());
                            LogUtil.logd("totalWidth", "totalWidth=" + imgsWidth);

                            tmpX = canvas.getWidth() / 2;
                            tmpY = line.getY();
                            break;

                        default:
                            break;
                    }

                    // 开始绘制图片
                    paint = new Paint();
                    int margin = line.getBitmapMargin();
                    float lastX = 0;
                    // Images go left to right: the first at the centre minus half the total, and
                    // each next one a margin past the previous right edge. With widths 100 and 80,
                    // margin 20 and a 400-wide canvas, the total of 200 gives x = 100 and x = 220.
                    for (int j = 0; j < line.getImageList().size(); j++) {
                        Image img = line.getImageList().get(j);
                        Bitmap bitmap = img.getBitmap();
                        if (j == 0) {
                            curX = (float) (tmpX - (imgsWidth / 2));
                            curY = tmpY;
                            canvas.drawBitmap(bitmap, curX, curY, paint);
                        } else {
                            curX = (float) (margin + (lastX + line.getImageList().get(j - 1).getWidth()));
                            curY = tmpY;
                            canvas.drawBitmap(bitmap, curX, curY, paint);
                        }
                        // Saved so that Page.checkBitmapClick can test taps against where the
                        // image actually is.
                        img.setX(curX);
                        img.setY(curY);

                        lastX = curX;
                        LogUtil.logd("lastX", "lastX=" + lastX);
                    }

                    break;

                default:
                    // First pass: store each character's width (ideographs use the text size),
                    // collect leading space or left bearing into sidebearing and trailing space
                    // into rightOffset, and count the gaps that may be widened.
                    if (charWidths.length < line.getTextLength()) {
                        charWidths = new int[line.getTextLength()];
                    }
                    int width = 0;// 本行字符宽度之和
                    int index = 0;// 字符下标

                    char c;
                    Rect rect;
                    float square = 0;
                    boolean startChar = true;
                    int sidebearing = 0;// 本行首个字符左侧空白布局
                    int rightOffset = 0;// 本行最后一个字符的右侧空白布局
                    int effectiveLineWidth = 0;// 本行去除左右空白之后有效的宽度之和
                    int squareCount = 0;// 本行中可以给行空布满的位置数目
                    char old = ' ';

                    Word word;
                    for (int j = 0; j < line.getWlist().size(); j++) {
                        word = line.getWlist().get(j);
                        for (int k = 0; k < word.getTextLength(); k++) {
                            c = word.getContent().charAt(word.getStart() + k);
                            // A gap is counted at each word boundary and between characters that
                            // may be split apart, from the second character on, and only on lines
                            // that are not paragraph ends.
                            if (!line.isEnd() && index > 0 && (k == 0 || !PageConfig.fusion(old, c))) {
                                squareCount += 1;// 第2个字符起才允许填充空白
                            }

                            if ('\u4e00' <= c && c <= '\u9fbb') {// 中文字符
                                charWidths[index] = (int) word.getPaint().getTextSize();
                                startChar = false;
                                rightOffset = 0;
                            } else {
                                charWidths[index] = charWidth(word.getPaint(), c);
                                if (c == ' ' || c == '\u3000') {
                                    if (startChar) {
                                        sidebearing += charWidths[index];
                                    } else {
                                        rightOffset += charWidths[index];
                                    }
                                } else {
                                    rect = charBounds(word.getPaint(), c);
                                    if (startChar) {
                                        sidebearing += rect.left;
                                        startChar = false;
                                    }
                                    rightOffset = charWidths[index] - rect.right;
                                }
                            }
                            width += charWidths[index];
                            index++;
                            old = c;
                        }
                    }
                    effectiveLineWidth = width - sidebearing - rightOffset;
                    // 均分空格
                    if (!line.isEnd() && squareCount > 0) {
                        // Spreads the leftover room evenly over the gaps: maxWidth 300, indent 0,
                        // visible width 280 and 4 gaps give 5 per gap.
                        square = ((float) line.getMaxWidth() - line.getIndent() - (float) effectiveLineWidth) / squareCount;
                    } else {
                        square = 0;
                    }
                    // 开始绘制文字
                    curX = (float) (line.getIndent() - sidebearing);// 当前绘制字符的X坐标
                    index = 0;
                    // Second pass draws one character at a time. Starting at indent minus
                    // sidebearing puts the first visible glyph at the indent, and the same gap
                    // test as the first pass adds each share.
                    for (int j = 0; j < line.getWlist().size(); j++) {
                        word = line.getWlist().get(j);
                        for (int k = 0; k < word.getTextLength(); k++) {
                            c = word.getContent().charAt(word.getStart() + k);
                            if (!line.isEnd() && index > 0 && (k == 0 || !PageConfig.fusion(old, c))) {
                                // 填充部分宽度
                                curX += square;
                            }
                            charBuffer[0] = c;
                            // A word's x is overwritten for each of its characters, so it ends up
                            // holding its last character's x.
                            word.setX(curX);
                            word.setY(line.getY());
                            canvas.drawText(charBuffer, 0, 1, curX, line.getY(), word.getPaint());
                            curX += charWidths[index];
                            index++;
                            old = c;
                        }
                    }
            }
        }
    }
}
