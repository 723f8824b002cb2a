/*
 * Turns Bilibili-style danmaku XML into a Danmakus collection. The XML is read from an InputStream
 * data source, and items are built with the base parser's danmaku factory and display density.
 * parse() walks the pull-parser events: each <d> start tag's "p" attribute goes to createItem, and
 * the next text event sets that item's text and adds it. An end tag that arrives before any text
 * drops the pending item, so empty <d> elements never reach the result.
 */
package com.welvano.android.utils;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * B 站格式的弹幕 XML：每条是 &lt;d p="出现时间(秒),类型,字号,颜色,…"&gt;文字&lt;/d&gt;
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        // With no data source, or a source that is not an InputStream, an empty collection is
        // returned and nothing is parsed.
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            BaseDanmaku item = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    item = createItem(parser.getAttributeValue(null, "p"));
                } else if (event == XmlPullParser.TEXT && item != null) {
                    item.text = parser.getText();
                    result.addItem(item);
                    item = null;
                } else if (event == XmlPullParser.END_TAG) {
                    item = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            // A malformed document or a read error stops the loop, and the items added before the
            // error are still returned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private BaseDanmaku createItem(String p) {
        if (p == null) {
            return null;
        }
        String[] values = p.split(",");
        // With fewer than four fields the method returns null, and parse then ignores the text
        // that follows.
        if (values.length < 4) {
            return null;
        }
        BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(Integer.parseInt(values[1]));
        if (item == null) {
            return null;
        }
        // The time field is in seconds: "12.5" becomes 12500 ms.
        item.setTime((long) (Float.parseFloat(values[0]) * 1000));
        float density = mDisp != null ? mDisp.getDensity() : 1f;
        // The font size is scaled by density minus 0.6, with density 1 when no display is set:
        // size 25 at density 2.0 gives 25 × 1.4 = 35.
        item.textSize = Float.parseFloat(values[2]) * (density - 0.6f);
        // 颜色是不带透明度的十进制 RGB
        item.textColor = (int) (0xff000000L | Long.parseLong(values[3]));
        // With the alpha bits set, any RGB value from 0 to 0xFFFFFF maps to a negative int, and
        // only 0 equals Color.BLACK. So black text gets a white shadow and every other color gets
        // a black one. For example, "16777215" becomes 0xFFFFFFFF, which is white.
        item.textShadowColor = item.textColor <= Color.BLACK ? Color.WHITE : Color.BLACK;
        return item;
    }
}
