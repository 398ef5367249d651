/*
 * Stacks lines top to bottom and keeps a running height and text length. PageWorker.cutPages
 * decides which lines fit and calls addLine, which fixes each line's baseline y. Once drawPage has
 * recorded image positions, checkBitmapClick tests a tap against the image with a given id.
 */
package com.zaltetec.reader.page;

import com.zaltetec.reader.common.Constants;
import com.zaltetec.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示一页，由若干行组成
 */
public class Page {
    private List<Line> lines = new ArrayList<Line>();
    private int height = 0;
    private int textLength = 0;

    /**
     * 初始化
     */
    public void init() {
        this.lines.clear();
        this.height = 0;
        this.textLength = 0;
    }

    /**
     * 获取组成中的行元素list
     */
    public List<Line> getList() {
        return lines;
    }

    /**
     * 新增行元素
     *
     * @param line    行
     * @param spacing 行后的间距
     */
    public void addLine(Line line, int spacing) {
        lines.add(line);
        // The baseline sits baseHeight below the current height, and the spacing is added only
        // after the line. On an empty page, a line of height 38, baseline 30 and spacing 19 gets y
        // = 30 and leaves the page height at 57.
        line.setY(height + line.getBaseHeight());
        height += line.getHeight() + spacing;
        textLength += line.getTextLength();
    }

    /**
     * 获取页面文字长度
     */
    public int getTextLength() {
        return textLength;
    }

    /**
     * 获取页面高度，用行的累计高度近似表示
     */
    public int getHeight() {
        return height;
    }

    /**
     * 判断页面是否为空
     */
    public boolean isEmpty() {
        return this.lines.size() == 0;
    }

    //判断此次点击是否点击了bitmap
    public boolean checkBitmapClick(float x, float y, int bitmapIndex) {
        // True when the point lies strictly inside an image on an image-list line whose id equals
        // bitmapIndex. The rectangle is the stored draw position shifted by Constants.offx and
        // Constants.offy.
        boolean flag = false;

        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            if (line.getType() == Line.TYPE_IMAGE_LIST) {
                if (line.getImageList() == null) continue;

                int size = line.getImageList().size();
                for (int j = 0; j < size; j++) {
                    Image img = line.getImageList().get(j);

                    LogUtil.logd("click", String.format("x=%f, y=%f", x, y));
                    LogUtil.logd("img", String.format("x=%f, y=%f", img.getX(), img.getY()));
                    if (img.getId() == bitmapIndex) {
                        float rightX = img.getX() + img.getWidth() + Constants.offx;
                        float leftX = img.getX() + Constants.offx;
                        float topY = img.getY() + Constants.offy;
                        float bottomY = img.getY() + img.getHeight() + Constants.offy;

                        LogUtil.logd("img", String.format("rightX=%f, leftX=%f, topY=%f, bottomY=%f",
                                rightX, leftX, topY, bottomY));

                        if (x > leftX && x < rightX && y > topY && y < bottomY) {
                            flag = true;
                            // Ends only the image loop; the outer loop keeps scanning, but flag
                            // stays true.
                            break;
                        }
                    }
                }
            }
        }

        return flag;
    }
}
